/*
 * Dialog showing the result of real-name verification, with the name and masked ID and card
 * numbers. setContent must be called before the first show, because onCreate picks the layout from
 * userType and initView copies the values into it. Pressing the know button dismisses the dialog
 * and stores a per-user flag, and the back key is ignored.
 */
package com.bravolin.user.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bravolin.base.bean.UserInfoBean;
import com.bravolin.cache.sp.SPFactory;
import com.bravolin.user.R;
import com.dalverix.library.dialoglevel.dialoglevel.IHomeDialogChain;

/**
 * 实名认证结果弹窗
 *
 */
public class RealNameFinishDialog extends Dialog implements View.OnClickListener, IHomeDialogChain {

    private String name, id_number, card_number, userType;
    private Context context;

    /**
     * Values are read only in onCreate, so later calls do not update a dialog that has already
     * been shown.
     */
    public void setContent(String name, String id_number, String card_number, String userType) {
        this.name = name;
        this.id_number = id_number;
        this.card_number = card_number;
        this.userType = userType;
    }

    public RealNameFinishDialog(@NonNull Context context) {
        this(context, R.style.module_framework_CommonDialogStyle);
        this.context = context;
    }

    public RealNameFinishDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only the exact string "1" selects the company layout; null or any other value uses the
        // personal layout, and both layouts must define the same view ids.
        if("1".equals(userType)){
            setContentView(R.layout.module_user_dialog_realname_finish_company);
        }else {
            setContentView(R.layout.module_user_dialog_realname_finish);
        }

        initView();
    }

    private void initView() {
        findViewById(R.id.tv_know).setOnClickListener(this);
        TextView tv_name = findViewById(R.id.tv_name);
        TextView tv_id_number = findViewById(R.id.tv_id_number);
        TextView tv_card_number = findViewById(R.id.tv_card_number);

        // Empty values leave the layout's default text in place.
        if (!TextUtils.isEmpty(name)) {
            tv_name.setText(name);
        }
        if (!TextUtils.isEmpty(id_number)) {
            // 脱敏
            tv_id_number.setText(desensitizedIdNumber(id_number, true));
        }
        if (!TextUtils.isEmpty(card_number)) {
            // 脱敏
            tv_card_number.setText(desensitizedIdNumber(card_number, false));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_know) {
            dismiss();
            UserInfoBean user = SPFactory.createUserSP().getCurrentUser();
            if (user != null) {
                long userId = user.getIdCode();
                // The key is the user id followed by "showRealNameFinish", so user 1024 gets
                // "1024showRealNameFinish".
                SPFactory.createOtherSP().saveBoolValue(userId + "showRealNameFinish", true);
            }
        }
    }

    /**
     * The regex acts on runs of word characters. For an ID card, "ABCDEF12345678901X" becomes
     * "ABCDEF***********X", keeping the first six characters and the last one. For a card,
     * "1234567890123456" becomes "1234 **** **** 3456". Runs too short to match (under 7 or 8
     * characters) are returned unchanged.
     */
    private static String desensitizedIdNumber(String idNumber, boolean isIdCard) {
        if (!TextUtils.isEmpty(idNumber)) {
            if (isIdCard) {
                return idNumber.replaceAll("(\\w{6})\\w*(\\w{1})", "$1***********$2");
            } else {
                return idNumber.replaceAll("(\\w{4})\\w*(\\w{4})", "$1 **** **** $2");
            }
        }
        return idNumber;
    }

    @Override
    public void onBackPressed() {
        // 屏蔽返回键
    }
}
