/*
 * Keeps up to ten spare image views in a thread-safe pool so callers can reuse them instead of
 * creating new ones.
 */
package net.welvetec.mixin.widget.heartfaom;

import android.content.Context;
import android.support.v4.util.Pools;
import android.support.v7.widget.AppCompatImageView;

public class PImageView extends AppCompatImageView {
    private static final Pools.SynchronizedPool<PImageView> sPool =
            new Pools.SynchronizedPool<PImageView>(10);

    public static PImageView obtain(Context context) {
        PImageView instance = sPool.acquire();
        // With an empty pool, a new view is built from the given context.
        return (instance != null) ? instance : new PImageView(context);
    }

    public void recycle() {
        sPool.release(this);
    }

    public PImageView(Context context) {
        super(context);
    }
}
