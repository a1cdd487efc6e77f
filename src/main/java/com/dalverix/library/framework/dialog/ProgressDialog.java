/*
 * A loading dialog that shows a message next to an animated image. The constructor applies the
 * loading style and layout, initViews looks up the image and message views, and show starts the
 * image's frame animation.
 */
package com.dalverix.library.framework.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalverix.library.framework.R;
import com.dalverix.library.framework.dialog.base.BaseDialog;

public class ProgressDialog extends BaseDialog {

    private TextView message;
    private ImageView loading;

    public ProgressDialog(Context context) {
        super(context, R.style.module_framework_loadingDialog);
        setContentView(R.layout.module_framework_progress_dialog);
        // Only an Activity context is recorded as the owner activity.
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }
    }

    @Override
    protected void initViews() {
        loading = findViewById(R.id.dialog_kit_tv_image);
        message = findViewById(R.id.dialog_kit_tv_message);
    }

    public void setMessage(String msg) {
        // Does nothing until the message view has been looked up.
        if (message == null) {
            return;
        }
        message.setText(msg);
    }

    @Override
    public void show() {
        super.show();
        // Posted so the animation starts from the view's message queue after show. Any exception,
        // such as a background that is not an AnimationDrawable, is printed, and the image stays
        // still.
        loading.post(new Runnable() {
            @Override
            public void run() {
                try {
                    AnimationDrawable drawable = (AnimationDrawable) loading.getBackground();
                    drawable.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
