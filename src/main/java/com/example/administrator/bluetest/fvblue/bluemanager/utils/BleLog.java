/*
 * Wraps android.util.Log so that every call is dropped unless the static isPrint flag is true.
 * isPrint defaults to false, so nothing is logged until a caller sets it. Each level (d, e, i, v,
 * w) has several overloads. Some use the fixed tag FVBle, some take an explicit tag, and some use
 * the simple class name of an object as the tag. Varargs overloads join their parts through
 * getLogMessage. Every method returns -1 when the message is suppressed; otherwise it returns what
 * the matching Log method returns.
 */
package com.example.administrator.bluetest.fvblue.bluemanager.utils;

import android.util.Log;

public final class BleLog {

    private static String defaultTag = "FVBle";

    public static boolean isPrint;// 是否打印日志,方便正式版本控制

    public static int d(String tag, String message) {
        return (isPrint && message != null) ? Log.d(tag, message) : -1;
    }

    public static int e(String message) {
        return (isPrint && message != null) ? Log.e(defaultTag, message) : -1;
    }

    /**
     * Joins each element's toString with no separator, so ("id=", 5) becomes "id=5". A null or
     * empty array gives the empty string.
     */
    private static String getLogMessage(Object... messages) {
        if (messages != null && messages.length > 0) {
            StringBuilder builder = new StringBuilder();
            for (Object message : messages) {
                builder.append(message.toString());
            }
            return builder.toString();
        }
        return "";
    }

    /**
     * A call like i("text") binds to the more specific i(String) overload below, so this one only
     * handles non-String arguments. Both overloads log under the FVBle tag.
     */
    public static int i(Object object) {
        return (isPrint && object != null) ? Log.i(defaultTag, object.toString()) : -1;
    }

    public static int v(String tag, String message) {
        return (isPrint && message != null) ? Log.v(tag, message) : -1;
    }

    public static int w(String message) {
        return (isPrint && message != null) ? Log.w(defaultTag, message) : -1;
    }

    /**
     * A call with a tag and a single String argument resolves to d(String, String) rather than
     * this varargs form. Only calls with other argument types or more parts reach getLogMessage.
     * The same holds for e, i, v and w.
     */
    public static int d(String tag, Object... messages) {
        return isPrint ? Log.d(tag, getLogMessage(messages)) : -1;
    }

    public static int e(String tag, String message) {
        return (isPrint && message != null) ? Log.e(tag, message) : -1;
    }

    public static int i(String message) {
        return (isPrint && message != null) ? Log.i(defaultTag, message) : -1;
    }

    public static int v(String tag, Object... messages) {
        return isPrint ? Log.v(tag, getLogMessage(messages)) : -1;
    }

    public static int w(String tag, String message) {
        return (isPrint && message != null) ? Log.w(tag, message) : -1;
    }

    public static int d(String tag, String message, Throwable throwable) {
        return (isPrint && message != null) ? Log.d(tag, message, throwable) : -1;
    }

    public static int e(String tag, Object... messages) {
        return isPrint ? Log.e(tag, getLogMessage(messages)) : -1;
    }

    public static int i(String tag, String message) {
        return (isPrint && message != null) ? Log.i(tag, message) : -1;
    }

    public static int v(String tag, String message, Throwable throwable) {
        return (isPrint && message != null) ? Log.v(tag, message, throwable) : -1;
    }

    public static int w(String tag, Object... messages) {
        return isPrint ? Log.w(tag, getLogMessage(messages)) : -1;
    }

    /**
     * The tag is derived from the object's runtime class, such as "DataBase" for a DataBase
     * instance. Unlike the String-tag overloads, this one does not test message for null.
     */
    public static int d(Object object, String message) {
        return isPrint ? Log.d(object.getClass().getSimpleName(), message) : -1;
    }

    public static int e(String tag, String message, Throwable throwable) {
        return (isPrint && message != null) ? Log.e(tag, message, throwable) : -1;
    }

    public static int i(String tag, Object... messages) {
        return isPrint ? Log.i(tag, getLogMessage(messages)) : -1;
    }

    public static int v(Object object, String message) {
        return isPrint ? Log.v(object.getClass().getSimpleName(), message) : -1;
    }

    public static int w(String tag, String message, Throwable throwable) {
        return (isPrint && message != null) ? Log.w(tag, message, throwable) : -1;
    }

    public static int e(Object object, String message) {
        return isPrint ? Log.e(object.getClass().getSimpleName(), message) : -1;
    }

    public static int i(String tag, String message, Throwable throwable) {
        return (isPrint && message != null) ? Log.i(tag, message, throwable) : -1;
    }

    public static int w(Object object, String message) {
        return isPrint ? Log.w(object.getClass().getSimpleName(), message) : -1;
    }

    public static int i(Object object, String message) {
        return isPrint ? Log.i(object.getClass().getSimpleName(), message) : -1;
    }
}
