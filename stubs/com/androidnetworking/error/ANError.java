// Stand-in for Fast Android Networking (not served): a failed request. errorCode is the HTTP status
// (0 when no response came back), errorBody the server's reply text, errorDetail a short kind of failure.
package com.androidnetworking.error;

public class ANError extends Exception {
    public static final String CONNECTION_ERROR = "connectionError";
    public static final String RESPONSE_FROM_SERVER_ERROR = "responseFromServerError";

    private final int errorCode;
    private final String errorBody;
    private final String errorDetail;

    public ANError(int errorCode, String errorBody, String errorDetail, Throwable cause) {
        super(errorDetail, cause);
        this.errorCode = errorCode;
        this.errorBody = errorBody;
        this.errorDetail = errorDetail;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorBody() {
        return errorBody;
    }

    public String getErrorDetail() {
        return errorDetail;
    }

    @Override
    public String toString() {
        return "ANError{errorCode=" + errorCode + ", errorDetail=" + errorDetail + ", errorBody=" + errorBody
                + (getCause() != null ? ", cause=" + getCause() : "") + "}";
    }
}
