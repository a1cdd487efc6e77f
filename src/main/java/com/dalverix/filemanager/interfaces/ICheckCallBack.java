/*
 * Reports a checkbox click or a label click for the item at pos.
 */
package com.dalverix.filemanager.interfaces;

import android.view.View;

public interface ICheckCallBack {

    void onCheckBoxClick(View ig_view, View ig_view1, int pos);

    void onLabelClick(View v, int pos);
}
