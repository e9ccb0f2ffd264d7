/*
 * Setup stages in declaration order, from welcome through account and login steps to echo
 * calibration.
 */
package app.setup;

public enum SetupStep {
    WELCOME,

    CREATE_ACCOUNT,
    CREATE_ACCOUNT_ACTIVATION,
    SPHONE_LOGIN,
    LOGIN,

    REMOTE_PROVISIONING,

    ECHO_CANCELLER_CALIBRATION,
}
