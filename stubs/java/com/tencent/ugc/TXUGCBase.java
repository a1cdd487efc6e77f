// Stand-in for the Tencent UGC short-video SDK (com.tencent.ugc), a camera and video-processing device
// that is not served. Its "videos" are small files of its own kind (a header with length and size,
// see TXVideoInfoReader); recording, cutting and covers work on those, and on other video files
// as far as the platform's MediaMetadataRetriever can read them.
package com.tencent.ugc;

import android.content.Context;

public class TXUGCBase {
    private static final TXUGCBase INSTANCE = new TXUGCBase();

    public static TXUGCBase getInstance() {
        return INSTANCE;
    }

    /** The SDK's licence call: the stand-in checks no licence and keeps none. */
    public void setLicence(Context context, String url, String key) {
    }
}
