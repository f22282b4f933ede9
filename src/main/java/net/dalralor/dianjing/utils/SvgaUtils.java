/*
 * Plays an SVGA animation in an SVGAImageView from one of three sources, tried in order: a cached
 * file under the "svga" directory that PicUtils resolves for the address, a file at the root of
 * the app's assets, or a remote URL. When the URL branch is taken, that URL is also queued for
 * download to the same cached path. A later call with the same address can then take the local
 * branch once the download has finished. All sources share one lazily created SVGAParser, and each
 * start method makes the view visible, sets the loop count and starts playback when parsing
 * completes.
 */
package net.dalralor.dianjing.utils;

import android.content.Context;
import android.view.View;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadQueueSet;
import com.liulishuo.filedownloader.FileDownloader;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import net.dalralor.dianjing.base.LXApplication;

import org.jetbrains.annotations.NotNull;

/**
 * Description : SVGA动画工具
 */

public class SvgaUtils {
    /**
     * Shared singleton returned by getInstance; every method below works on arguments only, so the
     * instance holds no per-call state.
     */
    private static SvgaUtils instance;
    /**
     * Single parser reused by every start method for the life of the process.
     */
    private static SVGAParser parser;

    /**
     * The second null check inside the lock keeps two threads that both saw null from each
     * creating an instance.
     */
    public static SvgaUtils getInstance(){
        if (instance==null) {
            synchronized (SvgaUtils.class){
                if (instance==null) {
                    instance = new SvgaUtils();
                }
            }
        }
        return instance;
    }

    /**
     * The parser is built from the context of the first call and reused afterwards, whatever
     * context later callers pass.
     */
    public static SVGAParser getParser(Context context){
        if (parser==null) {
            synchronized (SvgaUtils.class){
                if (parser==null) {
                    parser = new SVGAParser(context);
                }
            }
        }
        return parser;
    }

    /**
     * @param context 上下文
     * @param svgaImageView 控件
     * @param filePath 动画文件地址
     * filePath 下面三种地址情况
     * 1、网络地址
     * 2、assets文件地址
     * 3、本地地址
     */
    public void playSvga(Context context, final SVGAImageView svgaImageView, final String filePath, int loops, SVGACallback svgaCallback){
        // A blank path or a null view returns before any callback is attached.
        if (StringUtil.isNull(filePath)) return;
        if (svgaImageView==null) return;
        // A null context falls back to the application instance, so the parsers and downloads
        // below always get a context.
        if (context==null) {
            context = LXApplication.getInstance();
        }

        Logs.e("exists = "+exists(context, filePath)+", url = "+filePath);

        // Maps the address to its cache location, the same path that onDownload writes to, so this
        // check finds files downloaded by an earlier call.
        String pic_path = PicUtils.getBaseDir(context, "svga", filePath);
        // The cache is checked first, so a downloaded file wins over an asset with the same name.
        if (PicUtils.isExists(pic_path)) {
            startLocal(context, svgaImageView, pic_path, loops, svgaCallback);
        } else if (exists(context, filePath)) {
            startAssets(context, svgaImageView, filePath, loops, svgaCallback);
        } else {
            // Streaming playback and the background download of the same URL run at the same time,
            // so the first play of a URL fetches it twice.
            startUrl(context, svgaImageView, filePath, loops, svgaCallback);

            List<String> list = new ArrayList<>();
            list.add(filePath);
            onDownload(context, list);
        }
    }

    /**
     * 判断assets中的文件是否存在
     *
     * @param name 文件名名字
     * @return true 存在，false 不存在
     */
    public boolean exists(Context context, String name) {
        try {
            String[] names = context.getAssets().list("");
            for (String temp : names) {
                if (temp.equals(name)) {
                    return true;
                }
            }
            return false;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    public void stopSvga(SVGAImageView svgaImageView){
        try {
            // Any exception, including one from a null view, is caught and printed, so callers
            // need not null-check the view.
            svgaImageView.stopAnimation(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The file is opened as a stream and its absolute path is passed to the parser alongside it.
     */
    public void startLocal(Context context, SVGAImageView svgaImageView, String filePath, int loops, SVGACallback svgaCallback){
        if (StringUtil.isNull(filePath)) return;
        if (context==null) return;
        try {
            final SVGAParser parser = getParser(context);
            File inputStream = new File(filePath);
            // If the file cannot be opened, the exception is caught below and no parse starts, but
            // the callback is still attached.
            final BufferedInputStream bufferedInputStream = new BufferedInputStream(new FileInputStream(inputStream));
            parser.parse(bufferedInputStream, inputStream.getAbsolutePath(), new SVGAParser.ParseCompletion() {
                // A parse error leaves the view's visibility and content unchanged.
                @Override
                public void onError() {

                }

                @Override
                public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                    svgaImageView.setVisibility(View.VISIBLE);
                    svgaImageView.setVideoItem(videoItem);
                    svgaImageView.setLoops(loops);
                    svgaImageView.startAnimation();
                }

            }, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setSvgaCallback(svgaImageView, svgaCallback);
    }

    public void startAssets(Context context, final SVGAImageView svgaImageView, String filePath, int loops, SVGACallback svgaCallback){
        if (StringUtil.isNull(filePath)) return;
        if (context==null) return;
        SVGAParser parser = getParser(context);
        // The string overload receives the bare asset name that exists() matched in playSvga.
        parser.parse(filePath, new SVGAParser.ParseCompletion() {
            @Override
            public void onError() {

            }

            @Override
            public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                svgaImageView.setVisibility(View.VISIBLE);
                svgaImageView.setVideoItem(videoItem);
                svgaImageView.setLoops(loops);
                svgaImageView.startAnimation();
            }

        });
        // The callback is attached right after the parse is requested, before the animation starts
        // in onComplete.
        setSvgaCallback(svgaImageView, svgaCallback);
    }

    /**
     * The parser fetches the URL itself; the file written by onDownload is not used for this
     * playback.
     */
    private void startUrl(Context context, final SVGAImageView svgaImageView, String filePath, final int loops, SVGACallback svgaCallback){
        if (StringUtil.isNull(filePath)) return;
        if (context==null) return;
        try {
            SVGAParser parser = getParser(context);
            // A malformed address throws before any request, so nothing plays, but the callback is
            // still set below.
            parser.parse(new URL(filePath), new SVGAParser.ParseCompletion() {
                @Override
                public void onError() {

                }

                @Override
                public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                    svgaImageView.setVisibility(View.VISIBLE);
                    svgaImageView.setVideoItem(videoItem);
                    svgaImageView.setLoops(loops);
                    svgaImageView.startAnimation();
                }
            });
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        setSvgaCallback(svgaImageView, svgaCallback);
    }

    private void setSvgaCallback(SVGAImageView svgaImageView, SVGACallback svgaCallback){
        // A null callback leaves whatever callback the view already had in place.
        if (svgaCallback!=null) {
            svgaImageView.setCallback(svgaCallback);
        }
    }

    /**
     * Builds one download task per non-blank address in list, each saved to the cache path that
     * playSvga checks first.
     */
    private void onDownload(Context context, List<String> list){
        // Every override has an empty body, so the queue's per-task events cause no action here.
        FileDownloadListener queueTarget = new FileDownloadListener() {
            @Override
            protected void c(BaseDownloadTask task) {

            }

            @Override
            protected void a(BaseDownloadTask task, String s, boolean b, int i, int i1) {

            }

            @Override
            protected void a(BaseDownloadTask task, int i, int i1) {

            }

            @Override
            protected void b(BaseDownloadTask task, int i, int i1) {

            }

            @Override
            protected void c(BaseDownloadTask task, int i, int i1) {

            }

            @Override
            protected void d(BaseDownloadTask task) {

            }

            @Override
            protected void a(BaseDownloadTask task, Throwable e) {

            }

            @Override
            protected void b(BaseDownloadTask task) {

            }

            @Override
            protected void a(BaseDownloadTask task, Throwable e, int i, int i1) {

            }
        };

        // 队列头
        final FileDownloadQueueSet queueSet = new FileDownloadQueueSet(queueTarget);

        List<BaseDownloadTask> taskList = new ArrayList<>();

        for (int i=0;i<list.size();i++) {
            if (StringUtil.isNotNull(list.get(i))) {
                String svga_path = PicUtils.getBaseDir(context, "svga", list.get(i));
                // Tags are 1-based positions in the input list, so gaps stay visible: for ["", u],
                // only u gets a task, tagged 2.
                BaseDownloadTask task = FileDownloader.getImpl().create(list.get(i))
                        .setPath(svga_path).setTag(i+1);
                taskList.add(task);
            }
        }

        // Turns off progress callbacks for the queue and allows one automatic retry per failed
        // task.
        queueSet.disableCallbackProgressTimes();
        queueSet.setAutoRetryTimes(1);

        // Runs the tasks in parallel instead of one after another; start() then launches them.
        queueSet.downloadTogether(taskList);
        queueSet.start();
    }

}
