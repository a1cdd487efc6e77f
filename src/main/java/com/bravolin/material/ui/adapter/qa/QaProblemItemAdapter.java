/*
 * Binds question-and-answer rows: question text, answer text and an optional picture. The picture
 * is loaded as WebP at quality 90 and scaled to a fixed width of 117dp, with the view's height
 * adjusted to keep its proportions. A copy button puts the answer on the clipboard and shows a
 * toast. Tapping the picture opens a one-image preview whose start bounds come from the on-screen
 * picture. Both actions are also reported to an optional IClickListener.
 */
package com.bravolin.material.ui.adapter.qa;

import android.app.Activity;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravolin.material.R;
import com.bravolin.material.model.MaterialBean;
import com.bravolin.material.model.MaterialImgBean;
import com.bravolin.material.model.qa.QaListRes;
import com.bravolin.material.utils.ImagePreviewUtil;
import com.bravolin.material.utils.Utils;
import com.dalverix.library.atlaspreview.enitity.IThumbViewInfo;
import com.dalverix.library.framework.utils.DensityUtil;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.framework.widgets.recyclerview.BaseAdapter;
import com.dalverix.library.framework.widgets.recyclerview.ViewHolder;
import com.dalverix.library.toast.ToastUtils;
import com.dalverix.library.webimage.AccessWebImage;
import com.dalverix.library.webimage.data.ImageSuffix;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.Collections;
import java.util.List;

public class QaProblemItemAdapter extends BaseAdapter<QaListRes.DataBean.ListBean> {
    private Context mContext;
    /**
     * Optional. Copy and preview still happen when it is null; only the report is skipped.
     */
    private IClickListener clickListener;

    public QaProblemItemAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public interface IClickListener {
        void clickImage(int position, QaListRes.DataBean.ListBean issueList);

        void clickCopy(int position, QaListRes.DataBean.ListBean issueList);

    }

    public void setClickListener(IClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    protected void onBind(ViewHolder holder, int position) {
        if (EmptyUtil.isNotEmpty(data) || data.size() > position) {
            QaListRes.DataBean.ListBean dataBean = data.get(position);
            TextView tv_common_questions = (TextView) holder.findView(R.id.tv_common_questions);
            TextView tv_common_answers = (TextView) holder.findView(R.id.tv_common_answers);
            ImageView img_qaImage = (ImageView) holder.findView(R.id.img_qaImage);
            LinearLayout ll_copy = (LinearLayout) holder.findView(R.id.ll_copy);
            tv_common_questions.setText(dataBean.question);
            tv_common_answers.setText(dataBean.answer);
            // The bound item is stored under the image view's id. The async load below can then
            // tell whether the view has since been rebound to another item.
            img_qaImage.setTag(R.id.img_qaImage, dataBean);
            if (EmptyUtil.isEmpty(dataBean.imgUrl)) {
                img_qaImage.setVisibility(View.GONE);
            } else {
                img_qaImage.setVisibility(View.VISIBLE);
                AccessWebImage.with(mContext)
                        .imageSuffix(ImageSuffix.suffixTypeWebp(90))
                        .load(dataBean.imgUrl)
                        .into(new CustomTarget<Drawable>() {
                            @Override
                            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                // Identity check: if the recycled view now shows a different item,
                                // this late result is dropped instead of showing the wrong
                                // picture.
                                if (img_qaImage.getTag(R.id.img_qaImage) != dataBean) {
                                    return;
                                }
                                float scalex;
                                int dHeight = resource.getIntrinsicHeight();
                                int dWidth = resource.getIntrinsicWidth();
                                // Scale that makes the drawable 117dp wide. Example: if 117dp is
                                // 351 px and the drawable is 702x400, scalex is 0.5, and the view
                                // height becomes 200.
                                scalex = (DensityUtil.dipToPx(117f) * 1.0f / dWidth) * 1.0f;
                                Matrix matrix = new Matrix();
                                matrix.setScale(scalex, scalex);
                                img_qaImage.setImageMatrix(matrix);
                                ViewGroup.LayoutParams params = img_qaImage.getLayoutParams();
                                params.height = (int) (scalex * dHeight);
                                img_qaImage.setLayoutParams(params);
                                img_qaImage.setImageDrawable(resource);
                            }

                            @Override
                            public void onLoadCleared(Drawable placeholder) {

                            }
                        });
            }
            // The lambda captures the bind-time item and position, so the listener gets those
            // values even if rows shift before the click.
            ll_copy.setOnClickListener(view -> {
                ToastUtils.show(R.string.base_copy_success);
                // The answer of the item bound to this row is copied when the view is clicked.
                Utils.clipboard(mContext,dataBean.answer);
                if (clickListener != null) {
                    clickListener.clickCopy(position, dataBean);
                }
            });

            img_qaImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Wraps the single image URL in a one-element list, because the preview works
                    // on lists. Its bounds are filled first so the preview can start from the
                    // picture's place on screen.
                    MaterialImgBean materialImgBean = new MaterialImgBean(dataBean.imgUrl);
                    List<MaterialImgBean> singletonList = Collections.singletonList(materialImgBean);
                    computeBoundsBackward(img_qaImage, singletonList);
                    // A placeholder MaterialBean carries only the row position and the question's
                    // issueId for the preview.
                    MaterialBean materialBean = new MaterialBean();
                    materialBean.setSelectPosition(position);
                    materialBean.setMaterialId(dataBean.issueId);
                    ImagePreviewUtil.atlasMaterialLook((Activity) mContext, singletonList, 0, materialBean);
                    if (clickListener != null) {
                        clickListener.clickImage(position, dataBean);
                    }
                }
            });
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.module_material_item_qa_problem_item, parent, false));
    }

    /**
     * Each item receives the same rectangle: the visible area of imgView in window coordinates. A
     * null view leaves an empty Rect. A new Rect per item means the items never share one object.
     */
    public <T extends IThumbViewInfo> void computeBoundsBackward(ImageView imgView, List<T> srcData) {
        for (int i = 0; i < srcData.size(); i++) {
            Rect bounds = new Rect();
            if (imgView != null) {
                imgView.getGlobalVisibleRect(bounds);
            }
            srcData.get(i).setBounds(bounds);
        }
    }
}
