package com.dt.abm.app;

import com.dt.abm.entity.ImagePreviewBean;

/**
 * One picture of the image preview a web page opens (DcJsHandle imagePreview / openImageBrowser): its url.
 */
public class H5ImagePreview extends ImagePreviewBean {

    public H5ImagePreview(String url) {
        super(url);
    }
}
