/*
 * Appends timestamped log lines to one text file per day, named yyyy-MM-dd.txt, in the app's
 * external "LOG" files directory. Each writeLog call builds today's name and looks it up in the
 * static logFiles list. On a miss it creates and registers the file, evicting the oldest tracked
 * file first. setContext must run before the first write, because the directory comes from
 * appContext; without it the write fails and the error is only printed.
 */
package com.sohu.upload.log;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 这个类是本地日志工具类，按日期把日志等级、TAG、MESSAGE写入文件
 * 这是使用同步的方法，不需要另外开启线程，会阻塞父线程。
 * 有点问题是，线程不安全，多个线程进行写操作的时候，不会加锁。
 */
public class FileLogger {
    private static Context appContext;

    private static File currentFile = null;
    private static ArrayList<File> logFiles = new ArrayList<File>();

    /**
     * Matches on file name only; a null result makes writeLog create and register the file.
     */
    private static File findLogFile(String fileName) {
        File file = null;
        try {
            int size = logFiles.size();
            for (int i = 0; i < size; i++) {
                file = logFiles.get(i);
                if (null != file) {
                    if (fileName.equals(file.getName())) {
                        return file;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    private static String todayDate() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return dateFormat.format(System.currentTimeMillis());
    }

    public static void setContext(Context context) {
        appContext = context;
    }

    public static void writeLog(String level, String tag, String msg) {
        try {
            String fileName = todayDate() + ".txt";
            currentFile = findLogFile(fileName);
            //没找到当前的文件
            if (null == currentFile) {
                currentFile = new File(appContext.getExternalFilesDir("LOG"), fileName);
                //清除一次性多余的日志文件
                if (logFiles.size() > 20) {
                    File file = logFiles.get(0);
                    if (null != file && file.exists()) {
                        file.delete();
                    }
                    logFiles.remove(0);
                }
                logFiles.add(currentFile);
            }

            if (!currentFile.exists()) {
                currentFile.createNewFile();
            }
            // The date format follows the device locale, so lines look like "<time> e/TAG: msg"
            // followed by CRLF.
            String time = new Date().toLocaleString();
            // Opening in append mode keeps the day's earlier lines, and the writer is closed after
            // every call.
            try (FileWriter writer = new FileWriter(currentFile, true)) {
                writer.write(time + " " + level + "/" + tag + ": " + msg);
                writer.write("\r\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
