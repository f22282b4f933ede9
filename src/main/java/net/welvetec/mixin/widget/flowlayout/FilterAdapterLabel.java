package net.welvetec.mixin.widget.flowlayout;

import java.util.List;

/**
 * Tag adapter for the label lists of FilterItemFlowLayout.
 */
public abstract class FilterAdapterLabel<T> extends TagAdapter<T> {

    public FilterAdapterLabel(List<T> data) {
        super(data);
    }
}
