package com.dalverix.library.atlaspreview.loader;

import android.app.Activity;

import com.dalverix.library.atlaspreview.enitity.IThumbViewInfo;

import java.util.List;

/**
 * The opener's side of a preview with a delete button.
 */
public interface PreviewItemListener {

    /**
     * The preview closed; infoBeanList holds the pictures left (fewer when some were deleted).
     */
    void onBackCallBack(List<IThumbViewInfo> infoBeanList);

    /**
     * Delete was tapped: confirm as the opener likes, then call previewDelListener to remove the
     * shown picture.
     */
    void onDelCallBack(Activity activity, List<IThumbViewInfo> infoBeanList, PreviewDelListener previewDelListener);
}
