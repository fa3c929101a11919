/*
 * Writes log lines tagged with the calling class, method and line, found from the current stack.
 * Each log method first checks its own static enabled flag, then builds the tag via
 * getCallerElement and formatCaller, then hands tag and content to the static printer if one is
 * set, or else to android.util.Log. All settings are public static fields shared by the whole
 * process, so any code can switch levels, change the prefix or replace the printer.
 */
package com.obdeno.common.util;

import android.text.TextUtils;
import android.util.Log;

import java.util.Locale;

/**
 * 日志类
 */
public class Logger {
    /** 日志前缀 */
    public static String tagPrefix = "";
    /** debug 操作 */
    public static boolean debugEnabled = true;
    /** error 操作 */
    public static boolean errorEnabled = true;
    /** info 操作 */
    public static boolean infoEnabled = true;
    /** verbose 操作 */
    public static boolean verboseEnabled = true;
    /** warn 操作 */
    public static boolean warnEnabled = true;
    /** wtf 操作 */
    public static boolean wtfEnabled = true;

    /** 日志打印器接口 */
    public static LogPrinter printer;

    /**
     * 设置所有日志可用
     *
     * @param enabled boolean
     */
    public static void setAllEnabled(boolean enabled) {
        // Sets all six flags to the same value; single flags can still be changed afterwards
        // through the public fields.
        if (enabled) {
            debugEnabled = true;
            errorEnabled = true;
            infoEnabled = true;
            verboseEnabled = true;
            warnEnabled = true;
            wtfEnabled = true;
        } else {
            debugEnabled = false;
            errorEnabled = false;
            infoEnabled = false;
            verboseEnabled = false;
            warnEnabled = false;
            wtfEnabled = false;
        }
    }

    /**
     * 格式化日志调用者
     *
     * @param caller StackTraceElement
     * @return String
     */
    private static String formatCaller(StackTraceElement caller) {
        String className = caller.getClassName();
        // 获取类名，去掉包名
        int lastDot = className.lastIndexOf(".");
        // Keeps the text after the last dot, so "com.a.Foo$Bar" becomes "Foo$Bar"; with no dot
        // lastIndexOf gives -1 and the whole name stays.
        className = className.substring(lastDot + 1);
        String format = "%s.%s(L:%d)";
        String tag = String.format(Locale.CHINA, format, className, 
        		caller.getMethodName(), caller.getLineNumber());
        // 添加日志前缀
        if (!TextUtils.isEmpty(tagPrefix)) {
            tag = tagPrefix + ":" + tag;
        }
        return tag;
    }

    /**
     * 调试日志
     *
     * @param content String
     */
    public static void logDebug(String content) {
        if (!debugEnabled) {
            return;
        }
        // The caller frame must be fetched directly from this method, because getCallerElement
        // counts a fixed number of frames up the stack.
        StackTraceElement caller = getCallerElement();
        String tag = formatCaller(caller);
        if (null != printer) {
            printer.logDebug(tag, content);
        } else {
            Log.d(tag, content);
        }
    }

    /**
     * 错误日志
     *
     * @param content String
     */
    public static void logError(String content) {
        if (!errorEnabled) {
            return;
        }
        StackTraceElement caller = getCallerElement();
        String tag = formatCaller(caller);
        if (null != printer) {
            printer.logError(tag, content);
        } else {
            // Appending "" turns a null content into the text "null" before it reaches Log.e.
            Log.e(tag, content + "");
        }
    }

    /**
     * 异常日志
     *
     * @param content String
     * @param throwable Throwable
     */
    public static void logException(String content, Throwable throwable) {
        // Exceptions are gated by the error flag; there is no separate switch for them.
        if (!errorEnabled) {
            return;
        }
        StackTraceElement caller = getCallerElement();
        String tag = formatCaller(caller);
        if (null != printer) {
            printer.logException(tag, content, throwable);
        } else {
            Log.e(tag, content, throwable);
        }
    }

    /**
     * 信息日志
     *
     * @param content String
     */
    public static void logInfo(String content) {
        if (!infoEnabled) {
            return;
        }
        StackTraceElement caller = getCallerElement();
        String tag = formatCaller(caller);
        if (null != printer) {
            printer.logInfo(tag, content + "");
        } else {
            Log.i(tag, content + "");
        }
    }

    /**
     * 警告日志
     *
     * @param content String
     */
    public static void logWarn(String content) {
        if (!warnEnabled) {
            return;
        }
        StackTraceElement caller = getCallerElement();
        String tag = formatCaller(caller);
        if (null != printer) {
            printer.logWarn(tag, content);
        } else {
            Log.w(tag, content);
        }
    }

    /**
     * 获取调用日志的函数信息
     *
     * @return StackTraceElement
     */
    public static StackTraceElement getCallerElement() {
        // The fixed index matches the chain of caller, log method, getCallerElement and
        // getStackTrace; calling this from elsewhere or through an extra wrapper returns a
        // different frame.
        return Thread.currentThread().getStackTrace()[4];
    }

    /**
     * 实现这个接口可以自定义打印规则
     * <p>
     * 例如：可以将日志内容打印到控制台显示
     */
    public interface LogPrinter {
        /**
         * Implementations receive the tag already built by formatCaller and are called only for
         * levels whose flag is enabled; logInfo passes content with "" appended, the other methods
         * pass it unchanged.
         */
        void logDebug(String tag, String content);

        void logError(String tag, String content);

        void logException(String tag, String content, Throwable ex);

        void logInfo(String tag, String content);

        void logWarn(String tag, String content);
    }

}
