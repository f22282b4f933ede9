// Stand-in for NetEase IM UI kit (uikit) business.session.emoji.EmoticonPickerView: the kit and its
// emoji art are not served here. A grid of Unicode emoji plus a delete key; a tap tells the
// listener given to show the emoji text, or "/DEL".
package com.netease.nim.uikit.business.session.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

public class EmoticonPickerView extends GridView implements AdapterView.OnItemClickListener {
    private static final String DELETE = "/DEL";
    private static final String[] KEYS = {
            "\uD83D\uDE00", "\uD83D\uDE02", "\uD83D\uDE0A", "\uD83D\uDE0D", "\uD83D\uDE18", "\uD83D\uDE1C",
            "\uD83D\uDE0E", "\uD83D\uDE2D", "\uD83D\uDE21", "\uD83D\uDC4D", "\uD83D\uDC4F", "\uD83D\uDE4F",
            "\uD83C\uDF39", "\u2764", "\uD83C\uDF89", "\uD83D\uDCAA", "\uD83D\uDE34", "\uD83E\uDD14",
            "\uD83D\uDE31", "\uD83D\uDE09", DELETE};
    private IEmoticonSelectedListener listener;

    public EmoticonPickerView(Context context) {
        this(context, null);
    }

    public EmoticonPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNumColumns(7);
        setOnItemClickListener(this);
    }

    public void show(IEmoticonSelectedListener listener) {
        this.listener = listener;
        if (getAdapter() == null) {
            String[] labels = KEYS.clone();
            labels[labels.length - 1] = "\u232B";
            setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, labels));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (listener != null) {
            listener.onEmojiSelected(KEYS[position]);
        }
    }
}
