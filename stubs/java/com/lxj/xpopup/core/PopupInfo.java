// Stand-in for XPopup's PopupInfo (com.lxj.xpopup, not served): the options XPopup.Builder collects
// for one popup, with the library's defaults.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.View;

import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.interfaces.SimpleCallback;

public class PopupInfo {
    public Context context;
    public boolean isDismissOnBackPressed = true;
    public boolean isDismissOnTouchOutside = true;
    public boolean enableDrag = true;
    public boolean hasShadowBg = true;
    public boolean autoFocusEditText = false;
    public boolean autoOpenSoftInput = false;
    public boolean isMoveUpToKeyboard = true;
    public View atView;
    public PopupAnimator customAnimator;
    public PopupAnimation popupAnimation;
    public int offsetX;
    public int offsetY;
    public boolean isCenterHorizontal = false;
    public SimpleCallback xPopupCallback;
}
