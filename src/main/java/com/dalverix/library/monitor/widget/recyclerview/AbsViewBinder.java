/*
 * Base for list item holders: the constructor stores the item view, lets the subclass find its
 * child views, and sends item clicks to onViewClick with the value last passed to setData.
 * bind(data, position) drops the position and forwards to bind(data).
 */
package com.dalverix.library.monitor.widget.recyclerview;

import android.content.Context;
import android.view.View;

import com.dalverix.library.framework.widgets.recyclerview.ViewHolder;

public abstract class AbsViewBinder<T> extends ViewHolder {
    private View mView;
    private T data;

    public AbsViewBinder(View itemView) {
        super(itemView);
        mView = itemView;
        // Runs before the subclass constructor body and its field initializers, so a subclass
        // field with an initializer would overwrite what getViews set.
        getViews();
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onViewClick(itemView, data);
            }
        });
    }

    /**
     * 获取View及相应控件
     */
    protected abstract void getViews();

    protected final View getView() {
        return mView;
    }

    @SuppressWarnings("unchecked")
    public final <V extends View> V getView(int id) {
        return (V) mView.findViewById(id);
    }

    /**
     * 绑定数据
     *
     * @param data
     * @param position
     */
    public void bind(T data, int position) {
        bind(data);
    }

    /**
     * 绑定数据
     *
     * @param data
     */
    public abstract void bind(T data);

    /**
     * 条目点击事件
     *
     * @param view
     * @param data
     */
    protected void onViewClick(View view, T data) {
    }

    protected final void setData(T data) {
        this.data = data;
    }

    protected final Context getContext() {
        return mView.getContext();
    }
}
