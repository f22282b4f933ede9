/*
 * Shows a JSONArray of user entries as list rows. Each row has a circular avatar, an optional seat
 * image, a nickname styled with the entry's privilege array, a sex and age badge, a page text and
 * a visit time. getView reuses each row's ViewHolder through the view tag and reads every field
 * through JsonUtils. The whole row opens InfoActivity for the entry's account_id. The array is set
 * once at construction.
 */
package net.welvetec.mixin.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.R;
import net.welvetec.mixin.ui.my.info.InfoActivity;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.ViewUtils;

public class AdapterFootList extends BaseAdapter {
    private JSONArray lists;

    private Context context;

    public AdapterFootList(JSONArray lists, Context context) {
        this.lists = lists;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null array yields zero rows.
        return lists!=null?lists.size():0;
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

        ViewHolder holder = null;
        // The holder is built only for newly inflated rows and kept in the tag. Later binds of a
        // recycled row fetch it back instead of looking the views up again.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_layout_foot, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        JSONObject item = JsonUtils.getJsonObject(lists,position);

        // The values are held in locals so the click listener created below captures this
        // position's account_id.
        String account_id = JsonUtils.getJsonString(item,"account_id");
        String nickname = JsonUtils.getJsonString(item,"nickname");
        String avatar = JsonUtils.getJsonString(item,"avatar");
        String seat = JsonUtils.getJsonString(item,"seat");
        String sex = JsonUtils.getJsonString(item,"sex");
        String age = JsonUtils.getJsonString(item,"age");
        String page = JsonUtils.getJsonString(item,"page");
        String visit_at = JsonUtils.getJsonString(item,"visit_at");
        JSONArray privilege = JsonUtils.getJsonArray(item,"privilege");

        LXUtils.setImageCircle(context, LXUtils.convertUrl(avatar, 40, true), R.mipmap.ic_register_avatar_male_s, holder.im_head_pic);

        // The seat image is loaded and shown only when StringUtil.isNotNull(seat) is true.
        // Otherwise it is hidden, which also removes a seat left visible on a recycled row.
        if (StringUtil.isNotNull(seat)) {
            LXUtils.setImage(context, LXUtils.convertUrl(seat, 56, true), holder.im_seat);
            holder.im_seat.setVisibility(View.VISIBLE);
        }else {
            holder.im_seat.setVisibility(View.GONE);
        }

        holder.tv_name.setText(nickname);

        LXUtils.setRainbow(context, holder.tv_name, R.color.color_text_1, privilege);
        ViewUtils.checkSexAge(holder.ll_sex,holder.im_sex,holder.tv_age,sex,LXUtils.getInteger(age,0));

        holder.tv_desc.setText(page);
        holder.tv_time.setText(visit_at);

        // The whole row is the click target. Rapid taps are ignored while ClickUtils.isFastClick()
        // returns true, and the account_id captured during this bind is sent to InfoActivity.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtils.isFastClick()){
                    return;
                }
                Intent intent = new Intent(context, InfoActivity.class);
                intent.putExtra("account_id", account_id);
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * Holds the row views that ButterKnife binds in the constructor. The field im_sex is bound to
     * the id iv_sex.
     */
    class ViewHolder {
        @BindView(R.id.layout)
        LinearLayout layout;
        @BindView(R.id.im_head_pic)
        ImageView im_head_pic;
        @BindView(R.id.im_seat)
        ImageView im_seat;
        @BindView(R.id.tv_desc)
        TextView tv_desc;
        @BindView(R.id.tv_name)
        TextView tv_name;
        @BindView(R.id.iv_sex)
        ImageView im_sex;
        @BindView(R.id.ll_sex)
        LinearLayout ll_sex;
        @BindView(R.id.tv_age)
        TextView tv_age;
        @BindView(R.id.tv_time)
        TextView tv_time;
        public ViewHolder(View v) {
            ButterKnife.bind(this,v);
        }
    }
}
