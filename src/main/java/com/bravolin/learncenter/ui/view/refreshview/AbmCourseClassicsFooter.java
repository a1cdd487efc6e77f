/*
 * Provides a load-more footer for SmartRefreshLayout that shows an arrow, a progress image and a
 * status line, plus a separate row for the no-more-data state. The three-argument constructor
 * inflates the layout and binds the inherited view fields. It then reads ClassicsFooter attributes
 * for sizes, drawables, colours and seven texts. onStateChanged swaps the text and the arrow for
 * each refresh state, but only while mNoMoreData is false. setNoMoreData toggles between the title
 * line and the nothing row, and onFinish returns a hold duration only while more data remains.
 */
package com.bravolin.learncenter.ui.view.refreshview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.bravolin.learncenter.R;
import com.bravolin.material.ui.view.refresh.AbmClassicsAbstract;
import com.scwang.smart.drawable.ProgressDrawable;
import com.scwang.smart.refresh.classics.ArrowDrawable;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.layout.util.SmartUtil;

public class AbmCourseClassicsFooter extends AbmClassicsAbstract<AbmCourseClassicsFooter> implements RefreshFooter {

    /**
     * A non-null static text is used by any footer constructed afterwards whose XML lacks that
     * attribute. Changing it later has no effect on footers that already exist.
     */
    public static String REFRESH_FOOTER_PULLING;
    public static String REFRESH_FOOTER_RELEASE;
    public static String REFRESH_FOOTER_LOADING;
    public static String REFRESH_FOOTER_REFRESHING;
    public static String REFRESH_FOOTER_FINISH;
    public static String REFRESH_FOOTER_FAILED;
    public static String REFRESH_FOOTER_NOTHING;

    protected String mTextPulling;
    protected String mTextRelease;
    protected String mTextLoading;
    protected String mTextRefreshing;
    protected String mTextFinish;
    protected String mTextFailed;
    /**
     * Read only when setNoMoreData switches to true, so a new value set afterwards shows up only
     * on the next switch.
     */
    public String mTextNothing;
    /**
     * While true, onStateChanged makes no changes and onFinish returns 0.
     */
    protected boolean mNoMoreData = false;

    /**
     * Shown in place of mTitleText while there is no more data.
     */
    protected LinearLayout ll_classics_title;
    protected TextView tv_classics_title_nothing;

    public AbmCourseClassicsFooter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 属性初始化
     */
    @SuppressWarnings("deprecation")
    public AbmCourseClassicsFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        // Every other constructor delegates here, so this one inflates the layout and looks up
        // the views.
        super(context, attrs, defStyleAttr);
        // Passing this as the root attaches the inflated layout to this view, so the returned view
        // is this footer.
        View view = View.inflate(context, R.layout.module_learncenter_self_classics_footer, this);

        ImageView arrowView = view.findViewById(com.bravolin.material.R.id.srl_classics_arrow);
        ImageView progressView = view.findViewById(com.bravolin.material.R.id.srl_classics_progress);
        // These fields are inherited, and the rest of the class works through them rather than
        // through the local variables.
        mArrowView = arrowView;
        mProgressView = progressView;
        mTitleText = view.findViewById(com.bravolin.material.R.id.srl_classics_title);
        ll_classics_title = view.findViewById(com.bravolin.material.R.id.ll_classics_title);
        tv_classics_title_nothing = view.findViewById(com.bravolin.material.R.id.tv_classics_title_nothing);

        // The TypedArray is recycled once every attribute has been read.
        TypedArray ta = context.obtainStyledAttributes(attrs, com.bravolin.material.R.styleable.ClassicsFooter, defStyleAttr, 0);
        RelativeLayout.LayoutParams lpArrow = (RelativeLayout.LayoutParams) arrowView.getLayoutParams();
        RelativeLayout.LayoutParams lpProgress = (RelativeLayout.LayoutParams) progressView.getLayoutParams();
        // The progress margin defaults to 20dp, and the arrow always gets the same right margin.
        lpProgress.rightMargin = ta.getDimensionPixelSize(com.bravolin.material.R.styleable.ClassicsFooter_srlDrawableMarginRight, SmartUtil.dp2px(20));
        lpArrow.rightMargin = lpProgress.rightMargin;

        // Each call keeps the current layout size when its attribute is absent. The generic
        // srlDrawableSize block runs after these, so when it is set it overrides both specific
        // sizes.
        lpArrow.width = ta.getLayoutDimension(com.bravolin.material.R.styleable.ClassicsFooter_srlDrawableArrowSize, lpArrow.width);
        lpArrow.height = ta.getLayoutDimension(com.bravolin.material.R.styleable.ClassicsFooter_srlDrawableArrowSize, lpArrow.height);
        lpProgress.width = ta.getLayoutDimension(com.bravolin.material.R.styleable.ClassicsFooter_srlDrawableProgressSize, lpProgress.width);
        lpProgress.height = ta.getLayoutDimension(com.bravolin.material.R.styleable.ClassicsFooter_srlDrawableProgressSize, lpProgress.height);


        lpArrow.width = ta.getLayoutDimension(com.bravolin.material.R.styleable.ClassicsFooter_srlDrawableSize, lpArrow.width);
        lpArrow.height = ta.getLayoutDimension(com.bravolin.material.R.styleable.ClassicsFooter_srlDrawableSize, lpArrow.height);
        lpProgress.width = ta.getLayoutDimension(com.bravolin.material.R.styleable.ClassicsFooter_srlDrawableSize, lpProgress.width);
        lpProgress.height = ta.getLayoutDimension(com.bravolin.material.R.styleable.ClassicsFooter_srlDrawableSize, lpProgress.height);

        mFinishDuration = ta.getInt(com.bravolin.material.R.styleable.ClassicsFooter_srlFinishDuration, mFinishDuration);
        // The attribute holds an ordinal into SpinnerStyle.values. When it is absent, the current
        // style's ordinal is used and nothing changes.
        mSpinnerStyle = SpinnerStyle.values[ta.getInt(com.bravolin.material.R.styleable.ClassicsFooter_srlClassicsSpinnerStyle, mSpinnerStyle.ordinal)];

        // An XML drawable wins. Otherwise a grey ArrowDrawable is created only when the inflated
        // layout gave the image view none.
        if (ta.hasValue(com.bravolin.material.R.styleable.ClassicsFooter_srlDrawableArrow)) {
            mArrowView.setImageDrawable(ta.getDrawable(com.bravolin.material.R.styleable.ClassicsFooter_srlDrawableArrow));
        } else if (mArrowView.getDrawable() == null) {
            mArrowDrawable = new ArrowDrawable();
            mArrowDrawable.setColor(0xff666666);
            mArrowView.setImageDrawable(mArrowDrawable);
        }
        if (ta.hasValue(com.bravolin.material.R.styleable.ClassicsFooter_srlDrawableProgress)) {
            mProgressView.setImageDrawable(ta.getDrawable(com.bravolin.material.R.styleable.ClassicsFooter_srlDrawableProgress));
        } else if (mProgressView.getDrawable() == null) {
            mProgressDrawable = new ProgressDrawable();
            mProgressDrawable.setColor(0xff666666);
            mProgressView.setImageDrawable(mProgressDrawable);
        }

        if (ta.hasValue(com.bravolin.material.R.styleable.ClassicsFooter_srlTextSizeTitle)) {
            mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ta.getDimensionPixelSize(com.bravolin.material.R.styleable.ClassicsFooter_srlTextSizeTitle, SmartUtil.dp2px(16)));
        }

        if (ta.hasValue(com.bravolin.material.R.styleable.ClassicsFooter_srlPrimaryColor)) {
            super.setPrimaryColor(ta.getColor(com.bravolin.material.R.styleable.ClassicsFooter_srlPrimaryColor, 0));
        }
        if (ta.hasValue(com.bravolin.material.R.styleable.ClassicsFooter_srlAccentColor)) {
            super.setAccentColor(ta.getColor(com.bravolin.material.R.styleable.ClassicsFooter_srlAccentColor, 0));
        }
        // Each of the seven texts resolves in the same order: the XML attribute, then the static
        // REFRESH_FOOTER_* value if non-null, then the library string resource. For example, with
        // no srlTextPulling attribute and REFRESH_FOOTER_PULLING set, mTextPulling takes the
        // static value.
        if (ta.hasValue(com.bravolin.material.R.styleable.ClassicsFooter_srlTextPulling)) {
            mTextPulling = ta.getString(com.bravolin.material.R.styleable.ClassicsFooter_srlTextPulling);
        } else {
            if (REFRESH_FOOTER_PULLING != null) {
                mTextPulling = REFRESH_FOOTER_PULLING;
            } else {
                mTextPulling = context.getString(com.bravolin.material.R.string.srl_footer_pulling);
            }
        }
        if (ta.hasValue(com.bravolin.material.R.styleable.ClassicsFooter_srlTextRelease)) {
            mTextRelease = ta.getString(com.bravolin.material.R.styleable.ClassicsFooter_srlTextRelease);
        } else {
            if (REFRESH_FOOTER_RELEASE != null) {
                mTextRelease = REFRESH_FOOTER_RELEASE;
            } else {
                mTextRelease = context.getString(com.bravolin.material.R.string.srl_footer_release);
            }
        }
        if (ta.hasValue(com.bravolin.material.R.styleable.ClassicsFooter_srlTextLoading)) {
            mTextLoading = ta.getString(com.bravolin.material.R.styleable.ClassicsFooter_srlTextLoading);
        } else {
            if (REFRESH_FOOTER_LOADING != null) {
                mTextLoading = REFRESH_FOOTER_LOADING;
            } else {
                mTextLoading = context.getString(com.bravolin.material.R.string.srl_footer_loading);
            }
        }
        if (ta.hasValue(com.bravolin.material.R.styleable.ClassicsFooter_srlTextRefreshing)) {
            mTextRefreshing = ta.getString(com.bravolin.material.R.styleable.ClassicsFooter_srlTextRefreshing);
        } else {
            if (REFRESH_FOOTER_REFRESHING != null) {
                mTextRefreshing = REFRESH_FOOTER_REFRESHING;
            } else {
                mTextRefreshing = context.getString(com.bravolin.material.R.string.srl_footer_refreshing);
            }
        }
        if (ta.hasValue(com.bravolin.material.R.styleable.ClassicsFooter_srlTextFinish)) {
            mTextFinish = ta.getString(com.bravolin.material.R.styleable.ClassicsFooter_srlTextFinish);
        } else {
            if (REFRESH_FOOTER_FINISH != null) {
                mTextFinish = REFRESH_FOOTER_FINISH;
            } else {
                mTextFinish = context.getString(com.bravolin.material.R.string.srl_footer_finish);
            }
        }
        if (ta.hasValue(com.bravolin.material.R.styleable.ClassicsFooter_srlTextFailed)) {
            mTextFailed = ta.getString(com.bravolin.material.R.styleable.ClassicsFooter_srlTextFailed);
        } else {
            if (REFRESH_FOOTER_FAILED != null) {
                mTextFailed = REFRESH_FOOTER_FAILED;
            } else {
                mTextFailed = context.getString(com.bravolin.material.R.string.srl_footer_failed);
            }
        }
        if (ta.hasValue(com.bravolin.material.R.styleable.ClassicsFooter_srlTextNothing)) {
            mTextNothing = ta.getString(com.bravolin.material.R.styleable.ClassicsFooter_srlTextNothing);
        } else {
            if (REFRESH_FOOTER_NOTHING != null) {
                mTextNothing = REFRESH_FOOTER_NOTHING;
            } else {
                mTextNothing = context.getString(com.bravolin.material.R.string.srl_footer_nothing);
            }
        }

        ta.recycle();

        progressView.animate().setInterpolator(null);

        // In the layout editor the preview shows the loading text with the progress image. At
        // runtime it starts with the pulling text and the arrow, and the progress image is hidden.
        mTitleText.setText(isInEditMode() ? mTextLoading : mTextPulling);
        if (isInEditMode()) {
            arrowView.setVisibility(GONE);
        } else {
            progressView.setVisibility(GONE);
        }
    }

    public AbmCourseClassicsFooter(Context context) {
        this(context, null);
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        // The base class runs first. This method then overrides only the text and the returned
        // delay.
        super.onFinish(layout, success);
        if (!mNoMoreData) {
            mTitleText.setText(success ? mTextFinish : mTextFailed);
            // Returns mFinishDuration to keep the finish or failure text on screen for that delay.
            // When there is no more data it returns 0, so the nothing text is left untouched and
            // the layout closes at once.
            return mFinishDuration;
        }
        return 0;
    }

    /**
     * 设置主题颜色
     */
    @Override
    @Deprecated
    public void setPrimaryColors(@ColorInt int... colors) {
        // Colours are applied only in the FixedBehind spinner style. Other styles ignore the call.
        if (mSpinnerStyle == SpinnerStyle.FixedBehind) {
            super.setPrimaryColors(colors);
        }
    }

    /**
     * 设置没有更多数据时显示的文字
     *
     * @param text 文字
     */
    public void setTextNothing(String text) {
        // The text on screen is not updated until setNoMoreData next changes state.
        this.mTextNothing = text;
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        // Acts only on a real change, so repeated calls with the same value do nothing. It always
        // returns true, which tells the layout that this footer handles the no-more-data state
        // itself.
        if (mNoMoreData != noMoreData) {
            mNoMoreData = noMoreData;
            View arrowView = mArrowView;
            if (noMoreData) {
                // The hidden title also receives the nothing text. The visible copy goes to
                // tv_classics_title_nothing inside ll_classics_title.
                mTitleText.setText(mTextNothing);
                arrowView.setVisibility(GONE);
                mTitleText.setVisibility(View.GONE);
                tv_classics_title_nothing.setText(mTextNothing);
                ll_classics_title.setVisibility(View.VISIBLE);
            } else {
                // Restores the title and the arrow, hides the nothing row and resets the text to
                // the pulling text. The progress image's visibility is not touched here.
                mTitleText.setVisibility(VISIBLE);
                mTitleText.setText(mTextPulling);
                arrowView.setVisibility(View.VISIBLE);
                ll_classics_title.setVisibility(View.GONE);
            }
        }
        return true;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        View arrowView = mArrowView;
        if (!mNoMoreData) {
            switch (newState) {
                // There is no break here, so None shows the arrow and then falls into
                // PullUpToLoad, which sets the pulling text and rotates the arrow to 180.
                case None:
                    arrowView.setVisibility(View.VISIBLE);
                case PullUpToLoad:
                    mTitleText.setText(mTextPulling);
                    arrowView.animate().rotation(180);
                    break;
                // Both loading states hide the arrow and show the loading text.
                case Loading:
                case LoadReleased:
                    arrowView.setVisibility(GONE);
                    mTitleText.setText(mTextLoading);
                    break;
                case ReleaseToLoad:
                    mTitleText.setText(mTextRelease);
                    // Rotating back to 0 animates the arrow's flip between pulling and release.
                    arrowView.animate().rotation(0);
                    break;
                case Refreshing:
                    mTitleText.setText(mTextRefreshing);
                    arrowView.setVisibility(GONE);
                    break;
                // Any other state leaves the text and the arrow as they were.
                default:
                    break;
            }
        }
    }

    /**
     * Exposes the nothing-row text and the title view so callers can style them directly.
     */
    public TextView getTv_classics_title_nothing() {
        return tv_classics_title_nothing;
    }

    public TextView getTitleTextView() {
        return mTitleText;
    }
}
