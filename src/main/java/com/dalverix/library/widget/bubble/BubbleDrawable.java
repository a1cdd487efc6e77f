/*
 * Builds one path per draw from the rectangle given to the Builder: that rectangle shrunk on the
 * arrow's side by the arrow's depth, plus a triangle whose tip reaches the original edge, all
 * filled with one paint. The Builder holds defaults for every value, and build refuses a missing
 * rectangle. The drawable keeps the Builder's RectF object itself, so later changes to that
 * rectangle show on the next draw.
 */
package com.dalverix.library.widget.bubble;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * A filled bubble: a rectangle with a triangular arrow on one side (at arrowPosition, or centred).
 */
public class BubbleDrawable extends Drawable {

    /**
     * Outer edge of the whole bubble, arrow tip included.
     */
    private final RectF mRect;
    private final float mArrowWidth;
    private final float mArrowHeight;
    private final float mArrowPosition;
    private final boolean mArrowCenter;
    private final ArrowLocation mArrowLocation;
    /**
     * Paint and path are reused across draws; the path is reset at the start of each one.
     */
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();

    private BubbleDrawable(Builder builder) {
        mRect = builder.mRect;
        mArrowWidth = builder.mArrowWidth;
        mArrowHeight = builder.mArrowHeight;
        mArrowPosition = builder.mArrowPosition;
        mArrowCenter = builder.mArrowCenter;
        mArrowLocation = builder.mArrowLocation;
        mPaint.setColor(builder.mBubbleColor);
    }

    public void setBubbleColor(int color) {
        mPaint.setColor(color);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        if (mRect == null) {
            return;
        }
        mPath.reset();
        // The body is a copy, so the arrow's strip can be cut off without changing mRect, which
        // still gives the edge the tip reaches.
        RectF body = new RectF(mRect);
        // For LEFT and RIGHT the strip cut off is mArrowWidth wide, for TOP and BOTTOM it is
        // mArrowHeight tall; any other case is treated as BOTTOM.
        switch (mArrowLocation) {
            case LEFT:
                body.left += mArrowWidth;
                break;
            case RIGHT:
                body.right -= mArrowWidth;
                break;
            case TOP:
                body.top += mArrowHeight;
                break;
            case BOTTOM:
            default:
                body.bottom -= mArrowHeight;
                break;
        }
        mPath.addRect(body, Path.Direction.CW);
        // If either arrow size is zero or negative, only the rectangle is drawn.
        if (mArrowHeight > 0 && mArrowWidth > 0) {
            boolean horizontal = mArrowLocation == ArrowLocation.TOP || mArrowLocation == ArrowLocation.BOTTOM;
            // start is where the arrow's base begins along the edge: mArrowPosition from the
            // body's left or top, or half the arrow width before the body's centre. Example: mRect
            // 0,0,200,100 with BOTTOM, both sizes 25 and centring gives a body bottom of 75, a
            // start of 87.5 and a triangle through (87.5,75), (100,100) and (112.5,75).
            float start = mArrowCenter
                    ? (horizontal ? body.centerX() - mArrowWidth / 2 : body.centerY() - mArrowWidth / 2)
                    : (horizontal ? body.left + mArrowPosition : body.top + mArrowPosition);
            Path arrow = new Path();
            switch (mArrowLocation) {
                case LEFT:
                    arrow.moveTo(body.left, start);
                    arrow.lineTo(mRect.left, start + mArrowWidth / 2);
                    arrow.lineTo(body.left, start + mArrowWidth);
                    break;
                case RIGHT:
                    arrow.moveTo(body.right, start);
                    arrow.lineTo(mRect.right, start + mArrowWidth / 2);
                    arrow.lineTo(body.right, start + mArrowWidth);
                    break;
                case TOP:
                    arrow.moveTo(start, body.top);
                    arrow.lineTo(start + mArrowWidth / 2, mRect.top);
                    arrow.lineTo(start + mArrowWidth, body.top);
                    break;
                case BOTTOM:
                default:
                    arrow.moveTo(start, body.bottom);
                    arrow.lineTo(start + mArrowWidth / 2, mRect.bottom);
                    arrow.lineTo(start + mArrowWidth, body.bottom);
                    break;
            }
            // close adds the base side, which lies along the body's edge.
            arrow.close();
            mPath.addPath(arrow);
        }
        canvas.drawPath(mPath, mPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // TRANSLUCENT because the colour or alpha may let what is behind show through, and the
        // area outside the bubble is left undrawn.
        return PixelFormat.TRANSLUCENT;
    }

    public enum ArrowLocation {
        LEFT, RIGHT, TOP, BOTTOM;

        /**
         * 0 left, 1 right, 2 top, 3 bottom (the arrowLocation attribute's values).
         */
        public static ArrowLocation mapIntToValue(int value) {
            // Example: 3 gives BOTTOM, while -1 or 4 fall back to LEFT, the same default the
            // Builder uses.
            ArrowLocation[] values = values();
            return value >= 0 && value < values.length ? values[value] : LEFT;
        }
    }

    public enum BubbleType {
        COLOR
    }

    public static class Builder {
        /**
         * Default sizes and offset in pixels, used when the matching setters are not called.
         */
        public static final float DEFAULT_ARROW_WITH = 25;
        public static final float DEFAULT_ARROW_HEIGHT = 25;
        public static final float DEFAULT_ARROW_POSITION = 50;
        public static final int DEFAULT_BUBBLE_COLOR = 0xFFFF0000;

        private RectF mRect;
        private float mArrowWidth = DEFAULT_ARROW_WITH;
        private float mArrowHeight = DEFAULT_ARROW_HEIGHT;
        private float mArrowPosition = DEFAULT_ARROW_POSITION;
        private int mBubbleColor = DEFAULT_BUBBLE_COLOR;
        private boolean mArrowCenter;
        private ArrowLocation mArrowLocation = ArrowLocation.LEFT;

        public Builder rect(RectF rect) {
            mRect = rect;
            return this;
        }

        public Builder arrowWidth(float arrowWidth) {
            mArrowWidth = arrowWidth;
            return this;
        }

        public Builder arrowHeight(float arrowHeight) {
            mArrowHeight = arrowHeight;
            return this;
        }

        public Builder arrowPosition(float arrowPosition) {
            mArrowPosition = arrowPosition;
            return this;
        }

        public Builder bubbleColor(int bubbleColor) {
            mBubbleColor = bubbleColor;
            return this;
        }

        public Builder arrowCenter(boolean arrowCenter) {
            mArrowCenter = arrowCenter;
            return this;
        }

        public Builder arrowLocation(ArrowLocation arrowLocation) {
            // null falls back to LEFT, so draw's switch never receives null.
            mArrowLocation = arrowLocation == null ? ArrowLocation.LEFT : arrowLocation;
            return this;
        }

        public Builder bubbleType(BubbleType bubbleType) {
            return this;
        }

        public BubbleDrawable build() {
            // The rectangle has no default, so it must be set before build.
            if (mRect == null) {
                throw new IllegalArgumentException("BubbleDrawable Rect can not be null");
            }
            return new BubbleDrawable(this);
        }
    }
}
