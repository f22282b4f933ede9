/*
 * Holds the settings for one apk download, which DownloadService reads each time a transfer
 * starts.
 */
package net.welvetec.mixin.appupdate.bean;

/**
 * 下载参数：地址、已知的文件长度（0 为未知）、是否断点续传
 */
public class DownloadParamsBean {

    private String fileDownloadUrl;
    /**
     * When positive, this is the total used for progress, in place of the length the server
     * reports.
     */
    private long fileContentLength;
    /**
     * When true, a restart continues from the bytes already in the file by sending a Range header.
     */
    private boolean breakpoint;

    public String getFileDownloadUrl() {
        return fileDownloadUrl;
    }

    public void setFileDownloadUrl(String fileDownloadUrl) {
        this.fileDownloadUrl = fileDownloadUrl;
    }

    public long getFileContentLength() {
        return fileContentLength;
    }

    public void setFileContentLength(long fileContentLength) {
        this.fileContentLength = fileContentLength;
    }

    public boolean isBreakpoint() {
        return breakpoint;
    }

    public void setBreakpoint(boolean breakpoint) {
        this.breakpoint = breakpoint;
    }
}
