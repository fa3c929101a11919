/*
 * Tests DiskCache opened under the app's files dir with a byte limit and an unbounded file count.
 * Values containing newlines and other characters come back unchanged, and a run of puts, a
 * rewrite and a removal finishes and keeps the last value under a limit of 100. Each test uses its
 * own directory name, so the caches share no files.
 */
package com.obdeno.common.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DiskCacheTest {
    private static DiskCache open(String name, long maxSize) throws InterruptedException {
        DiskCache cache = DiskCache.openWithLimits(new File(RuntimeEnvironment.getApplication().getFilesDir(), name), maxSize, Integer.MAX_VALUE);
        Thread.sleep(100); // the store counts the files already there on a thread of its own
        return cache;
    }

    @Test
    public void valuesComeBackAsStored() throws InterruptedException {
        DiskCache cache = open("values", 1000);
        cache.put("note", "line one\nline two");
        cache.put("mail", "user@mail.com-work email");
        assertEquals("line one\nline two", cache.get("note"));
        assertEquals("user@mail.com-work email", cache.get("mail"));
    }

    @Test
    public void rewritesAndRemovalsLeaveRoomUnderTheSizeLimit() throws InterruptedException {
        DiskCache cache = open("limit", 100);
        String forty = "0123456789012345678901234567890123456789";
        // 40 + 40 + 20 gives 100 characters, exactly the limit of this cache.
        String hundred = forty + forty + "01234567890123456789";
        cache.get("never-stored");
        Thread.sleep(10);
        // The writes run on their own daemon thread joined for at most 10 s, so a put that never
        // returns fails the assert instead of hanging the run.
        Thread writes = new Thread(() -> {
            cache.put("a", forty);
            cache.put("b", forty);
            cache.put("b", forty);
            cache.remove("b");
            cache.put("c", forty);
            // a and c already hold 80, so adding d's 100 goes past the limit, yet d must still be
            // readable afterwards.
            cache.put("d", hundred);
        });
        writes.setDaemon(true);
        writes.start();
        writes.join(10_000);
        assertFalse("the writes never end", writes.isAlive());
        assertEquals(hundred, cache.get("d"));
    }
}
