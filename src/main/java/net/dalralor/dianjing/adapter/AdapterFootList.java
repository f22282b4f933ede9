/*
 * Lists account entries from a fastjson array in a BaseAdapter. Each row shows an avatar, an
 * optional seat image, the nickname, sex and age, the "page" text and the "visit_at" time. Tapping
 * the row opens InfoActivity for that entry's account_id. Rows are recycled through the holder
 * kept in the view tag, so every bind has to set each view again.
 */
package net.dalralor.dianjing.adapter;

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

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.ui.my.info.InfoActivity;
import net.dalralor.dianjing.utils.ClickUtils;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.StringUtil;
import net.dalralor.dianjing.utils.ViewUtils;

public class AdapterFootList extends BaseAdapter {
    private Context context;
    private JSONArray lists;

    public AdapterFootList(JSONArray lists, Context context) {
        this.lists = lists;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null array is treated as zero rows.
        if (lists != null) {
            return lists.size();
        }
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // The holder created here is stored as the tag so a recycled row reuses its bound
            // views instead of looking them up again.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_layout_foot, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        JSONObject jsonObject = JsonUtils.getJsonObject(lists, position);
        final String account_id = JsonUtils.getJsonString(jsonObject, "account_id");
        String nickname = JsonUtils.getJsonString(jsonObject, "nickname");
        String avatar = JsonUtils.getJsonString(jsonObject, "avatar");
        String seat = JsonUtils.getJsonString(jsonObject, "seat");
        String sex = JsonUtils.getJsonString(jsonObject, "sex");

        String age = JsonUtils.getJsonString(jsonObject, "age");
        String page = JsonUtils.getJsonString(jsonObject, "page");
        String visit_at = JsonUtils.getJsonString(jsonObject, "visit_at");
        JSONArray privilege = JsonUtils.getJsonArray(jsonObject, "privilege");

        LXUtils.setImageCircle(context, avatar, R.mipmap.ic_register_man, holder.im_head_pic);

        // The seat image is hidden when the string fails StringUtil.isNotNull. The GONE branch
        // matters because a recycled row may still show the previous entry's seat.
        if (StringUtil.isNotNull(seat)) {
            LXUtils.setImage(context, seat, holder.im_seat);
            holder.im_seat.setVisibility(View.VISIBLE);
        } else {
            holder.im_seat.setVisibility(View.GONE);
        }

        holder.tv_name.setText(nickname);
        // setRainbow runs after setText and is given the privilege array and R.color.color1, so
        // whatever it applies works on the nickname just set.
        LXUtils.setRainbow(context, holder.tv_name, R.color.color1, privilege);
        // The age string is turned into an int by LXUtils.getInteger, with 0 as its second
        // argument, before sex and age are applied to the three views.
        ViewUtils.checkSexAge(holder.ll_sex, holder.im_sex, holder.tv_age, sex, LXUtils.getInteger(age, 0));
        holder.tv_desc.setText(page);
        holder.tv_time.setText(visit_at);
        // A fresh listener is set on each bind, replacing the one from the row's previous use, so
        // a tap always targets the account shown now. account_id is final so the anonymous class
        // can capture it.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When ClickUtils.isFastClick() returns true, the tap is ignored and no activity
                // starts.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                Intent intent = new Intent(context, InfoActivity.class);
                // InfoActivity gets the id as a string extra under the "account_id" key.
                intent.putExtra("account_id", account_id);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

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
        @BindView(R.id.im_sex)
        ImageView im_sex;
        @BindView(R.id.ll_sex)
        LinearLayout ll_sex;
        @BindView(R.id.tv_age)
        TextView tv_age;
        @BindView(R.id.tv_time)
        TextView tv_time;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
