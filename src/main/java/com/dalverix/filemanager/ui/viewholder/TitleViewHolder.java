/*
 * View holder for a section title row, binding the title TextView through the typed findView
 * overload in its constructor.
 */
package com.dalverix.filemanager.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import com.dalverix.filemanager.R;
import com.dalverix.library.framework.widgets.recyclerview.ViewHolder;

public class TitleViewHolder extends ViewHolder {

    public TextView tv_titleName;

    public TitleViewHolder(View view) {
        super(view);
        tv_titleName = findView(R.id.tv_titleName, TextView.class);
    }

}
