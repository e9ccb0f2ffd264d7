// Stand-in for the QST offline SDK's request failure (fvblue.http.HttpException, not served here).
package com.example.administrator.bluetest.fvblue.http;

public class HttpException extends Exception {
    private final String action;

    public HttpException(String action, String message) {
        super(message);
        this.action = action;
    }

    /** The "action" parameter of the failed request. */
    public String getAction() {
        return action;
    }
}
