/*
 * Keeps response text on disk in a DiskLruCache, under the MD5 hex of the caller's key, as one
 * string made of the write time in milliseconds followed by the content. The constructor opens the
 * cache once; if that fails the cache stays null, put does nothing and get returns an empty
 * CacheEntry. put writes on a new thread while get reads synchronously on the caller's thread, so
 * a get issued right after put may not see the new value yet.
 */
package com.obdeno.common.restlib.cache;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 文件缓存磁盘缓存
 */
public class DiskCache {
    /**
     * Null when opening failed; put and get both check it before use.
     */
    private DiskLruCache diskCache;

    public DiskCache(Context context) {
        openCache(context);
    }

    private File getDiskCacheDir(Context context, String uniqueName) {
        String cachePath;
        // Uses the app's external cache directory when external storage is mounted or built in,
        // otherwise internal storage; a null external directory makes getPath throw, which
        // openCache catches.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())|| !Environment.isExternalStorageRemovable()) {
            cachePath = context.getExternalCacheDir().getPath();
        } else {
            cachePath = context.getCacheDir().getPath();
        }
        return new File(cachePath + File.separator + uniqueName);
    }

    public int getAppVersion(Context context) {
        // Falls back to 1 if the package lookup fails.
        int versionCode = 1;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    private void openCache(Context context) {
        try {
            File cacheDir = getDiskCacheDir(context, "data");
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            // The app version code is the cache version, so DiskLruCache clears stored entries
            // after an update; each key holds one value, and least recently used entries are
            // evicted above 10 * 1024 * 1024 = 10,485,760 bytes.
            diskCache = DiskLruCache.open(cacheDir, getAppVersion(context), 1, 10 * 1024 * 1024);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    private String hashKey(String key) {
        String cacheKey;
        try {
            // The MD5 hex gives a fixed 32-character lowercase key whatever the URL length;
            // without MD5 the decimal hashCode is used instead.
            final MessageDigest mDigest = MessageDigest.getInstance("MD5");
            mDigest.update(key.getBytes());
            cacheKey = bytesToHex(mDigest.digest());
        } catch (NoSuchAlgorithmException e) {
            cacheKey = String.valueOf(key.hashCode());
        }
        return cacheKey;
    }

    private String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF keeps negative bytes in 0..255, and one-digit results get a
            // leading 0, e.g. byte 10 gives "a", written as "0a".
            String hex = Integer.toHexString(0xFF & bytes[i]);
            if (hex.length() == 1) {
                sb.append('0');
            }
            sb.append(hex);
        }
        return sb.toString();
    }

    public void put(final String key, final CacheEntry entry) {
        if (diskCache != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String hashedKey = hashKey(key);
                        // edit returns null while another edit of the same key is open; that write
                        // is then skipped.
                        DiskLruCache.Editor editor = diskCache.edit(hashedKey);
                        if (editor != null) {
                            // Null or empty content aborts the edit, so no entry without content
                            // is stored.
                            if (entry != null && entry.getContent() != null && entry.getContent().length() > 0) {
                                // No separator is written: get splits on a fixed 13-character time
                                // prefix, which matches millisecond times of 13 digits.
                                editor.set(0, entry.getTime() + entry.getContent());
                                editor.commit();
                            } else {
                                // nothing to write
                                editor.abort();
                            }
                        }
                        // Records the committed or aborted edit in the journal.
                        diskCache.flush();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    /**
     * Returns a new CacheEntry every time; when no entry exists, the cache is unopened or the
     * value has 13 characters or fewer, its content is never set, and callers test content for
     * null or empty.
     */
    public synchronized CacheEntry get(String key) {
        CacheEntry cacheEntry = new CacheEntry();
        if (diskCache != null) {
            try {
                key = hashKey(key);
                DiskLruCache.Snapshot snapshot = diskCache.get(key);
                if (snapshot != null) {
                    String jsonRes = snapshot.getString(0);
                    snapshot.close();
                    if (jsonRes != null && jsonRes.length() > 13) {
                        // E.g. a 20-character value gives characters 0 to 12 as the time and 13 to
                        // 19 as the content.
                        String time = jsonRes.substring(0, 13);
                        cacheEntry.setTime(Long.decode(time));
                        cacheEntry.setContent(jsonRes.substring(13, jsonRes.length()));
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return cacheEntry;
    }
}
