/*
 * Draws a LinearLayout background as a colored bubble that switches between a selected shape with
 * an arrow and an unselected shape without one. Styled attributes read at construction set the
 * arrow size, position, location, centering and color. Each size change recomputes two rectangles
 * inside the padding and drops the cached drawables. selectTab and unSelectTab lazily build their
 * drawable from those rectangles, so they rely on onSizeChanged having run first.
 */
package com.dalverix.library.widget.bubble;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.dalverix.library.widget.R;

public class BubbleLinearLayout extends LinearLayout {
    private float          mArrowWidth;
    private float          mArrowHeight;
    private float          mArrowPosition;
    private boolean        mArrowCenter;
    private int            bubbleColor;

    /**
     * selectedRef spans the whole padded area, while unSelectedRef is the same area with the arrow
     * height cut from the bottom.
     */
    private RectF           selectedRef;
    private RectF           unSelectedRef;

    BubbleDrawable         selectBubbleDrawable;
    BubbleDrawable         unSelectBubbleDrawable;

    private BubbleDrawable.ArrowLocation mArrowLocation;

    public BubbleLinearLayout(Context context) {
        super(context);
        initView(null);
    }

    public BubbleLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    /**
     * With null attributes the fields keep their Java defaults: zero sizes, color 0, no arrow
     * location and arrowCenter false.
     */
    private void initView(AttributeSet attrs) {
        if (attrs != null) {
            final TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.module_widget_BubbleView);
            mArrowWidth = typedArray.getDimension(R.styleable.module_widget_BubbleView_module_widget_arrowWidth, BubbleDrawable.Builder.DEFAULT_ARROW_WITH);
            mArrowHeight = typedArray.getDimension(R.styleable.module_widget_BubbleView_module_widget_arrowHeight, BubbleDrawable.Builder.DEFAULT_ARROW_HEIGHT);
            mArrowPosition = typedArray.getDimension(R.styleable.module_widget_BubbleView_module_widget_arrowPosition, BubbleDrawable.Builder.DEFAULT_ARROW_POSITION);
            bubbleColor = typedArray.getColor(R.styleable.module_widget_BubbleView_module_widget_bubbleColor, BubbleDrawable.Builder.DEFAULT_BUBBLE_COLOR);
            mArrowLocation = BubbleDrawable.ArrowLocation.mapIntToValue(typedArray.getInt(R.styleable.module_widget_BubbleView_module_widget_arrowLocation, 0));
            mArrowCenter = typedArray.getBoolean(R.styleable.module_widget_BubbleView_module_widget_arrowCenter, true);
            typedArray.recycle();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A zero width or height skips setup and keeps the previous rectangles and drawables.
        if (w > 0 && h > 0) {
            setUp(w, h);
        }
    }

    /**
     * 初始化参数
     */
    private void setUp(int l, int r, int t, int b) {
        // Example: a 200 by 100 view with padding 10 and arrow height 12 gives selectedRef
        // (10,10,190,90) and unSelectedRef (10,10,190,78).
        if (r >= l && b >= t) {
            selectedRef = new RectF(l, t, r, b);
            unSelectedRef = new RectF(l, t, r, b - mArrowHeight);
            // The current background is identified before the caches are cleared so the same state
            // is rebuilt at the new size; if neither is showing, both stay null until the next
            // call.
            boolean wasSelected = selectBubbleDrawable != null && getBackground() == selectBubbleDrawable;
            boolean wasUnSelected = unSelectBubbleDrawable != null && getBackground() == unSelectBubbleDrawable;
            selectBubbleDrawable = null;
            unSelectBubbleDrawable = null;
            if (wasSelected) {
                selectTab();
            } else if (wasUnSelected) {
                unSelectTab();
            }
        }
    }

    /**
     * 初始化参数
     */
    private void setUp(int w, int h) {
        setUp(getPaddingLeft(), w - getPaddingRight(), getPaddingTop(), h - getPaddingBottom());
    }

    public void selectTab() {
        try {
            // The drawable is built once per size and reused, so later arrow changes do not reach
            // it. Only the color is refreshed on each call.
            if (selectBubbleDrawable == null)
                selectBubbleDrawable = new BubbleDrawable.Builder().rect(selectedRef).arrowLocation(mArrowLocation)
                        .bubbleType(BubbleDrawable.BubbleType.COLOR).arrowHeight(mArrowHeight)
                        .arrowWidth(mArrowWidth).arrowPosition(mArrowPosition).bubbleColor(bubbleColor)
                        .arrowCenter(mArrowCenter).build();
            selectBubbleDrawable.setBubbleColor(bubbleColor);
            this.setBackground(selectBubbleDrawable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void unSelectTab() {
        try {
            // Arrow height is forced to 0, and width and centering are not passed.
            if (unSelectBubbleDrawable == null)
                unSelectBubbleDrawable = new BubbleDrawable.Builder().rect(unSelectedRef).arrowLocation(mArrowLocation)
                        .bubbleType(BubbleDrawable.BubbleType.COLOR).arrowHeight(0)
                        .arrowPosition(mArrowPosition).bubbleColor(bubbleColor).build();
            unSelectBubbleDrawable.setBubbleColor(bubbleColor);
            this.setBackground(unSelectBubbleDrawable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Only stores the color; it reaches the cached drawable on the next selectTab or unSelectTab
     * call.
     */
    public void setBubbleColor(int bubbleColor) {
        this.bubbleColor = bubbleColor;
    }
}
