// Stand-in for XPopup's PopupAnimator (com.lxj.xpopup, not served): a custom show animation for a
// popup's content, run when the popup is shown.
package com.lxj.xpopup.animator;

import android.view.View;

public abstract class PopupAnimator {
    protected View targetView;

    public PopupAnimator(View target) {
        this.targetView = target;
    }

    public abstract void animateShow(View popupContent);
}
