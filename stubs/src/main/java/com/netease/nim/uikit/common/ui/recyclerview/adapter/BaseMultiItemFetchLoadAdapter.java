// Stand-in for NetEase IM UI kit (uikit) common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter:
// the kit is not served here. A RecyclerView adapter over a list of items of several view types;
// message view holders are made with it.
package com.netease.nim.uikit.common.ui.recyclerview.adapter;

import android.support.v7.widget.RecyclerView;

import java.util.List;

public abstract class BaseMultiItemFetchLoadAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected final List<T> data;

    public BaseMultiItemFetchLoadAdapter(List<T> data) {
        this.data = data;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
