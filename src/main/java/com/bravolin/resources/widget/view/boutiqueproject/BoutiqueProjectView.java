/*
 * Composite view that pairs a clickable cover image with a horizontal list of boutique projects.
 * The constructor inflates the layout, and initView builds the image options, the list layout and
 * the cover click handler. setAdapter must then be called to load the cover, fill the list and
 * supply both listeners. The cover click handler reads its listener from a field that only
 * setAdapter writes.
 */
package com.bravolin.resources.widget.view.boutiqueproject;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravolin.resources.R;
import com.bravolin.resources.widget.model.BoutiqueProjectBean;
import com.bravolin.resources.widget.utils.CornerTransform;
import com.dalverix.library.framework.utils.DensityUtil;
import com.dalverix.library.framework.widgets.recyclerview.OnItemClickListener;
import com.dalverix.library.webimage.AccessWebImage;
import com.dalverix.library.webimage.data.ImageSuffix;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

/**
 * 经典项目子view
 */
public class BoutiqueProjectView extends FrameLayout {


    private Context mContext;

    private ImageView mIv_cover;

    private RecyclerView mRv_boutique;
    private BoutiqueProjectAdapter mBoutiqueProjectAdapter;

    private RequestOptions mRequestOptions;

    private OnCoverClickListener onCoverClickListener;

    public BoutiqueProjectView(Context context) {
        this(context, null);
    }

    public BoutiqueProjectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BoutiqueProjectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // The layout must be inflated into this view before initView, because initView's
        // findViewById calls need its children.
        inflate(mContext, R.layout.lib_resources_boutique_project_layout, this);
        initView();
    }


    private void initView() {
        // The corner radius is 2 dp converted to pixels. The four flags go to
        // CornerTransform.setExceptCorner, and the resulting RequestOptions is reused on every
        // cover load.
        CornerTransform cornerTransform = new CornerTransform(mContext, DensityUtil.dipToPx(2));
        cornerTransform.setExceptCorner(false, false, true, true);
        // The same default drawable serves as both the placeholder and the error image.
        mRequestOptions = RequestOptions.bitmapTransform(cornerTransform)
                .error(R.drawable.lib_resources_img_default)
                .placeholder(R.drawable.lib_resources_img_default);
        mIv_cover = findViewById(R.id.iv_cover);
        mRv_boutique = findViewById(R.id.rv_boutique);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        mRv_boutique.setLayoutManager(linearLayoutManager);

        // The adapter is created here, so the null check in setAdapter does not fire after normal
        // construction.
        mBoutiqueProjectAdapter = new BoutiqueProjectAdapter(mContext);

        mIv_cover.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is stored only by setAdapter, so taps before that call do nothing.
                if (onCoverClickListener != null) {
                    onCoverClickListener.onCoverClick();
                }
            }
        });
    }


    public void setAdapter(String coverUrl, List<BoutiqueProjectBean> boutiqueProjectBeanList, OnItemClickListener onItemClickListener, OnCoverClickListener coverClickListener) {
        this.onCoverClickListener = coverClickListener;

        // The cover is loaded through AccessWebImage as a WebP request, using the rounded-corner
        // options built in initView.
        AccessWebImage.with(mContext).load(coverUrl).imageSuffix(ImageSuffix.suffixTypeWebp(90)).apply(mRequestOptions).into(mIv_cover);
        if (mBoutiqueProjectAdapter == null) {
            mBoutiqueProjectAdapter = new BoutiqueProjectAdapter(mContext);
        }
        mBoutiqueProjectAdapter.setData(boutiqueProjectBeanList);
        // The adapter is reattached on every call, after its data has been set.
        mRv_boutique.setAdapter(mBoutiqueProjectAdapter);

        // The item listener is handed to the adapter after attachment, exactly as passed in.
        mBoutiqueProjectAdapter.setOnItemClickListener(onItemClickListener);

    }

    public interface OnCoverClickListener {
        void onCoverClick();
    }


}
