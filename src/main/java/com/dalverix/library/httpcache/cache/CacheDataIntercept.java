/*
 * Serves and stores HTTP responses for configured URLs as an OkHttp interceptor. Before the
 * network call it tries a fresh copy from disk. After the call it saves successful responses,
 * turns a 304 for a bundle host into a 200 built from the stored body, and falls back to any
 * stored copy on I/O failures or status 400 and above. Each saved response is a JSON-serialized
 * CacheBean in CacheDataManager's disk cache, plus a database row keyed by the MD5 of the same
 * cache key that holds the ETag, Content-MD5 and receive time. Which URLs take part, and for how
 * long a copy stays fresh, comes from the list handed to setCenter.
 */
package com.dalverix.library.httpcache.cache;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.dalverix.library.framework.utils.LogUtils;
import com.dalverix.library.framework.utils.MD5Util;
import com.dalverix.library.httpcache.bean.DCAppConfigBean;
import com.dalverix.library.httpcache.bean.HttpCacheBean;
import com.dalverix.library.httpcache.db.HttpCacheDaoManager;
import com.dalverix.library.logcollect.plate_cloud.AliLogStore;
import com.google.gson.Gson;

import java.io.IOException;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 缓存拦截器
 */
public class CacheDataIntercept implements Interceptor{

    private static final String TAG = "CacheDataIntercept";

    /**
     * Both header names are lowercase; OkHttp header lookup ignores case, so they match the
     * server's spelling.
     */
    private static final String ETag = "etag";
    private static final String Content_MD5 = "content-md5";
    /**
     * Shared by every request thread, so formatNow locks on it because SimpleDateFormat is not
     * thread-safe.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");

    private static volatile CacheDataIntercept cacheDataIntercept;
    private String HOST_OSS = "bundle-store.example";
    private String HOST_OBS = "asset-store.example";

    private Gson gson;
    /**
     * The offline-interface configuration consulted by containUrl and getCachePeriod; being
     * copy-on-write, a loop over it reads a snapshot even while another thread changes it.
     */
    private CopyOnWriteArrayList<DCAppConfigBean.InterfaceOfflineBean> center;

    /**
     * UTF-8 as a {@link Charset}.
     */
    static final Charset UTF8 = Charset.forName("UTF-8");

    private CacheDataIntercept(){
        center = new CopyOnWriteArrayList<>();
        gson = new Gson();
    }

    /**
     * Double-checked locking on the volatile field, so at most one instance is built even when
     * several threads call this first.
     */
    public static CacheDataIntercept getInstance() {
        if (cacheDataIntercept == null) {
            synchronized (CacheDataIntercept.class) {
                if (cacheDataIntercept == null) {
                    cacheDataIntercept = new CacheDataIntercept();
                }
            }
        }
        return cacheDataIntercept;
    }

    /**
     * Empties the list held until now, then adopts the caller's list itself, so later changes the
     * caller makes to that list are seen by the interceptor.
     */
    public void setCenter(CopyOnWriteArrayList<DCAppConfigBean.InterfaceOfflineBean> list) {
        center.clear();
        center = list;
        Log.i("数据来源","CI接口数据：：："+new Gson().toJson(list));
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String url = request.url().toString();
        String method = request.method();

        // The pre-request cache lookup is skipped when the ignoreCache header has any value other
        // than "false"; the rest of the flow still runs.
        String ignore = request.header("ignoreCache");
        if (ignore == null || "false".equals(ignore)) {
            //1.拦截设置缓存数据
            Response response = getCacheFromRequest(request);
            if (response != null) {
                return response;
            }
        }

        //1.拦截设置缓存数据结束............
        if (HOST_OSS.equals(getHost(url))) {
            Request.Builder builder = request.newBuilder().addHeader("Accept-Encoding", "deflate");
            if (getUrlBeforePath(url)!=null&&containUrl(getUrlBeforePath(url))) {
                String key = MD5Util.getMD5ofStr(getUrlBeforePath(url));
                HttpCacheBean bean = HttpCacheDaoManager.getInstance().getBeanByKey(key);
                if (bean != null && bean.getEtag() != null) {
                    LogUtils.i("数据来源", url + ":携带请求头：" + bean.getEtag());
                    builder = builder.addHeader("If-None-Match", bean.getEtag());
                }
            }
            request = builder.build();
        }
        Response response = null;
        // On an I/O failure any stored copy for the key is returned regardless of age; only when
        // none exists is the original exception rethrown.
        try {
            response = chain.proceed(request);
        }catch (IOException e){
            response = dealException(request,e);
            if(response==null){//网络连接异常处理
                throw e;
            }else{
                return response;
            }
        }
        ResponseBody responseBody = response != null ? response.body() : null;
        MediaType mediaType = responseBody == null ? null : responseBody.contentType();

        if (response.isSuccessful()) {
            try {
                int statusCode = response.code();
                // peekBody copies the body without consuming it, so the response returned to the
                // caller can still be read.
                String body = response.peekBody(Long.MAX_VALUE).string();

                if (containUrl(getUrlBeforePath(url))) {
                    // For hosts other than the bundle host, only a JSON body whose "code" field
                    // equals 0 is cached; a missing code, any other code or unparsable JSON
                    // returns the response unsaved.
                    if (!HOST_OSS.equals(getHost(url))) {
                        try {
                            JSONObject object = new JSONObject(body);
                            if(object.has("code")) {
                                int code = object.getInt("code");
                                if(code==0) {
                                }else {
                                    return response;
                                }
                            }else {
                                return response;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            return response;
                        }
                    }

                    String message = response.message();
                    Protocol protocol = response.protocol();
                    Headers headers = response.headers();
                    long requestSentMills = response.sentRequestAtMillis();
                    long receivedResponseAtMillis = response.receivedResponseAtMillis();

                    // Everything needed to rebuild an equivalent Response later is captured here,
                    // including protocol, headers and timestamps.
                    CacheBean bean = new CacheBean();
                    bean.setUrl(url);
                    bean.setMethod(method);
                    bean.setCode(statusCode);
                    bean.setMessage(message);
                    bean.setProtocol(protocol);
                    bean.setHeaders(headers);
                    bean.setBody(body);
                    bean.setRequestSentMills(requestSentMills);
                    bean.setReceivedResponseAtMillis(receivedResponseAtMillis);
                    bean.setMediaType(mediaType);

                    // The file is stored under the raw key, while the database row uses its MD5,
                    // matching the lookups in getCacheFromRequest and the 304 branch.
                    String key = obtainKeyByRequest(request);
                    if (key != null) {
                        CacheDataManager.getInstance().saveOrUpdateFile(key, gson.toJson(bean));
                        Log.i("数据来源",key+"---存到本地--"+key);
                        Log.i("数据来源",key+"---存到本地--"+gson.toJson(bean));
                        String etag = response.header(ETag);
                        String md5 = response.header(Content_MD5);

                        HttpCacheBean contentBean = new HttpCacheBean();
                        contentBean.setKey(MD5Util.getMD5ofStr(key));
                        contentBean.setEtag(etag);
                        contentBean.setContentMd5(md5);
                        contentBean.setOriginalUrl(url);
                        contentBean.setReceivedResponseMillis(receivedResponseAtMillis);
                        // A fixed fallback id is used when the cache user has no id; if
                        // getCacheUser throws, the catch below swallows it after the file is
                        // already written.
                        contentBean.setUserId(CacheDataManager.getInstance().getCacheUser().getUserId() == null ? "-1001" : CacheDataManager.getInstance().getCacheUser().getUserId());
                        HttpCacheDaoManager.getInstance().insertOrReplace(contentBean);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (response.code() == 304) {
            try {
                if (HOST_OSS.equals(getHost(url))) {
                    String urlKey = getUrlBeforePath(url);
                    if (urlKey != null) {
                        String key = MD5Util.getMD5ofStr(urlKey);
                        HttpCacheBean bean = HttpCacheDaoManager.getInstance().getBeanByKey(key);
                        if (bean != null) {
                            String manifestMd5 = bean.getContentMd5();
                            boolean localFile = CacheDataManager.getInstance().hasCacheFile(urlKey);
                            if (localFile) {
                                String json = CacheDataManager.getInstance().getCacheContent(urlKey);
                                if (!TextUtils.isEmpty(json)) {
                                    CacheBean cb = gson.fromJson(json, CacheBean.class);
                                    if (cb != null && cb.getBody() != null) {
                                        LogUtils.i("数据来源", "js缓存数据：：："+cb.getBody());
                                        String lmd5 = cb.getBody();
                                        // The base64 digest of the stored body is only logged
                                        // beside the stored Content-MD5 here; nothing is rejected
                                        // on a mismatch in this branch.
                                        String localDataMd5 = getBase64Encode(cb.getBody());
                                        Map<String, String> map = new HashMap<>();
                                        map.put("cacheType", "read cache with 304 success");
                                        map.put("cacheCurrentTime", formatNow());
                                        map.put("cacheLocalDataMd5", localDataMd5);
                                        map.put("cacheContentMd5", manifestMd5);
                                        map.put("isCacheData", "true");
                                        uploadSLS(url, request.method(), request.headers(), lmd5, "304", map);

                                        // The 304 is rewritten as a 200 carrying the stored body,
                                        // using the live response's content type or
                                        // application/json when it has none.
                                        return response.newBuilder()
                                                .code(200)
                                                .message("OK")
                                                .body(ResponseBody.create(mediaType != null ? mediaType : MediaType.parse("application/json"), lmd5))
                                                .build();
                                    }
                                }
                            } else {
                                // With no file on disk the stored ETag is blanked in the database
                                // row, and the raw 304 is returned.
                                bean.setEtag("");
                                HttpCacheDaoManager.getInstance().insertOrReplace(bean);
                                Map<String, String> map = new HashMap<>();
                                map.put("cacheType", "read cache with 304 fail no localFile");
                                map.put("cacheCurrentTime", formatNow());
                                map.put("isCacheData", "true");
                                uploadSLS(url, request.method(), request.headers(), "", "304", map);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Any status of 400 or above is replaced by a stored copy when one exists; the network
        // body is closed first because it will not be handed on.
        if(response!=null&&response.code()>=400){
            Response response1 = getCacheFromRequestError(request,response.code());
            if(response1!=null){
                if (responseBody != null) {
                    responseBody.close();
                }
                return response1 ;
            }
        }
        return response;
    }

    /**
     * Returns a stored response marked with code -1 in the log, or null so the caller rethrows the
     * original exception.
     */
    private Response dealException(Request request,Exception e){
        try{
            Response response = getCacheFromRequestError(request,-1);
            if(response!=null)
                return response;
        }catch (Exception ee){
            ee.printStackTrace();
        }
        return null;
    }

    /**
     * 在请求之前，查看本地是否有缓存可用，有缓存则拦截网络请求，返回缓存结果
     * @param request
     */
    private Response getCacheFromRequest(Request request){
        if(request==null)
            return null;

        try{
            String url = request.url().toString();
            // Bundle downloads are never answered from here; they go through the ETag revalidation
            // instead.
            if(HOST_OSS.equals(getHost(url)))//weex包下载请求不拦截
                return null;

            String urlKey = getUrlBeforePath(url);
            if(urlKey==null)
                return null;

            if(!containUrl(urlKey))
                return null;

            String key = obtainKeyByRequest(request);
            if(key==null)
                return null;

            String md5Key = MD5Util.getMD5ofStr(key);
            HttpCacheBean contentBean = HttpCacheDaoManager.getInstance().getBeanByKey(md5Key);
            if(contentBean==null)
                return null;

            long receivedResponseMs = contentBean.getReceivedResponseMillis();//上一次请求成功时间
            String contentMd5 = contentBean.getContentMd5();
            long currentTs = System.currentTimeMillis();
            long tsLag = currentTs-receivedResponseMs;

            // Fresh means 0 < now - lastReceive < period; for example, a configured time of 60
            // gives 60000 ms, so a copy received 30000 ms ago is served. An unconfigured URL gets
            // period 0 and is never fresh.
            if(tsLag>0&&tsLag<getCachePeriod(url)){
                if(CacheDataManager.getInstance().hasCacheFile(key)){//存在上次请求数据
                    String cache = CacheDataManager.getInstance().getCacheContent(key);
                    if(!TextUtils.isEmpty(cache)){
                        CacheBean bean = gson.fromJson(cache,CacheBean.class);
                        if(bean!=null&&bean.getBody()!=null){

                            String localDataMd5 = getBase64Encode(bean.getBody());
                            // When the database row holds a Content-MD5 and it differs from the
                            // base64 digest of the stored body, the copy is treated as stale and
                            // the network is used.
                            if (contentMd5 != null && !localDataMd5.equals(contentMd5)) {//本地与manifest不一致
                                return null;
                            }

                            Log.i("数据来源：","服务缓存数据：：："+url);
                            // The extra fromCache header lets callers tell a disk-served response
                            // from a network one.
                            Headers.Builder headerBuilder = bean.getHeaders().newBuilder();
                            headerBuilder.add("fromCache", "true");
                            return new Response.Builder()
                                    .request(request)
                                    .code(200)
                                    .message(bean.getMessage())
                                    .protocol(bean.getProtocol())
                                    .body(ResponseBody.create(bean.getMediaType() != null ? bean.getMediaType() : MediaType.parse("application/json"), bean.getBody()))
                                    .headers(headerBuilder.build())
                                    .sentRequestAtMillis(bean.getRequestSentMills())
                                    .receivedResponseAtMillis(bean.getReceivedResponseAtMillis())
                                    .build();
                        }
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 网络请求错误，读取缓存
     * @param request
     */
    private Response getCacheFromRequestError(Request request, int code){
        if(request==null)
            return null;

        try{
            String key = obtainKeyByRequest(request);
            if(key==null)
                return null;

            // Unlike the fresh-cache path there is no age or digest check here: any stored body is
            // served with status 200.
            if(CacheDataManager.getInstance().hasCacheFile(key)){//存在上次请求数据
                String cache = CacheDataManager.getInstance().getCacheContent(key);
                if(!TextUtils.isEmpty(cache)){
                    CacheBean bean = gson.fromJson(cache,CacheBean.class);
                    if(bean!=null&&bean.getBody()!=null){

                        Map<String,String> map = new HashMap<>();
                        map.put("cacheType","read cache with netException");
                        map.put("cacheCurrentTime",formatNow());
                        map.put("isCacheData", "true");
                        uploadSLS(request.url().toString(), request.method(),request.headers(),bean.getBody(), String.valueOf(code), map);

                        return new Response.Builder()
                                .request(request)
                                .code(200)
                                .message(bean.getMessage())
                                .protocol(bean.getProtocol())
                                .body(ResponseBody.create(bean.getMediaType() != null ? bean.getMediaType() : MediaType.parse("application/json"), bean.getBody()))
                                .headers(bean.getHeaders())
                                .sentRequestAtMillis(bean.getRequestSentMills())
                                .receivedResponseAtMillis(bean.getReceivedResponseAtMillis())
                                .build();
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Produces the base64 form of the body's MD5 digest, the encoding a Content-MD5 header
     * carries, by turning the hex MD5 string into bytes and base64-encoding them; returns "" if
     * encoding yields null.
     */
    private String getBase64Encode(String str) {
        String store = MD5Util.getMD5ofStr(str);
        byte[] bytes = Base64Util.hexStr2bytes(store);
        String son = Base64Util.encode(bytes);
        if (son != null) {
            return son;
        }
        return "";
    }

    /**
     * Builds the cache key: GET uses the full URL, or the URL without query for the bundle host;
     * POST appends the body text to the URL. Other methods, or a POST without a body, give null
     * and are never cached.
     */
    public String obtainKeyByRequest(Request request) {
        if (request == null) return null;
        String key = null;
        String method = request.method();
        String url = request.url().toString();

        if ("GET".equalsIgnoreCase(method)) {
            if(HOST_OSS.equals(getHost(url)))
                key = getUrlBeforePath(url);
            else
                key = url;
        }
        if ("POST".equalsIgnoreCase(method)) {
            RequestBody body = request.body();
            Buffer buffer = null;
            try {
                if (body != null) {
                    buffer = new Buffer();
                    body.writeTo(buffer);
                    Charset charset = UTF8;
                    MediaType contentType = body.contentType();
                    if (contentType != null) {
                        charset = contentType.charset(UTF8);
                    }
                    // The body is decoded in its content type's charset, defaulting to UTF-8, so
                    // two POSTs to one URL with different bodies get different keys.
                    key = url + buffer.readString(charset == null ? UTF8 : charset);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if(buffer!=null)
                try {
                    buffer.close();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
        return key;
    }

    /**
     * Returns null for an empty string or when parsing throws.
     */
    private String getHost(String url){
        try {
            if (TextUtils.isEmpty(url)) return null;
            Uri uri = Uri.parse(url);
            if (uri != null) {
                return uri.getHost();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 查看url是否是全路径，返回去除参数前的url
     *
     * @param url
     * @return
     */
    public String getUrlBeforePath(String url) {
        try {

            if (TextUtils.isEmpty(url)) return null;

            Uri uri = Uri.parse(url);
            if (uri != null) {
                return uri.getScheme() + "://" + uri.getAuthority() + uri.getPath();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the freshness period in milliseconds for an exact match of the query-free URL
     * against a configured entry, or 0 when no entry matches.
     */
    private int getCachePeriod(String url){
        if(TextUtils.isEmpty(url))
            return 0;
        String key = getUrlBeforePath(url);
        if(key==null||"".equals(key))
            return 0;
        for(DCAppConfigBean.InterfaceOfflineBean bean:center){
            if(key.equals(bean.getUrl())){
                return bean.getTimes() * 1000;
            }
        }
        return 0;
    }

    /**
     * True when a configured entry equals the URL or contains it as a substring and that entry is
     * flagged local; a looser test than the exact match in getCachePeriod.
     */
    public boolean containUrl(String url) {
        if(TextUtils.isEmpty(url))
            return false;

        for(DCAppConfigBean.InterfaceOfflineBean bean:center){
            if(bean!=null&&(bean.getUrl().equals(url)||bean.getUrl().contains(url))){
                if(bean.isLocal())
                    return true;
            }
        }
        return false;
    }

    private String formatNow() {
        synchronized (format) {
            return format.format(new Date());
        }
    }

    /**
     * Sends a network log entry tagged HTTP-CACHE with the given state map; any failure while
     * building or sending it is only printed.
     */
    private void uploadSLS(String url ,String method,Headers headers , String content, String httpCode, Map<String,String> states){
        try {
            AliLogStore.Builder builder = new AliLogStore.Builder();
            builder.setUrl(url);
            builder.setLogType("network");
            builder.setKeyword("HTTP-CACHE");
            builder.setMethod(method);
            builder.setHttpCode(httpCode);
            builder.setRequestHost(getHost(url));
            builder.setContent(content);
            builder.setOther(states);
            AliLogStore log = builder.build();
            log.i();
        }catch (Exception e){
            e.printStackTrace();
        }
    }


}
