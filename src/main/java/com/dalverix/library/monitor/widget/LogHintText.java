/*
 * A text view that shows the newest captured log line as "tag:output" on a single ellipsized line.
 * It registers with LogInfoManager when attached to a window and removes the listener when
 * detached, so it only receives logs while on screen.
 */
package com.dalverix.library.monitor.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.dalverix.library.monitor.log.LogInfoManager;
import com.dalverix.library.monitor.log.LogLine;

import java.util.List;

public class LogHintText extends AppCompatTextView implements LogInfoManager.OnLogCatchListener {

    public LogHintText(Context context) {
        super(context);
        // Only this constructor applies the look. Instances inflated from XML keep their XML
        // attributes.
        setBackgroundColor(Color.parseColor("#60337CC4"));
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        // This is 12 scaled pixels, and the padding on the line below is 32 raw pixels on each
        // side.
        setTextSize(12);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.END);
        setPadding(32, 0, 32, 0);
    }

    public LogHintText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LogHintText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onLogCatch(List<LogLine> mLogList) {
        // Null or empty batches leave the current text unchanged.
        if (mLogList == null || mLogList.isEmpty()) {
            return;
        }
        // Only the last line of a batch is shown. Earlier lines in the same batch are skipped.
        LogLine last = mLogList.get(mLogList.size() - 1);
        setText(last.getTag() + ":" + last.getLogOutput());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogInfoManager.getInstance().registerListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogInfoManager.getInstance().removeListener();
    }
}
