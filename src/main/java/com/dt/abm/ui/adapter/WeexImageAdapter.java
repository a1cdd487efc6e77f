package com.dt.abm.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bravolin.base.utils.ThreadUtil;
import com.dalverix.library.framework.utils.CommonUtil;
import com.dalverix.library.oss.OSSPrivateConfigManager;
import com.dalverix.library.webimage.AccessWebImage;
import com.dalverix.library.webimage.data.ImageSuffix;
import com.dalverix.library.x5webview.x5.LinkHandler;
import com.alibaba.sdk.android.oss.common.utils.DateUtil;
import com.alibaba.sdk.android.oss.common.utils.OSSUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.request.RequestOptions;
import com.dt.abm.R;
import com.dt.abm.utils.SDFileUtil;
import com.dt.abm.utils.StringUtils;
import com.taobao.weex.adapter.IWXImgLoaderAdapter;
import com.taobao.weex.common.WXImageStrategy;
import com.taobao.weex.dom.WXImageQuality;

import java.lang.reflect.Field;
import java.util.Date;

public class WeexImageAdapter implements IWXImgLoaderAdapter {
    //TODO 私有桶根据项目需求替换
    private static final String PRIVATE_BARREL_HOST = "storage-host.example";
    /**
     * Shared by every load; setImage rewrites its decode format on each call, using DEFAULT for
     * GIFs and PREFER_RGB_565 for everything else.
     */
    private RequestOptions options = new RequestOptions()
            .placeholder(R.drawable.ic_empty)
            .error(R.drawable.ic_empty)
            .skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.ALL);

    /**
     * Global switch that only affects unsigned loads.
     */
    public static boolean isImageCompressOn = false;

    @Override
    public void setImage(final String url, final ImageView view,
                         WXImageQuality quality, final WXImageStrategy strategy) {

        if (TextUtils.isEmpty(url)) {
            return;
        }
        //处理glide must call in ui thread的问题
        ThreadUtil.runOnUiThread(() -> {
            // A width or height at or below zero includes MATCH_PARENT and WRAP_CONTENT, so only
            // views with explicit pixel sizes are loaded.
            if (view == null || view.getLayoutParams() == null
                    || view.getLayoutParams().width <= 0
                    || view.getLayoutParams().height <= 0) {
                return;
            }
            Context context = view.getContext();

            if (CommonUtil.pageIsFinished(context)) {
                return;
            }
            // The layout width is passed as the expected width for compressed GIF loads.
            int defaultImageSize = view.getLayoutParams().width;
            if (!StringUtils.isEmpty(url)) {
                if (url.startsWith("https://") || url.startsWith("http://")) {
                    // Null for any URL outside the private host, or when signing fails, which
                    // selects the plain loads below.
                    GlideUrl glideUrl = addSignature(url);
                    if (SDFileUtil.isGif(url)) {
                        options = options.format(DecodeFormat.DEFAULT);
                        if (glideUrl == null) {
                            if (isImageCompressOn) {
                                AccessWebImage.with(context).asGif().load(url)
                                        .expectWidth(defaultImageSize)
                                        .apply(options)
                                        .into(view);
                            } else {
                                AccessWebImage.with(context).asGif().load(url)
                                        .apply(options)
                                        .into(view);
                            }
                        } else {
                            AccessWebImage.with(context).asGif().load(glideUrl)
                                    .apply(options)
                                    .into(view);
                        }
                    } else {
                        options = options.format(DecodeFormat.PREFER_RGB_565);
                        if (glideUrl == null) {
                            if (isImageCompressOn) {
                                AccessWebImage.with(context).asDrawable().load(url)
                                        .imageSuffix(ImageSuffix.suffixTypeWebp(90))
                                        .apply(options)
                                        .into(view);
                            } else {
                                AccessWebImage.with(context).asDrawable().load(url)
                                        .apply(options)
                                        .into(view);
                            }
                        } else {
                            AccessWebImage.with(context).asDrawable().load(glideUrl)
                                    .apply(options)
                                    .into(view);
                        }
                    }
                } else if (url.startsWith("assets://")) {
                    Uri uri = Uri.parse(url);
                    AccessWebImage.with(context).asDrawable().load(getResourceByReflect(uri.getHost()))
                            .into(view);
                }
            } else {
                Glide.with(context).asDrawable().load(R.drawable.ic_empty).into(view);
            }
        });
    }


    public int getResourceByReflect(String imageName) {
        // Returned when the field lookup fails for any reason, including a missing or null name.
        int resId = R.drawable.ic_empty;
        Field field;
        try {
            field = R.drawable.class.getField(imageName);
            // The field is static, so the object passed to getInt is ignored.
            resId = field.getInt(field.getName());
        } catch (Exception e) {
        }
        return resId;
    }

    private GlideUrl addSignature(String url) {
        try {
            if (TextUtils.isEmpty(url)) {
                return null;
            }
            //获取域名
            String host = LinkHandler.getInstance().getHost(url);

            OSSPrivateConfigManager manager = OSSPrivateConfigManager.getInstance();
            // The bucket host comes from the storage config and falls back to the constant when it
            // is empty.
            String barrelHost = LinkHandler.getInstance().getHost(manager.getHost());
            if (TextUtils.isEmpty(barrelHost)) {
                barrelHost = PRIVATE_BARREL_HOST;
            }
            //判断是否为私有桶的
            if (!isBarrelHost(host, barrelHost)) {
                return null;
            }
            // One timestamp feeds both the signed string and the Date header; the two must match
            // for the storage server to accept the signature.
            String date = DateUtil.formatRfc822Date(new Date());
            String path = LinkHandler.getInstance().getPath(url);

            // The lines are the verb, an empty Content-MD5, an empty Content-Type, the date, and
            // then /bucket followed by the URL path as the resource, for example
            // /bucket/img/a.png.
            String stringToSign = "GET\n" + "\n" + "\n" + date + "\n" + "/" + manager.getBucket() + path;
            String signature = OSSUtils.sign(manager.getAccessKeyId(), manager.getAccessKeySecret(), stringToSign);
            return new GlideUrl(url, new LazyHeaders.Builder()
                    .addHeader("Authorization", signature)
                    .addHeader("Date", date)
                    .build());
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure falls back to an unsigned load.
            return null;
        }
    }

    private static boolean isBarrelHost(String host, String barrelHost) {
        if (host == null || TextUtils.isEmpty(barrelHost)) {
            return false;
        }
        String h = host.toLowerCase(java.util.Locale.ROOT);
        String b = barrelHost.toLowerCase(java.util.Locale.ROOT);
        // Matches the host itself or any subdomain, ignoring case. With bucket host b.example,
        // x.b.example matches but xb.example does not, because of the leading dot.
        return h.equals(b) || h.endsWith("." + b);
    }
}
