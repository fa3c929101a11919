/*
 * Installs itself as the process-wide handler for uncaught exceptions and turns a crash into a log
 * file. init must be called first: it stores the Context used for package lookups and keeps the
 * previous default handler. On a crash, uncaughtException runs handleException, which gathers the
 * app version and Build fields into the shared deviceInfo map and writes them with the stack trace
 * to a timestamped file. The thread then waits three seconds and calls App.instance.exitApp.
 */
package com.obdeno.common.emoji;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;

import com.obdeno.common.util.Logger;
import com.jaltavo.nationwideans.base.model.AppConfig;
import com.jaltavo.nationwideans.base.view.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.Thread.UncaughtExceptionHandler;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * UncaughtException处理类,当程序发生Uncaught异常的时候,有该类来接管程序,并记录错误报告.
 * <p>
 * needs to be initialized
 * 
 */
public class CrashHandler implements UncaughtExceptionHandler {

	/**
	 * Created eagerly when the class loads, so getInstance always returns this one object.
	 */
	private static CrashHandler instance = new CrashHandler();
	/** 程序的Context对象 */
	private Context context;
	/** 系统默认的UncaughtException处理类 */
	private UncaughtExceptionHandler defaultHandler;
	// 用来存储设备信息
	private Map<String, String> deviceInfo = new HashMap<String, String>();
	/**
	 * Supplies the time part of crash file names, which saveCrashInfoToFile builds as
	 * crash-<formatted time>-<millis>.log.
	 */
	private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

	/** 保证只有一个 CrashHandler 实例 */
	private CrashHandler() {
	}

	/** 获取CrashHandler实例 ,单例模式 */
	public static CrashHandler getInstance() {
		return instance;
	}

	/**
	 * 初始化
	 * 
	 */
	public void init(Context context) {
		// Must run before any crash, because collectDeviceInfo uses this context for its package
		// manager lookup.
		this.context = context;
		// 获取系统默认的UncaughtException处理器
		this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		// 设置该CrashHandler为程序的默认处理器
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	/**
	 * 当UncaughtException发生时会转入该函数来处理
	 * 
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// handleException returns false only for a null throwable, and only then, with an earlier
		// handler present, is the crash passed on. Every other case, including a null throwable
		// with no earlier handler, falls to the else branch and exits the app.
		if (!handleException(ex) && defaultHandler != null) {
			// 如果用户没有处理则让系统默认的异常处理器来处理
			defaultHandler.uncaughtException(thread, ex);
		} else {
			try {
				//执行成功后，等待几秒退出
				Thread.sleep(3000);
			} catch (InterruptedException e) {
			}
			App.instance.exitApp();
		}
	}

	/**
	 * 自定义错误处理,收集错误信息等操作均在此完成.
	 * 
	 * @return true:如果处理了该异常信息;否则返回false.
	 */
	private boolean handleException(Throwable ex) {
		if (ex == null) return false;
		// 启动一个带有消息循环的线程
		new Thread() {
			@Override
			public void run() {
				// Starts a separate thread that prepares a Looper and then runs its message loop,
				// which does not return on its own.
				Looper.prepare();
				Looper.loop();
			}
		}.start();
		collectDeviceInfo(context);
		saveCrashInfoToFile(ex);
		return true;
	}

	/**
	 * 收集设备参数信息
	 */
	public void collectDeviceInfo(Context ctx) {
		try {
			PackageManager pm = ctx.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
			if (pi != null) {
				String versionName = pi.versionName == null ? "null" : pi.versionName;
				String versionCode = pi.versionCode + "";
				deviceInfo.put("versionName", versionName);
				deviceInfo.put("versionCode", versionCode);
			}
		} catch (NameNotFoundException e) {
			Logger.logException("an error occured when collect package info", e);
		}
		// Reads every declared field of Build by reflection. get(null) works for static fields; a
		// field whose value is null throws on toString, and the catch logs that before moving to
		// the next field.
		Field[] fields = Build.class.getDeclaredFields();
		for (Field field : fields) {
			try {
				field.setAccessible(true);
				deviceInfo.put(field.getName(), field.get(null).toString());
				Logger.logDebug(field.getName() + " : " + field.get(null));
			} catch (Exception e) {
				Logger.logException("an error occured when collect crash info", e);
			}
		}
	}

	/**
	 * 保存错误信息到文件中
	 * 
	 * @return 返回文件名称
	 */
	private String saveCrashInfoToFile(Throwable ex) {
		ex.printStackTrace();
		StringBuffer sb = new StringBuffer();
		// Device info comes first as key=value lines in HashMap order, followed by the stack trace
		// and then each cause in the chain.
		for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
			String key = entry.getKey();
			String value = entry.getValue();
			sb.append(key + "=" + value + "\n");
		}

		Writer writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		ex.printStackTrace(printWriter);
		Throwable cause = ex.getCause();
		while (cause != null) {
			cause.printStackTrace(printWriter);
			cause = cause.getCause();
		}
		printWriter.close();
		String result = writer.toString();
		sb.append(result);
		try {
			long timestamp = System.currentTimeMillis();
			String time = dateFormat.format(new Date());
			String fileName = "crash-" + time + "-" + timestamp + ".log";
			// The file is written only when external storage is mounted, but fileName is returned
			// in either case; null comes back only if an exception occurs.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				String crash_path = App.instance.getExternalFilesDir(null) + AppConfig.LogPaths.INSTANCE.getLogDir();
				Logger.logError("crash_path : " + crash_path);
				File dir = new File(crash_path);
				if (!dir.exists()) {
					dir.mkdirs();
				}
				File crashFile = new File(crash_path + fileName);
				if (!crashFile.exists()) {
					crashFile.createNewFile();
				}
				FileOutputStream fos = new FileOutputStream(crashFile);
				fos.write(sb.toString().getBytes());
				fos.close();
			}
			return fileName;
		} catch (Exception e) {
			Logger.logException("an error occured while writing file...", e);
		}
		return null;
	}

}
