/*
 * Shows a non-cancelable dialog that tells the user app notifications are off and offers two
 * buttons. The title text is set from a string resource when the dialog is created, and both
 * buttons share one click handler. Only the "go set" button opens the notification permission
 * settings; either button then closes the dialog.
 */
package com.dt.abm.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalverix.library.dialoglevel.dialoglevel.IHomeDialogChain;
import com.dt.abm.R;
import com.dt.abm.utils.NotificationPermissionManager;

public class PushSwitchGuideDlg extends Dialog implements View.OnClickListener, IHomeDialogChain {
    private Context mContext;

    public PushSwitchGuideDlg(Context context) {
        super(context);
        this.mContext = context;
        // The dialog can only be closed through its buttons: both the back key and outside touches
        // are disabled.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.abm_dialog_notification_switch_guide);
        findViewById(R.id.nsg_go_set_btn).setOnClickListener(this);
        findViewById(R.id.nsg_not_open_btn).setOnClickListener(this);
        TextView mTitleTv = findViewById(R.id.nsg_title_tv);
        String notificationTxt;
        notificationTxt = getContext().getString(R.string.app_not_open_notification);
        mTitleTv.setText(notificationTxt);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.nsg_go_set_btn) {
            NotificationPermissionManager.openPermissionSetting(mContext);
        }
        // Runs for both buttons, so declining and going to settings both end the dialog.
        dismiss();
    }
}
