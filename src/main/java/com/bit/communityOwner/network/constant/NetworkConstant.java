/*
 * Holds the shared settings of the network layer: mutable static header values that HttpRequest
 * reads each time it builds a request, the JSON field names it reads from responses, and the
 * numeric codes it compares against.
 */
package com.bit.communityOwner.network.constant;

public class NetworkConstant {

    /* header values */
    public static String APP_ID = "YOUR_APP_ID";
    /**
     * Assigned at runtime from outside this class; HttpRequest adds each of these as a header only
     * when it is non-empty, so a null value just leaves that header out.
     */
    public static String BIT_TOKEN;
    public static String BIT_UID;
    public static String COMPANY_ID;

    public static String APP_VERSION;
    public static String OS_VERSION;
    public static String DEVICE_TYPE;
    public static String BIT_CID;
    public static String PUSH_ID;
    /* json element name */
    public static final String ELEMENT_DATA = "data";
    public static final String ELEMENT_ERROR_MESSAGE = "errorMsg";
    public static final String ELEMENT_ERROR_CODE = "errorCode";

    /* network error code */
    public static final int CODE_NETWORK_ERROR = -1011;
    public static final int CODE_ERROR_OTHER = 10000;
    public static final int CODE_SUCCESS = 0;
    public static final int CODE_LOGIN_LOSE = 401;
    public static final int CODE_TOKEN_LOSE_EFFICACY = 9050001;
    public static final int CODE_TOKEN_PAR_LOSE = 90500017;
    public static final int CODE_TOKEN_INVALID = 9060004;

    /* other constants */
    public static final int PAGE_SIZE = 10;

    /* credentials for the Basic authorization header */
    public static final String JPUSH_BASE64_CODE = "YOUR_JPUSH_BASE64_CREDENTIALS";

    /* error code for a wrong image */
    public static final int ERROR_CODE_WRONG_IMAGE = 3010001;
}
