/*
 * Builds a confirm-delete dialog pinned to the bottom of the screen and reports a confirm tap
 * through IClickCallBack. setTipContent only stores the optional tip, and onCreate copies it into
 * the tips view when the layout is built. It must therefore be set before the dialog is first
 * shown, because later calls do not reach a built view.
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

public class DeleteCustomPopup extends Dialog implements View.OnClickListener {
    private TextView tv_deleteCancel, tv_deleteDetermine;
    private TextView tv_deleteTips;
    private IClickCallBack clickCallBack;
    private Context context;
    private String tipContent;

    public DeleteCustomPopup(@NonNull Context context, IClickCallBack clickCallBack) {
        this(context, clickCallBack, R.style.module_material_dialogStyle);
    }

    private DeleteCustomPopup(@NonNull Context context, IClickCallBack clickCallBack, int themeStyle) {
        super(context, themeStyle);
        this.context = context;
        this.clickCallBack = clickCallBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.module_material_delete_bottom_sheet);
        // Overriding the window's layout params makes the dialog span the screen width, wrap its
        // content height and sit at the bottom edge.
        Window win = this.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        win.setAttributes(lp);
        tv_deleteDetermine = findViewById(R.id.tv_deleteDetermine);
        tv_deleteCancel = findViewById(R.id.tv_deleteCancel);
        tv_deleteTips = findViewById(R.id.tv_deleteTips);
        // A null tip keeps the layout's default text.
        if (tipContent != null) {
            tv_deleteTips.setText(tipContent);
        }
        tv_deleteDetermine.setOnClickListener(this);
        tv_deleteCancel.setOnClickListener(this);
    }

    public void setTipContent(String tipContent) {
        this.tipContent = tipContent;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Without a callback neither button does anything, not even dismiss. With one, both
        // buttons dismiss first, and only confirm reports, always with index 0.
        if (clickCallBack != null) {
            dismiss();
            if (id == R.id.tv_deleteDetermine) {
                clickCallBack.onSelect(tv_deleteDetermine, 0);
            }
        }
    }
}
