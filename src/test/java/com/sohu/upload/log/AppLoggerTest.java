package com.sohu.upload.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.util.Log;

import com.sohu.upload.consts.LogConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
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
        LogConfig.DEBUG = true;
        FileLogger.setContext(RuntimeEnvironment.getApplication());
    }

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
    @Config(instrumentedPackages = "com.sohu.upload.log.FileLogger") // fake clock, own file list
    public void pruningGoesOnWhenTheOldestFileIsGone() {
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir("LOG");
        File second = null;
        for (int day = 0; day < 23; day++) {
            AppLogger.info("day");
            if (day == 0) dir.listFiles()[0].delete();
            if (day == 1) second = dir.listFiles()[0];
            SystemClock.sleep(86400000);
        }
        assertFalse(second.exists());
    }

    @Test
    public void nothingIsLoggedWithDebugOff() throws IOException {
        LogConfig.DEBUG = false;
        AppLogger.info("hidden");
        AppLogger.error("Net", "hidden");
        LogConfig.DEBUG = true;
        AppLogger.info("shown");
        assertEquals(1, ShadowLog.getLogsForTag("APPLIST").size());
        assertTrue(ShadowLog.getLogsForTag("Net").isEmpty());
        String text = logText();
        assertTrue(text.contains("shown"));
        assertFalse(text.contains("hidden"));
    }
}
