/*
 * Reports storage and memory figures: free and total bytes of external storage and of the data
 * partition through StatFs, available RAM through ActivityManager, and total RAM parsed from
 * /proc/meminfo. The external figures are 0 when storage is not mounted. hasEnoughSpace compares a
 * file's length with the free space on the partition its path prefix points to.
 */
package com.melrenex.das18.utils.update;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * 系统信息
 * 
 * 
 */
public class SystemInfo {

    /** 获取可用空间 */
    private static long getAvailableBytes(String path) {
        StatFs fs = new StatFs(path);
        fs.restat(path);
        // The cast to long comes before the multiply so the product cannot overflow int: 1,000,000
        // blocks of 4096 bytes is 4,096,000,000, which is beyond the int range.
        long size = (long) fs.getAvailableBlocks() * fs.getBlockSize();
        return size;
    }

    /** 获取总空间 */
    private static long getTotalBytes(String path) {
        StatFs fs = new StatFs(path);
        fs.restat(path);
        long size = (long) fs.getBlockCount() * fs.getBlockSize();
        return size;
    }

    /** 获取外存储器总空间 */
    public static long getExternalTotalBytes() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            File externalStorageDirectory = Environment.getExternalStorageDirectory();
            return getTotalBytes(externalStorageDirectory.toString());
        } else {
            // Returning 0 when storage is unmounted means any caller that compares against a
            // required size sees too little space.
            return 0;
        }
    }

    /** 获取外存储器可用空间 */
    public static long getExternalAvailableBytes() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            File externalStorageDirectory = Environment.getExternalStorageDirectory();
            return getAvailableBytes(externalStorageDirectory.toString());
        } else {
            return 0;
        }
    }

    /** 获取内存储器总空间 */
    public static long getDataTotalBytes() {
        File dataDirectory = Environment.getDataDirectory();
        return getTotalBytes(dataDirectory.toString());
    }

    /** 获取内存储器可用空间 */
    public static long getDataAvailableBytes() {
        File dataDirectory = Environment.getDataDirectory();
        return getAvailableBytes(dataDirectory.toString());
    }

    /** 获取可用内存 */
    public static long getAvailableMemory(Context context) {
        ActivityManager activityManager = ((ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE));
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        return memoryInfo.availMem;
    }

    public static long getTotalMemory(Context context) {

        long mTotal = 0;
        String path = "/proc/meminfo";
        String firstLine = null;
        try {
            FileReader fileReader = new FileReader(path);
            BufferedReader bufferedReader = new BufferedReader(fileReader, 8192);
            firstLine = bufferedReader.readLine();
            String[] arrayOfString = firstLine.split("\\s+");
            for (String num : arrayOfString) {
                Log.i(firstLine, num + "\t");
            }
            // A first line such as "MemTotal: 2048000 kB" splits on whitespace into "MemTotal:",
            // "2048000" and "kB"; index 1 is in kB, so 2048000 * 1024 gives 2097152000 bytes. An
            // IOException gives 0.
            mTotal = Integer.valueOf(arrayOfString[1]).intValue() * 1024L;
            bufferedReader.close();
            return mTotal;
        } catch (IOException e) {
            return mTotal;
        }
    }

    /** 检测文件空间是否足够 */
    public static boolean hasEnoughSpace(String filePath) {
        // File.length is 0 for a file that does not exist, so the check then only asks whether any
        // space is free. Paths outside the two sdcard prefixes are checked against the data
        // partition.
        long fileSize = new File(filePath).length();
        if (filePath.startsWith("/sdcard") || filePath.startsWith("/mnt/sdcard")) {
            return getExternalAvailableBytes() > fileSize;
        } else {
            return getDataAvailableBytes() > fileSize;
        }
    }
}
