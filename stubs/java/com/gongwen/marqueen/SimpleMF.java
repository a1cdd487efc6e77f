// Stand-in for the marqueen library (com.gongwen.marqueen, not served): makes one single-line text view
// per item for a SimpleMarqueeView.
package com.gongwen.marqueen;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Views are built once in setData, and SimpleMarqueeView copies them when it takes the factory, so
 * a later setData does not reach a view already holding this factory.
 */
public class SimpleMF<E> {

    private final Context mContext;
    private final List<E> mData = new ArrayList<>();
    private final List<TextView> mViews = new ArrayList<>();

    public SimpleMF(Context context) {
        mContext = context;
    }

    public void setData(List<E> data) {
        mData.clear();
        mViews.clear();
        if (data == null) {
            return;
        }
        for (E item : data) {
            mData.add(item);
            TextView textView = new TextView(mContext);
            textView.setSingleLine(true);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            textView.setText(item == null ? "" : String.valueOf(item));
            mViews.add(textView);
        }
    }

    List<E> getData() {
        return mData;
    }

    List<TextView> getMarqueeViews() {
        return mViews;
    }
}
