package util;

/**
 * The intercom SDK's log helper under its other package name.
 */
public class AppLogger extends logging.AppLogger {
}
