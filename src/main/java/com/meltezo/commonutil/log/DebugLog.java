/*
 * Static logging front end that does nothing until setEnabled(true). Each public level method goes
 * through log, which reads the calling file, line and method from the stack, puts them in front of
 * the formatted message and hands it to ChunkedLog, or to JsonLogger for priority 7.
 * reportException posts the throwable to Bugly's CrashReport and prints its stack trace, whether
 * logging is enabled or not.
 */
package com.meltezo.commonutil.log;

import com.tencent.bugly.crashreport.CrashReport;

public class DebugLog {
    public static final String LINE_SEPARATOR = System.getProperty("line.separator");

    private static boolean enabled = false;

    public static void setEnabled(boolean enabled) {
        DebugLog.enabled = enabled;
    }


    /**
     * 调试级别
     */
    public static void debug(Object obj) {
        log(2, null, obj);
    }

    /**
     * 调试级别
     */
    public static void debug(String tag, Object... obj) {
        log(2, tag, obj);
    }

    /**
     * 提示级别
     */
    public static void info(String tag, Object... obj) {
        log(3, tag, obj);
    }


    /**
     * 错误信息
     */
    public static void error(Object obj) {
        log(5, null, obj);
    }


    /**
     * 错误信息
     */
    public static void error(String tag, Object... obj) {
        log(5, tag, obj);
    }

    /**
     * 异常 WTF 不会被发送到到 crash 服务上
     * 请使用 reportException 方法
     */
    public static void wtf(Object obj) {
        log(6, null, obj);
    }


    /**
     * The fixed index 5 depends on call depth: reaching here through a public method such as
     * debug, then log, places the logging call site there, so calling log directly or adding a
     * layer reports a different frame. The method name is capitalized, e.g. onCreate becomes
     * OnCreate, and the tag falls back to the caller's file name.
     */
    private static String[] getCallerInfo(String tag, Object... obj) {
        StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
        String fileName = stackTraceElements[5].getFileName();
        String methodName = stackTraceElements[5].getMethodName();
        int lineNumber = stackTraceElements[5].getLineNumber();
        methodName = methodName.substring(0, 1).toUpperCase() + methodName.substring(1);
        return new String[]{
                tag == null ? fileName : tag,
                obj == null ? "Log with null object" : formatParams(obj),
                "[ (" + fileName + ":" + lineNumber + ")#" + methodName + " ] "
        };
    }

    /**
     * Several arguments are listed one per line, e.g. ("a", null) gives a newline, then Param[0] =
     * a and Param[1] = null, each ending in a newline; a single argument is printed as itself,
     * with null written as the text null.
     */
    private static String formatParams(Object... obj) {
        if (obj.length > 1) {
            //splicing
            StringBuilder sb = new StringBuilder();
            sb.append("\n");
            for (int index = 0; index < obj.length; index++) {
                sb.append("Param").append("[").append(index).append("]").append(" = ")
                        .append(null == obj[index] ? "null" : obj[index].toString())
                        .append("\n");
            }
            return sb.toString();
        } else {
            return null == obj[0] ? "null" : obj[0].toString();
        }
    }


    public static void log(int priority, String tag, Object... obj) {
        if (!enabled) {
            return;
        }

        String[] details = getCallerInfo(tag, obj);
        final String tmpTag = details[0];
        final String msg = details[1];
        final String headString = details[2];
        // The caller header comes first, e.g. [ (Main.java:42)#OnCreate ] hello.
        String message = headString + msg;
        switch (priority) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                ChunkedLog.logChunked(priority, tmpTag, message);
                break;
            // 7 为 JSON 格式输出
            case 7:
                // JSON output gets the message and the header separately, so the header can sit on
                // its own line before the formatted JSON.
                JsonLogger.logJson(tmpTag, msg, headString);
                break;
            default:
                break;
        }
    }

    public static void reportException(Throwable throwable, String tag, String errorMessage) {
        reportException(throwable, tag, errorMessage, "Other_crash");
    }

    public static void reportException(Throwable throwable, String tag, String errorMessage, String category) {
        CrashReport.postCatchedException(throwable);
        throwable.printStackTrace();
    }
}
