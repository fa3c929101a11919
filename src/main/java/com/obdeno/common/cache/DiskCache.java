/*
 * Stores string values as files in one directory, one file per key, and keeps the directory under
 * a byte limit and a file-count limit by deleting the least recently written or read files first.
 * open and openWithLimits return one shared instance per directory and process. put writes the
 * file, then FileStore.admit evicts older files and updates the counters. get marks the file as
 * used through touch, reads it, and deletes it if its optional expiry header has run out; put
 * stores values exactly as given.
 */
package com.obdeno.common.cache;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class DiskCache {
  /**
   * Keyed by the absolute directory path plus "_" and the process id, so each process has its own
   * instance per directory.
   */
  private static Map<String, DiskCache> instances = new HashMap<>();
  private FileStore store;

  public static DiskCache open(File dir) {
    // Default limits are 5 * 10000 * 1000 = 50,000,000 bytes and Integer.MAX_VALUE files.
    return openWithLimits(dir, 5 * 10000 * 1000, Integer.MAX_VALUE);
  }


  /**
   * Limits take effect only on the first call for a directory; later calls return the existing
   * instance and ignore the limits they pass.
   */
  public static DiskCache openWithLimits(File dir, long maxSizeInBytes, int maxFiles) {
    DiskCache instance = instances.get(dir.getAbsoluteFile() + processSuffix());
    if (instance == null) {
      instance = new DiskCache(dir, maxSizeInBytes, maxFiles);
      instances.put(dir.getAbsolutePath() + processSuffix(), instance);
    }
    return instance;
  }

  private static String processSuffix() {
    return "_" + android.os.Process.myPid();
  }

  private DiskCache(File dir, long maxSizeInBytes, int maxFiles) {
    if (!dir.exists()) {
      dir.mkdirs();
    }
    this.store = new FileStore(dir, maxSizeInBytes, maxFiles);
  }

  public void put(String key, String value) {
    File file = store.fileFor(key);
    BufferedWriter bufferedWriter = null;
    // Any earlier value for the key is removed first, so its length is no longer counted.
    remove(key);
    try {
      // Write errors are only printed.
      bufferedWriter = new BufferedWriter(new FileWriter(file), 1024);
      bufferedWriter.write(value);
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      try {
        if (bufferedWriter != null) {
          bufferedWriter.flush();
          bufferedWriter.close();
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
      store.admit(file);
    }
  }

  public String get(String key) {
    File file = store.touch(key);
    if (!file.exists()) return null;
    BufferedReader reader = null;
    char[] buffer = new char[1024];
    int read;
    String output = "";
    try {
      reader = new BufferedReader(new FileReader(file));
      // Read as it was written, line breaks included.
      while ((read = reader.read(buffer)) != -1) {
        output += new String(buffer, 0, read);
      }
      // A value without a valid header never expires; an expired one falls through to remove
      // below, and get returns null.
      if (!ExpiryCodec.isExpired(output)) {
        return ExpiryCodec.stripExpiry(output);
      }
    } catch (IOException e) {
      e.printStackTrace();
      return null;
    } finally {
      if (reader != null) {
        try {
          reader.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }

    remove(key);
    return null;
  }

  public boolean remove(String key) {
    return store.delete(key);
  }

  /**
   * Values may start with a header "&lt;13-digit save time in ms&gt;-&lt;lifetime in seconds&gt; ".
   */
  private static class ExpiryCodec {
    private static boolean isExpired(String value) {
      return hasExpired(value.getBytes());
    }

    private static boolean hasExpired(byte[] bytes) {
      String[] header = splitHeader(bytes);
      if (header != null && header.length == 2) {
        String timestamp = header[0];
        while (timestamp.startsWith("0")) timestamp = timestamp.substring(1, timestamp.length());
        long created = Long.valueOf(timestamp);
        long expiry = Long.valueOf(header[1]);
        long current = System.currentTimeMillis();
        // Example: header "0000000001000-60" leaves "1000" after the zero-stripping loop, so
        // created is 1000 ms and the lifetime is 60 s, and the value expires once the clock passes
        // 1000 + 60 * 1000 = 61000 ms.
        if (current > created + expiry * 1000) return true;
      }
      return false;
    }

    private static String stripExpiry(String value) {
      if (value != null && hasHeader(value.getBytes())) {
        // Everything after the first space is kept, so the value itself may contain spaces.
        return value.substring(value.indexOf(' ') + 1, value.length());
      } else {
        return value;
      }
    }

    private static boolean hasHeader(byte[] bytes) {
      // A header needs '-' at byte 13, right after 13 timestamp digits, and its first space past
      // byte 14, after a lifetime of digits only.
      return bytes != null && bytes.length > 15 && bytes[13] == '-' && indexOfChar(bytes, ' ') > 14
          && new String(bytes, 0, indexOfChar(bytes, ' ')).matches("\\d{13}-\\d+");
    }

    /**
     * For "0000000001000-60 abc" this returns "0000000001000" (bytes 0 to 12) and "60" (byte 14 up
     * to the first space).
     */
    private static String[] splitHeader(byte[] bytes) {
      return hasHeader(bytes)
          ? new String[] { new String(copyRange(bytes, 0, 13)), new String(copyRange(bytes, 14, indexOfChar(bytes, ' '))) }
          : null;
    }

    private static int indexOfChar(byte[] bytes, char c) {
      for (int i = 0; i < bytes.length; i++) {
        if (bytes[i] == c) {
          return i;
        }
      }
      return -1;
    }

    /**
     * Copies bytes from index from up to, but not including, to; Math.min stops the copy at the
     * end of the source and leaves the remaining result bytes zero.
     */
    private static byte[] copyRange(byte[] original, int from, int to) {
      int newLength = to - from;
      if (newLength < 0) throw new IllegalArgumentException(from + " > " + to);
      byte[] result = new byte[newLength];
      System.arraycopy(original, from, result, 0, Math.min(original.length - from, newLength));
      return result;
    }
  }

  /**
   * Ranks files for eviction by the times stored in fileTimes, and keeps the total byte size and
   * the file count in atomic counters.
   */
  public class FileStore {
    protected File directory;
    private final Map<File, Long> fileTimes = Collections.synchronizedMap(new HashMap<File, Long>());
    private final long maxSize;
    private final int maxCount;
    private final AtomicLong totalSize;
    private final AtomicInteger fileCount;

    private FileStore(File directory, long maxSize, int maxCount) {
      this.directory = directory;
      this.maxSize = maxSize;
      this.maxCount = maxCount;
      totalSize = new AtomicLong();
      fileCount = new AtomicInteger();
      // The scan runs on a new thread, so both counters read zero until it finishes, and it then
      // replaces them with set.
      scanExisting();
    }

    private void scanExisting() {
      new Thread(new Runnable() {
        @Override
        public void run() {
          File[] existingFiles = directory.listFiles();
          if (existingFiles != null) {
            int totalSize = 0;
            int fileCount = 0;
            for (File file : existingFiles) {
              totalSize += sizeOf(file);
              fileCount++;
              // Files from earlier runs start with their on-disk modification time, so the oldest
              // of them are evicted first.
              fileTimes.put(file, file.lastModified());
            }
            FileStore.this.totalSize.set(totalSize);
            FileStore.this.fileCount.set(fileCount);
          }
        }
      }).start();
    }

    /**
     * Works in two passes: it evicts until one more file fits maxCount, then until the new file's
     * bytes fit maxSize. Example: with maxCount 3 and 3 files, one eviction drops the count to 2,
     * and counting the new file brings it back to 3. put has already removed the file's old entry,
     * and the new time is stored only at the end, so evictOldest never picks the file being
     * admitted.
     */
    private void admit(File file) {
      long totalSize;

      int fileCount = this.fileCount.get();
      while (fileCount + 1 > maxCount) {
        totalSize = evictOldest();
        this.totalSize.addAndGet(-totalSize);
        fileCount = this.fileCount.addAndGet(-1);
      }
      this.fileCount.addAndGet(1);

      long newFileSize = sizeOf(file);
      totalSize = this.totalSize.get();
      while (totalSize + newFileSize > maxSize) {
        long ret = evictOldest();
        totalSize = this.totalSize.addAndGet(-ret);
      }
      this.totalSize.addAndGet(newFileSize);
      Long now = System.currentTimeMillis();
      file.setLastModified(now);
      fileTimes.put(file, now);
    }

    private File touch(String key) {
      File file = fileFor(key);
      Long now = System.currentTimeMillis();
      file.setLastModified(now);
      fileTimes.put(file, now);
      return file;
    }

    private File fileFor(String key) {
      // The file name is the key's hashCode in decimal, so keys with equal hash codes, such as
      // "Aa" and "BB", share one file.
      String hashed = "" + key.hashCode();
      return new File(directory, hashed);
    }

    private boolean delete(String key) {
      File file = fileFor(key);
      long size = sizeOf(file);
      fileTimes.remove(file);
      // The fileTimes entry is already gone when delete fails, for example because the file is
      // missing, but the counters stay unchanged.
      if (!file.delete()) return false;
      totalSize.addAndGet(-size);
      fileCount.addAndGet(-1);
      return true;
    }


    /**
     * Scans every entry for the smallest stored time, keeping the first one found on ties, then
     * deletes that file and returns its size for the caller to subtract. An empty map returns 0
     * and deletes nothing.
     */
    private long evictOldest() {
      File evictedFile = null;
      Long oldestTime = 0L;
      if (fileTimes.isEmpty()) {
        return 0;
      }
      Set<Map.Entry<File, Long>> entries = fileTimes.entrySet();
      // Iterating a synchronized map needs the map's own lock so that other threads cannot change
      // it during the scan.
      synchronized (fileTimes) {
        for (Map.Entry<File, Long> entry : entries) {
          if (evictedFile == null) {
            evictedFile = entry.getKey();
            oldestTime = entry.getValue();
          } else {
            Long accessTime = entry.getValue();
            if (accessTime < oldestTime) {
              evictedFile = entry.getKey();
              oldestTime = accessTime;
            }
          }
        }
      }
      // Size is read first because a deleted file reports length 0. The entry is dropped even if
      // the file is already gone, so it is not picked again.
      long fileSize = sizeOf(evictedFile);
      evictedFile.delete();
      fileTimes.remove(evictedFile);
      return fileSize;
    }

    private long sizeOf(File file) {
      return file.length();
    }
  }
}
