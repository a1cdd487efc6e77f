/*
 * Shows one material's name and image from a MaterialCommandBean. On confirm it routes to that
 * item's goods page through IMultipleIntentProvider. Either button dismisses it. Views are bound
 * and filled in onCreate, so the bean passed to the constructor must be non-null by the time the
 * dialog is first shown.
 */
package com.dt.abm.router.provider.command;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalverix.library.router.CRouterHelper;
import com.dalverix.library.router.provider.IMultipleIntentProvider;
import com.dalverix.library.webimage.AccessWebImage;
import com.dt.abm.R;
import com.dt.abm.router.provider.command.service.MaterialCommandBean;

public class MaterialCommandDialog extends Dialog implements View.OnClickListener {
    private MaterialCommandBean materialCommandBean;
    private ImageView ivImg;
    private TextView tvGoodsName;
    private TextView tvConfirm;
    private TextView tvCancel;

    public MaterialCommandDialog(Context context, MaterialCommandBean materialCommandBean) {
        super(context);
        this.materialCommandBean = materialCommandBean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.abm_dialog_material_command);
        ivImg = findViewById(R.id.iv_img);
        tvGoodsName = findViewById(R.id.tv_goods_name);
        tvConfirm = findViewById(R.id.tv_confirm);
        tvCancel = findViewById(R.id.tv_cancel);
        tvConfirm.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        tvGoodsName.setText(materialCommandBean.getName());
        AccessWebImage.with(ivImg)
                .load(materialCommandBean.getFileUrl())
                .into(ivImg);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_confirm) {
            String url = "wap-abm://goods-info/?fullScreen=1&spuId=" + materialCommandBean.getId();
            CRouterHelper.getInstance().findRouterServer(IMultipleIntentProvider.class).executeIntent(getContext(), url);
        }
        // This runs for both buttons: cancel only dismisses, and confirm dismisses after routing.
        dismiss();
    }
}
