/*
 * Finds a MIME type from the extension at the end of a path or URL. It drops any query part,
 * lowercases the extension and looks it up in Android's MimeTypeMap.
 */
package com.dalverix.library.filemanager.mimetype;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.util.Locale;

/**
 * The MIME type for a file by its extension ("*&#47;*" when unknown).
 */
public final class FileMimeType {

    private FileMimeType() {
    }

    public static String getMimeType(String path) {
        if (TextUtils.isEmpty(path)) {
            return "*/*";
        }
        String name = path;
        int query = name.indexOf('?');
        // Cutting at '?' makes "a.pdf?v=2" give "pdf".
        if (query >= 0) {
            name = name.substring(0, query);
        }
        int dot = name.lastIndexOf('.');
        // A name with no dot or ending in a dot has no extension.
        if (dot < 0 || dot == name.length() - 1) {
            return "*/*";
        }
        String ext = name.substring(dot + 1).toLowerCase(Locale.ROOT);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        return TextUtils.isEmpty(type) ? "*/*" : type;
    }
}
