/*
 * Stores strings and byte arrays in an LRU-bounded disk cache under a named folder of the app's
 * internal files directory, with one value per entry. Every public method first turns the caller's
 * key into an MD5 hex name with hashKeyForDisk, so any string can serve as a key. Writes run on a
 * background thread and return at once, while reads, lookups and deletes run on the caller's
 * thread. All methods share the one cache instance, and once destroy closes it and sets it to
 * null, the null or closed checks make every method return early.
 */
package com.dalverix.library.framework.helper;

import android.content.Context;
import android.text.TextUtils;

import com.dalverix.library.framework.tools.FrameWorkLogger;
import com.jakewharton.disklrucache.DiskLruCache;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DiskLruCacheHelper {
    public static final String TAG = "DiskLruCacheHelper";

    /**
     * Opened by the constructor and set to null by destroy; a null or closed cache is the
     * "unusable" state every method checks first.
     */
    private DiskLruCache mDiskLruCache;

    public DiskLruCacheHelper(Context context, String directory) throws IOException {
        // Defaults the cache version to 1.
        this(context, directory, 1);
    }

    public DiskLruCacheHelper(Context context,  String directory, int versionCode) throws IOException {
        // Defaults the size limit to 200 * 1024 * 1024 = 209,715,200 bytes.
        this(context, directory, versionCode, 200 * 1024 * 1024);
    }

    public DiskLruCacheHelper(Context context,  String directory, int versionCode,long maxSize) throws IOException {
        File diskCacheDir = getDiskCacheDir(context, directory);
        // The value count of 1 means each entry holds exactly one stream, which is why every read
        // and write uses index 0.
        mDiskLruCache = DiskLruCache.open(
                diskCacheDir, versionCode, 1, maxSize);
    }

    public void delAll() {
        if (null == mDiskLruCache || mDiskLruCache.isClosed())
            return;
        try {
            // Failures are printed and swallowed, so callers get no signal that the wipe did not
            // happen.
            mDiskLruCache.delete();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public boolean delFile(String cacheKey) {
        if (null == mDiskLruCache || mDiskLruCache.isClosed())
            return false;
        String key = hashKeyForDisk(cacheKey);
        try {
            // The hashed key is removed, not the raw one; the flush runs only when an entry
            // existed, so the journal is written just for real changes.
            boolean removed = mDiskLruCache.remove(key);
            if (removed) {
                mDiskLruCache.flush();
            }
            return removed;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    public void saveFile(final String cacheKey, final String cacheContent) {
        if (null == mDiskLruCache || mDiskLruCache.isClosed()) return;
        final String key = hashKeyForDisk(cacheKey);
        //需要储存的文件
        if (TextUtils.isEmpty(cacheContent)) {
            FrameWorkLogger.e(TAG, "cache content is null");
            return;
        }
        // A fresh single-thread executor per call means this method returns before the data is on
        // disk, so a read right after it may not yet see the entry.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {

                    // Checked again on the worker thread because destroy may have closed the cache
                    // after the caller's check passed.
                    if (!mDiskLruCache.isClosed()) {
                        // The library returns null when another edit of the same key is in
                        // progress; that save is then dropped silently.
                        DiskLruCache.Editor edit = mDiskLruCache.edit(key);
                        if (null != edit) {
                            OutputStream outputStream = edit.newOutputStream(0);
                            // Encodes with the platform default charset.
                            byte[] bytes = cacheContent.getBytes();
                            FrameWorkLogger.e(TAG, "save content byte length " + bytes.length);
                            outputStream.write(bytes);
                            edit.commit();
                            mDiskLruCache.flush();
                            outputStream.close();
                        }
                    }

                } catch (Exception e) {
                    FrameWorkLogger.e(TAG, e.getMessage());
                }
            }
        });
        // Shutdown still lets the queued write finish, then lets the worker thread end.
        executor.shutdown();
    }

    public void saveFileByte(final String cacheKey, final byte[] cacheContent) {
        if (null == mDiskLruCache || mDiskLruCache.isClosed()) return;
        final String key = hashKeyForDisk(cacheKey);
        //需要储存的文件
        if (null == cacheContent) {
            FrameWorkLogger.e(TAG, "cache content is null");
            return;
        }
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {

                    if (!mDiskLruCache.isClosed()) {
                        DiskLruCache.Editor edit = mDiskLruCache.edit(key);
                        if (null != edit) {
                            OutputStream outputStream = edit.newOutputStream(0);
                            FrameWorkLogger.e(TAG, "save content byte length " + cacheContent.length);
                            outputStream.write(cacheContent);
                            edit.commit();
                            mDiskLruCache.flush();
                            outputStream.close();
                        }
                    }

                } catch (Exception e) {
                    FrameWorkLogger.e(TAG, e.getMessage());
                }
            }
        });
        executor.shutdown();
    }

    public boolean hasFile(String cacheKey) {
        String key = hashKeyForDisk(cacheKey);
        if (null != mDiskLruCache && !mDiskLruCache.isClosed()) {
            try {
                // A non-null snapshot means a committed entry exists; it is closed at once because
                // only existence is needed.
                DiskLruCache.Snapshot snapshot = mDiskLruCache.get(key);
                if (null != snapshot) {

                    snapshot.close();
                    return true;
                }
            } catch (Exception e) {
                FrameWorkLogger.e(TAG, e.getMessage());
            }
        }
        return false;
    }

    /**
     * Returns an empty string both when the entry is missing and when the cache is unusable; I/O
     * errors reach the caller.
     */
    public String getContent(String cacheKey) throws Exception {
        String key = hashKeyForDisk(cacheKey);

        if (null != mDiskLruCache && !mDiskLruCache.isClosed()) {
            DiskLruCache.Snapshot snapshot = mDiskLruCache.get(key);
            if (null != snapshot) {
                String contentString = snapshot.getString(0);
                snapshot.close();

                return contentString;
            }
        }

        return "";
    }

    /**
     * Returns null, not an empty array, when the entry is missing or the cache is unusable.
     */
    public byte[] getByteContent(String cacheKey) throws Exception {
        String key = hashKeyForDisk(cacheKey);
        if (null != mDiskLruCache && !mDiskLruCache.isClosed()) {
            DiskLruCache.Snapshot snapshot = mDiskLruCache.get(key);
            if (null != snapshot) {
                InputStream inputStream = snapshot.getInputStream(0);
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                try {
                    byte[] tmp = new byte[1024];
                    int readLen;
                    // Copies in 1024-byte chunks until read reports no more data, so entries of
                    // any size are read in full.
                    while ((readLen = inputStream.read(tmp, 0, 1024)) > 0) {
                        outputStream.write(tmp, 0, readLen);
                    }
                    return outputStream.toByteArray();
                } finally {
                    // The finally block closes both streams and the snapshot even when the copy
                    // throws.
                    inputStream.close();
                    outputStream.close();
                    snapshot.close();
                }
            }
        }

        return null;
    }


    /**
     * @return 将key转换成MD5
     */
    private String hashKeyForDisk(String key) {
        String cacheKey;
        try {
            final MessageDigest mDigest = MessageDigest.getInstance("MD5");
            mDigest.update(key.getBytes());
            // MD5 gives 16 bytes, which become 32 hex characters; if MD5 is unavailable, the
            // decimal hashCode string is used instead.
            cacheKey = bytesToHexString(mDigest.digest());
        } catch (NoSuchAlgorithmException e) {
            cacheKey = String.valueOf(key.hashCode());
        }
        return cacheKey;
    }

    /**
     * @return 将MD5值转成hexString
     */
    private String bytesToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF stops negative bytes from sign-extending; a byte 0x0A gives "a",
            // which the next step pads to "0a" so each byte takes two characters.
            String hex = Integer.toHexString(0xFF & bytes[i]);
            if (hex.length() == 1) {
                sb.append('0');
            }
            sb.append(hex);
        }
        return sb.toString();
    }

    /**
     * 关闭缓存并释放资源
     */
    public void destroy() {
        if (null != mDiskLruCache) {
            try {
                mDiskLruCache.close();
                // Cleared only after a successful close; if close throws, the field keeps the old
                // instance.
                mDiskLruCache = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 确定存储地址，位于内部存储的files目录下
     */
    private File getDiskCacheDir(Context context,  String uniqueName) {

        String cachePath = context.getFilesDir().getPath();

        // A failed mkdirs is only logged, so the cache still tries to open this path.
        File cacheFile = new File(cachePath + File.separator + uniqueName);
        if (!cacheFile.exists()) {
            boolean mkdirs = cacheFile.mkdirs();
            if (!mkdirs) {
                FrameWorkLogger.w(TAG, cacheFile.getAbsolutePath() + " mkdir err");
            }
        }

        FrameWorkLogger.d(TAG, "getDiskCacheDir: file=" + cacheFile.getAbsolutePath());

        return cacheFile;
    }
}
