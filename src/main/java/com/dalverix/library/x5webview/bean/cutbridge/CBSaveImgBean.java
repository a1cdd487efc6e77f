package com.dalverix.library.x5webview.bean.cutbridge;

import java.util.List;

/**
 * Params of the JS bridge's savePicture when a native call is routed through the bridge:
 * {"imageUrlArray": ["..."]}.
 */
public class CBSaveImgBean {
    private List<String> imageUrlArray;

    public CBSaveImgBean(List<String> imageUrlArray) {
        this.imageUrlArray = imageUrlArray;
    }
}
