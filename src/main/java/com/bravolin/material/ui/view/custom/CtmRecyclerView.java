/*
 * Extends RecyclerView with a scroll listener that shows or hides a stick image and a publish
 * button layout, and reports scroll events. configPartner stores the partner views, layout manager
 * and fragment flag before it registers the listener. While the list scrolls upward, the stick
 * image shows and the publish layout hides. After the list goes idle they swap back, either after
 * a delay or at once at the top. Upward drags at the top and fast settles go to HomeRlvObserver
 * with the layout manager and flag, and idle states reach the optional ScrollListener.
 */
package com.bravolin.material.ui.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bravolin.base.tools.AbmLogger;
import com.bravolin.material.observer.HomeRlvObserver;
import com.bravolin.material.ui.view.ZdyLinearLayoutManager;
import com.bravolin.material.ui.view.anim.PublishBtnLayout;
import com.bravolin.material.utils.RecyclerViewUtil;
import com.dalverix.library.framework.utils.CommonUtil;

public class CtmRecyclerView extends RecyclerView {


    private static final String TAG = "CtmRecyclerView";

    private ScrollListener mScrollListener;

    private Context mContext;


    private ImageView mStickIv;


    private PublishBtnLayout mPublishBtnLayout;


    public OnRlvTouchListener mListener;

    /**
     * Default tag sent to HomeRlvObserver when neither configPartner nor setFragment_flag has been
     * called.
     */
    private String mFragment_flag = "fragment_flag_0";

    private ZdyLinearLayoutManager mLayoutManager;

    public CtmRecyclerView(Context context) {
        super(context);
        mContext = context;
    }

    public CtmRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

    }

    public CtmRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    public void configPartner(String flag, ZdyLinearLayoutManager manager, PublishBtnLayout btnLayout, ImageView stickImageView){
        setFragment_flag(flag);
        setZdyLayoutManager(manager);
        setPublishBtnLayout(btnLayout);
        setStickIv(stickImageView);

        // Registers the shared listener instance; controlScrollListener adds or removes this same
        // instance.
        addOnScrollListener(mOnScrollListener);
    }



    public interface ScrollListener{
        void scrollStateIdle(RecyclerView view);
    }

    public void setScrollListener(ScrollListener listener){
        mScrollListener = listener;
    }

    public void setPublishBtnLayout (PublishBtnLayout layout) { mPublishBtnLayout = layout; }

    public void setStickIv (ImageView iv) { mStickIv = iv; }

    public void setFragment_flag(String fragment_flag){
        mFragment_flag = fragment_flag;
    }

    public void setZdyLayoutManager(ZdyLinearLayoutManager manager){
        mLayoutManager = manager;
    }


    public void controlScrollListener(boolean state){
        if( state ){
            addOnScrollListener( mOnScrollListener );
        }else{
            removeOnScrollListener( mOnScrollListener );
        }

    }



    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();


    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

    }


    public RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {


        // Last vertical delta from onScrolled. The next idle state reads it to tell whether the
        // scroll ended moving upward (negative), then resets it to 0.
        int dy = 0;

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Skips all view updates once CommonUtil reports the page behind mContext as finished.
            if( CommonUtil.pageIsFinished(mContext)){
                return;
            }

            if(newState == RecyclerView.SCROLL_STATE_IDLE){
                loadPicByScrollState(false);

                // A scroll whose last move was upward, e.g. dy = -12, leaves the stick image
                // visible and the publish layout hidden at idle.
                if( dy < 0 ){
                    if( mStickIv != null ){
                        mStickIv.setVisibility(View.VISIBLE);
                        if( mPublishBtnLayout != null ){
                            mPublishBtnLayout.setVisibility(INVISIBLE);
                        }
                    }
                }

                // Cleared so a later idle with no new onScrolled calls does not reuse this
                // scroll's direction.
                dy = 0;

                // Hide the stick button again a while after scrolling stops
                if( mStickIv != null && (mStickIv.getVisibility() == View.VISIBLE) ){
                    // 2200 ms after idle, the stick image is hidden and the publish layout shown
                    // again; each idle with a visible stick image posts its own runnable.
                    mStickIv.postDelayed(()->{
                        mStickIv.setVisibility(View.INVISIBLE);
                        if( mPublishBtnLayout != null ){
                            mPublishBtnLayout.setVisibility(VISIBLE);
                        }
                    }, 2200);
                }








                // Runs when RecyclerViewUtil.isScrollDownVer reports false, which the log marks as
                // reaching the top; there the swap happens immediately instead of after the delay.
                if( !RecyclerViewUtil.isScrollDownVer(recyclerView) ){
                    AbmLogger.w(TAG, "到顶");
                    if( mStickIv != null && ( mStickIv.getVisibility() == INVISIBLE ) ){
                        // This return leaves the whole callback, so mScrollListener is not told
                        // about this idle state when the stick image is already hidden at the top.
                        return;
                    }
                    if( mStickIv != null ){


                        mStickIv.setVisibility(INVISIBLE);
                        if( mPublishBtnLayout != null ){
                            mPublishBtnLayout.setVisibility(VISIBLE);
                        }
                    }
                }

                if( mScrollListener != null ){
                    mScrollListener.scrollStateIdle(recyclerView);
                }
            }


        }


        @Override
        public void onScrolled ( @NonNull RecyclerView recyclerView, int dx, int dy){
            super.onScrolled(recyclerView, dx, dy);
            if( CommonUtil.pageIsFinished(mContext) ){
                return;
            }
            this.dy = dy;

            // Any upward movement while dragging or settling shows the stick image at once.
            if( recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE && dy < 0 && mStickIv != null ){
                mStickIv.setVisibility(View.VISIBLE);
                if( mPublishBtnLayout != null ){
                    mPublishBtnLayout.setVisibility(INVISIBLE);
                }
            }

            if( recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING ){
                if( dy < 0 ){
                    // An upward drag is reported only when isScrollDownVer is false, carrying
                    // SCROLL_STATE_DRAGGING, the delta and this list's flag.
                    if( !RecyclerViewUtil.isScrollDownVer(recyclerView) ) {
                        HomeRlvObserver.getInstance().sendMsg(mLayoutManager, RecyclerView.SCROLL_STATE_DRAGGING, dy, mFragment_flag);
                    }
                }
            }
            else if( recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_SETTLING ) {
                loadPicByScrollState(true);

                // Settling deltas are reported only above 20 px in either direction: dy = -25 or
                // 30 is sent, dy = 15 is not.
                if( Math.abs(dy) > 20 ) {
                    HomeRlvObserver.getInstance().sendMsg(mLayoutManager, recyclerView.getScrollState(), dy, mFragment_flag);
                }

                if( mStickIv != null ){
                    mStickIv.getVisibility();
                }

            }

        }

    };

    private void loadPicByScrollState ( boolean isScrollSetting){
    }

    public interface OnRlvTouchListener {
        void onScroll(int target, ZdyLinearLayoutManager manager);
    }
    public void setTouchListener(OnRlvTouchListener listener){
        mListener = listener;
    }
}
