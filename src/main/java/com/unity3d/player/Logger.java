/*
 * Writes Logcat entries tagged with a fixed prefix, a caller label and the name of the method that
 * called the logger. d logs only while DEBUG is true. v logs every time, at error level. DEBUG
 * starts from whether a marker file exists in the external storage root, and setDebug can change
 * it later.
 */
package com.unity3d.player;

import android.os.Environment;
import android.util.Log;

import java.io.File;

public class Logger {
    private static final String TAG = "ffyyads";
    public static boolean DEBUG = true;

    static {
        // Runs once when the class loads and overwrites the field's default of true, so without
        // the marker file debug logging starts off.
        setDebug(new File(Environment.getExternalStorageDirectory(), "devffyy").exists());
    }

    /**
     * 设置是否需要打印bug，可以在application的onCreate函数里面初始化
     *
     * @param isOpenLog
     */
    public static void setDebug(boolean isOpenLog) {
        DEBUG = isOpenLog;
    }

    public static void v(Object caller, Object msg) {
        StringBuffer buffer = new StringBuffer("[");
        // Index 0 of a fresh Exception's stack trace is this method, so index 1 is the method that
        // called v.
        StackTraceElement[] stackTrace = new Exception().getStackTrace();
        StackTraceElement callerFrame = stackTrace[1];
        // A String caller is used as text, any other object by its class's simple name, and null
        // leaves the label out. For example, v("Reward", x) called from onAdShow gives the tag
        // [ffyyads|Reward|onAdShow].
        if (caller != null) {
            Class<?> clazz = caller.getClass();
            if (clazz.getName().equals(String.class.getName())) {
                buffer.append(TAG);
                buffer.append("|").append(caller);
                buffer.append("|");
                buffer.append(callerFrame.getMethodName());
                buffer.append("]");
            } else {
                buffer.append(TAG);
                buffer.append("|");
                buffer.append(clazz.getSimpleName());
                buffer.append("|");
                buffer.append(callerFrame.getMethodName());
                buffer.append("]");
            }
        } else {
            buffer.append(TAG);
            buffer.append("|");
            buffer.append(callerFrame.getMethodName());
            buffer.append("]");
        }
        // Concatenating with "" turns a null msg into the text "null".
        Log.e(buffer.toString(), "" + msg);
    }

    public static void d(Object caller, Object msg) {
        // The check comes first, so the stack trace is captured only when debug logging is on.
        if (DEBUG) {
            StringBuffer buffer = new StringBuffer("[");
            StackTraceElement[] stackTrace = new Exception().getStackTrace();
            StackTraceElement callerFrame = stackTrace[1];
            if (caller != null) {
                Class<?> clazz = caller.getClass();
                if (clazz.getName().equals(String.class.getName())) {
                    // Same tag rules as v. An empty-string caller inside SendMessage2u3d gives
                    // [ffyyads||SendMessage2u3d], and this from AdBridge.getBannerHeight gives
                    // [ffyyads|AdBridge|getBannerHeight].
                    buffer.append(TAG).append("|").append(caller).append("|").append(callerFrame.getMethodName()).append("]");
                } else {
                    buffer.append(TAG).append("|").append(clazz.getSimpleName()).append("|").append(callerFrame.getMethodName()).append("]");
                }
            } else {
                buffer.append(TAG).append("|").append(callerFrame.getMethodName()).append("]");
            }
            Log.d(buffer.toString(), "" + msg);
        }
    }
}
