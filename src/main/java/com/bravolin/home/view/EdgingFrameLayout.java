/*
 * Compound view that inflates a container holding three EdgingImageView slots and shows up to
 * three avatar URLs in them. setHeaders picks how many slots are visible from the list size, hides
 * the rest, and hides the whole container for an empty list. Each shown slot loads its URL as a
 * circular image.
 */
package com.bravolin.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bravolin.home.R;
import com.dalverix.library.framework.utils.EmptyUtil;

import java.util.ArrayList;

/**
 * <br/> ClassName   : EdgingFrameLayout
 * <br/> Description : 带 边框的图像 控件
 */
public class EdgingFrameLayout extends FrameLayout {

    /**
     * 图形1
     */
    private EdgingImageView img_avatar01;

    /**
     * 图形2
     */
    private EdgingImageView img_avatar02;

    /**
     * 图形3
     */
    private EdgingImageView img_avatar03;

    /**
     * 父布局
     */
    private LinearLayout ll_clientAvatar;

    public EdgingFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public EdgingFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EdgingFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this as root attaches the layout, so the findViewById calls below can
        // resolve ids, which must exist in that layout.
        LayoutInflater.from(context).inflate(R.layout.lib_home_potential_layout, this);
        ll_clientAvatar = (LinearLayout) findViewById(R.id.ll_clientAvatar);
        img_avatar01 = (EdgingImageView) findViewById(R.id.img_avatar01);
        img_avatar02 = (EdgingImageView) findViewById(R.id.img_avatar02);
        img_avatar03 = (EdgingImageView) findViewById(R.id.img_avatar03);
    }

    /**
     * Only the first three URLs are used; with five, slots one to three get entries 0 to 2. A null
     * entry leaves that slot showing its previous image, because setHeader ignores null. Slots
     * hidden here keep their old image and simply become visible again on a later call.
     */
    public void setHeaders(ArrayList<String> headUrls) {
        if (EmptyUtil.isEmpty(headUrls)) {
            ll_clientAvatar.setVisibility(GONE);
            return;
        }

        ll_clientAvatar.setVisibility(VISIBLE);

        // Each branch sets all three visibilities, so slots left over from an earlier, longer list
        // are hidden.
        if (headUrls.size() == 1) {
            img_avatar01.setVisibility(VISIBLE);
            img_avatar02.setVisibility(GONE);
            img_avatar03.setVisibility(GONE);

            String url01 = headUrls.get(0);

            img_avatar01.setHeader(url01);
            return;
        }

        if (headUrls.size() == 2) {
            img_avatar01.setVisibility(VISIBLE);
            img_avatar02.setVisibility(VISIBLE);
            img_avatar03.setVisibility(GONE);

            String url01 = headUrls.get(0);
            String url02 = headUrls.get(1);

            img_avatar01.setHeader(url01);
            img_avatar02.setHeader(url02);
            return;
        }

        if (headUrls.size() >= 3) {
            img_avatar01.setVisibility(VISIBLE);
            img_avatar02.setVisibility(VISIBLE);
            img_avatar03.setVisibility(VISIBLE);

            String url01 = headUrls.get(0);
            String url02 = headUrls.get(1);
            String url03 = headUrls.get(2);

            img_avatar01.setHeader(url01);
            img_avatar02.setHeader(url02);
            img_avatar03.setHeader(url03);
        }
    }
}
