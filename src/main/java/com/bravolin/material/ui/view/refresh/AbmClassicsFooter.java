/*
 * Drives the footer's arrow, spinner and title from SmartRefresh callbacks. The constructor
 * inflates the layout into this view and binds the arrow, progress and title fields that the
 * superclass declares. onStateChanged swaps arrow and spinner and sets the title for each state,
 * onFinish shows the finish or failed text, and setNoMoreData switches to the no-more text.
 * mNoMoreData is the shared switch: while it is true, state changes are ignored and onFinish
 * returns 0.
 */
package com.bravolin.material.ui.view.refresh;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.bravolin.material.R;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

/**
 * The load-more footer of the material lists (layout module_material_classics_footer, root
 * rel_smart): an arrow while pulling, a spinner while loading, and the "no more" line once the
 * list has no more data.
 */
public class AbmClassicsFooter extends AbmClassicsAbstract<AbmClassicsFooter> implements RefreshFooter {
    protected boolean mNoMoreData = false;

    public AbmClassicsFooter(Context context) {
        super(context, null, 0);
        // Inflating with this as root attaches the layout to the footer, so view is the footer
        // itself and the lookups search its new children.
        View view = View.inflate(context, R.layout.module_material_classics_footer, this);
        mArrowView = view.findViewById(R.id.srl_classics_arrow);
        mProgressView = view.findViewById(R.id.srl_classics_progress);
        mTitleText = view.findViewById(R.id.srl_classics_title);
        mTitleText.setText(context.getString(R.string.srl_footer_pulling));
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        // Acts only on a change, so repeating the same flag leaves the views alone. After a switch
        // back to false, both arrow and spinner stay hidden until onStateChanged shows one again.
        if (mNoMoreData != noMoreData) {
            mNoMoreData = noMoreData;
            mArrowView.setVisibility(GONE);
            mProgressView.setVisibility(GONE);
            mTitleText.setText(getContext().getString(noMoreData ? R.string.srl_footer_nothing : R.string.srl_footer_pulling));
        }
        return true;
    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        super.onFinish(layout, success);
        if (!mNoMoreData) {
            mTitleText.setText(getContext().getString(success ? R.string.srl_footer_finish : R.string.srl_footer_failed));
            // mFinishDuration comes from the superclass and is how long (ms) the layout keeps the
            // finish text before closing; with no more data the footer reports 0.
            return mFinishDuration;
        }
        return 0;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        if (mNoMoreData) {
            return;
        }
        switch (newState) {
            case None:
            case PullUpToLoad:
                mArrowView.setVisibility(VISIBLE);
                mProgressView.setVisibility(GONE);
                mTitleText.setText(getContext().getString(R.string.srl_footer_pulling));
                break;
            case Loading:
            case LoadReleased:
                mArrowView.setVisibility(GONE);
                mProgressView.setVisibility(VISIBLE);
                mTitleText.setText(getContext().getString(R.string.srl_footer_loading));
                break;
            // Only the title changes here; the arrow keeps the visibility the pulling state gave
            // it.
            case ReleaseToLoad:
                mTitleText.setText(getContext().getString(R.string.srl_footer_release));
                break;
            case Refreshing:
                mArrowView.setVisibility(GONE);
                mTitleText.setText(getContext().getString(R.string.srl_footer_refreshing));
                break;
            default:
                break;
        }
    }
}
