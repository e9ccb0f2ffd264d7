/*
 * Single shared constant, so all house screens log under one tag.
 */
package constants;

/**
 * Log tag of the house screens.
 */
public class LogTags {
    public static final String TAG = "HouseManager";
}
