/*
 * ViewPager whose touch interception tolerates the IllegalArgumentException and
 * ArrayIndexOutOfBoundsException that the base class can throw during multi-touch.
 */
package net.welvetec.mixin.widget.ninegrid;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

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
        } catch (IllegalArgumentException e) {
            Log.i("TAG", "onInterceptTouchEvent: 多点触摸系统Bug");
        }
        catch (ArrayIndexOutOfBoundsException e){
            Log.i("TAG", "onInterceptTouchEvent: 多点触摸系统Bug");

        }
        // After either exception is logged, returning false means the pager does not intercept
        // this event, which then goes on to the children.
        return false;
    }
}
