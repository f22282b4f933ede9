/*
 * Stand-in for RelativeGuide of NewbieGuide. Not the real package: it is not served here. A
 * layout shown beside a highlighted view: gravity is Gravity.LEFT, TOP, RIGHT or BOTTOM of the
 * view, padding the gap in pixels.
 */
package com.app.hubert.guide.model;

public class RelativeGuide {

    public final int layout;
    public final int gravity;
    public final int padding;

    public RelativeGuide(int layout, int gravity, int padding) {
        this.layout = layout;
        this.gravity = gravity;
        this.padding = padding;
    }
}
