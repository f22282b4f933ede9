/*
 * Wraps both touch entry points of ViewPager in try/catch. An IllegalArgumentException or
 * ArrayIndexOutOfBoundsException from the pager is logged, and the event is treated as not
 * handled.
 */
package net.welvetec.mixin.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import net.welvetec.mixin.utils.Logs;

/**
 * ViewPager that survives the multi-touch pointer bug of the support ViewPager.
 */
public class XViewPager extends ViewPager {
    public XViewPager(@NonNull Context context) {
        this(context, null);
    }

    public XViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException | ArrayIndexOutOfBoundsException e) {
            Logs.e("onInterceptTouchEvent: 多点触摸系统Bug");
        }
        // Reached only after a caught exception; false means the pager does not intercept this
        // event.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException | ArrayIndexOutOfBoundsException e) {
            Logs.e("onTouchEvent: 多点触摸系统Bug");
        }
        // False tells the parent that the pager did not consume this event.
        return false;
    }
}
