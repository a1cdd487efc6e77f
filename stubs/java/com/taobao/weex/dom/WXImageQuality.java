// Stand-in for the Weex SDK (com.taobao.weex, not served): image quality passed to the image adapter.
package com.taobao.weex.dom;

public enum WXImageQuality {
    ORIGINAL, LOW, NORMAL, HIGH, AUTO
}
