// Stand-in for the marqueen library (com.gongwen.marqueen, not served): a view flipper that rolls its
// factory's text items upward every few seconds; a tap reports the item shown.
package com.gongwen.marqueen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.gongwen.marqueen.util.OnItemClickListener;

/**
 * A tap anywhere on the flipper reports the child shown at that moment. That child's index is used
 * as the position in the factory's data, and the tap is ignored when the index lies beyond that
 * data.
 */
public class SimpleMarqueeView<E> extends ViewFlipper {

    private SimpleMF<E> mFactory;
    private OnItemClickListener<TextView, E> mListener;

    public SimpleMarqueeView(Context context) {
        this(context, null);
    }

    public SimpleMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(3000);
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
        setOnClickListener(v -> {
            if (mListener == null || mFactory == null || getChildCount() == 0) {
                return;
            }
            int position = getDisplayedChild();
            if (position < mFactory.getData().size()) {
                mListener.onItemClickListener((TextView) getCurrentView(), mFactory.getData().get(position), position);
            }
        });
    }

    private static Animation slide(float fromY, float toY) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(500);
        return animation;
    }

    public void setMarqueeFactory(SimpleMF<E> factory) {
        mFactory = factory;
        removeAllViews();
        for (TextView view : factory.getMarqueeViews()) {
            addView(view);
        }
    }

    public void setOnItemClickListener(OnItemClickListener<TextView, E> listener) {
        mListener = listener;
    }

    /** Rolls only when there is more than one item. */
    @Override
    public void startFlipping() {
        if (getChildCount() > 1) {
            super.startFlipping();
        }
    }
}
