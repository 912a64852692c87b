// Stand-in for the ironSource SDK's ErrorInfo: the error of a file result. Its code and message
// are read by nothing here, so they are not kept.
package com.ironsource.sdk.g;

public class ErrorInfo {

    public ErrorInfo(int code, String message) {
    }
}
