package com.dalverix.library.webimage.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.dalverix.library.webimage.AccessWebImage;
import com.dalverix.library.webimage.data.ImageSuffix;

/**
 * ImageView that loads a web image into itself through AccessWebImage.
 */
public class WebImageView extends AppCompatImageView {

    public WebImageView(Context context) {
        super(context);
    }

    public WebImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void load(String url) {
        load(url, 0, 0);
    }

    /**
     * @param placeholderId shown while loading, 0 for none
     * @param errorId       shown when the load fails, 0 for none
     */
    public void load(String url, int placeholderId, int errorId) {
        AccessWebImage.with(this).load(url).placeholder(placeholderId).error(errorId).into(this);
    }

    /**
     * Loads the OSS copy scaled to destWidth, with the suffix's quality and format when given.
     */
    public void loadWithDestWidth(String url, int placeholderId, int errorId, ImageSuffix imageSuffix, int destWidth) {
        AccessWebImage.with(this).load(url).placeholder(placeholderId).error(errorId)
                .imageSuffix(imageSuffix).expectWidth(destWidth).into(this);
    }
}
