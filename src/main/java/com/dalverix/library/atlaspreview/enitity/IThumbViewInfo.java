package com.dalverix.library.atlaspreview.enitity;

import android.graphics.Rect;
import android.os.Parcelable;

/**
 * One picture (or video) of a preview: its url, its size, and where its thumbnail sits on screen.
 */
public interface IThumbViewInfo extends Parcelable {

    String getUrl();

    Rect getBounds();

    void setBounds(Rect bounds);

    int getWidth();

    int getHeight();
}
