// Stand-in for Agora RTM (io.agora.rtm) ErrorInfo: the RTM SDK is not served here and needs Agora's
// cloud. The code and text of a failed local request.
package io.agora.rtm;

public class ErrorInfo {
    private final int errorCode;
    private final String errorDescription;

    ErrorInfo(int errorCode, String errorDescription) {
        this.errorCode = errorCode;
        this.errorDescription = errorDescription;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorDescription() {
        return errorDescription;
    }
}
