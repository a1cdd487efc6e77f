/*
 * Network-request variant of the toast dialog that starts no dismiss timer when shown. The caller
 * later reports the outcome, which swaps in a success or failure icon, stops any running
 * animation, updates the text, and only then queues the delayed dismiss using the builder's
 * duration.
 */
package com.dt.abm.views.dialog;

import android.content.Context;

import com.dt.abm.R;

/**
 * @description 网络请求dialog
 */
public class ABMRequestDialog extends ABMToastDialog {
    private ABMRequestDialog(ABMDialog.Builder builder) {
        super(builder);
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * 显示成功
     */
    public void showSuccess(String message) {
        setView(R.drawable.success_icon, message);
    }

    /**
     * 显示失败
     */
    public void showFail(String message) {
        setView(R.drawable.failure_icon, message);
    }

    public void show(int code, String message) {
        // Code 0 counts as success; any other value shows the failure icon.
        if (code == 0) {
            setView(R.drawable.success_icon, message);
        } else {
            setView(R.drawable.failure_icon, message);
        }
    }

    private void setView(int drawableResId, String message) {
        closeAnim();
        setMessage(message);

        iv_image.setImageResource(drawableResId);
        // The timer starts here rather than in show(), because isAutoDismiss() returns false for
        // this class.
        sendDismissMessage();
    }

    @Override
    public boolean isAutoDismiss() {
        return false;
    }

    static class Builder extends ABMDialog.Builder<ABMToastDialog> {

        Builder(Context builder) {
            super(builder);
        }

        @Override
        public ABMRequestDialog build() {
            return new ABMRequestDialog(this);
        }

    }
}
