package com.bravolin.cms.utils;

import android.content.Context;

/**
 * The rounded-corner transformation of the resource slots, used by the CMS course components.
 */
public class CornerTransform extends com.bravolin.resources.widget.utils.CornerTransform {

    public CornerTransform(Context context, int radius) {
        super(context, radius);
    }
}
