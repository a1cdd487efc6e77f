/*
 * Shows a material that has only pictures. The card inflates its layout into itself and hands that
 * layout to a HeaderCardView for the author row. A NineGridView fills the pictures. bindData
 * stores the bean that the grid's tap listener reads, so image taps before the first successful
 * bind do nothing.
 */
package com.bravolin.material.ui.view.cardview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bravolin.base.tools.AbmLogger;
import com.bravolin.cache.sp.SPFactory;
import com.bravolin.material.R;
import com.bravolin.material.buriedpoint.MaterialBPointAgent;
import com.bravolin.material.buriedpoint.event.MaterialEvent;
import com.bravolin.material.model.MaterialBean;
import com.bravolin.material.ui.adapter.NineImageAdapter;
import com.bravolin.material.ui.view.NineGridView;
import com.bravolin.material.utils.ImagePreviewUtil;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.bumptech.glide.request.RequestOptions;

import java.util.HashMap;
import java.util.Map;

/**
 * 素材仅图片类型
 */
public class OnlyImgCardView extends ConstraintLayout {
    private final static String TAG = "OnlyImgCardView";

    private Context mContext;

    private HeaderCardView mHeaderCardView;

    private NineGridView mNineGridView;//图片

    private ConstraintLayout mLayout;

    private LayoutInflater mInflater;

    private MaterialBean mBean;//素材bean

    public OnlyImgCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OnlyImgCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        inflaterLayout();
    }

    private void inflaterLayout() {
        mInflater = LayoutInflater.from(mContext);
        // With attachToRoot true the inflater returns this card itself, so the header helper and
        // the grid are looked up among its children.
        mLayout = (ConstraintLayout) mInflater.inflate(R.layout.module_material_cardview_only_img, this, true);
        if (mHeaderCardView == null) {
            mHeaderCardView = new HeaderCardView(mContext);
            mHeaderCardView.initView(mLayout);
        }
        mNineGridView = mLayout.findViewById(R.id.card_only_img_nine_gv);
        mNineGridView.setOnImageClickListener((imagePos, view) -> {
            // mBean is set only by bindData; until then image taps are ignored.
            if (EmptyUtil.isEmpty(mBean)) {
                return;
            }
            AbmLogger.w(TAG, "图片个数：" + (EmptyUtil.isNotEmpty(mBean.getImageUrls()) ? mBean.getImageUrls().size() : 0) + ">>>curr pos = " + imagePos);
            //预览图片
            if (mContext instanceof Activity) {
                SPFactory.createOtherSP().saveIntValue("is_share", mBean.getIsShare());
                ImagePreviewUtil.atlasMaterialLook((Activity) mContext, mBean.getImageUrls(), imagePos, mBean);
            }
            // The tap is reported whatever the context, with the tapped position as position_id,
            // e.g. the third image reports its imagePos as text.
            Map<String, String> map = new HashMap<>();
            map.put("apm", mBean.getApm());
            map.put("type", "图片");
            map.put("position_id", String.valueOf(imagePos));
            bigDataEvent(map);
        });
    }

    private void bigDataEvent(Map<String, String> map) {
        MaterialBPointAgent.onEvent(MaterialBPointAgent.getPageEvent(), MaterialEvent.ABM_000162_IMG, map);
    }

    public void bindData(MaterialBean bean, RequestOptions options, boolean isShowHeaderMore, boolean isContainProduction) {
        // A null or empty bean returns early, leaving the previous header, images and stored bean
        // in place.
        if(EmptyUtil.isEmpty(bean)){
            return;
        }
        mBean = bean;
        //加载头布局
        mHeaderCardView.bindData(mBean, isShowHeaderMore, isContainProduction);
        //加载图片
        if (EmptyUtil.isNotEmpty(bean.getImageUrls())) {
            // A new adapter with the caller's request options is built on each bind; when there
            // are no image URLs the grid keeps its previous adapter.
            mNineGridView.setAdapter(new NineImageAdapter(mContext, options, bean.getImageUrls()));
        }
    }

    public NineGridView getNineGridView() {
        return mNineGridView;
    }

    public HeaderCardView getHeaderCardView() {
        return mHeaderCardView;
    }
}
