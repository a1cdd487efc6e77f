/*
 * A text view that works as a toggle tag. Each click flips a checked flag, restyles the background
 * and text colour for the new state, and then reports that state to an optional listener. Setting
 * the state from code restyles the view but does not call the listener.
 */
package com.selmeria.chatlibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.selmeria.chatlibrary.R;

public class CheckTextView extends AppCompatTextView implements View.OnClickListener {

    public CheckTextView(Context context) {
        super(context);
        init ();
    }

    public CheckTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init ();
    }

    public CheckTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init ();
    }

    /**
     * Applies the style for the current state and registers the click listener each time it runs.
     * Every constructor calls it, so views built from XML get the listener and style as soon as
     * they are created.
     */
    private void init(){
        setOnClickListener(this);
        if(checked) {
            setBackground(getResources().getDrawable(R.drawable.bg_tag_select));
            setTextColor(getResources().getColor(R.color.tag_select));
        } else {
            setBackground(getResources().getDrawable(R.drawable.bg_tag_unselect));
            setTextColor(getResources().getColor(R.color.text_666));
        }
    }

    /**
     * Starts false, so the init call in every constructor applies the unselected style.
     */
    private boolean checked;

    public boolean isChecked(){
        return checked;
    }

    /**
     * Returns this so it can be chained with setOnTextCheckedListsener. Calling init reapplies the
     * style and registers the click listener again.
     */
    public CheckTextView setChecked(boolean checked) {
        this.checked = checked;
        init();
        return this;
    }

    @Override
    public void onClick(View v) {
        // The flag flips before the listener runs, so onCheck gets the state just drawn. For
        // example, clicking an unchecked view reports true.
        setChecked(!checked);

        if(mOnTextCheckedListsener != null){
            mOnTextCheckedListsener.onCheck(checked);
        }
    }

    private onTextCheckedListsener mOnTextCheckedListsener;
    public onTextCheckedListsener getOnTextCheckedListsener() {
        return mOnTextCheckedListsener;
    }

    public CheckTextView setOnTextCheckedListsener(onTextCheckedListsener onTextCheckedListsener) {
        this.mOnTextCheckedListsener = onTextCheckedListsener;
        return this;
    }

    public interface onTextCheckedListsener {
        void onCheck(boolean checked);
    }
}
