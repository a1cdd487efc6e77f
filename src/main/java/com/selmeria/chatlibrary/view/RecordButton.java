/*
 * Hold-to-talk button that records microphone audio to an AAC file while showing a dialog with a
 * volume icon and hint text. Pressing opens the dialog and starts the recorder and a countdown
 * timer. A background thread polls the recorder's amplitude and posts icon levels to a main-thread
 * Handler. On release the take is finished or cancelled depending on whether the finger ended
 * above the button, and a finished take's path and length go to OnFinishedRecordListener. The
 * finish and cancel paths use fields (recorder, thread, dialog, file path, touch y) that only a
 * prior ACTION_DOWN sets up.
 */
package com.selmeria.chatlibrary.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.selmeria.chatlibrary.R;
import com.selmeria.chatlibrary.util.LogUtils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * 录音按钮，长按进入录音模式
 */
public class RecordButton extends AppCompatButton {
    private static final String TAG = RecordButton.class.getSimpleName();
    /**
     * Volume icons from quietest to loudest; a Handler message's what value from 0 to 6 is used
     * directly as the index.
     */
    private static final int[] DRAWABLE_RES = new int[]{
            R.drawable.ic_volume_1,
            R.drawable.ic_volume_2,
            R.drawable.ic_volume_3,
            R.drawable.ic_volume_4,
            R.drawable.ic_volume_5,
            R.drawable.ic_volume_6,
            R.drawable.ic_volume_7
    };


    private stopPlayVoice mStopPlayVoice;

    private MediaRecorder mRecorder;

    private ObtainDecibelThread mThread;

    private Handler volumeHandler;

    private OnFinishedRecordListener finishedListener;
    /**
     * Guards release handling, so an up or cancel event without a preceding press does not finish
     * or cancel anything.
     */
    private boolean isRecording = false;//是否已经开始录音

    private String mFile; //录音文件
    private Dialog recordDialog;

    private TextView mStateTv;
    private ImageView mStateIv;

    /**
     * Latest touch y relative to the button's top; a negative value means the finger is above the
     * button. The polling thread also reads it to hold back volume icons while the cancel icon is
     * shown.
     */
    private float y;
    /**
     * Static, so every RecordButton instance shares it; it is set when the dialog opens and
     * compared on release.
     */
    private static long startTime;
    private AnimationDrawable anim;
    /**
     * Set once the countdown text is showing, so touch moves stop replacing it with the swipe-up
     * hint; finish and cancel clear it.
     */
    private boolean isEndTime = false;

    public RecordButton(Context context) {
        super(context);
        init();
    }

    public RecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RecordButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setOnFinishedRecordListener(OnFinishedRecordListener listener) {
        finishedListener = listener;
    }

    public stopPlayVoice getStopPlayVoice() {
        return mStopPlayVoice;
    }

    public RecordButton setStopPlayVoice(stopPlayVoice stopPlayVoice) {
        mStopPlayVoice = stopPlayVoice;
        return this;
    }

    private void init() {
        volumeHandler = new Handler() {
            public void handleMessage(Message msg) {
                // finishRecord posts -100 500 ms after a too-short take, so the warning stays
                // visible before the dialog closes. -1 arrives after every amplitude poll and
                // changes nothing.
                if (msg.what == -100) {//录音时间太短
                    stopRecording();
                    recordDialog.dismiss();
                } else {
                    if (msg.what != -1) {
                        mStateIv.setImageResource(DRAWABLE_RES[msg.what]);
                    }
                }
            }
        };
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Runs on every touch event, not just the press, so any voice playback stops before
        // recording starts.
        if (mStopPlayVoice != null) {
            mStopPlayVoice.stop();
        }

        int action = event.getAction();
        y = event.getY();
        // The dialog views exist only after the first press; until then both branches are skipped.
        if (mStateTv != null && mStateIv != null && y < 0) {
            mStateTv.setText("松开手指,取消发送");
            mStateIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_volume_cancel));
        } else if (mStateTv != null && !isEndTime) {
            mStateTv.setText("手指上滑,取消发送");
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                isRecording = true;
                setText("松开 结束");
                initDialogAndStartRecord();//显示对话框,开始录音

                // The first tick comes after 50 seconds with value 0, then one tick per second.
                // Tick 0 shows 10 seconds left and tick 9 shows 1. Tick 10, about 60 seconds after
                // the press, finishes the take.
                followable = Flowable.interval(50, 1, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Long>() {
                            @Override
                            public void accept(Long along) throws Exception {
                                LogUtils.e(TAG, "计时器===" + along);
                                if (along.longValue() == 10) {
                                    //时间结束
                                    finishRecord();
                                } else {
                                    isEndTime = true;
                                    mStateTv.setText("还可以录制" + (10 - along) + "秒");
                                }
                            }
                        });
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setText("长按 说话");
                if (isRecording) {
                    // Releasing at or below the button's top within 60 seconds finishes the take;
                    // releasing above it cancels the take and deletes the file.
                    if (y >= 0 && (System.currentTimeMillis() - startTime) <= 60000) {
                        finishRecord();
                    } else if (y < 0) {
                        cancelRecord();
                    }
                }
        }
        // Consuming every event keeps the rest of the gesture's move and up events coming to this
        // view.
        return true;
    }

    private void initDialogAndStartRecord() {
        // Taken before the recorder starts; finishRecord measures the take length from this point.
        startTime = System.currentTimeMillis();
        recordDialog = new Dialog(getContext(), R.style.recordbutton_style);
        View view = View.inflate(getContext(), R.layout.dialog_record, null);
        mStateIv = (ImageView) view.findViewById(R.id.rc_audio_state_image);
        mStateTv = (TextView) view.findViewById(R.id.rc_audio_state_text);

        mStateIv.setImageDrawable(getResources().getDrawable(R.drawable.anim_mic));
        anim = (AnimationDrawable) mStateIv.getDrawable();
        anim.start();
        mStateIv.setVisibility(View.VISIBLE);
        mStateTv.setVisibility(View.VISIBLE);
        mStateTv.setText("手指上滑,取消发送");
        recordDialog.setContentView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Any dismissal, not only the ones made by this class, stops the recorder and the polling
        // thread.
        recordDialog.setOnDismissListener(onDismiss);
        WindowManager.LayoutParams lp = recordDialog.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;

        // Started before show(), so the recorder is already running when the dialog appears.
        startRecording();

        recordDialog.show();
    }

    /**
     * Countdown subscription made on each press; finishRecord and cancelRecord dispose it so that
     * no leftover tick finishes a later take.
     */
    private Disposable followable;

    private void finishRecord() {
        setText("按住 说话");
        isRecording = false;
        isEndTime = false;
        followable.dispose();
        long intervalTime = System.currentTimeMillis() - startTime;
        // For takes under one second, the file is deleted and the dialog shows a warning. Stopping
        // the recorder and closing the dialog wait for the delayed -100 message.
        if (intervalTime < 1000) {
            volumeHandler.sendEmptyMessageDelayed(-100, 500);
            mStateIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_volume_wraning));
            mStateTv.setText("录音时间太短");
            anim.stop();
            File file = new File(mFile);
            file.delete();
        } else {
            stopRecording();
            recordDialog.dismiss();
            // The reported length comes from the file's MediaPlayer duration: 2300 ms gives
            // 2300/1000 + 1 = 3 seconds.
            MediaPlayer mediaPlayer = new MediaPlayer();
            try {
                mediaPlayer.setDataSource(mFile);
                mediaPlayer.prepare();
                mediaPlayer.getDuration();
            } catch (Exception e) {
                LogUtils.e("zqq", e.toString());
            }
            if (finishedListener != null) {
                finishedListener.onFinishedRecord(mFile, (mediaPlayer.getDuration() / 1000) + 1);
            }
            mediaPlayer.release();
        }
    }

    /**
     * Public, so callers can abort a take in progress; it relies on a press having created the
     * subscription, the dialog and the file path.
     */
    public void cancelRecord() {
        isEndTime = false;
        followable.dispose();
        stopRecording();
        recordDialog.dismiss();
        File file = new File(mFile);
        file.delete();
    }

    private final DialogInterface.OnDismissListener onDismiss = dialog -> stopRecording();


    private void startRecording() {
        // A recorder left over from a take whose stop threw is reset and reused rather than
        // recreated.
        boolean reused = mRecorder != null;
        if (reused)
            mRecorder.reset();
        else
            mRecorder = new MediaRecorder();

        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);

        // The timestamp in the name gives each take its own file under the app's private files
        // directory.
        mFile = getContext().getFilesDir() + "/voice_" + System.currentTimeMillis() + ".mp3";
        mRecorder.setOutputFile(mFile);
        try {
            mRecorder.prepare();
            mRecorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            // On failure this recorder is discarded. A reused one is retried once with a new
            // recorder and file name; otherwise no polling thread is started.
            mRecorder.release();
            mRecorder = null;
            if (reused) {
                startRecording();
            }
            return;
        }

        // 记录音量大小的线程,便于展示音量动画
        mThread = new ObtainDecibelThread();
        mThread.start();
    }

    private void stopRecording() {
        // The polling thread is told to exit first, so it stops reading amplitude before the
        // recorder is released.
        if (mThread != null) {
            mThread.exit();//关闭线程
            mThread = null;
        }
        if (mRecorder != null) {
            try {
                try {
                    // stop() throws RuntimeException when no valid audio was captured; mRecorder
                    // then stays set and is reset by the next startRecording.
                    mRecorder.stop();
                    mRecorder.reset();
                    mRecorder.release();
                    mRecorder = null;
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            } finally {
                // Dismissing runs onDismiss, which calls stopRecording again; by then the thread
                // field is already cleared.
                if (recordDialog.isShowing())
                    recordDialog.dismiss();
            }
        }
    }


    // 周期读取录音振幅，通知界面更新音量图标
    private class ObtainDecibelThread extends Thread {

        /**
         * volatile, so the polling loop sees exit() when it is called from the main thread.
         */
        private volatile boolean running = true;

        public void exit() {
            running = false;
        }

        @Override
        public void run() {
            while (running) {
                // Read into a local once per pass, because the main thread sets mRecorder to null
                // when it stops.
                MediaRecorder recorder = mRecorder;
                if (recorder == null || !running) {
                    break;
                }
                int x;
                try {
                    x = recorder.getMaxAmplitude();
                } catch (IllegalStateException e) {
                    break;
                }

                // Amplitude is scaled to an icon level: 9000 gives db 15, level 3 and icon index
                // 3. Amplitudes below 600 give db 0 and post no icon. Level 6 and above all use
                // the loudest icon.
                int db = x / 600;
                LogUtils.e("voice_db", "检测到的分贝==" + db);

                // y >= 0 keeps the cancel icon in place while the finger is above the button.
                if (db != 0 && y >= 0) {
                    int level = db / 5;
                    if (level == 0) {
                        volumeHandler.sendEmptyMessage(0);
                    } else if (level == 1) {
                        volumeHandler.sendEmptyMessage(1);
                    } else if (level == 2) {
                        volumeHandler.sendEmptyMessage(2);
                    } else if (level == 3) {
                        volumeHandler.sendEmptyMessage(3);
                    } else if (level == 4) {
                        volumeHandler.sendEmptyMessage(4);
                    } else if (level == 5) {
                        volumeHandler.sendEmptyMessage(5);
                    } else {
                        volumeHandler.sendEmptyMessage(6);
                    }
                }
                volumeHandler.sendEmptyMessage(-1);
                try {
                    // Polls about five times a second.
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public interface OnFinishedRecordListener {
        /**
         * time is whole seconds, computed as the duration in ms / 1000 + 1.
         */
        public void onFinishedRecord(String audioPath, int time);
    }

    public interface stopPlayVoice {
        /**
         * Invoked at the start of each touch event on the button.
         */
        void stop();
    }

}
