/*
 * Handles touches on text with LongClickableSpans: pressing a span selects its range and records
 * the time, and the release calls onClick if it comes within 500 ms, otherwise onLongClick.
 * Touches outside any such span clear the selection and pass to LinkMovementMethod, so ordinary
 * ClickableSpans still work.
 */
package net.welvetec.mixin.widget.span;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

public class MyLinkMovementMethod extends LinkMovementMethod {

    /**
     * Set on ACTION_DOWN over a span and read on the next ACTION_UP; the getInstance object is
     * shared, so every TextView using it shares this value.
     */
    private long lastClickTime;
    private static final long CLICK_DELAY = 500L;

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Converts the touch point to layout coordinates by removing padding and adding
            // scroll, so the offset lookup finds the character under the finger.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            LongClickableSpan[] link = buffer.getSpans(off, off, LongClickableSpan.class);

            if (link.length != 0) {
                if (action == MotionEvent.ACTION_UP) {

                    // Long press is decided only at release, and nothing fires while the finger is
                    // down. Example: down at 1000 ms and up at 1300 gives onClick; up at 1600
                    // gives onLongClick.
                    if(System.currentTimeMillis()-lastClickTime<CLICK_DELAY){
                        link[0].onClick(widget);
                    }else{
                        link[0].onLongClick(widget);
                    }
                } else if (action == MotionEvent.ACTION_DOWN) {
                    Selection.setSelection(buffer, buffer.getSpanStart(link[0]),
                            buffer.getSpanEnd(link[0]));

                    //User Click
                    lastClickTime = System.currentTimeMillis();
                }
                // Consuming the event stops LinkMovementMethod from also calling onClick on the
                // same span.
                return true;
            } else {
                Selection.removeSelection(buffer);
            }
        }
        return super.onTouchEvent(widget, buffer, event);
    }
    private static MyLinkMovementMethod sInstance;
    /**
     * Creates one shared instance the first time it is called.
     */
    public static MyLinkMovementMethod getInstance() {
        if (sInstance == null)
            sInstance = new MyLinkMovementMethod();
        return sInstance;
    }
}
