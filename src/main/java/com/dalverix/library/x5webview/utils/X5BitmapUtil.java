/*
 * Decodes base64 images, captures an X5WebView into a bitmap, and judges whether such a capture is
 * blank. isWhite captures the view and hands the bitmap to isWhiteImg, which shrinks it to a
 * quarter scale, counts opaque white pixels and marks the returned WhiteLogBean white above 98%.
 * The two private region checks count non-white pixels in a strip or the central area and write a
 * status code and description into a given bean. Capture, decoding and shrinking failures yield
 * null or a not-white result instead of throwing.
 */
package com.dalverix.library.x5webview.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.util.Base64;
import android.util.Log;

import com.dalverix.library.framework.utils.DensityUtil;
import com.dalverix.library.x5webview.bean.WhiteLogBean;
import com.dalverix.library.x5webview.x5.X5WebView;

public class X5BitmapUtil {
    /**
     * base64字符串转bitmap
     *
     * @param dataStr
     * @return
     */
    public static Bitmap imgBase64ToBitmap(String dataStr) {
        try {
            byte[] bt = null;
            // Invalid base64 or a null string throws and is caught here; bytes that are not an
            // image make decodeByteArray return null.
            bt = Base64.decode(dataStr, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bt, 0, bt.length);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 截屏
     *
     * @param webView webView
     * @return Bitmap
     */
    public static Bitmap captureWebView(X5WebView webView) {
        Bitmap webViewBitmap = null;
        try {
            // A view that has not been laid out has zero size, so createBitmap throws and the
            // method returns null.
            int mWidth = webView.getWidth();
            int mHeight = webView.getHeight();
            int statusBarHeight = X5CommonUtil.getStatusBarHeight(webView.getContext());

// 存储网页的最终bitmap对象
            webViewBitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.RGB_565);
// 声明Canvas对象并设置bitmap
            Canvas canvas = new Canvas(webViewBitmap);
// 调整截取位置,即左边距0， 上边距statusBarHeight
            canvas.translate(0, -statusBarHeight);
            webView.draw(canvas);
// 截掉底部未绘制的区域
            webViewBitmap = Bitmap.createBitmap(webViewBitmap, 0, 0, mWidth, mHeight - statusBarHeight);
        } catch (Exception | OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }
        return webViewBitmap;
    }

    /**
     * 判断topBar是否为白屏，结果写入whiteLogBean
     */
    private static void topBarRectIsWhite(WhiteLogBean whiteLogBean, Bitmap webViewBitmap) {
        if (whiteLogBean == null || webViewBitmap == null) {
            return;
        }
// topBar rect size
        int mWidth = webViewBitmap.getWidth();
        // A quarter of 50dp in pixels: at density 3, 150px becomes 37 rows.
        int topBarHeightPx = (int) (0.25f * DensityUtil.dipToPx(50));
// 检查屏幕高度是否大于topBar高度
        if (webViewBitmap.getHeight() > topBarHeightPx) {
            Bitmap topBarBitmap = Bitmap.createBitmap(webViewBitmap, 0, 0, mWidth, topBarHeightPx);// 截取设定的topBar区域
            int mTopBarWidth = topBarBitmap.getWidth();
            int mTopBarHeight = topBarBitmap.getHeight();
//换成数组不随机地从中获取像素
            int[] mTopBarPxs = new int[mTopBarWidth * mTopBarHeight];// 像素集合数组,rect面积
            topBarBitmap.getPixels(mTopBarPxs, 0, mWidth, 0, 0, mWidth, topBarHeightPx);
//粗略算法判断长条是否是白屏，用来判定整个屏幕是否是白屏用的
            int topBarSize = mTopBarWidth * mTopBarHeight;//矩形面积
            // 3% of the strip must be non-white, where any channel below 255 counts: 1080x37 =
            // 39960 pixels gives 1198. A strip under 34 pixels gives 0, so it is non-white at
            // once.
            int topBarTarget = (int) (topBarSize * 0.03f);
            int topBarCount = 0;
            for (int i = 0; i < topBarSize; i++) {
                int pixel = mTopBarPxs[i];
                int l_r = Color.red(pixel);
                int l_g = Color.green(pixel);
                int l_b = Color.blue(pixel);
                if (l_r < 255 || l_g < 255 || l_b < 255) {//不是白色
                    topBarCount++;
                }
                if (topBarCount >= topBarTarget) {//非白屏
                    Log.d("白屏检测-topBar", "topBar区域为非白屏>>>topBarCount = " + topBarCount + ">>>topBarTarget = " + topBarTarget + ">>>topBarSize = " + topBarSize);
                    whiteLogBean.setCheckStatus("2");
                    whiteLogBean.setStatusDesc("内容空");
                    break;
                }
            }
            // A white strip only logs; the bean keeps whatever status it already had.
            if (topBarCount < topBarTarget) {
                Log.d("白屏检测-topBar", "topBar区域为白屏");
            }
// 回收长条bitmap
            if (topBarBitmap != null && !topBarBitmap.isRecycled()) {
                topBarBitmap.recycle();
            }
        }
    }

    /**
     * 判断loading区域是否为白屏，结果写入whiteLogBean
     */
    private static void loadRectIsWhite(WhiteLogBean whiteLogBean, Bitmap webViewBitmap) {
        if (whiteLogBean == null || webViewBitmap == null) {
            return;
        }
        // The sampled area is the centre fifth in each direction: for 1080x1940 it is 216x388
        // starting at (432, 776). Widths or heights below 5 give 0 and createBitmap throws.
        int loadWidth = (int) (0.2f * webViewBitmap.getWidth());
        int loadHeight = (int) (0.2f * webViewBitmap.getHeight());
        Bitmap loadBitmap = Bitmap.createBitmap(webViewBitmap, loadWidth * 2, loadHeight * 2, loadWidth, loadHeight);// 截取屏幕loading区域
        int mLoadMapWidth = loadBitmap.getWidth();
        int mLoadBitMapHeight = loadBitmap.getHeight();
        int[] mLoadBitMapPxs = new int[mLoadMapWidth * mLoadBitMapHeight];
        loadBitmap.getPixels(mLoadBitMapPxs, 0, loadWidth, 0, 0, loadWidth, loadHeight);
        int loadSize = mLoadMapWidth * mLoadBitMapHeight;
        // Only 0.3% non-white pixels marks this area non-white: 216x388 = 83808 gives 251.
        int loadTarget = (int) (loadSize * 0.003f);   //loading占比
        int loadCount = 0;
        for (int i = 0; i < loadSize; i++) {
            int pixel = mLoadBitMapPxs[i];
            int l_r = Color.red(pixel);
            int l_g = Color.green(pixel);
            int l_b = Color.blue(pixel);
            if (l_r < 255 || l_g < 255 || l_b < 255) {//不是白色
                loadCount++;
            }
            if (loadCount >= loadTarget) {//非白屏
                Log.d("白屏检测-load", "loading区域为非白屏>>>loadCount = " + loadCount + ">>>loadTarget = " + loadTarget + ">>>loadSize = " + loadSize);
                whiteLogBean.setCheckStatus("4");
                whiteLogBean.setStatusDesc("加载中");
                break;
            }
        }
        if (loadCount < loadTarget) {
            Log.d("白屏检测-load", "loading区域为白屏");
        }
// 回收loadBitmap
        if (loadBitmap != null && !loadBitmap.isRecycled()) {
            loadBitmap.recycle();
        }
    }

    /**
     * 检测是否白屏
     *
     * @param webView
     * @return
     */
    public static WhiteLogBean isWhite(X5WebView webView) {
        Bitmap bitmap = captureWebView(webView);
        return isWhiteImg(bitmap);
    }

    /**
     * 检测图片是否为白屏
     *
     * @param bitmap
     * @return
     */
    public static WhiteLogBean isWhiteImg(Bitmap bitmap) {
        WhiteLogBean whiteLogBean = new WhiteLogBean();
        if (bitmap == null) {
            whiteLogBean.setWhite(false);
            return whiteLogBean;
        }
//先给bitmap压缩
        Matrix matrix = new Matrix();
        matrix.postScale(0.25f, 0.25f);//0.25是压缩1/4，可根据情况自己设定
        Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // When scaling produced a new bitmap the caller's bitmap is recycled, so callers must not
        // use it after this call.
        if (!bitmap.equals(resizeBmp)) {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        if (resizeBmp == null) {
            whiteLogBean.setWhite(false);
            return whiteLogBean;
        }
        int width = resizeBmp.getWidth();
        int height = resizeBmp.getHeight();
        final float WHITE_PERF = 0.98f;
        // Count must exceed 98% of the shrunk pixels: 270x485 = 130950 needs more than 128331.
        // Only exact opaque white counts, unlike the channel test in the region checks.
        int targetCount = (int) (WHITE_PERF * (float) (width * height));
        int count = 0;
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                if (resizeBmp.getPixel(x, y) == Color.WHITE) {
                    count++;
                    if (count > targetCount) {
                        LogUtils.printLog("检测结果====", "检测到白屏了");
                        whiteLogBean.setWhite(true);
                        if (resizeBmp != null && !resizeBmp.isRecycled()) {
                            resizeBmp.recycle();
                        }
                        return whiteLogBean;
                    }
                }
            }
        }
        // Reached only when the bitmap is not white; logs the white ratio that fell short.
        LogUtils.printLog("检测结果====", "" + ((float) count / (float) (width * height)));
        whiteLogBean.setWhite(false);
        if (resizeBmp != null && !resizeBmp.isRecycled()) {
            resizeBmp.recycle();
        }
        return whiteLogBean;
    }

}
