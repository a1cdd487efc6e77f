/*
 * Coupon dialog showing a code, a name and a circular avatar, configured through chained build and
 * set methods. Those values are read only when onCreate first runs, which happens on the first
 * show, so they must be set before showing. The avatar starts as a bundled animated GIF and is
 * replaced either by the remote image or, after a delay, by a default head. Confirm only calls its
 * callback, while cancel falls back to dismissing when no callback is set.
 */
package com.bravolin.user.widgets.dialog;

import static com.bumptech.glide.request.RequestOptions.bitmapTransform;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bravolin.user.R;
import com.dalverix.library.framework.dialog.interfaces.IDialogClick;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

public class CouponDialog extends Dialog {

    private String couponCode;
    private String name;
    private String head;

    private IDialogClick mConfirmClick, mCancelClick;

    public CouponDialog(@NonNull Context context) {
        this(context, R.style.module_framework_CommonDialogStyle);
    }

    public CouponDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.module_user_dialog_coupon);
        initView(this);
    }

    /**
     * The passed dialog is the instance handed to the click callbacks so they can dismiss it.
     */
    private void initView(Dialog dialog) {
        TextView tv_coupon_code = findViewById(R.id.tv_coupon_code);
        ImageView iv_head = findViewById(R.id.iv_head);
        TextView tv_name = findViewById(R.id.tv_name);
        TextView btn_ok = findViewById(R.id.btn_ok);
        TextView btn_cancel = findViewById(R.id.btn_cancel);

        // A null code or name shows the fixed placeholder text instead.
        tv_coupon_code.setText(couponCode == null ? "优惠码" : couponCode);
        tv_name.setText(name == null ? "名称" : name);

        // The GIF shows immediately; the branch below issues a second request into the same view,
        // which replaces this load.
        Glide.with(iv_head)
                .asGif()
                .load(R.drawable.module_user_coupon_normal_head)
                .apply(bitmapTransform(new CircleCrop()))
                .into(iv_head);

        if (!TextUtils.isEmpty(head)) {
            //使用new，保证设置的内容不会被修改
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.module_user_coupon_normal_head);

            Glide.with(iv_head)
                    .asDrawable()
                    .load(head)
                    .apply(options)
                    .apply(bitmapTransform(new CircleCrop()))
                    .into(iv_head);
        } else {
            // With no head URL, the GIF plays for 1500 ms before being swapped for the static
            // default head.
            iv_head.postDelayed(new Runnable() {
                @Override
                public void run() {
                    iv_head.setImageResource(R.drawable.ic_default_head);
                }
            }, 1500);
        }


        // Confirm never dismisses on its own, so the callback must dismiss the dialog if needed.
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mConfirmClick != null) {
                    mConfirmClick.onClick(dialog);
                }
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCancelClick != null) {
                    mCancelClick.onClick(dialog);
                } else {
                    dismiss();
                }
            }
        });
    }

    public CouponDialog buildCouponCode(String couponCode) {
        this.couponCode = couponCode;
        return this;
    }

    public CouponDialog buildName(String name) {
        this.name = name;
        return this;
    }

    public CouponDialog buildHead(String head) {
        this.head = head;
        return this;
    }

    public CouponDialog setConfirmButton(IDialogClick confirmClick) {
        this.mConfirmClick = confirmClick;
        return this;
    }

    public CouponDialog setCancelButton(IDialogClick cancelClick) {
        this.mCancelClick = cancelClick;
        return this;
    }

    @Override
    public void show() {
        super.show();
    }
}
