/*
 * Full-screen guide popup for the second home step that places its brand image below the status
 * bar before wiring close handlers. initView reads the status bar height and pushes the image down
 * by that plus 45dp through its LinearLayout parameters. It then lets both the next label and the
 * ll_guide container dismiss the popup.
 */
package com.bravolin.material.ui.dialog.guide;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bravolin.material.R;
import com.dalverix.library.core.util.ACGSystemBarUtils;
import com.dalverix.library.framework.utils.DensityUtil;
import com.lxj.xpopup.impl.FullScreenPopupView;

public class GuideMaterialHomeTwoPopup extends FullScreenPopupView {

    private Context mContext;

    public GuideMaterialHomeTwoPopup(@NonNull Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.module_material_guide_material_home_two_popup;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initView();

    }


    private void initView() {
        ImageView iv_brand_material = (ImageView) findViewById(R.id.iv_brand_material);

        // 顶部留出状态栏高度加 45dp
        int statusBarHeight = ACGSystemBarUtils.getStatusBarHeight();
        // The cast assumes the image's parent in the layout is a LinearLayout; any other parent
        // type makes this line throw ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iv_brand_material.getLayoutParams();
        // For example, a 72 px status bar plus 45dp at 135 px on a 3x screen gives a 207 px
        // margin. This keeps the image the same distance under the bar whatever its height.
        layoutParams.topMargin = statusBarHeight + DensityUtil.dipToPx(45f);
        // Setting the params back makes the view request a new layout, so the changed margin takes
        // effect.
        iv_brand_material.setLayoutParams(layoutParams);

        TextView tv_guide_next = (TextView) findViewById(R.id.tv_guide_next);
        LinearLayout ll_guide = (LinearLayout) findViewById(R.id.ll_guide);

        tv_guide_next.setOnClickListener(v -> dismiss());
        ll_guide.setOnClickListener(v -> dismiss());

    }

}
