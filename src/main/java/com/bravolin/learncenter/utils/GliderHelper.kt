/*
 * Loads an image from a URL into an ImageView through AccessWebImage, always asking for the WebP
 * suffix built by suffixTypeWebp(90). The three entry points differ only in which RequestOptions
 * they apply: the shared defaults, options the caller passes in, or options built from a caller's
 * drawable. Each one first loads with the given context and, on an exception, repeats the same
 * load with the application context. A null URL is loaded as an empty string.
 */
package com.bravolin.learncenter.utils

import android.content.Context
import android.widget.ImageView
import com.bravolin.learncenter.R
import com.dalverix.library.webimage.AccessWebImage
import com.dalverix.library.webimage.data.ImageSuffix
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

object GliderHelper {

    /**
     * Built once and reused by runThumb; the same drawable is shown while the image loads and when
     * it fails.
     */
    private val requestOptions: RequestOptions = RequestOptions()
        .error(R.drawable.module_learncenter_img_prestrain)
        .placeholder(R.drawable.module_learncenter_img_prestrain)
        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)


    /**
     * The requestOptions parameter hides the object's field, so the shared defaults are not
     * applied here.
     */
    fun runThumbForOptions(
        context: Context,
        originUrl: String?,
        imageView: ImageView,
        requestOptions: RequestOptions
    ) {
        // On an exception the request is retried once through the application context; a second
        // exception propagates to the caller.
        try {
            AccessWebImage.with(context).load(originUrl ?: "")
                .imageSuffix(ImageSuffix.suffixTypeWebp(90))
                .apply(requestOptions).into(imageView)
        } catch (e: Exception) {
            AccessWebImage.with(context.applicationContext).load(originUrl ?: "")
                .imageSuffix(ImageSuffix.suffixTypeWebp(90))
                .apply(requestOptions).into(imageView)
        }

    }

    fun runThumbForRecourse(context: Context, originUrl: String?, imageView: ImageView, error: Int) {
        // Fresh options are built on each call so that the given resource serves as both the
        // placeholder and the error image.
        val requestOptions = RequestOptions()
            .error(error)
            .placeholder(error)
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
        // Same fallback as runThumbForOptions: a second exception reaches the caller.
        try {
            AccessWebImage.with(context).load(originUrl ?: "")
                .imageSuffix(ImageSuffix.suffixTypeWebp(90))
                .apply(requestOptions).into(imageView)
        } catch (e: Exception) {
            AccessWebImage.with(context.applicationContext).load(originUrl ?: "")
                .imageSuffix(ImageSuffix.suffixTypeWebp(90))
                .apply(requestOptions).into(imageView)
        }

    }

    fun runThumb(context: Context, originUrl: String?, imageView: ImageView) {
        try {
            AccessWebImage.with(context).load(originUrl ?: "")
                .imageSuffix(ImageSuffix.suffixTypeWebp(90))
                .apply(requestOptions).into(imageView)
        } catch (e: Exception) {
            // Unlike the other methods, the fallback also sets the error drawable on the request
            // itself; it is the same drawable the shared options already carry.
            AccessWebImage.with(context.applicationContext).load(originUrl ?: "")
                .error(R.drawable.module_learncenter_img_prestrain)
                .imageSuffix(ImageSuffix.suffixTypeWebp(90))
                .apply(requestOptions).into(imageView)
        }
    }


}
