package com.selmeria.chatlibrary.util;

import android.content.Context;
import android.widget.EditText;

import com.selmeria.chatlibrary.emoji.EmojiUtil;
import com.selmeria.chatlibrary.view.AlxUrlTextView;

import java.io.IOException;

/**
 * Shows the emoji codes of a text ("[微笑]") as their pictures, in the input or in a bubble.
 */
public class ShowEmojiUtil {

    public static void displayEmojiUtilEdit(EditText editText, String text, Context context) {
        EmojiUtil.getEmojiList(context);
        try {
            EmojiUtil.handlerEmojiEdit(editText, text, context);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void displayEmojiUtilText(AlxUrlTextView textView, String text, Context context) {
        EmojiUtil.getEmojiList(context);
        try {
            EmojiUtil.handlerEmojiText(textView, text == null ? "" : text, null, context);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
