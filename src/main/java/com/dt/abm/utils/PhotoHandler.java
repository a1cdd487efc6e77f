/*
 * Each get... method builds a system intent and starts it for a result from the given activity,
 * with a request code that names the source. The activity must pass its onActivityResult on to
 * this handler, which then answers the listener. For a photo, the camera app writes to a file the
 * handler reserved in its cache, reached through a FileProvider uri. Picks made with
 * REQUEST_CODE_ALBUM are copied into the same cache folder, while results under
 * REQUEST_CODE_SYSTEM_ALBUM reach no listener method here. Each file made is recorded so
 * deleteTakePhotoFiles can remove it.
 */
package com.dt.abm.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Takes a photo with the camera or picks a picture/video from the album for the page that asked, and
 * hands the result (as a file in the app's cache) to its listener from onActivityResult.
 */
public class PhotoHandler {

    /**
     * These request codes come back through the activity's onActivityResult, so they must not
     * match codes the activity uses for itself.
     */
    public static final int REQUEST_CODE_CAMERA = 16541;
    public static final int REQUEST_CODE_ALBUM = 16542;
    /** the system album pick the web bridge (DcJsHandle) reads back */
    public static final int REQUEST_CODE_SYSTEM_ALBUM = 16543;

    public interface PhotoHandlerListener {
        void onResultFromCamera(File file);

        /** a picked picture as a file of the app's cache (OSSModule uploads it) */
        default void onResultFromAlbum(File file) {
        }

        /** the same pick as the album's own uri (the header upload sends it as is) */
        default void onResultFromAlbum(Uri imageUri) {
        }

        void onResultVideoFromAlbum(File file);

        void onFailure(String error);
    }

    private final Activity mActivity;
    private PhotoHandlerListener mListener;
    /**
     * The file of the latest camera request. A second getPhotoFromCamera before the result arrives
     * replaces it, so the result names the newest file.
     */
    private File mTakePhotoFile;
    private final List<File> mTakePhotoFiles = new ArrayList<>();

    public PhotoHandler(Activity activity) {
        mActivity = activity;
    }

    public void setListener(PhotoHandlerListener listener) {
        mListener = listener;
    }

    public void getPhotoFromCamera() {
        File dir = new File(mActivity.getCacheDir(), "take_photo");
        dir.mkdirs();
        mTakePhotoFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        mTakePhotoFiles.add(mTakePhotoFile);
        // The ".provider" authority must match a FileProvider declared for this package that
        // exposes the cache's take_photo folder, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".provider", mTakePhotoFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // The grant flags let the camera app write to the content uri.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        start(intent, REQUEST_CODE_CAMERA);
    }

    public void getPhotoFromAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        start(intent, REQUEST_CODE_ALBUM);
    }

    public void getSystemPhotoFromAlbum() {
        pickContent("image/*");
    }

    public void getSystemVideoFromAlbum() {
        pickContent("video/*");
    }

    public void getMediaFromAlbum() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
        start(intent, REQUEST_CODE_SYSTEM_ALBUM);
    }

    private void pickContent(String type) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(type);
        start(intent, REQUEST_CODE_SYSTEM_ALBUM);
    }

    /**
     * When no app handles the intent, startActivityForResult throws, and the listener hears
     * onFailure with a message chosen by the request code.
     */
    private void start(Intent intent, int requestCode) {
        try {
            mActivity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            if (mListener != null) {
                mListener.onFailure("无法打开" + (requestCode == REQUEST_CODE_CAMERA ? "相机" : "相册"));
            }
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are dropped, and so are all results while no listener is set.
        if (resultCode != Activity.RESULT_OK || mListener == null) {
            return;
        }
        if (requestCode == REQUEST_CODE_CAMERA) {
            // The camera result carries no data, so the answer is the file reserved by the last
            // getPhotoFromCamera.
            mListener.onResultFromCamera(mTakePhotoFile);
        } else if (requestCode == REQUEST_CODE_ALBUM && data != null && data.getData() != null) {
            Uri uri = data.getData();
            File file = copyToCache(uri);
            if (file == null) {
                mListener.onFailure("读取文件失败");
                return;
            }
            // The resolver's MIME type decides the answer. A video/... type goes to
            // onResultVideoFromAlbum; any other or unknown type goes to both album overloads, the
            // uri first.
            String type = mActivity.getContentResolver().getType(uri);
            if (type != null && type.startsWith("video")) {
                mListener.onResultVideoFromAlbum(file);
            } else {
                mListener.onResultFromAlbum(uri);
                mListener.onResultFromAlbum(file);
            }
        }
    }

    private File copyToCache(Uri uri) {
        File dir = new File(mActivity.getCacheDir(), "take_photo");
        dir.mkdirs();
        // The copy has no extension; it is named PICK_ plus the time in milliseconds.
        File file = new File(dir, "PICK_" + System.currentTimeMillis());
        try (InputStream in = mActivity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            // A null stream from the resolver counts as a failed read.
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            // Copies in 8 KB chunks until read reports the end. Any I/O error returns null, and
            // the listener then gets onFailure.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            return null;
        }
        // A copy is recorded only after it is complete, so deleteTakePhotoFiles removes it later.
        mTakePhotoFiles.add(file);
        return file;
    }

    /** deletes the photos taken and the picks copied by this handler */
    public void deleteTakePhotoFiles() {
        // Skips null entries and files already gone, then empties the record. The reserved camera
        // file is listed even if no photo was written to it.
        for (File file : mTakePhotoFiles) {
            if (file != null && file.exists()) {
                file.delete();
            }
        }
        mTakePhotoFiles.clear();
    }
}
