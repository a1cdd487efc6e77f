/*
 * Builds the centred loading view for X5 pages: inflates a loading layout, loads a drawable into
 * its icon, animated as a GIF when a boolean resource says so, and adds the view to the given
 * parent before returning it.
 */
package com.dt.abm.app.impl;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalverix.library.webimage.AccessWebImage;
import com.dalverix.library.x5webview.x5.interfaces.X5PageCenterLoadAnim;
import com.dt.abm.R;

public class X5PageCenterLoadAnimListenerImpl implements X5PageCenterLoadAnim<View> {
    @Override
    public View initCenterView(Activity activity, ViewGroup parent) {
        // Inflating with a null root ignores the layout root's layout_ attributes; parent.addView
        // below attaches the view with the parent's default params.
        View view = LayoutInflater.from(activity).inflate(R.layout.lib_loading_pageload,null);
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_icon);
        boolean isGifMode = activity.getResources().getBoolean(R.bool.lib_loading_page_animated);
        Integer loadingPageResId = R.drawable.lib_loading_page;
        if (isGifMode) {
            AccessWebImage.with(activity).load(loadingPageResId).asGif().into(imageView);
        } else {
            AccessWebImage.with(activity).load(loadingPageResId).into(imageView);
        }
        parent.addView(view);
        return view;
    }
}
