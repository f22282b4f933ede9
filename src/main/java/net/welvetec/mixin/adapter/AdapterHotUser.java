/*
 * Shows a list of hot comments. Each row has a title line and a content line, both starting with
 * the shared image span, the label "热评" and the commenter's nickname. Rows reuse convertView and a
 * tagged ViewHolder, and tapping a row hands its InfoComment to an optional listener.
 */
package net.welvetec.mixin.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import net.welvetec.mixin.R;
import net.welvetec.mixin.bean.InfoComment;

public class AdapterHotUser extends BaseAdapter {

    /**
     * The constructor replaces this with the caller's list itself, so the caller's later changes
     * show once notifyDataSetChanged runs; a null list gives a count of zero.
     */
    private List<InfoComment> lists = new ArrayList<>();
    private Context context;
    private ImageSpan imgSpan;

    public AdapterHotUser(ImageSpan imgSpan, List<InfoComment> lists, Context context) {
        super();
        this.imgSpan = imgSpan;
        this.lists = lists;
        this.context = context;
    }

    @Override
    public int getCount() {
        if (lists != null)
            return lists.size();
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (null == convertView) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.item_fr_hotuser, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final InfoComment item = lists.get(position);
        SpannableStringBuilder builder;
        // Index 0 is a space covered by the image span. The red span runs from 1 to "热评
        // ".length() + 1, that is 1 to 5, covering the label and its two spaces; for nickname "A"
        // the text is " 热评  A：" and "A：" keeps the default color.
        builder = new SpannableStringBuilder(" 热评  " + item.nickname + "：");
        builder.setSpan(imgSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF1E48")), 1, "热评  ".length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        viewHolder.tv_topic_title.setText(builder);

        // This line repeats the prefix and adds the comment text, but only the image span is set,
        // so the label keeps the default color.
        builder = new SpannableStringBuilder(" 热评  " + item.nickname + "：" + item.content);
        builder.setSpan(imgSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        viewHolder.tv_content.setText(builder);
        // Replaced on each bind so a recycled view reports the comment of the row it now shows;
        // without a listener, clicks do nothing.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onComment(item);
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.tv_topic_title)
        TextView tv_topic_title;
        @BindView(R.id.tv_content)
        TextView tv_content;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }


    }


    /**
     * 回调监听
     */
    private OnInterfaceListener listener;

    public interface OnInterfaceListener {

        void onComment(InfoComment infoComment);
    }

    public void setInterfaceListener(OnInterfaceListener listener) {
        this.listener = listener;
    }
}
