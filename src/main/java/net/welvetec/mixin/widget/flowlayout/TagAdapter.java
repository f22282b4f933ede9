package net.welvetec.mixin.widget.flowlayout;

import android.view.View;

import java.util.List;

/**
 * Makes one tag view per item for a TagFlowLayout. notifyDataChanged rebuilds the tags from the
 * same list.
 */
public abstract class TagAdapter<T> {
    private final List<T> data;
    private TagFlowLayout layout;

    public TagAdapter(List<T> data) {
        this.data = data;
    }

    public int getCount() {
        return data == null ? 0 : data.size();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    void attach(TagFlowLayout layout) {
        this.layout = layout;
    }

    public void notifyDataChanged() {
        if (layout != null) {
            layout.refresh();
        }
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
