/*
 * Shows a list of keyword strings, one per row. onCreateViewHolder inflates each row into a
 * private holder, and onBind writes the string at the row's position into that holder's text view.
 */
package com.bravolin.service.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.bravolin.material.R
import com.dalverix.library.framework.widgets.recyclerview.BaseAdapter
import com.dalverix.library.framework.widgets.recyclerview.ViewHolder

class AllSearchAdapter() : BaseAdapter<String>() {

    private class EveryBodySearchViewHolder(view: View) : ViewHolder(view) {
        val tvEverybodyKeyword: TextView = view.findViewById(R.id.tv_everybody_keyword)
    }

    override fun onBind(holder: ViewHolder, position: Int) {
        // This cast only holds because onCreateViewHolder returns EveryBodySearchViewHolder for
        // every view type, so any other holder type would throw ClassCastException here.
        val everybodySearchViewHolder = holder as EveryBodySearchViewHolder
        everybodySearchViewHolder.tvEverybodyKeyword.text = data[position]
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflate =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.module_material_item_search_everybody, parent, false)
        return EveryBodySearchViewHolder(inflate)
    }
}
