/*
 * Turns a TagAdapter's items into child tag views and keeps a set of selected positions.
 * setAdapter links both ways through attach, so the adapter's notifyDataChanged reaches refresh,
 * which rebuilds every tag and empties the set. Each tap is offered to the click listener first;
 * otherwise the position is toggled and a copy of the set is reported.
 */
package net.welvetec.mixin.widget.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

/**
 * FlowLayout filled from a TagAdapter. A tap on a tag goes to OnTagClickListener; when that does
 * not consume it (returns false), the tag's selected state flips and the selected positions go to
 * OnSelectListener.
 */
public class TagFlowLayout extends FlowLayout {
    private TagAdapter adapter;
    private OnTagClickListener tagClickListener;
    private OnSelectListener selectListener;
    /**
     * Positions of selected tags; they index the current children and are emptied by every
     * refresh.
     */
    private final Set<Integer> selected = new HashSet<>();

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The adapter must not be null, since attach and refresh use it at once.
     */
    public void setAdapter(TagAdapter adapter) {
        this.adapter = adapter;
        adapter.attach(this);
        refresh();
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.tagClickListener = listener;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.selectListener = listener;
    }

    @SuppressWarnings("unchecked")
    void refresh() {
        // Old tags and their selection go together, so a data change never leaves a stale position
        // selected.
        removeAllViews();
        selected.clear();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A final copy per iteration, so each listener keeps its own index.
            final int position = i;
            final View tag = adapter.getView(this, i, adapter.getItem(i));
            addView(tag);
            // A tag view with its own click listener handles the tap itself.
            if (!tag.hasOnClickListeners()) {
                tag.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onTagTap(tag, position);
                    }
                });
            }
        }
    }

    private void onTagTap(View tag, int position) {
        if (tagClickListener != null && tagClickListener.onTagClick(tag, position, this)) {
            return;
        }
        // Toggle: remove succeeds only for a selected position, so {2} tapped at 2 gives {}, then
        // tapped at 5 gives {5}; any number may be selected.
        if (!selected.remove(position)) {
            selected.add(position);
        }
        tag.setSelected(selected.contains(position));
        if (selectListener != null) {
            // A copy, so the listener can keep or change it without touching this set.
            selectListener.onSelected(new HashSet<>(selected));
        }
    }

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }
}
