// Stand-in for NetEase IM UI kit (uikit) api.model.SimpleCallback: the kit is not served here. The
// answer of a kit call: whether it succeeded, its result and a code.
package com.netease.nim.uikit.api.model;

public interface SimpleCallback<T> {
    void onResult(boolean success, T result, int code);
}
