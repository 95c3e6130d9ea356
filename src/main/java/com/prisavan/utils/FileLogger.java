/*
 * Writes warn and error messages to one append-only text file per day under the app's external
 * files directory, and echoes every level to logcat when enabled is set. The logVerbose, logDebug
 * and logInfo methods only reach logcat, while logWarn and logError also call writeLog. writeLog
 * is synchronized, so the shared date formatters, logDirectory and the file trimming run under the
 * class lock. After each write, trimOldLogs keeps only the newest fifteen .txt files in that
 * directory.
 */
package com.prisavan.utils;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;

import org.xutils.x;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class FileLogger {
    /**
     * Only controls logcat output; warn and error lines still go to the file when this is false.
     */
    public static boolean enabled = false;//日志开关

    private static int maxLogFiles = 5;

    /**
     * Used both to name each day's file and to choose which files trimOldLogs counts.
     */
    private static String fileExtension = ".txt"; // 日志文件的扩展名
    private static String logDirectory;// 日志文件存放在目录

    /**
     * Shared across calls; writeLog is synchronized, so only one thread formats with it at a time.
     */
    @SuppressLint({"SdCardPath", "SimpleDateFormat"})
    private static SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Gives the daily file name, so every write on the same day appends to the same file.
     */
    @SuppressLint("SimpleDateFormat")
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");

    public static void logVerbose(String tag, String msg) {
        if (enabled) {
            // A null or empty msg is logged as the placeholder text instead.
            Log.v(tag, TextUtils.isEmpty(msg) ? "msg is null" : msg);
        }
    }

    public static void logDebug(String tag, String msg) {
        if (enabled) {
            Log.d(tag, TextUtils.isEmpty(msg) ? "msg is null" : msg);
        }
    }

    public static void logInfo(String tag, String msg) {
        if (enabled) {
            Log.i(tag, TextUtils.isEmpty(msg) ? "msg is null" : msg);
        }
    }

    public static void logWarn(String tag, String msg) {
        if (enabled) {
            if (TextUtils.isEmpty(msg)) {
                msg = "msg is null";
            }
            Log.w(tag, msg);
        }
        // The file write happens even when enabled is false, and in that case msg is not replaced
        // by the placeholder.
        writeLog("warn的日志", tag, msg);
    }

    public static void logError(String tag, String msg) {
        if (enabled) {
            if (TextUtils.isEmpty(msg)) {
                msg = "msg is null";
            }
            Log.e(tag, msg);
        }
        writeLog("error的日志", tag, msg);
    }

    // 写入文件
    private static synchronized void writeLog(String type, String tag, String msg) {
        // One Date feeds both formats, so the file name and the line timestamp always refer to the
        // same moment.
        Date date = new Date();
        String today = dateFormat.format(date);
        String timestamp = timestampFormat.format(date);
        // Each line reads as timestamp, type, tag and msg, separated by single spaces.
        String logMessage = timestamp + " " + type + " " + tag + " " + msg;

        switch ("com.prisavan_abuildingtfw") {
            case "com.prisavan_erjian":
                logDirectory = "/erjianlog/";
                break;
            case "com.prisavan_bank":
                logDirectory = "/banklog/";
                break;
            case "com.prisavan_futures":
                logDirectory = "/futureslog/";
                break;
            case "com.prisavan_bankrecruit":
                logDirectory = "/bankrecruitlog/";
                break;
            case "com.prisavan_fire":
                logDirectory = "/firelog/";
                break;
            case "com.prisavan_junioraccountant":
                logDirectory = "/junioraccountantlog/";
                break;
            case "com.prisavan_maccounting":
                logDirectory = "/maccountinglog/";
                break;
            case "com.prisavan_institute":
                logDirectory = "/institutelog/";
                break;
            case "com.prisavan_meconomist":
                logDirectory = "/meconomistlog/";
                break;
            case "com.prisavan_teacher":
                logDirectory = "/teacherlog/";
                break;
            case "com.prisavan_security":
                logDirectory = "/securitylog/";
                break;
            case "com.prisavan_abuilding":
                logDirectory = "/abuildinglog/";
                break;
            case "com.prisavan_registaccountant":
                logDirectory = "/registaccountantlog/";
                break;
            case "bcom.prisavan_health":
                logDirectory = "/healthlog/";
                break;
            case "cn.manufacturing_cost":
                logDirectory = "/costlog/";
                break;
            case "bkw_fire_control":
                logDirectory = "/controllog/";
                break;
            case "com.bkquestionbank_abuilding":
                logDirectory = "/bktkabuilding/";
                break;
            case "cn.bkw_cpa":
                logDirectory = "/bktkcpa/";
                break;
            case "cn.bkw_fire_control":
                logDirectory = "/bkcontrol/";
                break;
            case "com.prisavan_abuildingtfw":
                logDirectory = "/abuildingtfw/";
                break;
            case "com.cqwgquestionbank_firetfw":
                logDirectory = "/firetfw/";
                break;
            case "com.prisavan_registaccountanttfw":
                logDirectory = "/registaccountanttfw/";
                break;
            default:
                logDirectory = "/ytklog/";
                break;
        }


        // logDirectory begins and ends with a slash, so concatenating it forms a subdirectory
        // path.
        String directoryPath = x.app().getExternalFilesDir("") + logDirectory;
        File directory = new File(directoryPath);
        // 如果存储目录不存在则创建目录
        if (!directory.exists()) {
            // The result of mkdirs is not checked; if the directory still does not exist,
            // FileWriter throws an IOException that is caught below.
            directory.mkdirs();
        }

        File logFile = new File(directoryPath, today + fileExtension);
        // The FileWriter opens in append mode, and try-with-resources flushes and closes it on
        // every call.
        try (BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(logFile, true))) {
            bufferedWriter.write(logMessage);
            bufferedWriter.newLine();
        } catch (IOException e) {
            // Write failures are only printed, so a logging call never throws to its caller.
            e.printStackTrace();
        }
        // Runs inside the synchronized writeLog, so trimming never overlaps another write.
        trimOldLogs();
    }

    // 最多保存15个日志文件
    private static void trimOldLogs() {
        // Rebuilds the path from logDirectory, which writeLog has already set.
        File directory = new File(x.app().getExternalFilesDir("") + logDirectory);
        if (directory.isDirectory()) {
            // 获取目录所包含的全部文件和目录
            File[] files = directory.listFiles();
            // 只要其中的文件进行处理
            List<String> fileNames = new ArrayList<>();
            if (files != null && files.length > 0) {
                for (int i = 0; i < files.length; i++) {
                    String fileName = files[i].getName();
                    // Only names ending in .txt are collected; subdirectories and other files are
                    // neither counted nor deleted.
                    if (fileName != null && fileName.length() > 0 && fileName.endsWith(fileExtension)) {
                        fileNames.add(fileName);
                    }
                }
            }
            // 按文件名的时间排序，升序（从小到大）
            if (fileNames.size() > 0) {
                // yyyyMMdd names sort lexically in date order, so the oldest days come first.
                Collections.sort(fileNames);
                // 删除日志超过15个的文件，从文件名小（时间最旧的）开始删除
                for (int i = 0; i < fileNames.size() - 15; i++) {
                    String fileName = fileNames.get(i);
                    new File(directory, fileName).delete();
                }
            }

        }
    }

}
