/*
 * Fluent wrapper over Glide: a static with overload puts one host object into a new builder,
 * setter calls record options in fields, and into turns them into a Glide request. into resolves a
 * RequestManager from the host, rewrites the URL through ImageOssUtil.processUrl when a width or
 * suffix was asked for, and then processRequestBuilder picks the resource type and the source and
 * applies only the options that were set. The pause, resume and lifecycle methods resolve the same
 * RequestManager from the stored host and forward the call to it.
 */
package com.dalverix.library.webimage;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dalverix.library.webimage.data.ImageSuffix;
import com.dalverix.library.webimage.util.ImageOssUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.ViewTarget;

/**
 * Each with overload creates a fresh builder holding only the given host, so options set in one
 * chain never carry over into another.
 */
public class AccessWebImage {

    public static AccessWebImageBuilder with(Context context) {
        return new AccessWebImageBuilder(context);
    }

    public static AccessWebImageBuilder with(FragmentActivity activity) {
        return new AccessWebImageBuilder(activity);
    }

    public static AccessWebImageBuilder with(Activity activity) {
        return new AccessWebImageBuilder(activity);
    }

    public static AccessWebImageBuilder with(Fragment fragment) {
        return new AccessWebImageBuilder(fragment);
    }

    public static AccessWebImageBuilder with(View view) {
        return new AccessWebImageBuilder(view);
    }


    /**
     * Unset options are recognised by zero, null or false, so a setter given one of those values
     * has no effect, e.g. error(0) leaves the request with no error drawable.
     */
    public static class AccessWebImageBuilder {
        /**
         * asType holds one of these four constants and chooses the Glide builder type; drawable is
         * the default.
         */
        private static final int TYPE_AS_DRAWABLE = 0;
        private static final int TYPE_AS_BITMAP = 1;
        private static final int TYPE_AS_GIF = 2;
        private static final int TYPE_AS_FILE = 3;
        /**
         * Only the field matching the constructor that was used is set; getRequestManager reads
         * these host fields in the order context, fragmentActivity, activity, fragment, view.
         */
        private Context context;
        private FragmentActivity fragmentActivity;
        private Activity activity;
        private Fragment fragment;
        private View view;
        /**
         * url, model and resourceId are three separate sources; processRequestBuilder loads only
         * one of them, in the order non-empty url, model, resourceId.
         */
        private String url;
        private int expectWidth;
        private Drawable errorRes;
        private int errorResId;
        private Drawable placeholder;
        private int placeholderId;
        /**
         * override(size) and override(width, height) are stored separately; when both are set,
         * both are applied, and the width and height call comes second.
         */
        private int size;
        private int width;
        private int height;
        private RequestBuilder[] thumbNails;
        private int fallbackId;
        private boolean needTransition;
        private RequestListener listener;
        private boolean skipMemoryCache;
        private boolean onlyRetrieveFromCache;
        private DiskCacheStrategy diskCacheStrategy;
        private boolean isDontAnimate;
        private Object model;
        private Integer resourceId;
        private BaseRequestOptions requestOptions;
        private Transformation<Bitmap> transformation;
        private ImageSuffix imageSuffix;
        /**
         * Cross-fade length in milliseconds, used only when needTransition is true.
         */
        private static final int TRANSITION_DURATION = 100;
        private ImageView imageView;
        private Target target;
        private int asType = TYPE_AS_DRAWABLE;

        public AccessWebImageBuilder(Context context) {
            this.context = context;
        }

        public AccessWebImageBuilder(FragmentActivity fragmentActivity) {
            this.fragmentActivity  = fragmentActivity;
        }

        public AccessWebImageBuilder(Activity activity) {
            this.activity  = activity;
        }

        public AccessWebImageBuilder(Fragment fragment) {
            this.fragment = fragment;
        }

        public AccessWebImageBuilder(View view) {
            this.view = view;
        }

        public AccessWebImageBuilder asDrawable() {
            asType = TYPE_AS_DRAWABLE;
            return this;
        }

        public AccessWebImageBuilder asBitmap() {
            asType = TYPE_AS_BITMAP;
            return this;
        }

        public AccessWebImageBuilder asGif() {
            asType = TYPE_AS_GIF;
            return this;
        }

        public AccessWebImageBuilder asFile() {
            asType = TYPE_AS_FILE;
            return this;
        }

        /**
         * A non-empty url is loaded ahead of any model or resourceId, whatever order the load
         * calls were made in.
         */
        public AccessWebImageBuilder load(String url) {
            this.url = url;
            return this;
        }

        public AccessWebImageBuilder load(Object model) {
            this.model = model;
            return this;
        }

        public AccessWebImageBuilder load(Integer resourceId) {
            this.resourceId = resourceId;
            return this;
        }

        public AccessWebImageBuilder apply(BaseRequestOptions requestOptions) {
            this.requestOptions = requestOptions;
            return this;
        }

        /**
         * A non-zero expectWidth or a non-null imageSuffix makes into pass url through
         * ImageOssUtil.processUrl; model and resourceId are never passed through it.
         */
        public AccessWebImageBuilder expectWidth(int expectWidth) {
            this.expectWidth = expectWidth;
            return this;
        }

        public AccessWebImageBuilder imageSuffix(ImageSuffix imageSuffix) {
            this.imageSuffix = imageSuffix;
            return this;
        }

        /**
         * The id and the Drawable error setters fill separate fields; if both are set, both are
         * applied, the id first and the Drawable second.
         */
        public AccessWebImageBuilder error(int errorResId) {
            this.errorResId =  errorResId;
            return this;
        }

        public AccessWebImageBuilder error(Drawable errorRes) {
            this.errorRes =  errorRes;
            return this;
        }

        public AccessWebImageBuilder placeholder(int placeholderId) {
            this.placeholderId = placeholderId;
            return this;
        }

        public AccessWebImageBuilder placeholder(Drawable placeholder) {
            this.placeholder = placeholder;
            return this;
        }

        /**
         * Only a value above zero is applied.
         */
        public AccessWebImageBuilder override(int size) {
            this.size = size;
            return this;
        }

        public AccessWebImageBuilder override(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public AccessWebImageBuilder fallback(int fallbackId) {
            this.fallbackId = fallbackId;
            return this;
        }

        /**
         * When true, bitmap requests get a bitmap cross-fade and drawable or gif requests a
         * drawable cross-fade; file requests get none.
         */
        public AccessWebImageBuilder needTransition(boolean needTransition) {
            this.needTransition = needTransition;
            return this;
        }

        public AccessWebImageBuilder transformation(Transformation<Bitmap> transformation) {
            this.transformation = transformation;
            return this;
        }

        public AccessWebImageBuilder listener(RequestListener listener) {
            this.listener = listener;
            return this;
        }

        public AccessWebImageBuilder skipMemoryCache(boolean skipMemoryCache) {
            this.skipMemoryCache = skipMemoryCache;
            return this;
        }

        public AccessWebImageBuilder onlyRetrieveFromCache(boolean onlyRetrieveFromCache) {
            this.onlyRetrieveFromCache = onlyRetrieveFromCache;
            return this;
        }

        public AccessWebImageBuilder diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
            this.diskCacheStrategy = diskCacheStrategy;
            return this;
        }

        public AccessWebImageBuilder dontAnimate(boolean isDontAnimate) {
            this.isDontAnimate = isDontAnimate;
            return this;
        }

        /**
         * The varargs array is stored as given and handed to Glide's thumbnail only when not null.
         */
        public AccessWebImageBuilder thumbnail(RequestBuilder... thumbNails) {
            this.thumbNails = thumbNails;
            return this;
        }

        /**
         * Returns null when imageView is null, when no host was given, or when the typed builder
         * is null; otherwise it returns the ViewTarget that Glide gives back.
         */
        public ViewTarget into(ImageView imageView) {
            if (imageView == null) {
                return null;
            }
            this.imageView = imageView;
            RequestManager requestManager = getRequestManager();
            if (requestManager != null) {
                // The rewritten URL is stored back into url, so after into returns the field holds
                // the processed value; expectWidth(300) alone is enough to trigger this, with a
                // null suffix.
                if(expectWidth != 0 || imageSuffix != null){
                    url = ImageOssUtil.processUrl(this.url, expectWidth, imageSuffix);
                }
                RequestBuilder requestBuilder = processRequestBuilder(requestManager);
                if (requestBuilder == null) {
                    return null;
                }
                return requestBuilder.into(this.imageView);
            }
            return null;
        }

        /**
         * Follows the same steps as into(ImageView) but hands the request to a caller-supplied
         * Target, which then receives the resource type chosen by asType.
         */
        public Target into(Target target) {
            if (target == null) {
                return null;
            }
            this.target = target;
            RequestManager requestManager = getRequestManager();
            if (requestManager != null) {
                if(expectWidth != 0 || imageSuffix != null){
                    url = ImageOssUtil.processUrl(this.url, expectWidth, imageSuffix);
                }
                RequestBuilder requestBuilder = processRequestBuilder(requestManager);
                if (requestBuilder == null) {
                    return null;
                }
                return requestBuilder.into(this.target);
            }
            return null;
        }

        @Nullable
        private RequestManager getRequestManager() {
            // Each constructor sets exactly one host field, so at most one branch matches; a host
            // passed to with as null leaves all fields null, and this returns null, which makes
            // into return null.
            if (context != null) {
                return Glide.with(context);
            }
            if (fragmentActivity != null) {
                return Glide.with(fragmentActivity);
            }
            if (activity != null) {
                return Glide.with(activity);
            }
            if (fragment != null) {
                return Glide.with(fragment);
            }
            if (view != null) {
                return Glide.with(view);
            }
            return null;
        }

        @Nullable
        private RequestBuilder processRequestBuilder(RequestManager requestManager) {
            RequestBuilder requestBuilder;
            // Only the four constants are ever assigned to asType, so the default branch only
            // repeats the drawable choice.
            switch (asType) {
                case TYPE_AS_BITMAP:
                    requestBuilder = requestManager.asBitmap();
                    break;
                case TYPE_AS_DRAWABLE:
                    requestBuilder = requestManager.asDrawable();
                    break;
                case TYPE_AS_GIF:
                    requestBuilder = requestManager.asGif();
                    break;
                case TYPE_AS_FILE:
                    requestBuilder = requestManager.asFile();
                    break;
                default:
                    requestBuilder = requestManager.asDrawable();
                    break;
            }
            if (requestBuilder == null) {
                return null;
            }
            // Source precedence, e.g. load("") followed by load(Integer) loads the resource id
            // because the empty url is skipped; with no source set, the null or empty url is still
            // passed to Glide.
            if (!TextUtils.isEmpty(url)) {
                requestBuilder = requestBuilder.load(url);
            } else if (model != null) {
                requestBuilder = requestBuilder.load(model);
            } else if (resourceId != null) {
                requestBuilder = requestBuilder.load(resourceId);
            } else {
                requestBuilder = requestBuilder.load(url);
            }
            // The caller's RequestOptions are applied first, so the specific settings below are
            // applied after them; the return values of these calls are discarded, so they rely on
            // Glide's builder changing itself in place.
            if (requestOptions != null) {
                requestBuilder.apply(requestOptions);
            }
            if (errorResId != 0) {
                requestBuilder.error(errorResId);
            }
            if (errorRes != null) {
                requestBuilder.error(errorRes);
            }
            if (placeholderId != 0) {
                requestBuilder.placeholder(placeholderId);
            }
            if (placeholder != null) {
                requestBuilder.placeholder(placeholder);
            }
            if (fallbackId != 0) {
                requestBuilder.fallback(fallbackId);
            }
            if (transformation != null) {
                requestBuilder.transform(transformation);
            }
            if (listener != null) {
                requestBuilder.listener(listener);
            }
            // Only true is forwarded, so false leaves Glide's default for the two cache flags.
            if (skipMemoryCache) {
                requestBuilder.skipMemoryCache(skipMemoryCache);
            }
            if (onlyRetrieveFromCache) {
                requestBuilder.onlyRetrieveFromCache(onlyRetrieveFromCache);
            }
            if (diskCacheStrategy != null) {
                requestBuilder.diskCacheStrategy(diskCacheStrategy);
            }
            if (size > 0) {
                requestBuilder.override(size);
            }
            // The single & evaluates both comparisons, giving the same result as && here: both
            // dimensions must be above zero, e.g. override(200, 0) applies no size.
            if (width > 0 & height > 0) {
                requestBuilder.override(width, height);
            }
            if (isDontAnimate) {
                requestBuilder.dontAnimate();
            }
            // Bitmap requests need BitmapTransitionOptions and drawable or gif requests
            // DrawableTransitionOptions, because the transition type must fit the resource type;
            // file requests show nothing, so none is set.
            if (needTransition) {
                if (asType == TYPE_AS_BITMAP) {
                    requestBuilder.transition(BitmapTransitionOptions.withCrossFade(TRANSITION_DURATION));
                } else if (asType != TYPE_AS_FILE) {
                    requestBuilder.transition(DrawableTransitionOptions.withCrossFade(TRANSITION_DURATION));
                }
            }
            if (null != thumbNails) {
                requestBuilder.thumbnail(thumbNails);
            }
            return requestBuilder;
        }

        /**
         * 停止加载
         */
        public void pauseRequests() {
            // The RequestManager is resolved again from the stored host on every call; Glide hands
            // out one manager per host, so the pause covers every request for that host, not just
            // those from this builder.
            RequestManager requestManager = getRequestManager();
            if (requestManager != null) {
                requestManager.pauseRequests();
            }
        }

        /**
         * 继续加载
         */
        public void resumeRequests() {
            RequestManager requestManager = getRequestManager();
            if (requestManager != null) {
                requestManager.resumeRequests();
            }
        }

        /**
         * 暂停加载
         */
        public void onStop() {
            RequestManager requestManager = getRequestManager();
            if (requestManager != null) {
                requestManager.onStop();
            }
        }

        /**
         * 取消加载
         */
        public void onDestroy() {
            // RequestManager.onDestroy clears that manager's requests and targets, so loads for
            // the same host stop after this call.
            RequestManager requestManager = getRequestManager();
            if (requestManager != null) {
                requestManager.onDestroy();
            }
        }

        /**
         * 恢复加载
         */
        public void onStart() {
            RequestManager requestManager = getRequestManager();
            if (requestManager != null) {
                requestManager.onStart();
            }
        }
    }

}
