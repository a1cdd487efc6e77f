/*
 * Bitmap helpers that lower JPEG quality until the encoded size fits a kilobyte limit, encode a
 * bitmap to bytes, and draw a View into a new Bitmap. The two compressing methods recycle the
 * input bitmap in finally whether or not they succeed, so callers must not use it afterwards. Both
 * return null when an exception is caught.
 */
package com.dalverix.library.framework.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.Log;
import android.view.View;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class BitmapUtil
    {
        /**
         * 压缩图片大小，压缩后回收原图
         *
         * @param inputImage 原图
         * @param limitSize  大小上限(kb)
         * @param step       每次降低的质量
         */
        
        public static Bitmap compressImage(Bitmap inputImage, int limitSize, int step)
            {
                // Each resource starts as null so that finally can tell which ones were opened
                // before a failure.
                ByteArrayOutputStream baos = null;
                ByteArrayInputStream isBm = null;
                Bitmap bitmap = null;
                try
                    {
                        baos = new ByteArrayOutputStream();
                        // Quality starts at 95. The size check uses integer division by 1024, so
                        // 102,399 bytes counts as 99 KB and passes a limit of 99.
                        int options = 95;
                        inputImage.compress(Bitmap.CompressFormat.JPEG, options, baos);
                        while ((baos.size() / 1024) > limitSize)
                            {
                                baos.reset();
                                // Each pass lowers quality by step, e.g. 95, 90, 85 with step 5.
                                // If quality goes below 0 before the size fits, Bitmap.compress
                                // throws IllegalArgumentException, the catch logs it and null is
                                // returned.
                                options -= step;
                                inputImage.compress(Bitmap.CompressFormat.JPEG, options, baos);
                            }
                        isBm = new ByteArrayInputStream(baos.toByteArray());
                        // The returned Bitmap is decoded from the final JPEG bytes, so it is a new
                        // object and is not affected by the recycling below.
                        bitmap = BitmapFactory.decodeStream(isBm, null, null);
                    }
                catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                finally
                    {
                        if (baos != null)
                            {
                                try
                                    {
                                        baos.close();
                                    }
                                catch (IOException e)
                                    {
                                        e.printStackTrace();
                                    }
                            }
                        if (isBm != null)
                            {
                                try
                                    {
                                        isBm.close();
                                    }
                                catch (IOException e)
                                    {
                                        e.printStackTrace();
                                    }
                            }
                        if (inputImage != null && !inputImage.isRecycled())
                            {
                                inputImage.recycle();
                            }
                    }
                return bitmap;
            }
        
        
        public static Bitmap compressImage(Bitmap inputImage, int limitSize)
            {
                return compressImage(inputImage, limitSize, 5);
            }
        
        /**
         * bitmap格式型转换为数组格式
         *
         * @param bmp
         *            bitmap
         * @param needRecycle
         *            是否要释放内存
         */
        public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle)
            {
                ByteArrayOutputStream output = new ByteArrayOutputStream();
                // Encodes at JPEG quality 100 with no size limit; JPEG has no alpha channel.
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, output);
                if (needRecycle)
                    {
                        // Recycling happens after compress has already written the bytes; when
                        // needRecycle is true, the caller must not use bmp afterwards.
                        bmp.recycle();
                    }
                byte[] result = output.toByteArray();
                try
                    {
                        output.close();
                    }
                catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                return result;
            }
        
        /**
         * 小程序图片压缩，压缩到limitSize(kb)以下或质量降为0，压缩后回收原图
         */
        public static byte[] compressImageToMiniProgram(Bitmap bitmap, int limitSize)
            {
                ByteArrayOutputStream baos = null;
                byte[] result = null;
                try
                    {
                        baos = new ByteArrayOutputStream();
                        int options = 95;
                        bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
                        
                        while (true)
                            {
                                byte[] current = baos.toByteArray();
                                // The limit is in KB and the comparison is strict, so with the
                                // default of 128 the output must be under 131,072 bytes.
                                if (current.length < limitSize * 1024)
                                    {
                                        Log.e("hah", "完成压缩任务：quality = " + options + ">>>size = " + current.length);
                                        break;
                                    }
                                // Quality goes 95, 90, … 5, 0 and never below 0. If quality 0 is
                                // still too large, the loop stops and returns those bytes, which
                                // can exceed the limit.
                                if (options > 0)
                                    {
                                        baos.reset();
                                        options -= 5;
                                        Log.w("hah", "quality = " + options);
                                        bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
                                    }
                                else
                                    {
                                        break;
                                    }
                            }
                        // result stays null if compress threw; the finally block still recycles
                        // bitmap.
                        result = baos.toByteArray();
                        Log.e("hah", "完成压缩任务,生成新的：quality = " + options + ">>>result size = " + result.length / 1024 + "kb");
                    }
                catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                finally
                    {
                        if (baos != null)
                            {
                                try
                                    {
                                        baos.close();
                                    }
                                catch (IOException e)
                                    {
                                        e.printStackTrace();
                                    }
                            }
                        if (bitmap != null && !bitmap.isRecycled())
                            {
                                bitmap.recycle();
                            }
                    }
                return result;
            }
        
        public static byte[] compressImageToMiniProgram(Bitmap bitmap)
            {
                return compressImageToMiniProgram(bitmap, 128);
            }
        
        public static Bitmap loadBitmapFromView(View v, int width, int height)
            {
                // RGB_565 has no alpha channel, so areas the view leaves transparent cannot stay
                // transparent; the ARGB_8888 variant below keeps them.
                Bitmap returndBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                Canvas c = new Canvas(returndBitmap);
                // draw does not measure or lay out v, so the view should already have a size. The
                // bitmap's width and height clip whatever falls outside them.
                v.draw(c);
                return returndBitmap;
            }
        
        /**
         * Pass ARGB_8888 to keep transparent areas transparent. The three-argument overload uses
         * ARGB_8888.
         */
        public static Bitmap loadBitmapFromViewAndDelBlackBorder(View v, int width, int height, Bitmap.Config config)
            {
                Bitmap returndBitmap = Bitmap.createBitmap(width, height, config);
                Canvas c = new Canvas(returndBitmap);
                c.drawColor(Color.TRANSPARENT);
                v.draw(c);
                return returndBitmap;
            }
        
        public static Bitmap loadBitmapFromViewAndDelBlackBorder(View v, int width, int height)
            {
                return loadBitmapFromViewAndDelBlackBorder(v, width, height, Bitmap.Config.ARGB_8888);
            }
        
    }
