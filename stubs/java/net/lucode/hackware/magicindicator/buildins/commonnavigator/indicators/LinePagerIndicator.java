// Stand-in for MagicIndicator's LinePagerIndicator (net.lucode.hackware.magicindicator, not served):
// a rounded line drawn under the selected title, yOffset above the bottom edge; it spans the title
// (default mode) or is lineWidth wide and centred on it (MODE_EXACTLY), and slides between titles as
// the pager scrolls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LinePagerIndicator extends View implements IPagerIndicator {
    /** The line is lineWidth wide, centred under the title. */
    public static final int MODE_EXACTLY = 2;

    private int mMode;
    private float mYOffset;
    private float mLineHeight;
    private float mLineWidth;
    private float mRoundRadius;
    private List<Integer> mColors = new ArrayList<>();
    private List<PositionData> mPositionDataList = new ArrayList<>();
    private int mPosition;
    private float mPositionOffset;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mLineRect = new RectF();
    private final ArgbEvaluator mEvaluator = new ArgbEvaluator();

    public LinePagerIndicator(Context context) {
        super(context);
        mPaint.setStyle(Paint.Style.FILL);
        float density = context.getResources().getDisplayMetrics().density;
        mLineHeight = 3 * density;
        mLineWidth = 10 * density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mPositionDataList.isEmpty()) return;
        int current = Math.min(mPosition, mPositionDataList.size() - 1);
        int next = Math.min(mPosition + 1, mPositionDataList.size() - 1);
        PositionData from = mPositionDataList.get(current);
        PositionData to = mPositionDataList.get(next);
        float fromLeft, fromRight, toLeft, toRight;
        // Any mode but MODE_EXACTLY spans the title's full left and right edges in this stub; the
        // library's MODE_WRAP_CONTENT (1) spans only the title's content instead.
        if (mMode == MODE_EXACTLY) {
            fromLeft = from.horizontalCenter() - mLineWidth / 2;
            fromRight = from.horizontalCenter() + mLineWidth / 2;
            toLeft = to.horizontalCenter() - mLineWidth / 2;
            toRight = to.horizontalCenter() + mLineWidth / 2;
        } else {
            fromLeft = from.mLeft;
            fromRight = from.mRight;
            toLeft = to.mLeft;
            toRight = to.mRight;
        }
        float left = fromLeft + (toLeft - fromLeft) * mPositionOffset;
        float right = fromRight + (toRight - fromRight) * mPositionOffset;
        mLineRect.set(left, getHeight() - mLineHeight - mYOffset, right, getHeight() - mYOffset);
        if (!mColors.isEmpty()) {
            int fromColor = mColors.get(current % mColors.size());
            int toColor = mColors.get(next % mColors.size());
            mPaint.setColor((Integer) mEvaluator.evaluate(mPositionOffset, fromColor, toColor));
        }
        canvas.drawRoundRect(mLineRect, mRoundRadius, mRoundRadius, mPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mPosition = position;
        mPositionOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        // This stub moves the line to the selected page here, while the library's onPageSelected
        // does nothing and leaves positioning to onPageScrolled.
        mPosition = position;
        mPositionOffset = 0;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        mPositionDataList = dataList;
        invalidate();
    }

    public int getMode() {
        return mMode;
    }

    public void setMode(int mode) {
        mMode = mode;
    }

    public void setYOffset(float yOffset) {
        mYOffset = yOffset;
    }

    public float getLineHeight() {
        return mLineHeight;
    }

    public void setLineHeight(float lineHeight) {
        mLineHeight = lineHeight;
    }

    public float getLineWidth() {
        return mLineWidth;
    }

    public void setLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
    }

    public void setRoundRadius(float roundRadius) {
        mRoundRadius = roundRadius;
    }

    public void setColors(Integer... colors) {
        mColors = Arrays.asList(colors);
    }
}
