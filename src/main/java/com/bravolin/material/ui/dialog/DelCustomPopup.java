/*
 * Shows a bottom sheet with an action line holding the caller's text and a dismiss line, and
 * reports taps to whichever callback the constructor received. The constructors only store values,
 * and onCreate copies them into the views when the popup is built, so the title and content must
 * be given up front. A tap on the action line hands the same content string back, and only the
 * ISaveClickCallBack2 form hears about cancel.
 */
package com.bravolin.material.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bravolin.material.R;
import com.bravolin.material.interfaces.ISaveClickCallBack;
import com.lxj.xpopup.core.BottomPopupView;

public class DelCustomPopup extends BottomPopupView implements View.OnClickListener {
    private TextView tv_title;
    private TextView tv_priceDismiss;
    private TextView tv_del_info;
    private ISaveClickCallBack clickCallBack;
    /**
     * Only the third constructor sets this; the other two leave it null, so for them cancel taps
     * are not reported.
     */
    private ISaveClickCallBack2 clickCallBack2;
    private String content;
    private String title;

    public DelCustomPopup(@NonNull Context context, String content, ISaveClickCallBack clickCallBack) {
        super(context);
        this.content = content;
        this.clickCallBack = clickCallBack;
    }

    public DelCustomPopup(@NonNull Context context, String content, String title, ISaveClickCallBack clickCallBack) {
        super(context);
        this.content = content;
        this.title = title;
        this.clickCallBack = clickCallBack;
    }


    public DelCustomPopup(@NonNull Context context, String content, String title, ISaveClickCallBack2 clickCallBack2) {
        super(context);
        this.content = content;
        this.title = title;
        this.clickCallBack2 = clickCallBack2;
    }


    @Override
    protected int getImplLayoutId() {
        return R.layout.module_material_del_bottom_sheet;
    }


    @Override
    protected void onCreate() {
        super.onCreate();
        tv_title = findViewById(R.id.tv_title);
        tv_priceDismiss = findViewById(R.id.tv_del_dismiss);
        tv_priceDismiss.setOnClickListener(this);
        // A null or empty title keeps the title text from the layout, and the first constructor
        // always takes this path.
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        }
        tv_del_info = findViewById(R.id.tv_del_info);
        tv_del_info.setText(content);
        tv_del_info.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_del_dismiss) {
            dismiss();
            if (clickCallBack2 != null) {
                clickCallBack2.onCancelClick();
            }
        } else if (id == R.id.tv_del_info) {
            if (clickCallBack != null) {
                clickCallBack.onSaveClick(content);
            }
            if (clickCallBack2 != null) {
                clickCallBack2.onSaveClick(content);
            }
            dismiss();
        }
    }

    public interface ISaveClickCallBack2 {
        void onSaveClick(String content);

        void onCancelClick();
    }

}
