// Stand-in for Matisse (com.zhihu.matisse, not served). The picker is the device's own gallery: forResult
// starts the system picker (with the camera offered when capture is on) and obtainPathResult turns what
// it returns into file paths, as the real picker's result would be; a video picked for a named caller
// goes to the cut screen instead, which hands the cut back to that caller.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import androidx.fragment.app.Fragment;

import com.bravolin.shortvideo.ui.VideoCutActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class Matisse {

    /** what the last forResult asked for, read back when its result comes */
    static Context sAppContext;
    static File sCaptureFile;
    static boolean sCapturePublic;
    static int sMaxSelectable;
    static WeakReference<Activity> sCaller = new WeakReference<>(null);
    static String sCallerName;

    private final WeakReference<Activity> mActivity;
    private final WeakReference<Fragment> mFragment;

    private Matisse(Activity activity, Fragment fragment) {
        mActivity = new WeakReference<>(activity);
        mFragment = new WeakReference<>(fragment);
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity, null);
    }

    public static Matisse from(Fragment fragment) {
        return new Matisse(fragment.getActivity(), fragment);
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes) {
        return new SelectionCreator(this, mimeTypes);
    }

    Activity getActivity() {
        return mActivity.get();
    }

    Fragment getFragment() {
        return mFragment.get();
    }

    /** The picked (or taken) files' paths, at most maxSelectable of them. */
    public static List<String> obtainPathResult(Intent data) {
        List<Uri> uris = new ArrayList<>();
        if (data != null) {
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    if (clip.getItemAt(i).getUri() != null) {
                        uris.add(clip.getItemAt(i).getUri());
                    }
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
        }
        List<String> paths = new ArrayList<>();
        if (uris.isEmpty() && sCaptureFile != null && sCaptureFile.length() > 0) {
            paths.add(sCaptureFile.getAbsolutePath());
            if (sCapturePublic && sAppContext != null) {
                MediaScannerConnection.scanFile(sAppContext, new String[]{sCaptureFile.getAbsolutePath()}, null, null);
            }
            return paths;
        }
        for (Uri uri : uris) {
            if (sMaxSelectable > 0 && paths.size() >= sMaxSelectable) {
                break;
            }
            String path = toPath(uri);
            if (path != null && paths.isEmpty() && isVideo(uri, path) && cut(path)) {
                return new ArrayList<>();
            }
            if (path != null) {
                paths.add(path);
            }
        }
        return paths;
    }

    private static boolean isVideo(Uri uri, String path) {
        String type = sAppContext == null ? null : sAppContext.getContentResolver().getType(uri);
        type = type != null ? type : URLConnection.guessContentTypeFromName(path);
        return type != null && type.startsWith("video/");
    }

    /** Opens the cut screen for a video picked by a named caller, as the record screen does. */
    private static boolean cut(String path) {
        Activity caller = sCaller.get();
        if (caller == null || sCallerName == null || sCallerName.isEmpty()) {
            return false;
        }
        caller.startActivity(new Intent(caller, VideoCutActivity.class)
                .putExtra("key_video_editer_path", path).putExtra("router", sCallerName));
        return true;
    }

    private static String toPath(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (sAppContext == null) {
            return null;
        }
        String name = null;
        try (Cursor cursor = sAppContext.getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int data = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (data >= 0 && cursor.getString(data) != null && new File(cursor.getString(data)).isFile()) {
                    return cursor.getString(data);
                }
                int display = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (display >= 0) {
                    name = cursor.getString(display);
                }
            }
        } catch (RuntimeException e) {
            // no such column or provider: fall back to copying the content
        }
        File dir = new File(sAppContext.getCacheDir(), "matisse");
        dir.mkdirs();
        File file = new File(dir, name != null ? name : System.currentTimeMillis() + "");
        try (InputStream in = sAppContext.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }
}
