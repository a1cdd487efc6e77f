// Stand-in for the Weex SDK (com.taobao.weex, not served): the host view of an <input>.
package com.taobao.weex.ui.view;

import android.content.Context;
import android.widget.EditText;

public class WXEditText extends EditText {

    public WXEditText(Context context) {
        super(context);
    }
}
