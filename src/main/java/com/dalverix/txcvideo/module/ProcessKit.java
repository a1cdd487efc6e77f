package com.dalverix.txcvideo.module;

import com.dalverix.txcvideo.module.effect.VideoEditerSDK;
import com.tencent.ugc.TXVideoEditer;

/**
 * Reads the thumbnails of the video being edited (the cut view's strip); stopProcess ends a run.
 */
public class ProcessKit {
    private static final ProcessKit INSTANCE = new ProcessKit();

    public static ProcessKit getInstance() {
        return INSTANCE;
    }

    public void startProcess(int count, int width, int height, TXVideoEditer.TXThumbnailListener listener) {
        VideoEditerSDK.getInstance().getEditer().getThumbnail(count, width, height, true, listener);
    }

    public void stopProcess() {
        VideoEditerSDK.getInstance().getEditer().cancel();
    }
}
