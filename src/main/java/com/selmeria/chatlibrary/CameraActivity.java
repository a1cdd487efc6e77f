/*
 * Creates a timestamped output file under the app's external files folder and shares it through
 * the app's FileProvider. It then asks the system video capture activity to record into that file.
 * The file path is kept in the saved state, so the result handler still finds it after the
 * activity is recreated. On return, the recording is accepted only if the file has content, and
 * its duration is read from its own metadata.
 */
package com.selmeria.chatlibrary;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Records a short video (at most 15 s) with the camera app into the chat's cache and hands it
 * back: "CAMERA_PATH" the file, "VIDEO_DURATION" its length in seconds. Nothing recorded gives
 * RESULT_CANCELED.
 */
public class CameraActivity extends AppCompatActivity {
    /**
     * Lets onActivityResult tell the capture result apart from any other.
     */
    private static final int REQUEST_RECORD = 1;
    private File mVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation only the path is restored; launching the capture intent again here would
        // start a second recording.
        if (savedInstanceState != null) {
            String path = savedInstanceState.getString("video");
            mVideo = path == null ? null : new File(path);
            return;
        }
        File dir = new File(getExternalFilesDir(null), "IM/Cache/JCamera");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        mVideo = new File(dir, "VID_" + System.currentTimeMillis() + ".mp4");
        // getUriForFile throws unless a FileProvider is registered under "<package>.provider" and
        // covers this folder.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", mVideo);
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 15);
        // Gives the camera app temporary access to the content URI; without write access it cannot
        // store the video there.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_RECORD);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mVideo != null) {
            outState.putString("video", mVideo.getAbsolutePath());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // length() is 0 for a missing or empty file, so an "OK" with nothing written is still
        // reported as cancelled.
        if (requestCode == REQUEST_RECORD && resultCode == RESULT_OK && mVideo != null && mVideo.length() > 0) {
            Intent result = new Intent();
            result.putExtra("CAMERA_PATH", mVideo.getAbsolutePath());
            // The duration travels as a string, not as a long.
            result.putExtra("VIDEO_DURATION", String.valueOf(durationSeconds(mVideo)));
            setResult(RESULT_OK, result);
        } else {
            setResult(RESULT_CANCELED);
        }
        // Finishes on every outcome, because this screen has no UI of its own.
        finish();
    }

    /**
     * Whole seconds, truncated: 14 999 ms gives 14. A missing duration or any failure gives 0.
     */
    private static long durationSeconds(File video) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(video.getAbsolutePath());
            String ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return ms == null ? 0 : Long.parseLong(ms) / 1000;
        } catch (Exception e) {
            return 0;
        } finally {
            try {
                // Released in finally so it happens on every path; a failing release is swallowed
                // so it cannot replace the result.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
