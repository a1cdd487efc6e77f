package com.dalverix.txcvideo.basic;

/**
 * The outcome of a recording or a cut: the code (0 is success), its message, the video and its
 * cover picture.
 */
public class UGCKitResult {
    public int errorCode;
    public String descMsg;
    public String outputPath;
    public String coverPath;
}
