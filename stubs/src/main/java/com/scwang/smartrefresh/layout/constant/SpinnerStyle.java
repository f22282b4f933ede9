/*
 * Stand-in for SpinnerStyle of SmartRefreshLayout 1.x. Not the real package: it is not served
 * here. How a header or footer moves in. This stand-in's SmartRefreshLayout slides every header
 * and footer in with the content, whatever the style.
 */
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Translate, Scale
}
