/*
 * Adapter that always reports zero items, so RecyclerView never asks it to create or bind a
 * holder. That is why onCreateViewHolder can return null and onBindViewHolder can do nothing.
 */
package com.bravolin.material.ui.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 素材列表适配器 空实现
 */
public class MaterialFodderAdapter extends RecyclerView.Adapter {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    }


    @Override
    public int getItemCount() {
        return 0;
    }


}
