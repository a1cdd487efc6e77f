package com.bravolin.material.interfaces;

import android.view.View;

/**
 * A popup or list item reports which of its entries was clicked (the view and its index).
 */
public interface IClickCallBack {
    void onSelect(View view, int position);
}
