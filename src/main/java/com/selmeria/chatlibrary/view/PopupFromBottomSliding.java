/*
 * A bottom popup with a save row and a cancel row. Tapping cancel, or the root view outside the
 * rows, runs the shared onClick, which only dismisses. setSelect1TV shows the save row, optionally
 * sets its label and handler, and returns this so calls can be chained before show.
 */
package com.selmeria.chatlibrary.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selmeria.chatlibrary.R;

/**
 * 从底部滑出的popup
 */

public class PopupFromBottomSliding extends PopupWindow implements View.OnClickListener {
    private Context mContext;
    private LayoutInflater layoutInflater;
    private View mView;
    private TextView pop_save;
    private TextView pop_cancel;

    public PopupFromBottomSliding(Context context) {
        mContext = context;
        layoutInflater = LayoutInflater.from(mContext);
        mView = layoutInflater.inflate(R.layout.popup_image_bottom, null);
        pop_save = (TextView) mView.findViewById(R.id.pop_save);
        pop_cancel = (TextView) mView.findViewById(R.id.pop_cancel);
        pop_cancel.setOnClickListener(this);
        // Any tap on the root that a child view does not take closes the popup.
        mView.setOnClickListener(this);   //底部布局
        setContentView(mView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);   //popup的宽贴满屏幕
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);  //popup的高为所有元素之和
        // Lets the popup take input focus while it is showing.
        setFocusable(true);
        setAnimationStyle(R.style.PopupAnimaFade);
        setBackgroundDrawable(new ColorDrawable(0xb0000000));

    }

    public PopupFromBottomSliding setSelect1TV(String text, final View.OnClickListener listener) {
        // Made visible even when both arguments are null or empty; a null or empty text keeps the
        // layout's label.
        pop_save.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(text)) {
            pop_save.setText(text);
        }
        // A null listener leaves any handler set by an earlier call in place.
        if (listener !=null){
            pop_save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses before running the callback, so the callback can open another
                    // window.
                    dismiss();
                    if (listener != null) {
                        listener.onClick(v);
                    }
                }
            });
        }
        return this;
    }


    public void show(View parent) {
        showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Shared by the cancel row and the root view; it only closes the popup.
     */
    @Override
    public void onClick(View v) {
        dismiss();
    }


}
