/*
 * Shrinks a Bitmap into JPEG bytes that aim to fit a byte limit. getThumbImageData first fits the
 * picture into a w×h box with getScaledBitmap, which picks a decode sample size through
 * calculateInSampleSize. It then hands the result to getScaledImageBytes, which lowers JPEG
 * quality step by step. getImageDataByScale instead shrinks large pictures at full quality, and
 * falls back to the quality loop once a step would take them to 80% of their size or less.
 * Failures inside the two byte methods print a stack trace and return null.
 */
package com.dalverix.sdk.wechat.sharekit.reconstruction.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

public class ImageCompress {
    public static byte[] getThumbImageData(Bitmap bitmap, int limitBytes, int w, int h) {
        Bitmap scaleBitmap = getScaledBitmap(bitmap, w, h);
        return getScaledImageBytes(scaleBitmap, limitBytes);
    }

    /**
     * Tries qualities 80, 75, …, 20 and stops as soon as the output fits or after the pass at 20.
     * The bytes returned can therefore still exceed limitBytes. A null bitmap gives null.
     */
    private static byte[] getScaledImageBytes(Bitmap bitmap, int limitBytes) {
        if (bitmap == null) {
            return null;
        }
        byte[] result = null;
        try (ByteArrayOutputStream baout = new ByteArrayOutputStream()) {
            int quality = 80;
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baout);
            while (baout.toByteArray().length > limitBytes && quality >= 20) {
                baout.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baout);
                quality -= 5;
            }
            return baout.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
            return result;
        }
    }

    public static byte[] getImageDataByScale(Bitmap bitmap, int limitBytes) {
        if (bitmap == null) {
            return null;
        }
        byte[] result = null;
        try (ByteArrayOutputStream baout = new ByteArrayOutputStream()) {
            int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
            int screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // Only pictures bigger than the screen take the resize path: a landscape one when its
            // width exceeds the screen width, a portrait one when its height exceeds the screen
            // height, and a square one when its side exceeds the screen height. All others go
            // straight to the quality loop.
            if ((width <= height || width > screenWidth) && ((height <= width || height > screenHeight) && (width != height || width > screenHeight))) {
                float smallLen = Math.min(width, height);
                // shrink the shorter side by 10% of its length per step
                int diff = Math.max(1, (int) (smallLen * 0.1f));
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baout);
                int currentDiff = 0;
                // width and height keep the original size while bitmap is replaced, so each step's
                // ratio is measured from the original. With a shorter side of 1000 and diff 100,
                // the first pass scales to 90%. The second pass gives ratio 0.8, which meets the
                // 80% bound, so the 90% bitmap goes to the quality loop instead.
                while (baout.toByteArray().length > limitBytes) {
                    int currentDiff2 = currentDiff + diff;
                    int currentLen = (int) (smallLen - currentDiff2);
                    float ratio = currentLen / smallLen;
                    int newWidth = (int) (width * ratio);
                    int newHeight = (int) (height * ratio);
                    // The longer new side is checked against the same side of the original.
                    if (newWidth > newHeight) {
                        if (newWidth <= width * 0.8f) {
                            result = getScaledImageBytes(bitmap, limitBytes);
                            return result;
                        }
                    } else if (newHeight <= height * 0.8f) {
                        result = getScaledImageBytes(bitmap, limitBytes);
                        return result;
                    }
                    bitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
                    baout.reset();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baout);
                    currentDiff = currentDiff2;
                }
                // Reaching here means a full-quality encode fits within limitBytes.
                result = baout.toByteArray();
                return result;
            }
            result = getScaledImageBytes(bitmap, limitBytes);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return result;
        }
    }

    /**
     * Decodes a JPEG copy of mBitmap and returns a new bitmap that fits inside ww×hh with its
     * aspect ratio kept. A picture already inside the box keeps its size, since no branch enlarges
     * it.
     */
    public static Bitmap getScaledBitmap(Bitmap mBitmap, float ww, float hh) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] byteArray = baos.toByteArray();
        BitmapFactory.Options factoryOptions = new BitmapFactory.Options();
        factoryOptions.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this call fills only outWidth and outHeight and allocates
        // no pixels.
        BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length, factoryOptions);
        int imageHeight = factoryOptions.outHeight;
        int imageWidth = factoryOptions.outWidth;
        float realHeight = imageHeight;
        float realWidth = imageWidth;
        float realWHRate = realWidth / realHeight;
        float expectWHRate = ww / hh;
        int cutWidth = imageWidth;
        int cutHeight = imageHeight;
        // Example: 4000×3000 into 150×150 gives a rate of 1.33, above 1, so the width is pinned to
        // 150 and the height becomes 3000×150/4000 = 112.
        if (realHeight > hh || realWidth > ww) {
            if (realWHRate < expectWHRate) {
                cutWidth = Math.max(1, (int) ((hh / realHeight) * realWidth));
                cutHeight = (int) hh;
            } else if (realWHRate > expectWHRate) {
                cutWidth = (int) ww;
                cutHeight = Math.max(1, (int) ((ww / realWidth) * realHeight));
            } else {
                cutWidth = (int) ww;
                cutHeight = (int) hh;
            }
        }
        factoryOptions.inSampleSize = calculateInSampleSize(factoryOptions, cutWidth, cutHeight);
        factoryOptions.inJustDecodeBounds = false;
        factoryOptions.inPurgeable = true;
        factoryOptions.inInputShareable = true;
        factoryOptions.inTempStorage = new byte[16384];
        // The sampled decode is only near the target, so createScaledBitmap sets the exact
        // cutWidth×cutHeight.
        return Bitmap.createScaledBitmap(BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length, factoryOptions), cutWidth, cutHeight, true);
    }

    /**
     * Starts from the smaller of the rounded height and width ratios, then raises the factor until
     * the sampled pixel count is at most twice the requested one. For 4000×3000 to 150×112, both
     * ratios round to 27, and 12,000,000/729 ≈ 16,461 is under the cap of 33,600, so 27 is
     * returned.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            int heightRatio = Math.round((float) height / reqHeight);
            int widthRatio = Math.round((float) width / reqWidth);
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        float totalPixels = width * height;
        float totalReqPixelsCap = reqWidth * reqHeight * 2;
        while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
            inSampleSize++;
        }
        return inSampleSize;
    }
}
