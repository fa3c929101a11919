/*
 * Measures a file or a whole directory tree in bytes and renders the total as a short string in B,
 * KB, MB or GB. getFormattedSize picks getDirLength or getFileLength, which recurse and sum the
 * sizes, and formatSize then converts the sum to text.
 */
package com.obdeno.common.util;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.DecimalFormat;

public class FileSizeUtils {
    /**
     * 获取文件总大小。
     *
     * @param filePath
     * @return
     */
    public static String getFormattedSize(String filePath){
        File f = new File(filePath);
        long size = 0;
        // Any I/O failure is logged and the size stays 0, so the result becomes "0B".
        try {
            if (f.isDirectory()) {
                size = getDirLength(f);  //如果是目录
            } else {
                size = getFileLength(f); //如果是文件
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("获取文件大小", "获取失败!");
        }
        return formatSize(size);
    }

    //获取文件大小，文件不存在时创建空文件
    private static long getFileLength(File file) throws IOException {
        long length = 0;
        // The size is whatever FileInputStream.available reports for the file; a missing path is
        // created as an empty file and counts as 0.
        if(file.exists()){
            FileInputStream fis = null;
            fis = new FileInputStream(file);
            length = fis.available();
            fis.close();
        }else{
            file.createNewFile();
            Log.e("获取文件大小","文件不存在!");
        }
        return length;
    }
    //获取目录下的所有文件的总大小
    private static long getDirLength(File f) throws IOException {
        long size = 0;
        File flist[] = f.listFiles();
        // listFiles returns null when the directory cannot be listed, and that directory then adds
        // 0 to the total.
        if(flist == null){
            return 0;
        }
        for (int i = 0; i < flist.length; i++) {
            if (flist[i].isDirectory()) {
                size = size + getDirLength(flist[i]);
            } else {
                size = size + getFileLength(flist[i]);
            }
        }
        return size;
    }

    private static String formatSize(long fileSize) {
        String fileSizeString = "";
        // "#.00" always shows two decimals and units step by powers of 1024, e.g. 1536 bytes is
        // 1.5 KB, printed "1.50KB", and 512 bytes prints "512.00B".
        DecimalFormat df = new DecimalFormat("#.00");
        if (fileSize == 0) {
            return "0B";
        }
        if (fileSize < 1024) {
            fileSizeString = df.format((double) fileSize) + "B";
        } else if (fileSize < 1048576) {
            fileSizeString = df.format((double) fileSize / 1024) + "KB";
        } else if (fileSize < 1073741824) {
            fileSizeString = df.format((double) fileSize / 1048576) + "MB";
        } else {
            fileSizeString = df.format((double) fileSize / 1073741824) + "GB";
        }
        return fileSizeString;
    }
}
