/*
 * Shows a material with text and pictures. The header, text and nine-image grid live in one layout
 * inflated into this card and are filled by HeaderCardView, ContentCardView and a
 * NineImageAdapter. bindData keeps the bean for the grid's tap listener, which opens the image
 * preview and reports the tap.
 */
package com.bravolin.material.ui.view.cardview;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bravolin.base.tools.AbmLogger;
import com.bravolin.cache.sp.SPFactory;
import com.bravolin.material.R;
import com.bravolin.material.buriedpoint.MaterialBPointAgent;
import com.bravolin.material.buriedpoint.event.MaterialEvent;
import com.bravolin.material.buriedpoint.event.MaterialPageEvent;
import com.bravolin.material.model.MaterialBean;
import com.bravolin.material.ui.adapter.NineImageAdapter;
import com.bravolin.material.ui.view.NineGridView;
import com.bravolin.material.utils.ImagePreviewUtil;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.bumptech.glide.request.RequestOptions;

import java.util.HashMap;
import java.util.Map;

/**
 * 素材图文混合卡片
 */
public class WordAndImgCardView extends ConstraintLayout {
    private final static String TAG = "WordAndImgCardView";

    private Context mContext;

    private HeaderCardView mHeaderCardView;

    private ContentCardView mContentCardView;

    private NineGridView mNineGridView;//图片

    private ConstraintLayout mLayout;

    private MaterialBean mBean;//素材bean

    public WordAndImgCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both constructors end in inflaterLayout, so all child views and helpers exist as soon as the
     * card is built, from XML or code.
     */
    public WordAndImgCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        inflaterLayout();
    }

    private void inflaterLayout() {
       LayoutInflater inflater = LayoutInflater.from(mContext);
        // With attachToRoot true the returned root is this card, so the helpers and the grid are
        // looked up among its children.
        mLayout = (ConstraintLayout)inflater.inflate(R.layout.module_material_cardview_word_and_img,this,true);
        if(mHeaderCardView == null) {
            mHeaderCardView = new HeaderCardView(mContext);
            mHeaderCardView.initView(mLayout);
        }

        if(mContentCardView == null){
            mContentCardView = new ContentCardView(mContext);
            mContentCardView.initView(mLayout);
        }

        mNineGridView = mLayout.findViewById(R.id.card_word_and_img_nine_gv);
        mNineGridView.setOnImageClickListener((imagePos, view) -> {
           // Taps before the first successful bindData find no bean and do nothing.
           if (!EmptyUtil.isEmpty(mBean)){
               AbmLogger.w(TAG, "图片个数：" + (EmptyUtil.isNotEmpty(mBean.getImageUrls()) ? mBean.getImageUrls().size() : 0) + ">>>curr pos = " + imagePos);
               //预览图片
               if (mContext instanceof Activity) {
                   SPFactory.createOtherSP().saveIntValue("is_share", mBean.getIsShare());
                   ImagePreviewUtil.atlasMaterialLook((Activity) mContext, mBean.getImageUrls(), imagePos, mBean);
                   // Unlike the image-only card, the report here also carries the material id,
                   // next to the tapped position and apm, under the same image event.
                   MaterialPageEvent materialPageEvent = MaterialBPointAgent.getPageEvent();
                   Map<String, String> materialImgMap = new HashMap<>();
                   materialImgMap.put("type", "图片");
                   materialImgMap.put("id", String.valueOf(mBean.getId()));
                   materialImgMap.put("position_id", String.valueOf(imagePos));
                   materialImgMap.put("apm",mBean.getApm());
                   MaterialBPointAgent.onEvent(materialPageEvent, MaterialEvent.ABM_000162_IMG, materialImgMap);
               }
           }

        });
    }

    private void init(AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        TypedArray tArray = mContext.obtainStyledAttributes(attrs, R.styleable.module_material_MaterialCardView);
        tArray.recycle();
    }

    public void bindData(MaterialBean bean, RequestOptions options, boolean isShowHeaderMore, boolean isContainProduction, boolean isContainSeeAll){
        // A null or empty bean returns early and keeps the previously stored bean for taps.
        if(EmptyUtil.isEmpty(bean)){
            return;
        }
        mBean = bean;
        //加载头布局
        mHeaderCardView.bindData(bean,isShowHeaderMore,isContainProduction);
        //加载文字
        mContentCardView.bindData(bean,isContainSeeAll);
        //加载图片
        if(EmptyUtil.isNotEmpty(bean.getImageUrls())){
            // The grid gets a fresh adapter only when URLs exist; otherwise the earlier adapter
            // stays.
            mNineGridView.setAdapter(new NineImageAdapter(mContext,options, bean.getImageUrls()));
        }
    }

    public NineGridView getNineGridView(){
        return mNineGridView;
    }

    public HeaderCardView getHeaderCardView() {
        return mHeaderCardView;
    }

}
