/*
 * Builds a bottom-anchored dialog with save, no-save and cancel buttons and reports the first two
 * through IClickCallBack as fixed indexes. The constructor only stores the callback, and onCreate
 * sets up the window and listeners when the dialog is first shown.
 */
package com.bravolin.material.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bravolin.material.R;
import com.bravolin.material.interfaces.IClickCallBack;

/**
 * 保存草稿弹窗
 */
public class SaveDraftsPopup extends Dialog implements View.OnClickListener {
    private TextView tv_nosavedrafts, tv_deleteCancel, tv_savedrafts;
    private IClickCallBack clickCallBack;
    private Context context;

    public SaveDraftsPopup(@NonNull Context context, IClickCallBack clickCallBack) {
        this(context, clickCallBack, R.style.module_material_dialogStyle);
    }

    private SaveDraftsPopup(@NonNull Context context, IClickCallBack clickCallBack, int themeStyle) {
        super(context, themeStyle);
        this.context = context;
        this.clickCallBack = clickCallBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.module_material_savedrafts_bottom_sheet);

        // Overriding the layout params makes the dialog span the screen width, wrap its content
        // height and sit at the bottom edge.
        Window win = this.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        win.setAttributes(lp);
        tv_nosavedrafts = findViewById(R.id.tv_nosavedrafts);
        tv_deleteCancel = findViewById(R.id.tv_deleteCancel);
        tv_savedrafts = findViewById(R.id.tv_savedrafts);
        tv_nosavedrafts.setOnClickListener(this);
        tv_deleteCancel.setOnClickListener(this);
        tv_savedrafts.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Without a callback taps do nothing, not even dismiss. With one, every tap dismisses
        // first, and cancel reports nothing.
        if (clickCallBack != null) {
            dismiss();
            // Save reports 0 and no-save reports 1, each passing the tapped TextView as the view.
            if (id == R.id.tv_savedrafts) {
                clickCallBack.onSelect(tv_savedrafts, 0);
            } else if (id == R.id.tv_nosavedrafts) {
                clickCallBack.onSelect(tv_nosavedrafts, 1);
            }
        }
    }

}
