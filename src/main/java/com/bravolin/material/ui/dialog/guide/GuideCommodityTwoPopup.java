/*
 * Attached guide popup for the second commodity step, identical in behaviour to the first. Only
 * its layout differs, and a tap on cl_commodity dismisses it.
 */
package com.bravolin.material.ui.dialog.guide;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bravolin.material.R;
import com.lxj.xpopup.core.AttachPopupView;

public class GuideCommodityTwoPopup extends AttachPopupView {

    public GuideCommodityTwoPopup(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.module_material_guide_commodity_two_popup;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initView();
    }



    private void initView() {
        // The cast requires cl_commodity in this layout to be a ConstraintLayout. A missing id
        // would leave the variable null and fail on the next line.
        ConstraintLayout cl_commodity = (ConstraintLayout) findViewById(R.id.cl_commodity);
        cl_commodity.setOnClickListener(v -> dismiss());
    }
}
