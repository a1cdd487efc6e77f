// Stand-in for the Weex SDK (com.taobao.weex, not served): per-image loading options passed to the image adapter.
package com.taobao.weex.common;

public class WXImageStrategy {
}
