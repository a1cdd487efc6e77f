/*
 * Parses query parameters out of a URL string into a map, reads the scheme, and appends parameters
 * through Android's Uri builder.
 */
package com.dalverix.library.framework.utils;

import android.net.Uri;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public final class UrlUtil {

	private UrlUtil() {
	}

	/**
	 * 根据url获取其url后面的参数
	 *
	 * @param url
	 * @return
	 */
	public static Map<String, Object> getUrlParams(String url) {
		return getUrlParams(url, false);
	}

	/**
	 * 根据url获取其url后面的参数
	 *
	 * @param url
	 * @param isProcessChina 是否对参数值进行URL解码
	 * @return
	 */
	public static Map<String, Object> getUrlParams(String url, boolean isProcessChina) {
		if (TextUtils.isEmpty(url)) {
			return null;
		}
		// Only the text after the first ? is parsed; a string without ? is parsed whole as a
		// query.
		if (url.contains("?")) {
			url = url.substring(url.indexOf("?") + 1);
		}
		String[] params = url.split("&");
		int size = params.length;
		Map<String, Object> map = new HashMap<String, Object>(size);
		for (int i = 0; i < size; i++) {
			String[] param = params[i].split("=");
			// Pairs without exactly one = are skipped, e.g. a=1&b&c=2=3&d= keeps only a; a
			// repeated key keeps its last value.
			if (param.length == 2) {
				if (isProcessChina) {
					try {
						// A value that fails to decode is logged and its pair is left out.
						String result = URLDecoder.decode(param[1], "utf-8");
						map.put(param[0], result);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					map.put(param[0], param[1]);
				}
			}
		}
		return map;
	}

	public static String getScheme(String url) {
		Uri uri = Uri.parse(url);
		return uri.getScheme();
	}

	/**
	 * 给已有的URL追加参数
	 */
	public static String appendUrl(String url, Map<String, String> params){
		Uri uri = Uri.parse(url);
		Uri.Builder builder = uri.buildUpon();
		for (Map.Entry<String, String> item : params.entrySet()) {
			// appendQueryParameter encodes each key and value and keeps the query already in the
			// URL.
			builder.appendQueryParameter(item.getKey(), item.getValue());
		}
		return builder.build().toString();
	}

}
