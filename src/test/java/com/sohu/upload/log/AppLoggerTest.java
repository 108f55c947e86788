/*
 * Checks under Robolectric that AppLogger sends info and error entries both to logcat, read back
 * through ShadowLog, and to a dated text file, and that FileLogger appends in order. setUp turns
 * DEBUG back on and gives FileLogger the application context before each test. logText reads the
 * shared day file, which also holds lines from other tests, so the file checks use contains or a
 * regex instead of equality.
 */
package com.sohu.upload.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import com.sohu.upload.consts.LogConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLog.LogItem;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class AppLoggerTest {
    // FileLogger keeps its files for the whole sandbox while each test gets a new external files
    // dir, so every entry lands in the file that the first test created; each test writes first.
    private static File log;

    @Before
    public void setUp() {
        // A test that turned DEBUG off and then failed would otherwise silence every later test.
        LogConfig.DEBUG = true;
        FileLogger.setContext(RuntimeEnvironment.getApplication());
    }

    /**
     * Caches the path on first call; the date is taken then, so a run crossing midnight keeps
     * reading the first day's file.
     */
    private static String logText() throws IOException {
        if (log == null) {
            String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            log = new File(RuntimeEnvironment.getApplication().getExternalFilesDir("LOG"), today + ".txt");
        }
        return new String(Files.readAllBytes(log.toPath()), "UTF-8");
    }

    @Test
    public void infoReachesLogcatAndFile() throws IOException {
        AppLogger.info("started");
        AppLogger.info("Net", "connected");
        // The one-argument form is expected to log under the tag APPLIST with no throwable.
        assertEquals(new LogItem(Log.INFO, "APPLIST", "started", null), ShadowLog.getLogsForTag("APPLIST").get(0));
        assertEquals(new LogItem(Log.INFO, "Net", "connected", null), ShadowLog.getLogsForTag("Net").get(0));
        String text = logText();
        assertTrue(text.contains(" i/APPLIST: started\r\n"));
        assertTrue(text.contains(" i/Net: connected\r\n"));
    }

    @Test
    public void errorReachesLogcatAndFile() throws IOException {
        AppLogger.error("failed");
        AppLogger.error("Net", "timeout");
        assertEquals(new LogItem(Log.ERROR, "APPLIST", "failed", null), ShadowLog.getLogsForTag("APPLIST").get(0));
        assertEquals(new LogItem(Log.ERROR, "Net", "timeout", null), ShadowLog.getLogsForTag("Net").get(0));
        String text = logText();
        assertTrue(text.contains(" e/APPLIST: failed\r\n"));
        assertTrue(text.contains(" e/Net: timeout\r\n"));
    }

    @Test
    public void writeLogAppendsToTodaysFile() throws IOException {
        FileLogger.writeLog("w", "Up", "first");
        FileLogger.writeLog("w", "Up", "second");
        // (?s) lets .* span the CRLF breaks, so the pattern proves "first" precedes "second"
        // wherever earlier tests' lines sit.
        assertTrue(logText().matches("(?s).* w/Up: first\r\n.* w/Up: second\r\n.*"));
    }

    @Test
    public void nothingIsLoggedWithDebugOff() throws IOException {
        LogConfig.DEBUG = false;
        AppLogger.info("hidden");
        AppLogger.error("Net", "hidden");
        LogConfig.DEBUG = true;
        AppLogger.info("shown");
        // Only "shown" should reach logcat: the two calls made while DEBUG was false must leave no
        // trace.
        assertEquals(1, ShadowLog.getLogsForTag("APPLIST").size());
        assertTrue(ShadowLog.getLogsForTag("Net").isEmpty());
        String text = logText();
        assertTrue(text.contains("shown"));
        assertFalse(text.contains("hidden"));
    }
}
