/*
 * Helpers for files on device storage: checking that an APK archive can be parsed, creating and
 * emptying directories, and turning a file or content Uri into a filesystem path. Most failures
 * are reported through return values such as false or null rather than as exceptions.
 */
package com.obdeno.common.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

public class FileUtils {
	/**
	 * 判断下载文件是否有效
	 * @param context 
	 * @param apkPath
	 * @return
	 */
	public static boolean isApkValid(Context context, String apkPath) {
		boolean isValid = false;
		try {
			// getPackageArchiveInfo returns null when the archive cannot be parsed as a package,
			// so both a null result and an exception yield false.
			PackageInfo pi = context.getPackageManager().getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
			if (pi != null ) {
				isValid = true;
			}
		} catch (Exception e) {
			Logger.logWarn(e.getMessage());
		}
		return isValid;
	}
	
	/**
	 * 创建目录
	 * @param name
	 */
	public static boolean createDir(String name) {
		File dir = new File(name);
		// Returns false both when the directory already exists and when mkdirs fails, so false
		// does not mean the path is missing.
		if (!dir.exists()) {
			return dir.mkdirs();
		} else {
			return false;
		}
	}
	
	/**
	 * 解析路径
	 * @param context
	 * @param uri
	 * @return
	 */
	public static String getPathFromUri(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		String path = null;
		String scheme = uri.getScheme();
		if (scheme == null) {
			path = uri.getPath();
		} else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
			path = uri.getPath();
		} else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
			// Content Uris are resolved by reading the media DATA column of the first row; a null
			// cursor, no row or no such column leaves path null, as does any scheme other than
			// file or content.
			Cursor cursor = context.getContentResolver().query(uri,
					new String[] { MediaStore.Images.ImageColumns.DATA },
					null, null, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					int columnIndex = cursor
							.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
					if (columnIndex > -1) {
						path = cursor.getString(columnIndex);
					}
				}
				cursor.close();
			}
		}
		return path;
	}

	 public static void deleteDir(String dirPath) {
		 	File file = new File(dirPath);
	        File[] listFiles = file.listFiles();
	        // Deletes the children recursively but not dirPath itself, and ignores the result of
	        // each delete.
	        if (listFiles != null) {
	            for (File listFile : listFiles) {
	                if (listFile.isDirectory()) {
	                    deleteDir(listFile.getPath());
	                    try {
	                        listFile.delete();
	                    } catch (Exception e) {
	                    }
	                } else {
	                    if (listFile.exists()) {
	                        deleteDir(listFile.getPath());
	                        try {
	                            listFile.delete();
	                        } catch (Exception e) {
	                        }
	                    }
	                }
	            }
	        }
	    }

}
