/*
 * Provides a FlexboxLayoutManager for RecyclerView whose constructors only forward to the parent;
 * the one change in behaviour is that layout params built from generic ViewGroup params are always
 * flexbox params.
 */
package com.bravolin.material.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayoutManager

class SafeFlexboxLayoutManager: FlexboxLayoutManager {
    constructor(context: Context) : super(context) {
    }

    constructor(context: Context, flexDirection: Int) : super(context, flexDirection) {}
    constructor(context: Context, flexDirection: Int, flexWrap: Int) : super(
        context,
        flexDirection,
        flexWrap
    ) {
    }

    /**
     * RecyclerView calls this four-argument form when the layout manager is named in an XML
     * layoutManager attribute.
     */
    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes)

    // Always wrap the given params in flexbox layout params
    override fun generateLayoutParams(lp: ViewGroup.LayoutParams): RecyclerView.LayoutParams {
        // Returning the flexbox subtype lets the flexbox layout read per-child flex fields.
        return FlexboxLayoutManager.LayoutParams(lp)
    }

}
