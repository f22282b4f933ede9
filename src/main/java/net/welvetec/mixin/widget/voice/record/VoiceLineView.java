/*
 * Draws a zigzag line of 16 segments across the width, whose height follows the volume given to
 * setVolume, clamped to 0..100 and redrawn at once.
 */
package net.welvetec.mixin.widget.voice.record;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 录音音量线：一条横线，线上的波峰随 setVolume 的音量（0~100）变高
 */
public class VoiceLineView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int volume;

    public VoiceLineView(Context context) {
        this(context, null);
    }

    public VoiceLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFF04E4E);
        paint.setStrokeWidth(3);
    }

    public void setVolume(int volume) {
        this.volume = Math.max(0, Math.min(100, volume));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight(), mid = h / 2;
        // With height 100 and volume 50: mid is 50 and amp is 25.
        float amp = mid * volume / 100f;
        float step = w / 16f;
        for (int i = 0; i < 16; i++) {
            // The sine envelope is 0 at i = 0 and i = 15, so both ends lie flat; the alternating
            // sign and the swapped end points make the zigzag.
            float y = (i % 2 == 0 ? -amp : amp) * (float) Math.sin(Math.PI * i / 15);
            canvas.drawLine(i * step, mid + y, (i + 1) * step, mid - y, paint);
        }
    }
}
