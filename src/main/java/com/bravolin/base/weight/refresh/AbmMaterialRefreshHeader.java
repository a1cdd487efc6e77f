/*
 * Variant of the pull-to-refresh header that removes the status-bar top padding. It shows the
 * material-manager label instead of the default text after every finish and state change.
 */
package com.bravolin.base.weight.refresh;

import android.content.Context;
import android.util.AttributeSet;

import com.bravolin.base.R;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

public class AbmMaterialRefreshHeader extends AbmRefreshHeader {

    public AbmMaterialRefreshHeader(Context context) {
        super(context);
    }

    public AbmMaterialRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbmMaterialRefreshHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init() {
        // The base init has already padded the top by the status bar height; this resets it. It
        // runs from the base constructor, before this subclass's constructor body.
        super.init();
        setPadding(0,0,0,0);
    }

    //结束下拉
    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        super.onFinish(layout, success);
        // The base call first sets the default text. Overwriting it afterwards makes the material
        // label the one shown.
        mHeaderText.setText(R.string.base_material_manager);
        return mFinishDuration;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        super.onStateChanged(refreshLayout, oldState, newState);
        mHeaderText.setText(R.string.base_material_manager);

    }

}
