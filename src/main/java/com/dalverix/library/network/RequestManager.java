/*
 * Entry point for configuring networking: with stores the Application and debug flag in NetContext
 * and returns a Build, whose setters collect domains, interceptors and flags. build then creates a
 * RequestManager, whose constructor registers an Android log adapter and hands the collected
 * values to ApiClient.init. Domains come from a map given to resolve, or, when none was given,
 * from a YAML asset named by the path overload.
 */
package com.dalverix.library.network;

import android.app.Application;
import android.text.TextUtils;

import com.dalverix.library.network.listener.OutParamsListener;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;

import org.yaml.snakeyaml.Yaml;

public class RequestManager {
    public static final String DOMAIN_NAME = "Domain-Name";
    public static final String DOMAIN_NAME_HEADER = "Domain-Name: ";
    /**
     * The same "globe" scheme key that ApiClient uses to look up its base URL.
     */
    public static final String GLOBAL_DOMAIN_NAME = "globe";

    public static final String CACHE_HEADER_KEY = "cacheHeaderKey";
    public static final String CACHE_HEADER_VALUE = "cacheHeaderValue";

    private RequestManager(Build build) {
        // Each RequestManager built adds another adapter, while ApiClient.init acts only the first
        // time.
        Logger.addLogAdapter(new AndroidLogAdapter());
        ApiClient.init(build.getDomainData(), build.getInterceptors(), build.getNetworkInterceptors(), build.closeLogUpload);
    }

    /**
     * 网络组件配置入口
     *
     * @param application
     * @return
     */
    public static Build with(Application application) {
        return with(application, false);
    }

    /**
     * 网络组件配置入口
     *
     * @param application
     * @param debug       true：打印详细日志；false：不打印
     * @return
     */
    public static Build with(Application application, boolean debug) {
        return with(application, debug, null);
    }

    /**
     * 网络组件配置入口
     *
     * @param application
     * @param debug       true：打印详细日志；false：不打印
     * @param outParamsListener 获取外部参数
     * @return
     */
    public static Build with(Application application, boolean debug, OutParamsListener outParamsListener) {
        // Must run before build, since the YAML asset is opened through the context stored here.
        NetContext.getInstance().setContext(application, debug);
        if (outParamsListener != null) {
            NetContext.getInstance().setOutParamsListener(outParamsListener);
        }
        return new Build();
    }

    public static class Build {
        /**
         * 是否使用httpDns
         */
        private boolean isUserHttpDns = false;
        /**
         * 配置yml文件路径
         */
        private String path;
        /**
         * 配置域名
         */
        private Map<String, String> mDomainNameHub = new HashMap<>();
        private List<Interceptor> mInterceptors = new ArrayList<>();
        private List<Interceptor> mNetworkInterceptors = new ArrayList<>();
        private boolean closeLogUpload;

        /**
         * 添加所需域名配置文件yaml路径
         *
         * @param path
         * @return
         */
        public Build resolve(String path) {
            // Rejects an empty path at once instead of letting build fail on the asset lookup.
            if (TextUtils.isEmpty(path)) {
                throw new RuntimeException("No add domain configuration file with yaml");
            }
            this.path = path;
            return this;
        }

        /**
         * 添加所需域名配置集合
         *
         * @param domainData 域名集合，key-value
         * @return
         */
        public Build resolve(Map<String, String> domainData) {
            // The map replaces any earlier one rather than merging, and a non-empty map makes
            // build skip the YAML path entirely.
            if (domainData == null || domainData.isEmpty()) {
                throw new RuntimeException("No add domain configuration");
            }
            this.mDomainNameHub = domainData;
            return this;
        }

        public Build setUserHttpDns(boolean isUserHttpDns) {
            this.isUserHttpDns = isUserHttpDns;
            return this;
        }


        public boolean isCloseLogUpload() {
            return closeLogUpload;
        }

        public Build buildCloseLogUpload(boolean closeLogUpload) {
            this.closeLogUpload = closeLogUpload;
            return this;
        }

        public Build addInterceptor(Interceptor interceptor) {
            if (interceptor != null) {
                mInterceptors.add(interceptor);
            }
            return this;
        }

        public Build addNetworkInterceptor(Interceptor interceptor) {
            if (interceptor != null) {
                mNetworkInterceptors.add(interceptor);
            }
            return this;
        }

        /**
         * Throws NullPointerException with the message if the map is null; the field starts
         * non-null and resolve(Map) rejects null, so only the YAML result assigned in build can
         * make it null.
         */
        Map<String, String> getDomainData() {
            Utils.checkNotNull(mDomainNameHub, "domainData is null");
            return mDomainNameHub;
        }

        List<Interceptor> getInterceptors() {
            return mInterceptors;
        }

        List<Interceptor> getNetworkInterceptors() {
            return mNetworkInterceptors;
        }

        /**
         * 构建网络组件对象接口
         */
        public void build() {
            // A non-empty map from resolve wins; the YAML file is read only when no domains were
            // supplied.
            if (mDomainNameHub != null && !mDomainNameHub.isEmpty()) {
                new RequestManager(this);
                return;
            }
            InputStream inputStream = null;
            try {
                // An IOException is rethrown as a RuntimeException naming the path, so a missing
                // or unreadable asset stops initialisation.
                inputStream = NetContext.getInstance().getContext().getAssets().open(path);
                // The top level of the YAML is loaded as a Map; for example, a line globe:
                // followed by a URL gives the key globe with that URL as its value.
                mDomainNameHub = new Yaml().loadAs(inputStream, Map.class);
                new RequestManager(this);
            } catch (IOException e) {
                throw new RuntimeException("Cannot read domain configuration file with yaml: " + path, e);
            } finally {
                // The stream is closed whether or not construction succeeded; a failure while
                // closing is only printed.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }
}
