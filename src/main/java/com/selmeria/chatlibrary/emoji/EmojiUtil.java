/*
 * Turns bracketed emoji codes in chat text into inline images. getEmojiList loads and caches a
 * code-to-drawable table from the "emoji" asset; handlerEmojiText and handlerEmojiEdit scan text
 * for bracketed tokens, look each one up in that cached list and lay a small decoded bitmap span
 * over the matched range. Both handlers read the static field directly, so getEmojiList must have
 * been called first or they throw NullPointerException. The bitmap helpers downsample each
 * drawable toward a 12dp square before it is wrapped in a span.
 */
package com.selmeria.chatlibrary.emoji;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.EditText;

import com.selmeria.chatlibrary.view.AlxUrlTextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiUtil {
    public static final int[] EmojiResArray = {
    };
    public static final String[] EmojiTextArray = {
    };

    /**
     * Filled once by getEmojiList and then reused; it is never reloaded, even if loading stopped
     * early.
     */
    private static ArrayList<Emoji> emojiList;

    public static ArrayList<Emoji> getEmojiList(Context context) {
        // Only the first call reads the asset; later calls return the same list whatever Context
        // they pass.
        if (emojiList == null) {
            emojiList = generateEmojis(context);
        }
        return emojiList;
    }

    private static ArrayList<Emoji> generateEmojis(Context context) {
        ArrayList<Emoji> Emojis = new ArrayList<>();
        try (InputStream open = context.getResources().getAssets().open("emoji");
             BufferedReader reader = new BufferedReader(new InputStreamReader(open, "UTF-8"))) {
            Emoji emoji;
            String readLine;
            while ((readLine = reader.readLine()) != null) {
                emoji = new Emoji();
                // Each line is expected as "file.ext,code": a line without a comma throws
                // ArrayIndexOutOfBoundsException, and a file name without a dot throws
                // StringIndexOutOfBoundsException because lastIndexOf returns -1.
                String[] split = readLine.split(",");
                String imgUri = split[0];
                String removedSuffixName = imgUri.substring(0, imgUri.lastIndexOf("."));
                // getIdentifier returns 0 when no drawable has this name, and that 0 is stored
                // as-is.
                int resID = context.getResources().getIdentifier(removedSuffixName, "drawable", context.getPackageName());
                emoji.setImageUri(resID);
                emoji.setContent(split[1]);
                Emojis.add(emoji);
            }

        } catch (IOException e) {
            // On an I/O failure the entries read so far are returned, and getEmojiList caches that
            // partial list.
            e.printStackTrace();
        }
        return Emojis;
    }

    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // 原始图片的高宽
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Images already within the requested size keep inSampleSize 1; otherwise the smaller of
        // the two rounded ratios wins. Example: height 400, width 300 to 24x24 gives
        // round(16.67)=17 and round(12.5)=13, so 13.
        if (height > reqHeight || width > reqWidth) {
            // 计算出压缩比例
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId, int reqWidth, int reqHeight) {
        // 第一次解析将inJustDecodeBounds设置为true，来获取图片大小
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, the first decode allocates no pixels and only fills
        // outWidth and outHeight, which calculateInSampleSize needs.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        // 调用上面定义的方法计算inSampleSize值
        options.inSampleSize = calculateInSampleSize(options, reqWidth,
                reqHeight);
        // 使用获取到的inSampleSize值再次解析图片
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 12dp at density 1.33 gives
        // 16.46, so 16 rather than the truncated 15.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 处理聊天内容中的表情
     *
     * @param textView 要处理的AlxUrlTextView
     * @param text     要处理的字符串
     * @param context  上下文信息
     */
    public static void handlerEmojiText(AlxUrlTextView textView, String text, SpannableStringBuilder builder,
                                        Context context) throws IOException {
        boolean isTranslate = false;
        // A caller-supplied builder must hold the same characters as text, because match offsets
        // found in text are applied to it.
        if (builder == null) {
            builder = new SpannableStringBuilder(text);
        }
        // 正则使用标记
        Pattern pattern = Pattern.compile("\\[(\\S+?)\\]");

        Matcher matcher = pattern.matcher(text);// 进行匹配操作
        while (matcher.find()) {
            // 获取匹配到的具体字符
            String key = matcher.group();
            // 根据key获取到图片的资源id
            for (Emoji emoji : emojiList) {
                if (key.equals(emoji.getContent())) {
                    isTranslate = true;
                    // Every match decodes its own bitmap, aiming at a 12dp square.
                    ImageSpan span = new ImageSpan(context, decodeSampledBitmapFromResource(context.getResources(),
                            emoji.getImageUri(), dip2px(context, 12), dip2px(context, 12)));
                    builder.setSpan(span, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;
                }
            }
        }
        // When nothing matched only the plain string is set, so any spans already on a passed-in
        // builder are dropped.
        if (isTranslate) {
            textView.setText(builder);
        } else {
            textView.setText(builder.toString());
        }
    }

    public static void handlerEmojiEdit(EditText editText, String text, Context context) throws IOException {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // 正则使用标记
        Pattern pattern = Pattern.compile("\\[(\\S+?)\\]");

        Matcher matcher = pattern.matcher(text);// 进行匹配操作
        while (matcher.find()) {
            // 获取匹配到的具体字符
            String key = matcher.group();
            // 根据key获取到图片的资源id
            for (Emoji emoji : emojiList) {
                if (key.equals(emoji.getContent())) {
                    ImageSpan span = new ImageSpan(context, decodeSampledBitmapFromResource(context.getResources(),
                            emoji.getImageUri(), dip2px(context, 12), dip2px(context, 12)));
                    builder.setSpan(span, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;
                }
            }
        }
        // Unlike the text variant, the builder is always set, and the cursor is then moved to the
        // end of the new content.
        editText.setText(builder);
        editText.setSelection(builder.length());
    }

}
