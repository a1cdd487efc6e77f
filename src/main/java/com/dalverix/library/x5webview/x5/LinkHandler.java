/*
 * Parses and rewrites URL strings with Android's Uri. Single getters return one component, or null
 * (-1 for the port) for an empty link, and the merge methods rebuild prefixes from those
 * components. The query helpers read, split, replace and append parameters; appendUrl combines
 * splitQueryParameters and replace to re-encode existing values before adding new ones. The
 * instance holds no state and is created by the holder class on the first getInstance.
 */
package com.dalverix.library.x5webview.x5;

import android.net.Uri;
import android.text.TextUtils;

import com.dalverix.library.framework.utils.EmptyUtil;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class  LinkHandler {

    private LinkHandler() { }

    public static LinkHandler getInstance() {
        return SingleHolder.INSTANCE;
    }

    /**
     * Initialised on the first getInstance call, so the JVM's class initialisation creates exactly
     * one instance.
     */
    private static class SingleHolder{
        private static LinkHandler INSTANCE = new LinkHandler();
    }

    /**
     * 从link中获取到scheme的部分
     * <p>如：http://some.tencent.com/examples/link?query=1#fragment, 这里就是http</p>
     */
    public String getScheme(String link) {
        if (TextUtils.isEmpty(link)) {
            return null;
        }

        Uri uri = (Uri.parse(link));
        if (uri != null) {
            return uri.getScheme();
        }
        return null;
    }
    /**
     * 从link中获取到域名的部分
     * <p>如：http://some.tencent.com/examples/link?query=1#fragment, 这里就是some.tencent.com</p>
     *
     */
    public String getHost(String link) {
        if (TextUtils.isEmpty(link)) {
            return null;
        }

        Uri uri = (Uri.parse(link));
        if (uri != null) {
            return uri.getHost();
        }
        return null;
    }

    /**
     * 从link中获取到端口的部分
     * <p>如：http://some.tencent.com/examples/link?query=1:syd#fragment, 这里就是-1</p>
     *
     */
    public int getPort(String link) {
        // Uri reports -1 when the authority has no port, so a link without one gives the same
        // value as an empty link.
        if (TextUtils.isEmpty(link)) {
            return -1;
        }

        Uri uri = (Uri.parse(link));
        if (uri != null) {
            return uri.getPort();
        }
        return -1;
    }

    /**
     * 获取域名部分，如果带有端口则包含端口部分
     * <p>如：http://some.tencent.com/examples/link?query=1#fragment, 这里就是some.tencent.com</p>
     * <p>如：http://some.tencent.com:123,rfdg/examples/link?query=1#fragment, 这里就是some.tencent.com:123,rfdg</p>
     *
     */
    public String getAuthority(String link) {
        if (TextUtils.isEmpty(link)) {
            return null;
        }

        Uri uri = (Uri.parse(link));
        if (uri != null) {
            return uri.getAuthority();
        }
        return null;
    }

    /**
     * 获取路径
     * <p>如：http://some.tencent.com/examples/link?query=1#fragment, 这里就是/examples/link</p>
     *
     */
    public String getPath(String link) {
        if (TextUtils.isEmpty(link)) {
            return null;
        }

        Uri uri = (Uri.parse(link));
        if (uri != null) {
            return uri.getPath();
        }
        return null;
    }

    public String getUrlFragment(String link) {
        if (TextUtils.isEmpty(link)) {
            return null;
        }

        Uri uri = (Uri.parse(link));
        if (uri != null) {
            return uri.getFragment();
        }
        return null;
    }

    /**
     * 获取指定参数的值（注意需要Url编码）
     */
    public String getQueryParams(String url, String key) {
        if (url == null || key == null) {
            return "";
        }
        if (url.contains("#") && (url.indexOf("#") < url.indexOf("?"))) {
            //如果#号在?之前，则把"/#"去掉后再解析
            return Uri.parse(url.replaceAll("/#", "")).getQueryParameter(key);
        } else {
            return Uri.parse(url).getQueryParameter(key);
        }
    }

    /**
     * 把相对于Scheme那部分取出
     */
    public String getPartRemoveScheme(String link) {
        if (TextUtils.isEmpty(link)) {
            return null;
        }
        Uri uri = (Uri.parse(link));
        if (uri != null) {
            if (uri.getScheme() == null) {
                return null;
            }
            String scheme = uri.getScheme();
            String otherPart = "://";
            if (link.startsWith(scheme + otherPart)) {
                return link.substring(scheme.length() + otherPart.length());
            }
        }
        return null;
    }

    /**
     * 合并域名和路径构成Link，不包含原Link的query和fragment
     *
     */
    public String mergeAuthorityAndPath(String link) {
        if (TextUtils.isEmpty(link)) {
            return null;
        }

        Uri uri = (Uri.parse(link));
        if (uri != null) {
            String authority = uri.getAuthority();
            String path = uri.getPath();

            if (authority != null && path != null) {
                return authority + path;
            }
        }
        return null;
    }

    /**
     * 合并query之前的部分
     */
    public String mergeBeforeQuery(String link) {
        if (TextUtils.isEmpty(link)) {
            return null;
        }

        Uri uri = (Uri.parse(link));
        if (uri != null) {
            String scheme = uri.getScheme();
            String authority = uri.getAuthority();
            String path = uri.getPath();
            if (scheme != null && authority != null && path != null) {
                return scheme + "://" + authority + path;
            }
        }
        return null;
    }

    /**
     * url and map must be non-null. With a '#', each value Uri sees in the query is decoded by
     * splitQueryParameters and written back, UTF-8 URL-encoded, through replace. Encoded text
     * holds no '$' or backslash, so replaceAll reads it literally. New pairs are then appended
     * with Uri.Builder, which encodes them into the query ahead of any fragment.
     */
    public String appendUrl(String url, Map<String, String> map) {
        if (url.contains("#")) {
            //如果包含#号 取出?后参数
            Map<String, String> tempMap = splitQueryParameters(url);
            if (EmptyUtil.isNotEmpty(tempMap)) {
                Iterator<Map.Entry<String, String>> iterator = tempMap.entrySet().iterator();
                try {
                    while (iterator.hasNext()) {
                        Map.Entry<String, String> next = iterator.next();
                        String decode = next.getValue();
                        url = LinkHandler.getInstance().replace(url, next.getKey(), URLEncoder.encode(decode, "UTF-8"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        Uri parse = Uri.parse(url);
        Uri.Builder queryBuilder = parse.buildUpon();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            queryBuilder.appendQueryParameter(entry.getKey(), entry.getValue());
        }

        return queryBuilder.build().toString();
    }

    public String getEncodedQuery(String link) {
        if (TextUtils.isEmpty(link)) {
            return null;
        }

        Uri uri = (Uri.parse(link));
        if (uri != null) {
            return uri.getEncodedQuery();

        }
        return null;
    }

    /**
     * Names come back decoded, and a key repeated in the query appears once.
     */
    public Set<String> getQueryParamsSet(String link) {
        if (TextUtils.isEmpty(link)) {
            return null;
        }

        Uri uri = (Uri.parse(link));
        if (uri != null) {
            return uri.getQueryParameterNames();
        }
        return null;
    }

    public static Map<String, String> splitQueryParameters(String url) {
        return splitQueryParameters(url, false);
    }

    // 如果有重复的key在url中则会覆盖,会被合并
    public static Map<String, String> splitQueryParameters(String url, boolean keepAliasInRequest) {
        // Splits the raw encoded query on '&' and on the first '=' of each pair, then decodes both
        // halves. A repeated key keeps its first position but takes its last value, and an empty
        // name is dropped: a=1&b&=x&a=3 gives {a=3, b=}. A link without a query always gets an
        // immutable empty map, whatever the flag.
        Uri uri = Uri.parse(url);
        if (uri == null) {
            return new HashMap<>();
        }
        String query = uri.getEncodedQuery();
        if (query == null) {
            return Collections.emptyMap();
        }
        Map<String, String> allParameters = new LinkedHashMap<>();

        int start = 0;
        do {
            int next = query.indexOf('&', start);
            int end = (next == -1) ? query.length() : next;

            // An '=' found beyond end belongs to a later pair, so the name runs to end and the
            // value is empty.
            int separator = query.indexOf('=', start);
            if (separator > end || separator == -1) {
                separator = end;
            }

            String name = query.substring(start, separator);
            if (!TextUtils.isEmpty(name)) {
                String value = (separator == end ? "" : query.substring(separator + 1, end));
                allParameters.put(Uri.decode(name), Uri.decode(value));
            }

            start = end + 1;
        }
        while (start < query.length());
        if (keepAliasInRequest) {
            return allParameters;
        } else {
            return Collections.unmodifiableMap(allParameters);
        }
    }

    /**
     * Sets the value where key= starts the string or follows '?', '&' or '#'. A longer name ending
     * in key is left alone, so replacing id with 9 in ?id=1&uid=2 gives ?id=9&uid=2. key is read
     * as regex syntax and newValue as replacement syntax.
     */
    public String replace(String sourceUrl, String key, String newValue) {
        try {
            if (!TextUtils.isEmpty(sourceUrl) && !TextUtils.isEmpty(key)) {
                String format = "(?<![^?&#])(" + key + "=[^&]*)";
                sourceUrl = sourceUrl.replaceAll(format, key + "=" + newValue);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sourceUrl;
    }

    /**
     * Deletes each key=value without the separator check, so a longer name ending in key is cut as
     * well. The neighbouring '&' stays: removing b from ?a=1&b=2 gives ?a=1&.
     */
    public static String replace(String sourceUrl, String key) {
        try {
            if (!TextUtils.isEmpty(sourceUrl) && !TextUtils.isEmpty(key)) {
                String format = "(" + key + "=[^&]*)";
                sourceUrl = sourceUrl.replaceAll(format, "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sourceUrl;
    }

    private void fullAnalysis(String link) {
        Uri uri = (Uri.parse(link));
        uri.getScheme();
        uri.getHost();
        uri.getPath();
        uri.getAuthority();
        uri.getQuery();
        uri.getEncodedQuery();
    }
}
