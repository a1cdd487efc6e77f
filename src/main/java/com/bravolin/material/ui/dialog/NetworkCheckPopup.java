/*
 * Shows a bottom sheet with two tappable lines and turns each tap into an INetworkCallBack call
 * before closing.
 */
package com.bravolin.material.ui.dialog;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.bravolin.material.R;
import com.bravolin.material.interfaces.INetworkCallBack;
import com.lxj.xpopup.core.BottomPopupView;

/**
 * 网络异常时的dialog弹窗
 */
public class NetworkCheckPopup extends BottomPopupView implements View.OnClickListener {
    private INetworkCallBack mCallBack;

    public NetworkCheckPopup(@NonNull Context context, INetworkCallBack mCallBack) {
        super(context);
        this.mCallBack = mCallBack;
    }


    @Override
    protected int getImplLayoutId() {
        return R.layout.module_material_network_check_bottom_sheet;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        findViewById(R.id.tv_network_dismiss).setOnClickListener(this);
        findViewById(R.id.tv_network_info).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // With no callback, either tap only closes the sheet.
        if (null == mCallBack) {
            dismiss();
            return;
        }
        // The dismiss line maps to cancelPlay and the info line to startPlay, and the callback
        // runs before the sheet closes.
        int id = v.getId();
        if (id == R.id.tv_network_dismiss) {
            mCallBack.cancelPlay();
        } else if (id == R.id.tv_network_info) {
            mCallBack.startPlay();
        }
        dismiss();
    }
}
