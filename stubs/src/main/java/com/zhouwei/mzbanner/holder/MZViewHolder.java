/*
 * Stand-in for MZViewHolder of MZBannerView (com.zhouwei.mzbanner). Not the real package: it is
 * not served here. Makes the view of one banner page and binds that page's data to it.
 */
package com.zhouwei.mzbanner.holder;

import android.content.Context;
import android.view.View;

public interface MZViewHolder<T> {

    View createView(Context context);

    void onBind(Context context, int position, T data);
}
