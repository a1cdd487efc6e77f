package com.dalverix.library.atlaspreview.loader;

/**
 * Given to the delete handler; calling it removes the shown picture from the preview.
 */
public interface PreviewDelListener {

    void onDelCallBack();
}
