// Stand-in for the TBS document reader (com.tencent.tbs.reader), a renderer that is not served: it
// shows the opened file in the caller's container as text (plain-text files by their content,
// other documents by name and size), and reports the open to the callback.
package com.tencent.tbs.reader;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class TbsFileInterfaceImpl {
    /** Action reported when a file has been opened (args: the file path). */
    public static final int ACTION_FILE_OPENED = 1;
    private static final TbsFileInterfaceImpl INSTANCE = new TbsFileInterfaceImpl();

    private FrameLayout container;
    private ScrollView shown;

    public static TbsFileInterfaceImpl getInstance() {
        return INSTANCE;
    }

    /**
     * bundle: "filePath", "fileExt". Returns 0 when the file was shown, -1 when it can't be read.
     */
    public int openFileReader(Context context, Bundle bundle, ITbsReaderCallback callback, FrameLayout parent) {
        closeFileReader();
        String path = bundle == null ? null : bundle.getString("filePath");
        String ext = bundle == null ? null : bundle.getString("fileExt");
        File file = path == null ? null : new File(path);
        if (file == null || !file.isFile() || parent == null) {
            return -1;
        }
        String text;
        try {
            if ("txt".equalsIgnoreCase(ext)) {
                text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            } else {
                text = file.getName() + " (" + file.length() + " bytes)";
            }
        } catch (Exception e) {
            return -1;
        }
        TextView view = new TextView(context);
        view.setText(text);
        ScrollView scroll = new ScrollView(context);
        scroll.addView(view);
        parent.addView(scroll, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        container = parent;
        shown = scroll;
        if (callback != null) {
            callback.onCallBackAction(ACTION_FILE_OPENED, path, null);
        }
        return 0;
    }

    public void closeFileReader() {
        if (container != null && shown != null) {
            container.removeView(shown);
        }
        container = null;
        shown = null;
    }
}
