/*
 * Center-crops a Glide bitmap to the requested output size, then rounds its corners when radius is
 * positive, drawing both steps' bitmaps from the shared BitmapPool.
 */
package com.bravolin.material.ui.view

import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

class RoundedCornerCenterCrop(val radius: Int = 0) : BitmapTransformation() {

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {

    }

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val centerCrop = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight)
        // A zero or negative radius skips rounding, so the default radius of 0 gives a plain
        // center crop.
        if (radius <= 0) return centerCrop
        return TransformationUtils.roundedCorners(pool, centerCrop, radius)
    }
}
