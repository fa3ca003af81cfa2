/*
 * Logging helper: d discards every message, while e writes to the Android error log under a tag
 * naming the calling class, method and source line.
 */
package jp.zalderio.trainjourney;

import android.util.Log;

import java.util.regex.Pattern;

public class L {

    /**
     * デバッグログは出力しない。
     */
    public static void d(String message) {
    }

    public static void e(String message) {
        Log.e(getTag(), message);
    }

    public static void e(String message, Throwable e){
        Log.e(getTag(), message, e);
    }

    private static String getTag() {
        // Frame 4 is read as the caller of e; adding a call level between that caller and this
        // line would tag the wrong frame.
        StackTraceElement stackTraceElement = Thread.currentThread().getStackTrace()[4];
        String className = stackTraceElement.getClassName();

        // Keeps the simple class name. Example: jp.zalderio.trainjourney.AdsControl gives
        // "AdsControl#method:line".
        String[] array = Pattern.compile("[\\.]+").split(className);
        className = array[array.length - 1];

        return new StringBuilder()
                .append(className)
                .append("#")
                .append(stackTraceElement.getMethodName())
                .append(":")
                .append(stackTraceElement.getLineNumber())
                .toString();
    }

}
