package com.dalverix.library.framework.widgets.recyclerview;

import android.view.View;

/**
 * A row of a BaseAdapter list was tapped.
 */
public interface OnItemClickListener {

    void onClick(View view, int position);
}
