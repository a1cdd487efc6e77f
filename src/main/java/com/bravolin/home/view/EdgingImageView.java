package com.bravolin.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bravolin.base.utils.ImageUtils;
import com.bravolin.home.R;

/**
 * <br/> ClassName   : EdgingImageView
 * <br/> Description : 带边框的图形控件
 */
public class EdgingImageView extends FrameLayout {

    /**
     * 头像
     */
    private ImageView iv_header;

    public EdgingImageView(@NonNull Context context) {
        this(context, null);
    }

    public EdgingImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * lib_home_item_potentialclients must provide iv_header.
     */
    public EdgingImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.lib_home_item_potentialclients, this);
        iv_header = (ImageView) findViewById(R.id.iv_header);
    }

    /**
     * A null url does nothing, so the previous image stays. The loader is
     * com.bravolin.base.utils.ImageUtils, not the one in com.bravolin.home.utils, and it crops to a circle.
     */
    public void setHeader(String url) {
        if (url != null)
            ImageUtils.loadHeadImage(getContext(), url, iv_header, true);
    }
}
