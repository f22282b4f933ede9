/*
 * Downloads cached resource files on a background task. The singleton holds the application
 * context. onDownload copies the URLs, then a ThreadPool task fetches them one by one, skips blank
 * URLs and existing files, and removes itself when finished.
 */
package net.welvetec.mixin.utils;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 资源文件后台下载到本地缓存（PicUtils.getBaseDir(context, type, url)）
 */
public class DownloadUtils {

    private static DownloadUtils instance;
    private Context context;

    private DownloadUtils(Context context) {
        // Only the application context is kept, so the shared instance holds no activity.
        this.context = context.getApplicationContext();
    }

    public static DownloadUtils get(Context context) {
        if (instance == null) {
            instance = new DownloadUtils(context);
        }
        return instance;
    }

    /**
     * 逐个下载，已存在的跳过
     */
    public void onDownload(final String type, List<String> urls) {
        // The copy lets the caller change its own list while the download loop runs.
        final List<String> list = new ArrayList<>(urls);
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                for (String url : list) {
                    if (StringUtil.isNull(url)) continue;
                    String path = PicUtils.getBaseDir(context, type, url);
                    if (!PicUtils.isExists(path)) {
                        PicUtils.download(url, path);
                    }
                }
                ThreadPool.remve(this);
            }
        });
    }
}
