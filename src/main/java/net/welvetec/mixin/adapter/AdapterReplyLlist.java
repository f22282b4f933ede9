/*
 * Each row is one text view whose content is built as a SpannableStringBuilder on every bind.
 * appendColored notes where each name starts before appending it and colours exactly that range,
 * so the separator and content keep the view's own colour.
 */
package net.welvetec.mixin.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.R;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.StringUtil;

/**
 * 评论下的回复：one line per reply, "nickname 回复 to_nickname：content", names in the accent colour.
 * A reply with has_picture "Y" ends with "[图片]".
 */
public class AdapterReplyLlist extends BaseAdapter {

    private Context context;
    private JSONArray lists;

    public AdapterReplyLlist(Context context, JSONArray lists) {
        this.context = context;
        this.lists = lists;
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_layout_reply, parent, false);
        }
        TextView tv_content = (TextView) convertView.findViewById(R.id.tv_content);

        JSONObject item = JsonUtils.getJsonObject(lists, position);
        String nickname = JsonUtils.getJsonString(item, "nickname");
        String to_nickname = JsonUtils.getJsonString(item, "to_nickname");
        String content = JsonUtils.getJsonString(item, "content");
        // The colour is looked up once per row and shared by both name spans.
        int color = context.getResources().getColor(R.color.color_blue);

        SpannableStringBuilder builder = new SpannableStringBuilder();
        appendColored(builder, nickname, color);
        // Without a to_nickname the line is just the nickname, "：" and the content; for example,
        // nickname A and content hi give "A：hi".
        if (StringUtil.isNotNull(to_nickname)) {
            builder.append(" 回复 ");
            appendColored(builder, to_nickname, color);
        }
        builder.append("：").append(content);
        // Only the exact string "Y" adds the picture marker; any other value adds nothing.
        if ("Y".equals(JsonUtils.getJsonString(item, "has_picture"))) {
            builder.append("[图片]");
        }
        tv_content.setText(builder);
        return convertView;
    }

    private void appendColored(SpannableStringBuilder builder, String text, int color) {
        int start = builder.length();
        builder.append(text);
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the colour from spreading to text appended right after
        // the name, such as " 回复 " or "：". For nickname "A" starting at 0, the span covers just
        // [0, 1).
        builder.setSpan(new ForegroundColorSpan(color), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
