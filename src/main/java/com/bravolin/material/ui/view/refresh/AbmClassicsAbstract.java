package com.bravolin.material.ui.view.refresh;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smart.refresh.classics.ClassicsAbstract;

/**
 * The base of the app's classic refresh footers: SmartRefresh's classic component (title, arrow,
 * progress views and colours), which each footer fills from its own layout.
 */
public abstract class AbmClassicsAbstract<T extends AbmClassicsAbstract<?>> extends ClassicsAbstract<T> {

    public AbmClassicsAbstract(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
