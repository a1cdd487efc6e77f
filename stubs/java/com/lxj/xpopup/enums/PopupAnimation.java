// Stand-in for XPopup's PopupAnimation (com.lxj.xpopup, not served): the show animations the app
// asks for.
package com.lxj.xpopup.enums;

public enum PopupAnimation {
    TranslateAlphaFromBottom
}
