package com.dalverix.txcvideo.module.editer;

import com.tencent.ugc.TXVideoEditConstants;

/**
 * The cut screen's settings: the resolution the cut video is generated in.
 */
public class UGCKitEditConfig {
    public int resolution = TXVideoEditConstants.VIDEO_COMPRESSED_720P;
}
