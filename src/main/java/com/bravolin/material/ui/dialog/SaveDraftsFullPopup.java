/*
 * Builds a bottom-anchored dialog with four buttons and reports three of them to IClickCallBack as
 * fixed indexes, passing the tapped TextView as the view. The constructor only stores the
 * callback, and onCreate sets up the window and listeners when the dialog is first shown.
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
 * 保存草稿弹窗_草稿箱满了
 */
public class SaveDraftsFullPopup extends Dialog implements View.OnClickListener {
    private TextView tv_nosavedrafts, tv_deleteCancel, tv_savedrafts, tv_godrafts;
    private IClickCallBack clickCallBack;
    private Context context;

    public SaveDraftsFullPopup(@NonNull Context context, IClickCallBack clickCallBack) {
        this(context, clickCallBack, R.style.module_material_dialogStyle);
    }

    private SaveDraftsFullPopup(@NonNull Context context, IClickCallBack clickCallBack, int themeStyle) {
        super(context, themeStyle);
        this.context = context;
        this.clickCallBack = clickCallBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.module_material_savedraftsfull_bottom_sheet);
        Window win = this.getWindow();
        // Overriding the layout params makes the dialog span the screen width, wrap its content
        // and sit at the bottom edge.
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        win.setAttributes(lp);
        tv_nosavedrafts = findViewById(R.id.tv_nosavedrafts);
        tv_deleteCancel = findViewById(R.id.tv_deleteCancel);
        tv_savedrafts = findViewById(R.id.tv_savedrafts);
        tv_godrafts = findViewById(R.id.tv_godrafts);
        tv_nosavedrafts.setOnClickListener(this);
        tv_deleteCancel.setOnClickListener(this);
        tv_savedrafts.setOnClickListener(this);
        tv_godrafts.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Without a callback no button does anything, not even dismiss. With one, every tap
        // dismisses first, and cancel reports nothing.
        if (clickCallBack != null) {
            dismiss();
            // Save maps to 1, no-save to 2 and go-to-drafts to 0. SaveDraftsPopup uses save 0 and
            // no-save 1, so a callback shared by both dialogs would see different meanings for the
            // same index.
            if (id == R.id.tv_savedrafts) {
                clickCallBack.onSelect(tv_savedrafts, 1);
            } else if (id == R.id.tv_nosavedrafts) {
                clickCallBack.onSelect(tv_nosavedrafts, 2);
            } else if (id == R.id.tv_godrafts) {
                clickCallBack.onSelect(tv_godrafts, 0);
            }
        }
    }

}
