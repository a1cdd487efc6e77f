/*
 * Loads remote images into ImageViews with Glide. A null URL becomes an empty string, and the URL
 * then goes through CloudTransManager's urlSplicing. If starting the load with the given context
 * throws, the load is retried with the application context. The methods differ in the options they
 * apply: the shared defaults, options the caller supplies, or a drawable the caller chooses.
 */
package com.bravolin.home.utils

import android.content.Context
import android.widget.ImageView
import com.bravolin.home.R
import com.dalverix.library.cloud.manager.CloudTransManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

object GliderHelper {
    /**
     * The same drawable is used as placeholder and as error image, so it shows both while loading
     * and after a failure.
     */
    private val requestOptions = RequestOptions()
        .error(R.drawable.lib_home_img_prestrain)
        .placeholder(R.drawable.lib_home_img_prestrain)
        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)

    private val requestOptionsNew = RequestOptions()
        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)

    fun runThumbForOptions(
        context: Context,
        originUrl: String?,
        imageView: ImageView,
        requestOptions: RequestOptions
    ) {
        // Glide.with can throw for an unusable context, such as a destroyed Activity, so the catch
        // repeats the same request on the application context.
        try {
            Glide.with(context)
                .load(CloudTransManager.getInstance().urlSplicing(originUrl?:""))
                .apply(requestOptions)
                .into(imageView)
        } catch (e: Exception) {
            Glide.with(context.applicationContext)
                .load(CloudTransManager.getInstance().urlSplicing(originUrl?:""))
                .apply(requestOptions)
                .into(imageView)
        }
    }

    fun runThumbForRecourse(context: Context, originUrl: String?, imageView: ImageView, error: Int) {
        // Built on each call because the drawable comes from the caller.
        val nRequestOptions = RequestOptions()
            .error(error)
            .placeholder(error)
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)

        try {
            Glide.with(context)
                .load(CloudTransManager.getInstance().urlSplicing(originUrl?:""))
                .apply(nRequestOptions)
                .into(imageView)
        } catch (e: Exception) {
            Glide.with(context.applicationContext)
                .load(CloudTransManager.getInstance().urlSplicing(originUrl?:""))
                .apply(nRequestOptions)
                .into(imageView)
        }
    }

    fun runThumb(context: Context, originUrl: String?, imageView: ImageView) {

        try {
            Glide.with(context)
                .load(CloudTransManager.getInstance().urlSplicing(originUrl?:""))
                .apply(requestOptions)
                .into(imageView)
        } catch (e: java.lang.Exception) {
            // This fallback loads originUrl without urlSplicing and sets only an error drawable,
            // so no placeholder is shown.
            Glide.with(context.applicationContext)
                .load(originUrl)
                .error(R.drawable.lib_home_img_prestrain)
                .into(imageView)
        }
    }



}
