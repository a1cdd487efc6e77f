/*
 * Builds the cut bar and turns slider positions into a cut of the shared editor. Each position is
 * a fraction of STEPS of the video's length, and every accepted change writes start and end to the
 * editor singleton and the label. Releasing a slider replays the new cut through the player. For a
 * new video, setVideoDuration must run before thumbnails are added, since it clears them and
 * resets both sliders.
 */
package com.dalverix.txcvideo.module.cut;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalverix.txcvideo.module.PlayerManagerKit;
import com.dalverix.txcvideo.module.effect.VideoEditerSDK;
import com.dalverix.txcvideo.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The cut bar: the video's thumbnails, a start and an end slider over its length, and the chosen
 * length ("已选择 N 秒"). Moving a slider sets the cut of the editor and replays it.
 */
public class VideoCutLayout extends LinearLayout {
    /**
     * Slider resolution: each of the 1000 steps is a thousandth of the length, e.g. 60 ms for a
     * 60-second video.
     */
    private static final int STEPS = 1000;
    private final TextView mDurationText;
    private final SeekBar mStartBar;
    private final SeekBar mEndBar;
    private final List<Bitmap> mThumbnails = new ArrayList<>();
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> mThumbAdapter;
    private long mVideoDuration;

    public VideoCutLayout(Context context) {
        this(context, null);
    }

    public VideoCutLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int pad = Utils.dp2px(context, 12);
        setPadding(pad, pad, pad, pad);

        mDurationText = new TextView(context);
        mDurationText.setTextColor(Color.DKGRAY);
        addView(mDurationText);

        RecyclerView strip = new RecyclerView(context);
        strip.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        final int thumb = Utils.dp2px(context, 40);
        // Items are square thumbnails at the strip's height; the list grows only through
        // addThumbnail.
        mThumbAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                ImageView iv = new ImageView(parent.getContext());
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                iv.setLayoutParams(new RecyclerView.LayoutParams(thumb, thumb));
                return new RecyclerView.ViewHolder(iv) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ((ImageView) holder.itemView).setImageBitmap(mThumbnails.get(position));
            }

            @Override
            public int getItemCount() {
                return mThumbnails.size();
            }
        };
        strip.setAdapter(mThumbAdapter);
        addView(strip, new LayoutParams(LayoutParams.MATCH_PARENT, thumb));

        mStartBar = new SeekBar(context);
        mStartBar.setMax(STEPS);
        mEndBar = new SeekBar(context);
        mEndBar.setMax(STEPS);
        addView(mStartBar);
        addView(mEndBar);
        SeekBar.OnSeekBarChangeListener listener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The start slider can't pass the end one, and the end can't go below the start.
                // Clamping with setProgress fires this listener again with the allowed value, and
                // that second call applies the cut.
                if (seekBar == mStartBar && progress > mEndBar.getProgress()) {
                    mStartBar.setProgress(mEndBar.getProgress());
                    return;
                }
                if (seekBar == mEndBar && progress < mStartBar.getProgress()) {
                    mEndBar.setProgress(mStartBar.getProgress());
                    return;
                }
                applyCut();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Playback restarts only when a drag ends, not on every step, using the cut
                // applyCut last wrote.
                PlayerManagerKit.getInstance().startPlay();
            }
        };
        mStartBar.setOnSeekBarChangeListener(listener);
        mEndBar.setOnSeekBarChangeListener(listener);
    }

    /** A new video: the whole length is chosen, the thumbnails start over. */
    public void setVideoDuration(long durationMs) {
        // Set first so that the listener calls fired by the setProgress lines below already use
        // the new length.
        mVideoDuration = durationMs;
        mThumbnails.clear();
        mThumbAdapter.notifyDataSetChanged();
        mStartBar.setProgress(0);
        mEndBar.setProgress(STEPS);
        // setProgress calls the listener only when the value changes, so this call sets the cut
        // even when the sliders were already at 0 and STEPS.
        applyCut();
    }

    public void addThumbnail(Bitmap bitmap) {
        mThumbnails.add(bitmap);
        // notifyItemInserted rather than a full refresh, so earlier thumbnails aren't rebound as
        // each new one arrives.
        mThumbAdapter.notifyItemInserted(mThumbnails.size() - 1);
    }

    /** The chosen length in whole seconds. */
    public long getDuration() {
        // Reads the editor's cut, not the sliders. Integer division drops the fraction, e.g. 15000
        // to 30999 ms gives 15.
        return (VideoEditerSDK.getInstance().getCutterEndTime() - VideoEditerSDK.getInstance().getCutterStartTime()) / 1000;
    }

    private void applyCut() {
        // Multiplying before dividing keeps precision. For example, 60000 ms at progress 250 and
        // 750 gives 15000 and 45000 ms, labelled as 30 seconds.
        long start = mVideoDuration * mStartBar.getProgress() / STEPS;
        long end = mVideoDuration * mEndBar.getProgress() / STEPS;
        VideoEditerSDK.getInstance().setCutterStartTime(start, end);
        mDurationText.setText(String.format(Locale.CHINA, "已选择 %d 秒", (end - start) / 1000));
    }
}
