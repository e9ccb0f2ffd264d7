/*
 * Writes Android debug and verbose log lines that end with a short, indented trace of the code
 * that called them. Each public method logs only while enabled is true and builds the tag from a
 * fixed base and an optional key. It then appends buildCallerTrace, which finds the first stack
 * frame outside this class and prints up to two frames from there.
 */
package app.debug;

import android.util.Log;

public final class DebugLog {

    /**
     * Starts false, so every log call is skipped until it becomes true.
     */
    private static boolean enabled;

    private static String tag = "tracer";

    private static String getSimpleName(String fullName) {
        return fullName.substring(fullName.lastIndexOf(".") + 1);
    }

    // index just before the first stack frame (from 3 on) that lies outside this class
    private static int findCallerIndex(StackTraceElement[] elements) {
        for (int i = 3; i < elements.length; i++) {
            if (!elements[i].getClassName().equals(DebugLog.class.getName())) {
                return i - 1;
            }
        }
        return -1;
    }

    public static void debug(String key, String msg) {
        if (enabled) {
            // A non-blank key is added after a dash, so the key net gives the tag tracer-net.
            Log.d(tag + (key == null || key.trim().length() == 0 ? "" : "-") + key, msg
                    + buildCallerTrace());
        }
    }

    private static String buildCallerTrace() {
        try {
            StringBuilder sb = new StringBuilder();

            StackTraceElement[] elements = Thread.currentThread().getStackTrace();
            int index = findCallerIndex(elements);
            // Normally two frames are printed, outermost first, with the indent growing for each;
            // index 4 prints elements 6 then 5. When fewer frames remain the count shrinks, and
            // the check below skips any index past the end; with length 6 and index 4 only element
            // 5 is printed.
            int topIndex = index + 2 > elements.length ? elements.length - index - 1 : 2;
            String indent = "    ";
            for (int i = topIndex; i > 0; i--) {
                if (i + index < elements.length) {
                    sb.append("\n").append(indent).append(getSimpleName(elements[i + index].getClassName()))
                            .append(".").append(elements[i + index].getMethodName()).append(" ")
                            .append("(").append(elements[i + index].getFileName()).append(":")
                            .append(elements[i + index].getLineNumber()).append(")");
                    indent += "    ";
                }
            }
            return sb.toString();
        } catch (Exception e) {
            Log.w(tag, e);
        }
        return "";
    }

    public static void verbose(String key, String msg) {
        if (enabled) {
            Log.v(tag + (key == null || key.trim().length() == 0 ? "" : "-") + key, msg
                    + buildCallerTrace());
        }
    }

    public static void debug(String msg) {
        debug("", msg);
    }

    public static void verbose(String msg) {
        verbose("", msg);
    }

}
