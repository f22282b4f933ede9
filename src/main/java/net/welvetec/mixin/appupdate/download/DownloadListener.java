/*
 * Callbacks for one download attempt, each posted by DownloadService through a main-thread
 * handler.
 */
package net.welvetec.mixin.appupdate.download;

/**
 * 下载进度回调（主线程）
 */
public interface DownloadListener {

    void onStart();

    /**
     * @param progress 0-100
     */
    void onProgress(int progress);

    void onSuccess(String filePath);

    void onPaused();

    void onFailed();

    void onCanceled();
}
