/*
 * Stand-in for SVGAParser of SVGAPlayer (com.opensource.svgaplayer). Not the real package: it is
 * not served here, and without it SVGA animations can't be decoded. So every parse answers, on
 * the main thread, with an empty SVGAVideoEntity through onComplete (not onError): the app's
 * callers then hand it to their SVGAImageView and start it, which draws nothing but finishes as
 * an animation would, so the gift and entry effect queues that wait for onFinished go on.
 */
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.URL;

public class SVGAParser {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public SVGAParser(Context context) {
    }

    public void parse(String assetsName, ParseCompletion callback) {
        complete(callback);
    }

    public void parse(URL url, ParseCompletion callback) {
        complete(callback);
    }

    public void parse(InputStream inputStream, String cacheKey, ParseCompletion callback) {
        complete(callback);
    }

    public void parse(InputStream inputStream, String cacheKey, ParseCompletion callback, boolean closeInputStream) {
        if (closeInputStream) {
            try {
                inputStream.close();
            } catch (Exception ignored) {
            }
        }
        complete(callback);
    }

    private static void complete(final ParseCompletion callback) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onComplete(new SVGAVideoEntity());
            }
        });
    }

    public interface ParseCompletion {

        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }
}
