// Stand-in for the ironSource SDK's ErrorInfo: an error code and message of a file result.
package com.ironsource.sdk.g;

public class ErrorInfo {

    private final int code;
    private final String message;

    public ErrorInfo(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
