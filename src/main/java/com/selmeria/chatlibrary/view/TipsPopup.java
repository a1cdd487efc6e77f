/*
 * Full-width popup at the bottom of the window with a close icon and a checkbox. The checkbox
 * reads and writes the SUGGEST_SWITCH flag in the private "com.chat.ui" preferences, which
 * defaults to true.
 */
package com.selmeria.chatlibrary.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.PopupWindow;

import com.selmeria.chatlibrary.Constant;
import com.selmeria.chatlibrary.R;

@SuppressLint("InflateParams")
public class TipsPopup extends PopupWindow {

    private Context mContext;

    public TipsPopup(final Context context) {
        mContext = context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_tips, null);
        CheckBox checkBox = (CheckBox) contentView.findViewById(R.id.checkBox);
        final SharedPreferences sp = context.getSharedPreferences("com.chat.ui", Activity.MODE_PRIVATE);
        final boolean suggest = sp.getBoolean(Constant.SUGGEST_SWITCH, true);
        checkBox.setChecked(suggest);
        // Each toggle is saved at once with apply(), so no save step is needed on dismiss.
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> sp.edit().putBoolean(Constant.SUGGEST_SWITCH, isChecked).apply());
        contentView.findViewById(R.id.ivClose).setOnClickListener(v -> dismiss());
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Not focusable and not closed by outside touches, so only the close icon or a dismiss()
        // call removes it.
        setOutsideTouchable(false);
        setFocusable(false);
        setAnimationStyle(R.style.PopupAnimaFade);
    }

    public void show(View view) {
        // Placed in the window of the given view, bottom-centered, with no offset.
        showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }
}
