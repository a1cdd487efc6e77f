// Stand-in for the marqueen library (com.gongwen.marqueen, not served): hears a tap on the shown item.
package com.gongwen.marqueen.util;

import android.view.View;

public interface OnItemClickListener<V extends View, E> {
    void onItemClickListener(V mView, E mData, int mPosition);
}
