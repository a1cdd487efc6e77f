/*
 * Full-screen guide popup for the first material home step. It closes either from its next label
 * or from a tap on the cl_guide container. Both handlers only dismiss, so the step holds no state.
 */
package com.bravolin.material.ui.dialog.guide;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bravolin.material.R;
import com.lxj.xpopup.impl.FullScreenPopupView;

public class GuideMaterialHomeOnePopup extends FullScreenPopupView {

    public GuideMaterialHomeOnePopup(@NonNull Context context) {
        super(context);

    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.module_material_guide_material_home_one_popup;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initView();

    }


    private void initView() {
        TextView tv_guide_next = (TextView) findViewById(R.id.tv_guide_next);
        ConstraintLayout cl_guide = (ConstraintLayout) findViewById(R.id.cl_guide);

        // Both targets run the same action, so the caller cannot tell a tap on next from a tap on
        // the backdrop.
        tv_guide_next.setOnClickListener(v -> dismiss());
        cl_guide.setOnClickListener(v -> dismiss());

    }

}
