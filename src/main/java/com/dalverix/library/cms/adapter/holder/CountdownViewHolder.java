/*
 * Wraps a CountdownView built in code rather than inflated, and forwards each bound bean to the
 * view's bindData.
 */
package com.dalverix.library.cms.adapter.holder;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.dalverix.library.cms.model.CountdownComponentBean;
import com.dalverix.library.cms.view.CountdownView;

/**
 * 倒计时
 */
public class CountdownViewHolder extends CMSBaseViewHolder<CountdownComponentBean> {


    private CountdownView countdownView;

    public static CountdownViewHolder newInstance(ViewGroup parent) {
        CountdownView countdownView = new CountdownView(parent.getContext());
        // Width matches the list and height wraps the countdown content.
        countdownView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new CountdownViewHolder(countdownView);
    }

    public CountdownViewHolder(@NonNull View itemView) {
        super(itemView);
        // The cast requires the item view to be a CountdownView. newInstance guarantees this, and
        // any other caller must do the same.
        countdownView = (CountdownView) itemView;
    }

    @Override
    public void postDataToUI(CountdownComponentBean countdownComponentBean) {
        countdownView.bindData(countdownComponentBean);
    }

}
