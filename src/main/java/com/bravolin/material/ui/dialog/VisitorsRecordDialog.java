/*
 * Full-screen popup with two actions. Close simply dismisses it. Share dismisses it, then asks the
 * router for the IMultipleIntentProvider service and opens a fixed in-app address with the stored
 * context.
 */
package com.bravolin.material.ui.dialog;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bravolin.material.R;
import com.bravolin.router.RouterHelper;
import com.dalverix.library.router.provider.IMultipleIntentProvider;
import com.lxj.xpopup.impl.FullScreenPopupView;

public class VisitorsRecordDialog extends FullScreenPopupView {

    private Context mContext;

    public VisitorsRecordDialog(@NonNull Context context) {
        super(context);
        this.mContext = context;

    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.module_material_visitors_record;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initView();
    }

    private void initView() {

        ImageView iv_share = (ImageView) findViewById(R.id.iv_share);
        ImageView iv_close = (ImageView) findViewById(R.id.iv_close);
        iv_share.setOnClickListener(v -> {
            // Dismisses before routing, so the popup is gone when the target opens. The context
            // kept from the constructor is the one handed to executeIntent.
            dismiss();
            RouterHelper.getInstance().findRouterServer(IMultipleIntentProvider.class).executeIntent(mContext, "wap-abm://analyze/?fullScreen=1&type=customer");
        });

        iv_close.setOnClickListener(v -> dismiss());

    }
}
