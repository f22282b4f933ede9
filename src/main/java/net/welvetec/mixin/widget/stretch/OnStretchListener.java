package net.welvetec.mixin.widget.stretch;

/**
 * Pull past the first or last page of a StretchPager. type is StretchPager.STRETCH_LEFT (pull at
 * the first page) or STRETCH_RIGHT (pull at the last page); distance is the pull in pixels.
 */
public interface OnStretchListener {
    void onScrolled(int type, int distance);

    void onRefresh(int type, int distance);

    void onRelease(int type);
}
