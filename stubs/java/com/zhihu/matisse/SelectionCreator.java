// Stand-in for Matisse's SelectionCreator (com.zhihu.matisse, not served): the pick's options; forResult
// starts the device's own picker. Grid options (countable, thumbnail scale, engine, toolbar, theme) belong
// to a picker screen of its own, which the system picker replaces.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Set;

public final class SelectionCreator {

    private final Matisse mMatisse;
    private final Set<MimeType> mMimeTypes;
    private boolean mCapture;
    private CaptureStrategy mCaptureStrategy;
    private int mMaxSelectable = 1;

    SelectionCreator(Matisse matisse, Set<MimeType> mimeTypes) {
        mMatisse = matisse;
        mMimeTypes = mimeTypes;
    }

    /**
     * The argument is ignored in this stub, as it is by thumbnailScale, imageEngine,
     * showSingleMediaType, autoHideToolbarOnSingleTap and theme; Matisse stores each one as an
     * option of its own picker screen.
     */
    public SelectionCreator countable(boolean countable) {
        return this;
    }

    public SelectionCreator capture(boolean enable) {
        mCapture = enable;
        return this;
    }

    public SelectionCreator captureStrategy(CaptureStrategy captureStrategy) {
        mCaptureStrategy = captureStrategy;
        return this;
    }

    /**
     * There is no check here, unlike Matisse, which throws IllegalArgumentException for a value
     * below one; in this stub zero or less leaves obtainPathResult with no limit.
     */
    public SelectionCreator maxSelectable(int maxSelectable) {
        mMaxSelectable = maxSelectable;
        return this;
    }

    public SelectionCreator thumbnailScale(float scale) {
        return this;
    }

    public SelectionCreator imageEngine(ImageEngine imageEngine) {
        return this;
    }

    public SelectionCreator showSingleMediaType(boolean showSingleMediaType) {
        return this;
    }

    public SelectionCreator autoHideToolbarOnSingleTap(boolean enable) {
        return this;
    }

    public SelectionCreator theme(int themeId) {
        return this;
    }

    /** Starts the picker; callerName names the asking page, to which a picked video returns through the cut screen. */
    public void forResult(int requestCode, String callerName) {
        Activity activity = mMatisse.getActivity();
        if (activity == null) {
            return;
        }
        Matisse.sAppContext = activity.getApplicationContext();
        Matisse.sMaxSelectable = mMaxSelectable;
        Matisse.sCaptureFile = null;
        Matisse.sCaller = new WeakReference<>(activity);
        Matisse.sCallerName = callerName;

        boolean images = true;
        boolean videos = true;
        for (MimeType type : mMimeTypes) {
            images &= type.toString().startsWith("image/");
            videos &= type.toString().startsWith("video/");
        }
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        if (images) {
            pick.setType("image/*");
        } else if (videos) {
            pick.setType("video/*");
        } else {
            pick.setType("*/*");
            pick.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
        }
        pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, mMaxSelectable > 1);

        Intent intent = pick;
        if (mCapture && mCaptureStrategy != null) {
            Intent camera = cameraIntent(activity);
            if (camera != null) {
                intent = Intent.createChooser(pick, null);
                intent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camera});
            }
        }
        Fragment fragment = mMatisse.getFragment();
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    private Intent cameraIntent(Activity activity) {
        try {
            File dir = mCaptureStrategy.directory != null ? new File(mCaptureStrategy.directory)
                    : activity.getExternalFilesDir(null);
            if (dir == null) {
                return null;
            }
            dir.mkdirs();
            String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
            File file = new File(dir, "JPEG_" + stamp + ".jpg");
            Uri uri = FileProvider.getUriForFile(activity, mCaptureStrategy.authority, file);
            Matisse.sCaptureFile = file;
            Matisse.sCapturePublic = mCaptureStrategy.isPublic;
            Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            camera.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            camera.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            return camera;
        } catch (RuntimeException e) {
            // no FileProvider for that authority: the picker is offered without the camera
            return null;
        }
    }
}
