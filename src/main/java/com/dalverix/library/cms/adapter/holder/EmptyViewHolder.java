/*
 * Supplies a placeholder row, a bare View with no content whose bind method ignores the bean. The
 * adapter uses it for unknown item types, and the default business bridge uses it for task rows.
 */
package com.dalverix.library.cms.adapter.holder;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.dalverix.library.cms.component.bean.BaseCMSComponentBean;

/**
 * 空操作的ViewHolder
 */
public class EmptyViewHolder extends CMSBaseViewHolder {


    public static EmptyViewHolder newInstance(ViewGroup parent) {
        View v = new View(parent.getContext());
        return new EmptyViewHolder(v);
    }

    public EmptyViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public void postDataToUI(BaseCMSComponentBean bean) {
    }

    public void postDataToUI(int a, int b) {
    }

}
