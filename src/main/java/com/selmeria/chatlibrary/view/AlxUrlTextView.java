/*
 * Rewrites the text already set on the view: each link tag is replaced by its title, with a
 * ClickableSpan that calls the listener with the title and the value. Text between links is copied
 * as subsequences, so spans already in it, such as emoji images, stay. LinkMovementMethod is set
 * only when at least one link was found, and it is what lets the spans receive taps.
 */
package com.selmeria.chatlibrary.view;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.selmeria.chatlibrary.bean.MsgDetail;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A bubble text whose robot links, written [link submit="value"]title[/link], show as their title
 * and can be tapped: the listener gets the title and the value (the question or URL to send).
 */
public class AlxUrlTextView extends AppCompatTextView {
    /**
     * Group 1 is the quoted value and group 2 the title, matched lazily up to the first [/link].
     * Because "." does not match line breaks, a title cannot span lines. 'Ask [link
     * submit="q1"]Returns[/link]' shows "Ask Returns", and tapping it gives ("Returns", "q1").
     */
    private static final Pattern LINK = Pattern.compile("\\[link\\s+\\w+=\"([^\"]*)\"\\](.*?)\\[/link\\]");

    public interface urlTextClickListener {
        void click(String title, String url);
    }

    public AlxUrlTextView(Context context) {
        super(context);
    }

    public AlxUrlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlxUrlTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Turns the links of the text now shown (msgDetail's content) into tappable titles.
     */
    public void setUrlTextClickListener(MsgDetail msgDetail, urlTextClickListener listener) {
        // Works on the current text, so call it after setText and the emoji handling.
        CharSequence text = getText();
        if (text == null || listener == null) {
            return;
        }
        Matcher m = LINK.matcher(text);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        int last = 0;
        boolean found = false;
        while (m.find()) {
            found = true;
            builder.append(text.subSequence(last, m.start()));
            final String value = m.group(1);
            final String title = m.group(2);
            int start = builder.length();
            // The title is appended as a plain String, so it carries no spans.
            builder.append(title);
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    listener.click(title, value);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                }
            }, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            last = m.end();
        }
        // With no match, the text and movement method are left as they were.
        if (!found) {
            return;
        }
        builder.append(text.subSequence(last, text.length()));
        setText(builder);
        setMovementMethod(LinkMovementMethod.getInstance());
    }
}
