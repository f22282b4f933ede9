package net.welvetec.mixin.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.R;

/**
 * 快捷喊话编辑：one editable row per phrase. Typing writes the text straight back into the entry's
 * "short" field, so the screen sends what is shown when it saves.
 */
public class AdapterSpeak extends BaseAdapter {

    private JSONArray lists;
    private Context context;

    public AdapterSpeak(JSONArray lists, Context context) {
        this.lists = lists;
        this.context = context;
    }

    @Override
    public int getCount() {
        return lists == null ? 0 : lists.size();
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row per call, so no text watcher from another row is left on the edit box.
        View view = LayoutInflater.from(context).inflate(R.layout.item_layout_speak, parent, false);
        TextView tv_sequence = (TextView) view.findViewById(R.id.tv_sequence);
        EditText ed_speak = (EditText) view.findViewById(R.id.ed_speak);

        final JSONObject item = lists.getJSONObject(position);
        tv_sequence.setText(String.valueOf(position + 1));
        ed_speak.setText(item.getString("short"));
        ed_speak.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                item.put("short", s.toString());
            }
        });
        return view;
    }
}
