/*
 * One preview page, built through getInstance, which puts the picture and the display flags into
 * the fragment's arguments. onCreateView binds the views and reads the picture back from the
 * arguments. onViewCreated routes touches on both image views through one gesture detector that
 * can close the activity. It then loads the picture with Glide: a very tall picture goes to the
 * tiled view as a downloaded file, and anything else goes straight into the plain image view.
 */
package com.dalverix.library.atlaspreview.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dalverix.library.atlaspreview.R;
import com.dalverix.library.atlaspreview.enitity.IThumbViewInfo;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import java.io.File;

/**
 * One page of the preview: the picture in a zoomable view (a very tall picture in a tiled view),
 * or a video's cover with a play button. A tap closes the preview when it is full screen; a fling
 * up or down closes it when the opener asked for that. Subclass it to add actions (e.g. save on
 * long press).
 */
public class BasePhotoFragment extends Fragment {

    public static final String KEY_ITEM = "key_item";
    public static final String KEY_IS_VIDEO = "key_is_video";
    public static final String KEY_SCALE = "key_scale";
    public static final String KEY_SINGLE_FLING = "key_single_fling";
    public static final String KEY_FULLSCREEN = "key_fullscreen";

    /**
     * A picture counts as long when its height is more than 3 times its width, e.g. 800x2500,
     * since 2500 > 2400.
     */
    private static final int LONG_IMAGE_RATIO = 3;
    /**
     * Vertical fling speed, in pixels per second, that a fling must pass before it closes the
     * preview.
     */
    private static final int FLING_MIN_VELOCITY = 1500;

    protected ImageView imageView;
    protected SubsamplingScaleImageView bigImageView;
    protected View playView;

    /**
     * Read from the arguments in onCreateView; it stays null when the fragment has no arguments.
     */
    private IThumbViewInfo mBean;

    /**
     * Makes the page of the given fragment class for one picture.
     */
    public static BasePhotoFragment getInstance(Class<? extends BasePhotoFragment> fragmentClass, IThumbViewInfo item,
                                                boolean isVideo, boolean isScale, boolean isSingleFling, boolean isFullscreen) {
        BasePhotoFragment fragment;
        try {
            // newInstance needs a public no-argument constructor. Any failure falls back to the
            // base class, so the page still shows the picture.
            fragment = fragmentClass.newInstance();
        } catch (Exception e) {
            fragment = new BasePhotoFragment();
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_ITEM, item);
        bundle.putBoolean(KEY_IS_VIDEO, isVideo);
        bundle.putBoolean(KEY_SCALE, isScale);
        bundle.putBoolean(KEY_SINGLE_FLING, isSingleFling);
        bundle.putBoolean(KEY_FULLSCREEN, isFullscreen);
        fragment.setArguments(bundle);
        return fragment;
    }

    public IThumbViewInfo getBeanViewInfo() {
        return mBean;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.atlaspreview_fragment_photo, container, false);
        imageView = root.findViewById(R.id.atlaspreview_photo);
        bigImageView = root.findViewById(R.id.atlaspreview_big_photo);
        playView = root.findViewById(R.id.atlaspreview_play);
        Bundle args = getArguments();
        mBean = args == null ? null : args.getParcelable(KEY_ITEM);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        boolean isVideo = args.getBoolean(KEY_IS_VIDEO);
        // The zoom flag applies only when the layout's image view is an ImageViewTouch; otherwise
        // it has no effect.
        if (imageView instanceof it.sephiroth.android.library.imagezoom.ImageViewTouch) {
            ((it.sephiroth.android.library.imagezoom.ImageViewTouch) imageView).setScaleEnabled(args.getBoolean(KEY_SCALE, true));
        }
        // One detector serves both image views, so tap and fling behave the same whichever view is
        // showing.
        GestureDetector detector = new GestureDetector(requireContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // A tap closes the preview only in full screen mode; returning false leaves the
                // tap unhandled otherwise.
                if (args.getBoolean(KEY_FULLSCREEN) && getActivity() != null) {
                    getActivity().onBackPressed();
                    return true;
                }
                return false;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Closes only when the fling is mainly vertical and fast enough. vx 200 with vy
                // -2000 closes; vx 2500 with vy 1800 does not, since it is mainly horizontal.
                if (args.getBoolean(KEY_SINGLE_FLING) && Math.abs(velocityY) > FLING_MIN_VELOCITY
                        && Math.abs(velocityY) > Math.abs(velocityX) && getActivity() != null) {
                    getActivity().onBackPressed();
                    return true;
                }
                return false;
            }
        });
        // The detector only watches the events. The view's own handling decides the return value,
        // so zooming and panning keep working.
        imageView.setOnTouchListener((v, event) -> {
            detector.onTouchEvent(event);
            return v.onTouchEvent(event);
        });
        bigImageView.setOnTouchListener((v, event) -> {
            detector.onTouchEvent(event);
            return v.onTouchEvent(event);
        });
        // Without a picture, only the gestures are wired and nothing loads.
        if (mBean == null) {
            return;
        }
        if (isVideo) {
            playView.setVisibility(View.VISIBLE);
            // Opens the URL through the system chooser of video players.
            playView.setOnClickListener(v -> {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(mBean.getUrl()), "video/*");
                startActivity(Intent.createChooser(intent, null));
            });
        }
        // A width of 0 means the size is unknown, so the picture stays in the plain view. Videos
        // are never tiled; they show their cover in the plain view.
        if (!isVideo && mBean.getWidth() > 0 && mBean.getHeight() > mBean.getWidth() * LONG_IMAGE_RATIO) {
            imageView.setVisibility(View.GONE);
            bigImageView.setVisibility(View.VISIBLE);
            // downloadOnly yields a file on disk, which the tiled view decodes in parts rather
            // than as one full bitmap.
            Glide.with(this).downloadOnly().load(mBean.getUrl()).into(new CustomTarget<File>() {
                @Override
                public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                    bigImageView.setImage(ImageSource.uri(Uri.fromFile(resource)));
                }

                @Override
                public void onLoadCleared(@Nullable android.graphics.drawable.Drawable placeholder) {
                }
            });
        } else {
            Glide.with(this).load(mBean.getUrl()).into(imageView);
        }
    }
}
