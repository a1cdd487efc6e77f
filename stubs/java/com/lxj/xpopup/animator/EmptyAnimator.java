// Stand-in for XPopup's EmptyAnimator (com.lxj.xpopup, not served): shows the popup content at once,
// without any animation.
package com.lxj.xpopup.animator;

import android.view.View;

public class EmptyAnimator extends PopupAnimator {
    public EmptyAnimator(View target) {
        super(target);
    }

    @Override
    public void animateShow(View popupContent) {
        popupContent.setAlpha(1f);
        popupContent.setTranslationY(0f);
    }
}
