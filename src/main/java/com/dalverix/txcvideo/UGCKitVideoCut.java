/*
 * Stacks a video preview over the cut bar and opens a video into the shared editor singleton.
 * Opening makes the editor fresh, reads the file, gives the bar the video's length, requests
 * thumbnails into the bar's strip and plays the chosen cut. The edit config isn't kept here; it
 * goes straight to the generation singleton.
 */
package com.dalverix.txcvideo;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dalverix.txcvideo.module.PlayerManagerKit;
import com.dalverix.txcvideo.module.ProcessKit;
import com.dalverix.txcvideo.module.VideoGenerateKit;
import com.dalverix.txcvideo.module.cut.VideoCutLayout;
import com.dalverix.txcvideo.module.editer.UGCKitEditConfig;
import com.dalverix.txcvideo.module.effect.VideoEditerSDK;
import com.dalverix.txcvideo.utils.Utils;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.ugc.TXVideoEditConstants;

/**
 * The cut screen's kit view: the preview of the chosen cut and the cut bar under it.
 */
public class UGCKitVideoCut extends LinearLayout {
    private final TXCloudVideoView mPreview;
    private final VideoCutLayout mVideoCutLayout;
    private String mVideoPath;

    public UGCKitVideoCut(Context context) {
        this(context, null);
    }

    public UGCKitVideoCut(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mPreview = new TXCloudVideoView(context);
        mPreview.setBackgroundColor(Color.BLACK);
        // Height 0 with weight 1 lets the preview take all the height that the cut bar's wrapped
        // height leaves.
        addView(mPreview, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        mVideoCutLayout = new VideoCutLayout(context);
        addView(mVideoCutLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setConfig(UGCKitEditConfig config) {
        VideoGenerateKit.getInstance().setEditConfig(config);
    }

    public VideoCutLayout getVideoCutLayout() {
        return mVideoCutLayout;
    }

    /**
     * Opens the video (on every return to the screen): a new path is read, its thumbnails loaded
     * and its whole length chosen; the same path only plays again.
     */
    public void setVideoPath(String videoPath, String from) {
        // The info check means the earlier open succeeded. After a failed read the path is stored
        // but the info is null, so calling again with that path redoes the whole open instead of
        // only replaying.
        if (videoPath != null && videoPath.equals(mVideoPath) && VideoEditerSDK.getInstance().getTXVideoInfo() != null) {
            PlayerManagerKit.getInstance().startPlay();
            return;
        }
        mVideoPath = videoPath;
        // initSDK releases the old editor and zeroes the cut, so it must come before setVideoPath,
        // which then sets the cut to the whole video.
        VideoEditerSDK.getInstance().initSDK();
        if (!VideoEditerSDK.getInstance().setVideoPath(videoPath)) {
            Toast.makeText(getContext(), "视频文件读取失败", Toast.LENGTH_SHORT).show();
            return;
        }
        TXVideoEditConstants.TXVideoInfo info = VideoEditerSDK.getInstance().getTXVideoInfo();
        mVideoCutLayout.setVideoDuration(info.duration);
        int size = Utils.dp2px(getContext(), 40);
        // Ten square 40dp thumbnails are requested; each is appended to the strip as its callback
        // arrives.
        ProcessKit.getInstance().startProcess(10, size, size, (index, timeMs, bitmap) -> mVideoCutLayout.addThumbnail(bitmap));
        PlayerManagerKit.getInstance().startPlay();
    }
}
