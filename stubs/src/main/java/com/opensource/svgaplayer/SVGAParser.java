/*
 * Stand-in for SVGAParser of SVGAPlayer (com.opensource.svgaplayer). Not the real package: it is
 * not served here, and without it SVGA animations can't be decoded. So every parse answers, on
 * the main thread, with an empty SVGAVideoEntity through onComplete (onError only for an asset
 * that is missing): the app's callers then hand it to their SVGAImageView and start it, which
 * shows one solid shape and finishes as an animation would, so the gift and entry effect queues
 * that wait for onFinished go on.
 */
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.URL;

public class SVGAParser {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Context mContext;

    public SVGAParser(Context context) {
        mContext = context;
    }

    public void parse(String assetsName, final ParseCompletion callback) {
        try {
            mContext.getAssets().open(assetsName).close();
        } catch (Exception e) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError();
                }
            });
            return;
        }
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
