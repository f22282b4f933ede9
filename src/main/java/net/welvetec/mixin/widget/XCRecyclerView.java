/*
 * Keeps headers and footers in two lists owned by the view and maps every adapter position across
 * three zones: headers, then inner items, then footers. The wrapper gives headers and footers
 * negative view types that encode their list index. It builds holders straight from those stored
 * views and forwards only positions in the item zone to the inner adapter.
 */
package net.welvetec.mixin.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView with header and footer views. setAdapter wraps the adapter so headers come before
 * its items and footers after them; the adapter's own notify calls are passed on, shifted by the
 * header count. Headers and footers are added before setAdapter.
 */
public class XCRecyclerView extends RecyclerView {
    private final List<View> headers = new ArrayList<>();
    private final List<View> footers = new ArrayList<>();

    public XCRecyclerView(Context context) {
        super(context);
    }

    public XCRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHeaderView(View view) {
        headers.add(fullWidth(view));
    }

    public void addFooterView(View view) {
        footers.add(fullWidth(view));
    }

    private static View fullWidth(View view) {
        // A view inflated without a parent has no params; it gets the list's full width.
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        return view;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        Adapter old = getAdapter();
        // Detaches the previous wrapper's observer, so the old inner adapter no longer notifies a
        // wrapper that is no longer set.
        if (old instanceof WrapAdapter) {
            WrapAdapter wrap = (WrapAdapter) old;
            wrap.inner.unregisterAdapterDataObserver(wrap.observer);
        }
        // Null passes through unwrapped and clears the adapter.
        super.setAdapter(adapter == null ? null : new WrapAdapter(adapter));
    }

    private class WrapAdapter extends Adapter<ViewHolder> {
        // View types at or below these bases are headers / footers; index = base - type.
        private static final int HEADER = -1000, FOOTER = -2000;
        private final Adapter inner;
        private final AdapterDataObserver observer;

        WrapAdapter(Adapter adapter) {
            inner = adapter;
            inner.registerAdapterDataObserver(observer = new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int start, int count, Object payload) {
                    // Inner positions become list positions by adding the header count; with 2
                    // headers, an insert at inner 0 is announced at 2.
                    notifyItemRangeChanged(start + headers.size(), count, payload);
                }

                @Override
                public void onItemRangeInserted(int start, int count) {
                    notifyItemRangeInserted(start + headers.size(), count);
                }

                @Override
                public void onItemRangeRemoved(int start, int count) {
                    notifyItemRangeRemoved(start + headers.size(), count);
                }

                @Override
                public void onItemRangeMoved(int from, int to, int count) {
                    // A move is reported as a full change instead of a shifted move.
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemViewType(int position) {
            if (position < headers.size()) {
                // Header 0 gets type -1000 and header 2 gets -1002; the first footer gets -2000.
                return HEADER - position;
            }
            int pos = position - headers.size();
            if (pos < inner.getItemCount()) {
                return inner.getItemViewType(pos);
            }
            return FOOTER - (pos - inner.getItemCount());
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Headers take types -1999 to -1000 and footers -2999 to -2000, so at most 1000 of
            // each can be told apart, and the inner adapter's own types must lie outside -2999 to
            // -1000.
            if (viewType <= HEADER && viewType > FOOTER) {
                // The stored view itself becomes the holder's itemView.
                return new ViewHolder(headers.get(HEADER - viewType)) {
                };
            }
            if (viewType <= FOOTER && viewType > FOOTER - 1000) {
                return new ViewHolder(footers.get(FOOTER - viewType)) {
                };
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position) {
            int pos = position - headers.size();
            // Header and footer holders are never bound; their views are shown as they were added.
            if (pos >= 0 && pos < inner.getItemCount()) {
                inner.onBindViewHolder(holder, pos);
            }
        }

        @Override
        public int getItemCount() {
            return headers.size() + inner.getItemCount() + footers.size();
        }
    }
}
