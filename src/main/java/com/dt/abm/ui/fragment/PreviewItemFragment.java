/*
 * Shows one page of an image previewer. newInstance packs an ImageData and a position into the
 * arguments. onViewCreated reads them, loads the URL with Glide into a zoomable touch view while a
 * circular progress view spins, and routes tap, long-press and scroll-to-quit gestures to the host
 * activity. The host must implement OnFragmentInteractionListener, and onAttach enforces this.
 * Vertical scrolling fades the container's background, and the quit gesture finishes the activity.
 * The nested GetImageSizeTask reads an image's pixel size over HTTP, fits it to the screen and
 * reports through OnLoadImageSizeListener; the mGetImageSizeTask field is cancelled on detach and
 * on view destruction if it is set.
 */
package com.dt.abm.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.dalverix.library.toast.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.ObjectKey;
import com.dt.abm.R;
import com.dt.abm.utils.SDViewUtil;
import com.dt.abm.views.CircularProgressView;
import com.dt.abm.views.touch.CommonImageViewTouch;
import com.dt.abm.views.touch.ImageData;
import com.dt.abm.views.touch.OnFragmentInteractionListener;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.UUID;

public class PreviewItemFragment extends Fragment {
    private static final String URL_KEY = "url_key";
    private static final String POSITION_KEY = "position_key";
    /**
     * Set from the host in onAttach and cleared in onDetach, so gesture callbacks check it for
     * null.
     */
    private OnFragmentInteractionListener mListener;
    /**
     * Kept as a fallback for quit() in case getActivity() already returns null.
     */
    private Activity mActivity;
    private CircularProgressView progress_view;
    private OnLoadImageSizeListener onLoadImageSizeListener;
    private GetImageSizeTask mGetImageSizeTask;

    /**
     * Height in pixels that GetImageSizeTask assigns when the size lookup fails.
     */
    private static final int MAX_VALUE = 800;

    /**
     * Must be set before the view is created to be notified; initImage calls it with the unchanged
     * item right before the load starts.
     */
    public void setOnLoadImageSizeListener(OnLoadImageSizeListener onLoadImageSizeListener) {
        this.onLoadImageSizeListener = onLoadImageSizeListener;
    }

    /**
     * The position comes back as -1 when it is missing, and -1 disables the long-press callback.
     */
    public static PreviewItemFragment newInstance(ImageData item,int position) {
        PreviewItemFragment f = new PreviewItemFragment();
        Bundle args = new Bundle();
        args.putParcelable(URL_KEY, item);
        args.putInt(POSITION_KEY, position);
        f.setArguments(args);
        return f;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_app_preview_item, container, false);

    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getArguments() is dereferenced directly, so the fragment has to be built through
        // newInstance.
        final ImageData url = getArguments().getParcelable(URL_KEY);
        final int  position = getArguments().getInt(POSITION_KEY,-1);
        // A missing item or an empty URL leaves the inflated layout blank, with no gestures wired
        // and the progress view untouched.
        if (url == null || TextUtils.isEmpty(url.getUrl())) {
            return;
        }
        FrameLayout container_image = view.findViewById(R.id.container_image);
        progress_view = view.findViewById(R.id.progress_view);
        final CommonImageViewTouch iv_image = view.findViewById(R.id.image_view);
        iv_image.setDisplayType(ImageViewTouchBase.DisplayType.FIT_IF_BIGGER);
        initImage(url, iv_image);

        iv_image.setSingleTapListener(new ImageViewTouch.OnImageViewTouchSingleTapListener() {
            @Override
            public void onSingleTapConfirmed() {
                if (mListener != null) {
                    mListener.onClick();
                }
            }
        });

        iv_image.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false leaves the long press unconsumed when there is no listener or no
                // known position.
                if (mListener == null || position == -1) {
                    return false;
                }
                mListener.onLongClick(position);
                return true;
            }
        });

        iv_image.setOnScrollQuitListener(new CommonImageViewTouch.OnScrollQuitListener() {
            @Override
            public boolean onScroll(int v, int total) {
                // Alpha falls from 225 as the scroll grows and is then clamped to 100..210. For
                // example, v=0 gives 225, clamped to 210; v=total/2 gives 112; v=0.6·total gives
                // 90, raised to 100.
                int alpha = (int) ((1F - (v * 1.0F / total)) * 225f);
                if (alpha > 100) {
                    alpha = alpha > 210 ? 210 : alpha;

                } else {
                    alpha = 100;
                }
                // mutate() gives this view its own drawable state, so the alpha change does not
                // leak into other views sharing the same background resource.
                container_image.getBackground().mutate().setAlpha(alpha);
                return false;
            }

            @Override
            public void resetUI() {
                // Resetting restores full opacity (255), which is above the 210 ceiling used while
                // scrolling.
                container_image.getBackground().mutate().setAlpha(255);
            }

            @Override
            public void quit() {
                if (getActivity() != null) {
                    getActivity().finish();
                } else if (mActivity != null) {
                    mActivity.finish();
                }
            }
        });
    }

    /**
     * Resets the zoom and pan matrix; does nothing if the view has not been created yet.
     */
    public void resetView(){
        if (getView() != null) {
            ImageViewTouch image = getView().findViewById(R.id.image_view);
            image.resetMatrix();
        }
    }


    private void initImage(ImageData item, final ImageView iv_image) {
        // Without an activity, nothing is loaded and the progress view keeps its current state.
        if (getActivity() == null) return;
        if (onLoadImageSizeListener != null) {
            onLoadImageSizeListener.onFinish(item);
        }
        // A fresh random UUID signature on each call means the cache key never matches an earlier
        // load, so the image is fetched again every time initImage runs; ic_empty is shown if the
        // load fails.
        RequestOptions options = new RequestOptions()
                .signature(new ObjectKey(UUID.randomUUID().toString()))
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .error(R.drawable.ic_empty);
        // The progress view is shown and its animation restarted before the request; both listener
        // callbacks stop and hide it.
        SDViewUtil.show(progress_view);
        progress_view.resetAnimation();
        Glide.with(getActivity())
                .asDrawable()
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        progress_view.stopAnimation();
                        SDViewUtil.hide(progress_view);
                        ToastUtils.show("图片加载失败");
                        // Returning false lets Glide still put the error drawable into the image
                        // view.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        progress_view.stopAnimation();
                        SDViewUtil.hide(progress_view);
                        // Returning false lets Glide set the loaded drawable into the image view.
                        return false;
                    }
                })
                .load(item.getUrl())
                .apply(options)
                .into(iv_image);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires an Activity context and throws ClassCastException otherwise; the
        // listener check below throws if the host does not implement the interface.
        mActivity = (Activity) context;
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping these references stops later gesture or task callbacks from reaching the
        // detached host.
        mListener = null;
        mActivity = null;
        onLoadImageSizeListener = null;
        // cancel(true) also interrupts the background thread if it is running.
        if (mGetImageSizeTask != null && !mGetImageSizeTask.isCancelled()) {
            mGetImageSizeTask.cancel(true);
            mGetImageSizeTask = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        onLoadImageSizeListener = null;
        if (mGetImageSizeTask != null && !mGetImageSizeTask.isCancelled()) {
            mGetImageSizeTask.cancel(true);
            mGetImageSizeTask = null;
        }

        // Stops the spinner when the view goes away, because no Glide callback may arrive to stop
        // it.
        if (progress_view != null) {
            progress_view.stopAnimation();
        }
    }

    /**
     * Reads the image's pixel size from the network in the background, then scales it to fit the
     * screen and stores the result on the ImageData.
     */
    protected class GetImageSizeTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * A value of 0 means unknown; if both are already set, doInBackground skips the request.
         */
        int width = 0;
        int height = 0;
        ImageData data;
        private OnLoadImageSizeListener onLoadImageSizeListener;

        GetImageSizeTask(ImageData d) {
            data = d;
        }

        public void setOnLoadImageSizeListener(OnLoadImageSizeListener onLoadImageSizeListener) {
            this.onLoadImageSizeListener = onLoadImageSizeListener;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            if (width != 0 && height != 0) {
                return true;
            }
            try {
                URL url = new URL(data.getUrl());
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.setDoInput(true);
                urlConnection.setConnectTimeout(5000);
                // Any status other than 200 falls through to return false.
                final int code = urlConnection.getResponseCode();
                if (code == 200) {
                    InputStream inputStream = urlConnection.getInputStream();
                    try {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // inJustDecodeBounds reads only the image header into outWidth and
                        // outHeight, so no bitmap is allocated.
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeStream(inputStream, null, options);//获取到参数options
                        width = options.outWidth;
                        height = options.outHeight;
                        return true;
                    } finally {
                        inputStream.close();
                        urlConnection.disconnect();
                    }
                }

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean s) {
            // If the host is gone, no size is stored and no listener is called.
            if (getActivity() == null) return;
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            final float screenWidth = metrics.widthPixels;
            final float screenHeight = metrics.heightPixels;
            if (s) {
                if (width != 0 && height != 0) {
                    // Fits the image inside the screen, with a 200 px floor on the scaled side.
                    // For example, on a 1080×1920 screen, 2000×1000 gives 1080×540 and 500×2000
                    // gives 480×1920, while 100×5000 would scale to 38 px wide and is raised to
                    // 200.
                    float widthRate = screenWidth / width;
                    float heightRate = screenHeight / height;

                    if (widthRate > heightRate) {//图像的高度满屏
                        int showWidth = (int) (width * heightRate);
                        showWidth = showWidth >= 200 ? showWidth : 200;
                        data.setWidth(showWidth);
                        data.setHeight((int) screenHeight);
                    } else {
                        int showHeight = (int) (height * widthRate);
                        showHeight = showHeight >= 200 ? showHeight : 200;
                        data.setWidth((int) screenWidth);
                        data.setHeight(showHeight);
                    }

                } else {
                    // If success was reported but a dimension is 0, the missing dimension is
                    // filled with the screen size in the task fields only, and the method returns
                    // without touching data or calling the listener.
                    int showHeight = height == 0 ? (int) (screenHeight) : height;
                    int showWidth = width == 0 ? (int) (screenWidth) : width;
                    width = showWidth;
                    height = showHeight;
                    return;
                }
            } else {
                // On failure, the item gets the full screen width and the fixed MAX_VALUE height
                // of 800.
                data.setWidth((int) screenWidth);
                data.setHeight(MAX_VALUE);
            }

            // This is the task's own listener, set through its setter; it is separate from the
            // fragment's field of the same name.
            if (onLoadImageSizeListener != null) {
                onLoadImageSizeListener.onFinish(data);
            }
        }
    }

    /**
     * Receives the ImageData, which is passed once by initImage before loading and again by
     * GetImageSizeTask after its size fields are set.
     */
    public interface OnLoadImageSizeListener {
        void onFinish(ImageData item);
    }
}
