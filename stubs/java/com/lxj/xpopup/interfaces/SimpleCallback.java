// Stand-in for XPopup's SimpleCallback (com.lxj.xpopup, not served): told when its popup has been
// shown and when it has been dismissed.
package com.lxj.xpopup.interfaces;

public class SimpleCallback {
    public void onShow() {
    }

    public void onDismiss() {
    }
}
