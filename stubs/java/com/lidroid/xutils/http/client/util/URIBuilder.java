// Stand-in for xUtils' URIBuilder (com.lidroid.xutils, not served): takes a URI apart, lets its host and
// query parameters be changed, and puts it back together with the parameters encoded in a charset.
package com.lidroid.xutils.http.client.util;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class URIBuilder {

    private URISyntaxException parseError;
    private String scheme;
    private String schemeSpecificPart;
    private String userInfo;
    private String host;
    private int port = -1;
    private String rawPath;
    private String rawFragment;
    private final List<Map.Entry<String, String>> params = new ArrayList<>();

    /** A malformed URI is kept as the error build() reports. */
    public URIBuilder(String uri) {
        try {
            URI u = new URI(uri);
            scheme = u.getScheme();
            if (u.isOpaque()) {
                schemeSpecificPart = u.getRawSchemeSpecificPart();
            } else {
                userInfo = u.getRawUserInfo();
                host = u.getHost();
                port = u.getPort();
                rawPath = u.getRawPath();
                parseQuery(u.getRawQuery());
            }
            rawFragment = u.getRawFragment();
        } catch (URISyntaxException e) {
            parseError = e;
        }
    }

    private void parseQuery(String rawQuery) {
        if (rawQuery == null || rawQuery.isEmpty()) {
            return;
        }
        for (String pair : rawQuery.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? null : pair.substring(eq + 1);
            params.add(new AbstractMap.SimpleEntry<>(decode(name), value == null ? null : decode(value)));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    public URIBuilder setHost(String host) {
        this.host = host;
        return this;
    }

    public URIBuilder addParameter(String name, String value) {
        params.add(new AbstractMap.SimpleEntry<>(name, value));
        return this;
    }

    /** Replaces every parameter of that name with this one. */
    public URIBuilder setParameter(String name, String value) {
        for (Iterator<Map.Entry<String, String>> it = params.iterator(); it.hasNext(); ) {
            if (it.next().getKey().equals(name)) {
                it.remove();
            }
        }
        return addParameter(name, value);
    }

    public URI build(Charset charset) throws URISyntaxException {
        if (parseError != null) {
            throw parseError;
        }
        StringBuilder sb = new StringBuilder();
        if (scheme != null) {
            sb.append(scheme).append(':');
        }
        if (schemeSpecificPart != null) {
            sb.append(schemeSpecificPart);
        } else {
            if (host != null) {
                sb.append("//");
                if (userInfo != null) {
                    sb.append(userInfo).append('@');
                }
                sb.append(host);
                if (port >= 0) {
                    sb.append(':').append(port);
                }
            }
            if (rawPath != null) {
                sb.append(rawPath);
            }
            if (!params.isEmpty()) {
                sb.append('?');
                boolean first = true;
                for (Map.Entry<String, String> p : params) {
                    if (!first) {
                        sb.append('&');
                    }
                    first = false;
                    sb.append(encode(p.getKey(), charset));
                    if (p.getValue() != null) {
                        sb.append('=').append(encode(p.getValue(), charset));
                    }
                }
            }
        }
        if (rawFragment != null) {
            sb.append('#').append(rawFragment);
        }
        return new URI(sb.toString());
    }

    private static String encode(String s, Charset charset) {
        try {
            return URLEncoder.encode(s, (charset == null ? Charset.forName("UTF-8") : charset).name());
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }
}
