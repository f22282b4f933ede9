/*
 * Plays SVGA animations in an SVGAImageView, choosing the source in a fixed order: a file already
 * downloaded to disk, then a root-level asset whose name equals the url, and finally the network.
 * When the network is used, playSvga also queues a background download to the path that
 * PicUtils.getBaseDir computes, so later calls for that url take the local branch. All three start
 * methods parse asynchronously; on success they make the view visible, set the entity and loop
 * count, and start it. The optional callback is attached right after the parse is requested.
 */
package net.welvetec.mixin.utils;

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
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import net.welvetec.mixin.base.LXApplication;

import org.jetbrains.annotations.NotNull;

public class SvgaUtils {
    private static SvgaUtils instance;

    /**
     * Lazily creates the shared instance with double-checked locking, so every caller gets the
     * same helper.
     */
    public static SvgaUtils getInstance(){
        if(instance == null){
            synchronized (SvgaUtils.class){
                if(instance == null){
                    instance = new SvgaUtils();
                }
            }
        }
        return instance;
    }


    /**********            播放      **********/
    public void playSvga(Context context , SVGAImageView svgaImageV, String url,int loop,SVGACallback callback){
        // A null or empty url, or a missing view, ends the call with nothing played and nothing
        // downloaded.
        if(StringUtil.isNull(url) || svgaImageV == null){
            return;
        }
        // Falls back to the application object so the cache path and the parser still have a
        // context.
        if(context == null){
            context = LXApplication.getInstance();
        }
        // onDownload uses this same "svga" path as its download target, which is what lets this
        // lookup find files fetched earlier.
        String baseDir = PicUtils.getBaseDir(context,"svga",url);
        if(PicUtils.isExists(baseDir)){
            startLocal(context,svgaImageV,baseDir,loop,callback);
        }else if(exists(context,url)){
            startAssets(context,svgaImageV,url,loop,callback);
        }else{
            startUrl(context,svgaImageV,url,loop,callback);
            // Only this one url is downloaded, while the current playback streams from the network
            // at the same time.
            List<String> list = new ArrayList<>();
            list.add(url);
            onDownload(context,list);
        }
    }
    //判断assets中是否存在某文件
    public boolean exists(Context context , String fileName) {
        try {
            String names[] = context.getAssets().list("");
            for (String s:names) {
                if(s.equals(fileName)){
                    return true;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return  false;
    }
    //停止svga动画
    public void stopSvga(SVGAImageView svgaImageV){
        try {
            // Passing true also clears the shown frame; any exception, including one from a null
            // view, is printed and ignored.
            svgaImageV.stopAnimation(true);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    //播放本地动画
    public void startLocal(Context context , SVGAImageView svgaImageV,String baseDir,int loop,SVGACallback callback) {
        if(StringUtil.isNull(baseDir) || context == null){
            return;
        }
        try {
            WeakReference<SVGAParser> weakReference = new WeakReference<SVGAParser>(new SVGAParser(context));
            File file = new File(baseDir);
            InputStream stream = new BufferedInputStream(new FileInputStream(file));
            // The absolute path is the parser's cache key, and the final true asks the parser to
            // close the stream after reading it. onError is empty, so a bad file leaves the view
            // as it was.
            weakReference.get().parse(stream,file.getAbsolutePath(),new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(@NotNull SVGAVideoEntity svgaVideoEntity) {
                    svgaImageV.setVisibility(View.VISIBLE);
                    svgaImageV.setVideoItem(svgaVideoEntity);
                    svgaImageV.setLoops(loop);
                    svgaImageV.startAnimation();
                }
                @Override
                public void onError() {

                }
            }, true);
        } catch (Exception e1) {
            // A missing or unreadable file ends up here with nothing played, yet the callback
            // below is still attached.
            e1.printStackTrace();
        }
        // This runs right after the parse is requested, not from onComplete; a null callback keeps
        // whatever callback the view already had.
        setSvgaCallback(svgaImageV,callback);

    }
    //播放assets目录下动画
    public void startAssets(Context context , SVGAImageView svgaImageV, String assetsName,int loop,SVGACallback callback){
        if(StringUtil.isNull(assetsName) || context == null){
            return;
        }
        WeakReference<SVGAParser> weakReference = new WeakReference<SVGAParser>(new SVGAParser(context));
        // The parser loads this name from assets, so it must be the same root-level name that
        // exists() matched.
        weakReference.get().parse(assetsName, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NotNull SVGAVideoEntity svgaVideoEntity) {
                svgaImageV.setVisibility(View.VISIBLE);
                svgaImageV.setVideoItem(svgaVideoEntity);
                svgaImageV.setLoops(loop);
                svgaImageV.startAnimation();
            }

            @Override
            public void onError() {

            }
        });
        setSvgaCallback(svgaImageV,callback);
    }
    //播放线上动画
    private void startUrl(Context context , SVGAImageView svgaImageV,String url,int loop,SVGACallback callback){
        if(StringUtil.isNull(url) || context == null){
            return;
        }
        try {
            WeakReference<SVGAParser> weakReference = new WeakReference<>(new SVGAParser(context));
            // This call does not fill the path that playSvga checks; onDownload does that
            // separately.
            weakReference.get().parse(new URL(url), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(@NotNull SVGAVideoEntity svgaVideoEntity) {
                    svgaImageV.setVisibility(View.VISIBLE);
                    svgaImageV.setVideoItem(svgaVideoEntity);
                    svgaImageV.setLoops(loop);
                    svgaImageV.startAnimation();
                }

                @Override
                public void onError() {

                }
            });
        } catch (MalformedURLException e) {
            // A malformed url skips playback, but the callback is still set below.
            e.printStackTrace();
        }
        setSvgaCallback(svgaImageV,callback);
    }
    //回调
    private void setSvgaCallback(final SVGAImageView svgaImageV,SVGACallback callback){
        // Null means the view keeps its current callback rather than having it cleared.
        if(callback == null){
            return;
        }
        svgaImageV.setCallback(callback);
    }
    //下载到本地
    private void onDownload(Context context,List<String> urlRL) {
        // Every listener method is empty, so progress, success and failure are not acted on; the
        // file simply appears at its path once it is done.
        FileDownloadListener queue = new FileDownloadListener() {
            @Override
            protected void started(BaseDownloadTask baseDownloadTask) {

            }

            @Override
            protected void connected(BaseDownloadTask baseDownloadTask, String s, boolean b, int i, int i1) {

            }

            @Override
            protected void pending(BaseDownloadTask baseDownloadTask, int i, int i1) {

            }

            @Override
            protected void progress(BaseDownloadTask baseDownloadTask, int i, int i1) {

            }

            @Override
            protected void paused(BaseDownloadTask baseDownloadTask, int i, int i1) {

            }

            @Override
            protected void error(BaseDownloadTask baseDownloadTask, Throwable throwable) {

            }

            @Override
            protected void completed(BaseDownloadTask baseDownloadTask) {

            }

            @Override
            protected void warn(BaseDownloadTask baseDownloadTask) {

            }

            @Override
            protected void retry(BaseDownloadTask baseDownloadTask, Throwable throwable, int i, int i1) {

            }
        };
        final FileDownloadQueueSet queueSet = new FileDownloadQueueSet(queue);
        final List<BaseDownloadTask> tasks = new ArrayList<>();

        for (int i=0;i< urlRL.size();i++){
            // Null or empty entries are skipped, so there can be fewer tasks than urls; the tag is
            // the 1-based index in the input list.
            if(StringUtil.isNotNull(urlRL.get(i))) {
                String baseDir = PicUtils.getBaseDir(context,"svga",urlRL.get(i));
                tasks.add(FileDownloader.getImpl().create(urlRL.get(i))
                        .setPath(baseDir)
                        .setTag(i + 1));
            }
        }
        // Progress callbacks are turned off, each task is retried once automatically, and the
        // tasks run in parallel; these settings are applied before start() launches them.
        queueSet.disableCallbackProgressTimes();
        queueSet.setAutoRetryTimes(1);
        queueSet.downloadTogether(tasks);
        queueSet.start();
    }
}
