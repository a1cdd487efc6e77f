/*
 * Lays out the record controls around the ring button with relative rules and switches the side
 * keys by what was taken. A recorded part shows both keys, a photo shows only complete, and reset
 * or deleting the last part hides both. The ring follows progress in milliseconds and gets a mark
 * per part, which deleteLastPart removes together with the recorder's last part.
 */
package com.dalverix.txcvideo.module.record;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalverix.txcvideo.CirclePercentView;
import com.dalverix.txcvideo.utils.Utils;
import com.tencent.ugc.TXUGCPartsManager;

/**
 * The bottom of the record screen: the touch hint, the record button (progress ring), and, once
 * something was recorded or photographed, the complete key (right) and the delete-last-part key
 * (left, videos only).
 */
public class RecordBottomLayout extends RelativeLayout {
    private final RecordModeView mRecordModeView;
    private final CirclePercentView mPercentView;
    private final ImageView mImgRecordComplete;
    private final ImageView mIvDeleteLastPart;

    public RecordBottomLayout(Context context) {
        this(context, null);
    }

    public RecordBottomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        int key = Utils.dp2px(context, 44);

        mPercentView = new CirclePercentView(context, null);
        // A generated id lets the hint and the side keys be placed relative to the button.
        mPercentView.setId(View.generateViewId());
        LayoutParams button = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        button.addRule(CENTER_HORIZONTAL);
        button.addRule(ALIGN_PARENT_BOTTOM);
        // The button sits centered at the bottom; the keys are centered vertically in this layout
        // beside it, 40dp away on each side.
        button.bottomMargin = Utils.dp2px(context, 24);
        addView(mPercentView, button);

        mRecordModeView = new RecordModeView(context);
        LayoutParams hint = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        hint.addRule(CENTER_HORIZONTAL);
        hint.addRule(ABOVE, mPercentView.getId());
        addView(mRecordModeView, hint);

        mImgRecordComplete = key(context, 0xFF2DC84D, "完成");
        LayoutParams complete = new LayoutParams(key, key);
        complete.addRule(CENTER_VERTICAL);
        complete.addRule(RIGHT_OF, mPercentView.getId());
        complete.leftMargin = Utils.dp2px(context, 40);
        addView(mImgRecordComplete, complete);

        mIvDeleteLastPart = key(context, 0xFFFB4C29, "删除");
        LayoutParams delete = new LayoutParams(key, key);
        delete.addRule(CENTER_VERTICAL);
        delete.addRule(LEFT_OF, mPercentView.getId());
        delete.rightMargin = Utils.dp2px(context, 40);
        addView(mIvDeleteLastPart, delete);

        // Both keys start hidden; the methods below decide when they show.
        mImgRecordComplete.setVisibility(GONE);
        mIvDeleteLastPart.setVisibility(GONE);
    }

    private static ImageView key(Context context, int color, String name) {
        ImageView view = new ImageView(context);
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setColor(color);
        // An oval filled with the given color with a 2-pixel white outline; the name is used only
        // as the content description.
        shape.setStroke(2, Color.WHITE);
        view.setImageDrawable(shape);
        view.setContentDescription(name);
        return view;
    }

    public RecordModeView getRecordModeView() {
        return mRecordModeView;
    }

    public ImageView getImg_record_complete() {
        return mImgRecordComplete;
    }

    public ImageView getIvDeleteLastPart() {
        return mIvDeleteLastPart;
    }

    public CirclePercentView getPercentview() {
        return mPercentView;
    }

    /** The ring follows the recorded time. */
    public void setProgress(long milliSecond) {
        mPercentView.percentToAngle(milliSecond);
    }

    /** A part was recorded: mark it on the ring, offer complete and delete. */
    public void onPartRecorded() {
        mPercentView.drawWhiteSpace();
        mImgRecordComplete.setVisibility(VISIBLE);
        mIvDeleteLastPart.setVisibility(VISIBLE);
    }

    /** A photo was taken: offer complete. */
    public void onPhotoTaken() {
        mImgRecordComplete.setVisibility(VISIBLE);
        // A photo has no parts, so delete is hidden even if it was shown before.
        mIvDeleteLastPart.setVisibility(GONE);
    }

    /** Back to nothing recorded. */
    public void reset() {
        mImgRecordComplete.setVisibility(GONE);
        mIvDeleteLastPart.setVisibility(GONE);
    }

    /** Drops the last recorded part (file and ring mark); with none left, the keys go. */
    public void deleteLastPart() {
        // The recorder's part is removed before the list is read, so the check sees the count
        // after deletion. For example, with one part left, deleting it empties the list and hides
        // both keys.
        VideoRecordSDK.getInstance().deleteLastPart();
        mPercentView.deleteLast();
        TXUGCPartsManager parts = VideoRecordSDK.getInstance().getPartManager();
        // A null part manager is treated as no parts.
        if (parts == null || parts.getPartsPathList().isEmpty()) {
            reset();
        }
    }
}
