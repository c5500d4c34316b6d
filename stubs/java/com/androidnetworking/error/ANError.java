// Stand-in for the Fast Android Networking library (com.androidnetworking), which no registry here
// serves: only what the app calls.
package com.androidnetworking.error;

/**
 * A failed request. The detail is "connectionError" (no answer), "responseFromServerError"
 * (non-2xx answer) or "parseError" (a body that is not a JSON object); the body is the answer's
 * text, "" when there is none.
 */
public class ANError extends Exception {
    private final String errorDetail;
    private final String errorBody;
    private final int errorCode;

    public ANError(String errorDetail, String errorBody, int errorCode, Throwable cause) {
        super(errorDetail, cause);
        this.errorDetail = errorDetail;
        this.errorBody = errorBody == null ? "" : errorBody;
        this.errorCode = errorCode;
    }

    public String getErrorDetail() {
        return errorDetail;
    }

    public String getErrorBody() {
        return errorBody;
    }

    @Override
    public String toString() {
        return "ANError{errorCode=" + errorCode + ", errorDetail=" + errorDetail
                + ", errorBody=" + errorBody + "}";
    }
}
