/*
 * Keeps one shared MediaPlayer that streams audio from a URL, tracks its position and status, and
 * pushes progress to registered listeners on the main thread. initAudio builds a player that
 * prepares asynchronously, seeks to the stored playTime, and only then marks the seek complete;
 * startPlay refuses to start until that flag is set. A Timer task polls the position every 500 ms.
 * On completion the player is rebuilt at position zero without autoplay, and listeners are told.
 * release stops and frees both the player and the polling timer.
 */
package com.bravolin.learncenter.manager;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bravolin.learncenter.interfaces.IProgressCallBack;
import com.dalverix.library.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MediaPlayMana {
    /**
     * Last known position in milliseconds. The polling task updates it, and it is the seek target
     * when a new player is prepared, so setting it before initAudio resumes from that point.
     */
    private long playTime;
    /**
     * Only stored and returned here; nothing in this class fills it from the player.
     */
    private long totalTime;
    private String audioUrl;
    private MediaPlayer mediaPlayer;
    /**
     * Eagerly created single instance, also returned by getInstance; the constructor is private.
     */
    public static MediaPlayMana mediaPlayMana = new MediaPlayMana();
    /**
     * STOP is the only state in which initAudio accepts a new source and startPlay schedules the
     * polling task.
     */
    public AudioStatus audioStatus = AudioStatus.STOP;
    //定义一个handler对象，用于更新页面上的进度条
    private Handler handler = new Handler(Looper.getMainLooper());
    //定义一个Timer对象，用于定时向handler对象发送消息
    private Timer timer = new Timer();
    //定义一个TimerTask对象，用于多次使用timer对象发送消息
    private TimerTask task;
    private List<IProgressCallBack> progressCallBacks = new ArrayList<>();
    private String courseName;
    private String courseId;
    //标记音频是否加载缓冲完毕（seek完毕）
    private volatile boolean seekComplete  = false;
    /**
     * This class never reads or changes this public flag after initialising it.
     */
    public boolean homePageShowDialog = false;


    private MediaPlayMana() {
    }

    public static MediaPlayMana getInstance() {
        return mediaPlayMana;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }
    public long getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }

    public long getPlayTime() {
        return playTime;
    }

    public void setPlayTime(long playTime){
        this.playTime = playTime;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public boolean isSeekComplete(){
        return seekComplete;
    }

    public enum AudioStatus {
        PAUSE,
        PLAYING,
        STOP
    }

    public synchronized void initAudio(String audioUrl, boolean autoPlay, MediaPlayer.OnSeekCompleteListener onSeekCompleteListener) {

        try {
            //只有播放器没有播放音频才支持切换音频
            if (audioStatus != AudioStatus.STOP) {
                return;
            }
            seekComplete = false;

            // An empty or null URL leaves the current player untouched, though the seek flag has
            // already been cleared above.
            if (!TextUtils.isEmpty(audioUrl)) {
                if (mediaPlayer != null) {
                    release();
                }
                this.audioUrl = audioUrl;
                // A fresh player is created each time; the previous one was released above along
                // with its timer and task.
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(audioUrl);
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // Resumes from the stored position; for example, playTime 65,000 seeks to
                        // 1:05. The seek-complete listener then decides whether to autoplay.
                        seekTo((int) playTime);
                    }

                });

                mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                    @Override
                    public void onSeekComplete(MediaPlayer mp) {
                        seekComplete = true;
                        // Without autoplay the player stays ready and waits for an explicit
                        // startPlay.
                        if (!autoPlay) {
                            return;
                        }

                        if (onSeekCompleteListener != null) {
                            // The listener receives null rather than the player.
                            onSeekCompleteListener.onSeekComplete(null);
                        }
                        startPlay();
                    }
                });

                // A new Timer is needed because release cancels the previous one, and a cancelled
                // java.util.Timer cannot schedule again.
                timer = new Timer();
                task = new TimerTask() {
                    @Override
                    public void run() {
                        try {
                            // The timer runs on its own thread, so the player is read and
                            // listeners are called on the main looper through the handler.
                            handler.post(() -> {

                                // A position of zero is skipped, so listeners hear nothing until
                                // playback has moved past the start.
                                if (mediaPlayer != null && mediaPlayer.getCurrentPosition() > 0) {
                                    playTime = mediaPlayer.getCurrentPosition();
                                    if (progressCallBacks != null && progressCallBacks.size() > 0) {
                                        for (IProgressCallBack progressCallBack : progressCallBacks) {
                                            progressCallBack.getCurrentProgress(playTime, mediaPlayer.getDuration());
                                        }
                                    }
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                };

                //重头播放
                mediaPlayer.setOnCompletionListener(mp -> {
                    // Status is set to STOP before initAudio so that its guard lets the rebuild
                    // through; the new player seeks to 0 and stays paused.
                    audioStatus = AudioStatus.STOP;
                    playTime = 0;
                    seekComplete = false;
                    initAudio(audioUrl, false, null);
                    if (progressCallBacks != null && progressCallBacks.size() > 0) {
                        for (IProgressCallBack progressCallBack : progressCallBacks) {
                            if (progressCallBack != null) {
                                progressCallBack.complete();
                            }
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void seekTo(int currentTime) {
        try {
            if (mediaPlayer != null) {
                // SEEK_CLOSEST seeks to the exact position rather than a nearby sync frame, and
                // its end fires the seek-complete listener set in initAudio.
                mediaPlayer.seekTo(currentTime, MediaPlayer.SEEK_CLOSEST);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startPlay() {

        try {
            // Until preparation and the first seek finish, a toast asks the user to wait and
            // nothing starts.
            if (!seekComplete) {
                ToastUtils.show("音频正在缓冲，请稍候");
                return;
            }
            if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                //开始刷新进度任务
                if (timer != null && task != null && audioStatus == AudioStatus.STOP) {
                    timer.schedule(task, 500, 500);
                }
                mediaPlayer.start();
                audioStatus = AudioStatus.PLAYING;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void pausePlay() {
        try {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                // Pausing leaves the polling timer running, so it keeps posting the paused
                // position.
                audioStatus = AudioStatus.PAUSE;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void release() {
        try {
            //停止刷新进度的任务
            seekComplete = false;
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                // Status becomes STOP only when a player existed; with no player the status is
                // left as it was.
                audioStatus = AudioStatus.STOP;
                mediaPlayer.reset();
                mediaPlayer.release();
                // The timer and task are dropped so the next initAudio builds new ones.
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                if (task != null) {
                    task.cancel();
                    task = null;
                }
                mediaPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the stored course and position data without touching the player, status or listeners;
     * courseName is kept.
     */
    public void resetDataSource(){
        playTime = 0;
        totalTime = 0;
        audioUrl = "";
        courseId = "";
        seekComplete = false;
    }

    public void addProgressCallback(IProgressCallBack progressCallBack) {
        // Duplicates are ignored, so a listener registered twice still gets one call per tick.
        if (!progressCallBacks.contains(progressCallBack)) {
            progressCallBacks.add(progressCallBack);
        }
    }

    public void removeProgressCallback(IProgressCallBack progressCallBack) {
        // Removing a listener that was never registered has no effect.
        progressCallBacks.remove(progressCallBack);
    }

}
