/*
 * Fills a list with one row per JSON object in the array, each row showing an integer thumb image,
 * a title and, for two keys only, an open or closed status badge. getView inflates a fresh
 * item_more_function view on each call and reads the row's fields through JsonUtils at that
 * position.
 */
package net.welvetec.mixin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.R;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;

public class AdapterMoreFunction extends BaseAdapter {

    private Context context;
    private JSONArray list;

    /**
     * Reassigned on every getView call, so these hold only the views of the row currently being
     * bound, not those of any earlier row.
     */
    private ImageView iv_thumb;
    private TextView tv_title,tv_status;

    public AdapterMoreFunction(Context context, JSONArray list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null array counts as empty, so the list shows no rows.
        if (list!=null) {
            return list.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        view =  LayoutInflater.from(context).inflate(R.layout.item_more_function,null);

        iv_thumb =  view.findViewById(R.id.iv_thumb);
        tv_title =  view.findViewById(R.id.tv_title);
        tv_status =  view.findViewById(R.id.tv_status);

        JSONObject object = JsonUtils.getJsonObject(list, position);

        int thumb = JsonUtils.getJsonInteger(object, "thumb");
        String title = JsonUtils.getJsonString(object, "title");
        String key = JsonUtils.getJsonString(object, "key");
        
        // Only the "ear" and "gift_effects" keys get the status badge. is_open picks either the
        // red style with the open label or the transparent-background style with white text and
        // the closed label.
        if (key.equals("ear") || key.equals("gift_effects")){
            tv_status.setVisibility(View.VISIBLE);
            boolean is_open = JsonUtils.getJsonBoolean(object, "is_open");
            if (is_open){
                tv_status.setText("已开启");
                tv_status.setBackgroundResource(R.drawable.shape_bg_red10_r50);
                tv_status.setTextColor(context.getResources().getColor(R.color.color_red));
            }else{
                tv_status.setText("已关闭");
                tv_status.setBackgroundResource(R.drawable.shape_bg_tran7_r6);
                tv_status.setTextColor(context.getResources().getColor(R.color.white));
            }
        }else{
            // INVISIBLE rather than GONE keeps the badge's space in the row layout.
            tv_status.setVisibility(View.INVISIBLE);
        }

        tv_title.setText(title);
        LXUtils.setImage(context, thumb, iv_thumb);

        return view;
    }
}
