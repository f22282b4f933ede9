/*
 * A LinearLayout that wraps a LuckyCircularView wheel and relays the wheel's start and end to an
 * outside listener. Callers set a listener, then call startAnim with the target slot, the result
 * strings and a length. The strings wait in fields until the wheel reports its end, when they are
 * handed to onLuckEnd. Both callbacks are reposted to this view's message queue, so the listener
 * runs later on the UI thread rather than inside the wheel's own callback.
 */
package net.welvetec.mixin.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import net.welvetec.mixin.R;
import net.welvetec.mixin.widget.LuckyCircularView;

/**
 * 文件用途:大转盘Dialog
 */
public class DialogBigTurntable extends LinearLayout {
    private Context context;
    private LuckyCircularView lucky_view;
    private OnInterfaceListener listener;
    /**
     * Result text for the current spin. It is empty until startAnim supplies it, and each new spin
     * overwrites it.
     */
    private String punish = "";
    private String punish__desc = "";

    public DialogBigTurntable(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public DialogBigTurntable(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public DialogBigTurntable(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    private void initView() {
        // Inflates with this layout as the parent, so the wheel becomes a child of this view.
        LayoutInflater.from(context).inflate(R.layout.dialog_big_turntable, this);
        lucky_view = findViewById(R.id.lucky_view);
        lucky_view.setLuckEndListener(new LuckyCircularView.OnLuckEndListener() {
            @Override
            public void onLuckSatart() {
                DialogBigTurntable.this.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null)
                            listener.onLuckSatart();
                    }
                });
            }

            @Override
            public void onLuckEnd(int position) {
                DialogBigTurntable.this.post(new Runnable() {
                    @Override
                    public void run() {
                        // The listener is read when the posted runnable runs, so a listener set or
                        // cleared between posting and running is the one that gets called.
                        if (listener != null)
                            listener.onLuckEnd(punish, punish__desc);
                    }
                });
            }
        });
    }

    public void setInterfaceListener(OnInterfaceListener listener) {
        this.listener = listener;
    }

    public void startAnim(int luckPosition, String punish, String punish__desc, int length) {
        // Stored before the spin starts, so they are already in place when onLuckEnd fires.
        this.punish = punish;
        this.punish__desc = punish__desc;
        // If the layout has no lucky_view, the spin is skipped but the strings are still stored.
        if (lucky_view != null)
            lucky_view.startAnim(luckPosition, length);
    }

    public interface OnInterfaceListener {
        void onLuckSatart();

        void onLuckEnd(String punish, String punish__desc);
    }
}
