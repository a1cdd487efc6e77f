/*
 * Attached guide popup for brand feedback whose only behaviour is closing itself. XPopup inflates
 * the layout from getImplLayoutId, then onCreate wires the cl_brand_close container to dismiss on
 * tap.
 */
package com.bravolin.material.ui.dialog.guide;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bravolin.material.R;
import com.lxj.xpopup.core.AttachPopupView;

public class GuideBrandFeedbackPopup extends AttachPopupView {

    public GuideBrandFeedbackPopup(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.module_material_guide_brand_feedback_popup;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initView();
    }



    private void initView() {
        // The cast requires this id to name a ConstraintLayout in the layout; any other type makes
        // opening the popup throw.
        ConstraintLayout cl_brand_close = (ConstraintLayout) findViewById(R.id.cl_brand_close);
        cl_brand_close.setOnClickListener(v -> dismiss());
    }



}
