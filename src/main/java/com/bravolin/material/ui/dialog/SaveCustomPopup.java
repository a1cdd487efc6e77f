/*
 * Shows a bottom sheet with one line holding the caller's text and a dismiss line, and tapping the
 * text hands that same text back through ISaveClickCallBack. The content is applied to the view in
 * onCreate, so it must be passed to the constructor.
 */
package com.bravolin.material.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bravolin.material.R;
import com.bravolin.material.interfaces.ISaveClickCallBack;
import com.lxj.xpopup.core.BottomPopupView;

/**
 * 保存，点击搜索弹框
 */
public class SaveCustomPopup extends BottomPopupView implements View.OnClickListener {
    private TextView tv_priceDismiss;
    private TextView tv_save_info;
    private ISaveClickCallBack clickCallBack;
    private String content;
    private Context context;

    public SaveCustomPopup(@NonNull Context context, String content, ISaveClickCallBack clickCallBack) {
        super(context);
        this.context = context;
        this.content = content;
        this.clickCallBack = clickCallBack;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.module_material_save_bottom_sheet;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        tv_priceDismiss = findViewById(R.id.tv_priceDismiss);
        tv_priceDismiss.setOnClickListener(this);
        tv_save_info = findViewById(R.id.tv_save_info);
        // Null content shows as empty text.
        tv_save_info.setText(content);
        tv_save_info.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_priceDismiss) {
            dismiss();
        } else if (id == R.id.tv_save_info) {
            // The callback, when present, runs before the sheet is dismissed; without one the tap
            // only dismisses.
            if (clickCallBack != null) {
                clickCallBack.onSaveClick(content);
            }
            dismiss();
        }
    }

}
