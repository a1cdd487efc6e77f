/*
 * Collects the preview options into an Intent under the KEY_ constants that GPreviewActivity
 * reads, then starts that screen. The delete/back listener cannot be put in an intent, so start()
 * stores it in the static sItemListener, and the activity takes and clears it in onCreate. Any
 * option that is not set falls back to the activity's default: Dot indicator, zoom on, every other
 * flag off.
 */
package com.dalverix.library.atlaspreview;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;

import com.dalverix.library.atlaspreview.enitity.IThumbViewInfo;
import com.dalverix.library.atlaspreview.loader.PreviewItemListener;
import com.dalverix.library.atlaspreview.view.BasePhotoFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the picture preview: GPreviewBuilder.from(activity, isVideo).to(Screen.class)
 * .setData(list).setCurrentIndex(i)...start().
 */
public final class GPreviewBuilder {

    static final String KEY_DATA = "imagePaths";
    static final String KEY_POSITION = "position";
    static final String KEY_TYPE = "type";
    static final String KEY_IS_VIDEO = "isVideo";
    static final String KEY_FULLSCREEN = "isFullscreen";
    static final String KEY_TOOLBAR = "isShowToolBar";
    static final String KEY_SCALE = "isScale";
    static final String KEY_SINGLE_FLING = "isSingleFling";
    static final String KEY_SINGLE_SHOW_TYPE = "isSingleShowType";
    static final String KEY_DRAG = "isDrag";
    static final String KEY_FRAGMENT = "className";

    /**
     * The listener of the preview being opened; it cannot travel in the intent.
     */
    static PreviewItemListener sItemListener;

    private final Activity mContext;
    /**
     * Each setter writes into this one intent, so calling a setter twice keeps the last value.
     */
    private final Intent mIntent = new Intent();
    private Class<?> mClassName;
    private PreviewItemListener mListener;

    private GPreviewBuilder(Activity activity) {
        mContext = activity;
    }

    /**
     * The video flag is fixed when the builder is created; there is no setter for it.
     */
    public static GPreviewBuilder from(Activity activity, boolean isVideo) {
        GPreviewBuilder builder = new GPreviewBuilder(activity);
        builder.mIntent.putExtra(KEY_IS_VIDEO, isVideo);
        return builder;
    }

    /**
     * The preview screen: GPreviewActivity or a subclass of it.
     */
    public GPreviewBuilder to(Class<? extends GPreviewActivity> className) {
        mClassName = className;
        return this;
    }

    public <T extends IThumbViewInfo> GPreviewBuilder setData(List<T> data) {
        // Copied into an ArrayList because the intent method needs that type; data must not be
        // null.
        mIntent.putParcelableArrayListExtra(KEY_DATA, new ArrayList<Parcelable>(data));
        return this;
    }

    /**
     * The fragment class showing each picture (a BasePhotoFragment).
     */
    public GPreviewBuilder setUserFragment(Class<? extends BasePhotoFragment> className) {
        // A Class is Serializable, so it travels as a serializable extra, and the activity checks
        // its type on the way back out.
        mIntent.putExtra(KEY_FRAGMENT, className);
        return this;
    }

    public GPreviewBuilder setCurrentIndex(int currentIndex) {
        mIntent.putExtra(KEY_POSITION, currentIndex);
        return this;
    }

    public GPreviewBuilder setType(IndicatorType type) {
        mIntent.putExtra(KEY_TYPE, type);
        return this;
    }

    public GPreviewBuilder setFullscreen(boolean isFullscreen) {
        mIntent.putExtra(KEY_FULLSCREEN, isFullscreen);
        return this;
    }

    public GPreviewBuilder setIsShowToolBar(boolean isShowToolBar) {
        mIntent.putExtra(KEY_TOOLBAR, isShowToolBar);
        return this;
    }

    /**
     * Whether pictures can be zoomed.
     */
    public GPreviewBuilder setIsScale(boolean isScale) {
        mIntent.putExtra(KEY_SCALE, isScale);
        return this;
    }

    /**
     * Whether flinging a picture up or down closes the preview.
     */
    public GPreviewBuilder setSingleFling(boolean isSingleFling) {
        mIntent.putExtra(KEY_SINGLE_FLING, isSingleFling);
        return this;
    }

    /**
     * Whether the indicator shows for a single picture too.
     */
    public GPreviewBuilder setSingleShowType(boolean isSingleShowType) {
        mIntent.putExtra(KEY_SINGLE_SHOW_TYPE, isSingleShowType);
        return this;
    }

    public GPreviewBuilder setDrag(boolean isDrag) {
        mIntent.putExtra(KEY_DRAG, isDrag);
        return this;
    }

    public GPreviewBuilder setUpdateItemListener(PreviewItemListener listener) {
        mListener = listener;
        return this;
    }

    public void start() {
        // Falls back to GPreviewActivity when to() was not called.
        mIntent.setClass(mContext, mClassName == null ? GPreviewActivity.class : mClassName);
        // Set right before startActivity so the new screen picks it up. A builder without a
        // listener stores null, which hides delete.
        sItemListener = mListener;
        mContext.startActivity(mIntent);
        // Opens with no transition animation, matching the activity's finish.
        mContext.overridePendingTransition(0, 0);
    }

    /**
     * Dot draws one dot per picture; Number shows "current/total". The activity uses Dot when none
     * is set.
     */
    public enum IndicatorType {
        Dot,
        Number
    }
}
