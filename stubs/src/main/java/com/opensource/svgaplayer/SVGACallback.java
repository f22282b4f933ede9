/*
 * Stand-in for SVGACallback of SVGAPlayer (com.opensource.svgaplayer). Not the real package: it
 * is not served here. What an SVGAImageView tells about its animation; this stand-in's view calls
 * onFinished when a finite animation has run its loops (see SVGAImageView).
 */
package com.opensource.svgaplayer;

public interface SVGACallback {

    void onPause();

    void onFinished();

    void onRepeat();

    void onStep(int frame, double percentage);
}
