/*
 * Shows a text-only material by pairing two helpers over one inflated layout. A HeaderCardView
 * fills the author row and a ContentCardView fills the text, and bindData passes the same bean to
 * both.
 */
package com.bravolin.material.ui.view.cardview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bravolin.material.R;
import com.bravolin.material.model.MaterialBean;
import com.dalverix.library.framework.utils.EmptyUtil;

/**
 * 仅文字类型
 */
public class OnlyWordCardView extends ConstraintLayout {
    private final static String TAG = "WordAndImgCardView";

    private Context mContext;

    private HeaderCardView mHeaderCardView;

    private ContentCardView mContentCardView;

    private ConstraintLayout mLayout;

    public OnlyWordCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OnlyWordCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        inflaterLayout();
    }

    private void inflaterLayout() {
       LayoutInflater inflater = LayoutInflater.from(mContext);
        // With attachToRoot true the inflated root is this card, so both helpers find their views
        // inside it; this runs only from the constructor, so each helper is created once.
        mLayout = (ConstraintLayout)inflater.inflate(R.layout.module_material_cardview_only_word,this,true);
        if(mHeaderCardView == null) {
            mHeaderCardView = new HeaderCardView(mContext);
            mHeaderCardView.initView(mLayout);
        }

        if(mContentCardView == null){
            mContentCardView = new ContentCardView(mContext);
            mContentCardView.initView(mLayout);
        }

    }

    private void init(AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        TypedArray tArray = mContext.obtainStyledAttributes(attrs, R.styleable.module_material_MaterialCardView);
        tArray.recycle();
    }

    public void bindData(MaterialBean bean, boolean isShowHeaderMore, boolean isContainProduction, boolean isContainSeeAll){
        // A null or empty bean is skipped, so neither the header nor the text is rebound and the
        // earlier values stay on screen.
        if(EmptyUtil.isEmpty(bean)){
            return;
        }
        //加载头布局
        mHeaderCardView.bindData(bean,isShowHeaderMore,isContainProduction);

        // isContainSeeAll only reaches the text helper; the header gets the other two flags.
        mContentCardView.bindData(bean,isContainSeeAll);
    }

    public HeaderCardView getHeaderCardView() {
        return mHeaderCardView;
    }
}
