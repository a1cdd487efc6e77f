/*
 * Attached popup that shows one guide image and closes when a finger lifts anywhere on it.
 * setResId picks the picture, and onCreate applies it only if it is non-zero; otherwise the
 * layout's own image stays.
 */
package com.bravolin.material.ui.dialog;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bravolin.material.R;
import com.lxj.xpopup.core.AttachPopupView;

public class showNewGuidePopup extends AttachPopupView {

    public showNewGuidePopup( @NonNull Context context) {
        super(context);
    }

    private ImageView mIv_show_newguide;
    /**
     * 0 means no override; Android never assigns 0 as a resource id, so it serves as the unset
     * marker.
     */
    private int resId = 0;

    /**
     * Must be called before the popup is created. onCreate reads the value once, so later calls
     * have no visible effect.
     */
    public void setResId(int resId){
        this.resId = resId;
    }
    @Override
    protected int getImplLayoutId() {
        return R.layout.module_material_shownewguide;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        mIv_show_newguide = findViewById(R.id.iv_show_newguide);
        if(resId!=0){
            mIv_show_newguide.setImageResource(resId);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the lift dismisses the popup and is consumed; down and move events go to the base
        // class.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            dismiss();
            return true;
        }
        return super.onTouchEvent(event);
    }
}
