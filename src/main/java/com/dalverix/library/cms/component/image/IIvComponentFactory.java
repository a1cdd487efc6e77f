/*
 * Builds an image component for a Context from an integer type code.
 */
package com.dalverix.library.cms.component.image;

import android.content.Context;

public interface IIvComponentFactory {
    /**
     * 创建实例
     */
    IIvComponent create(Context context, int type);
}
