/*
 * Keeps string caches as files in two private app directories, one for normal cache and one for
 * temporary cache, both resolved from the Context when the single instance is first built.
 * Clearing and size queries are handed to CacheUtil. refreshCache writes a named file as UTF-8
 * text, and the getStringFromCache overloads read it back. destoryInstance drops the instance, so
 * the next getInstance with a non-null Context builds a new one. Callers pick the directory with a
 * boolean flag or by calling the Tmp-named method.
 */
package com.dalverix.library.x5webview.manager;

import android.content.Context;

import com.dalverix.library.x5webview.utils.CacheUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

/**
 * 对缓存进行管理的工具类
 */
public class CacheManager {
    private final static String TAG = "CacheManager";
    public final static String WEB_CACHE_PATH = "WebCache";
    public final static String WEB_CACHE_TMP_PATH = "WebCacheTmp";

    private static final String ENCODING = "UTF-8";
    /**
     * Stays null until getInstance receives a non-null Context.
     */
    private static CacheManager instance = null;
    private File cacheDir = null;
    private File tmpCacheDir = null;

    private CacheManager(Context con) {
        // Context.getDir creates each directory if it does not exist yet.
        cacheDir = con.getDir(WEB_CACHE_PATH, Context.MODE_PRIVATE);
        tmpCacheDir = con.getDir(WEB_CACHE_TMP_PATH, Context.MODE_PRIVATE);
    }

    public static synchronized CacheManager getInstance(Context con) {

        // With no instance yet and a null Context this returns null, so callers must handle a null
        // result.
        if (instance == null && con != null) {
            instance = new CacheManager(con);
        }
        return instance;
    }

    public File getCacheDir() {
        return cacheDir;
    }

    public File getTmpCacheDir() {
        return tmpCacheDir;
    }

    /**
     * 释放掉单例对象
     */
    public static synchronized void destoryInstance() {
        if (instance != null) {
            instance = null;
        }
    }

    /**
     * 清除默认缓存目录下的所有缓存
     */
    public void clearAllCache() {
        CacheUtil.clearAllCache(cacheDir);
    }

    /**
     * 清除临时缓存
     */
    public void clearAllTmpCache() {
        CacheUtil.clearAllCache(tmpCacheDir);
    }

    /**
     * 清除缓存  默认的缓存
     */
    public void clearCache(String cacheName) {
        clearCache(cacheName, false);
    }

    /**
     * 清除缓存
     *
     * @param isTempCache 为true时，表示清除临时缓存
     */
    public void clearCache(String cacheName, boolean isTempCache) {
        if (isTempCache) {
            CacheUtil.clearTheCache(cacheName, tmpCacheDir);
        } else {
            CacheUtil.clearTheCache(cacheName, cacheDir);
        }
    }

    /**
     * 获取默认缓存的大小
     */
    public long getCacheSize() {
        return CacheUtil.getAllCacheSize(cacheDir);
    }

    public long getTmpCacheSize() {
        return CacheUtil.getAllCacheSize(tmpCacheDir);
    }

    /**
     * 刷新缓存
     */
    public void refreshCache(String cacheName, String content) {
        refreshCache(cacheName, content, false);
    }

    /**
     * Null content returns at once and leaves any existing file as it was; an IOException while
     * creating the file is swallowed, so the caller sees no failure.
     */
    public void refreshCache(String cacheName, String content, boolean isTempCache) {
        if (content == null)
            return;
        try {
            File file = null;
            if (isTempCache) {
                file = new File(tmpCacheDir, cacheName);
            } else {
                file = new File(cacheDir, cacheName);
            }
            if (!file.exists()) {
                file.createNewFile();
            }
            // The stream is opened without append, so the new content replaces the whole file.
            writeStringToCache(file, content);
        } catch (IOException io) {
        }
    }

    /**
     * 判断当前缓存是否存在
     */
    public boolean hasCache(String cacheName) {
        File file = new File(cacheDir, cacheName);
        return file.exists();
    }

    /**
     * 判断临时缓存是否存在
     */
    public boolean hasTmpCache(String cacheName) {
        File file = new File(tmpCacheDir, cacheName);
        return file.exists();
    }

    public String getStringFromCache(String cacheName) {
        return getStringFromCache(cacheName, cacheDir);
    }

    public String getStringFromTmpCache(String cacheName) {
        return getStringFromCache(cacheName, tmpCacheDir);
    }

    /**
     * Here fileName names a subdirectory of cacheDir and cacheName the file inside it, e.g.
     * ("a.json", "page") reads cacheDir/page/a.json.
     */
    public String getStringFromCache(String cacheName, String fileName) {
        return getStringFromCache(cacheName, new File(cacheDir, fileName));
    }

    public String getStringFromTmpCache(String cacheName, String fileName) {
        return getStringFromCache(cacheName, new File(tmpCacheDir, fileName));
    }

    /**
     * 从缓存中获取字符串
     */
    public String getStringFromCache(String cacheName, File rootDir) {
        File cache = new File(rootDir, cacheName);
        return getStringFromCache(cache);
    }

    /**
     * Rejoins the lines with "\n" and returns the text. The result is null when the file is
     * missing or any exception occurs, and "" for an empty file.
     */
    private String getStringFromCache(File cache) {
        BufferedReader bufferedReader = null;
        try {
            if (cache != null && cache.exists()) {
                FileInputStream inputStream = new FileInputStream(cache.getAbsolutePath());
                bufferedReader = new BufferedReader(new InputStreamReader(inputStream, ENCODING));

                String line = bufferedReader.readLine();
                String body = "";

                while (line != null) {
                    // Each line is prefixed with a newline, e.g. lines "a" and "b" build "\na\nb".
                    // Line endings come back as "\n", and a final line break is dropped.
                    body += "\n" + line;
                    line = bufferedReader.readLine();
                }

                // Removes the leading "\n" added before the first line, turning "\na\nb" into
                // "a\nb".
                if (body.length() != 0)
                    body = body.substring(1);
                bufferedReader.close();
                return body;
            }

        } catch (Exception e) {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }

        return null;
    }

    /**
     * Write errors are printed and swallowed; the file stream is closed through the writer.
     */
    private void writeStringToCache(File cache, String content) {
        BufferedWriter bw = null;
        try {
            FileOutputStream outputStream = new FileOutputStream(cache.getAbsolutePath());

            bw = new BufferedWriter(new OutputStreamWriter(outputStream, ENCODING));
            bw.write(content);
            bw.close();
        } catch (Exception e) {
            e.printStackTrace();
            if (bw != null) {
                try {
                    bw.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

}
