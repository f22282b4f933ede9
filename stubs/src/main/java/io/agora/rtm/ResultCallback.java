// Stand-in for Agora RTM (io.agora.rtm) ResultCallback: the RTM SDK is not served here and needs
// Agora's cloud.
package io.agora.rtm;

public interface ResultCallback<T> {
    void onSuccess(T responseInfo);

    void onFailure(ErrorInfo errorInfo);
}
