/*
 * Shows one banner page for a JSON entry: a title, a circular thumbnail, and a price line.
 * createView inflates the layout and caches its child views in fields. onBind reads string fields
 * and a "user_privilege" array from the entry through JsonUtils, then writes them into those
 * cached views. Because of this, onBind depends on createView having run on the same holder first.
 */
package net.welvetec.mixin.utils.banner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import net.welvetec.mixin.R;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;

public class MyBannerGameViewHolder implements MZViewHolder<JSONObject> {
    private LinearLayout ll_item;
    private ImageView iv_game;
    private TextView tv_title;
    private TextView tv_order_price;
    private TextView tv_order;

    @Override
    public View createView(Context context) {
        // 返回页面布局文件
        View view = LayoutInflater.from(context).inflate(R.layout.item_banner_game, null);
        ll_item = (LinearLayout) view.findViewById(R.id.ll_item);
        iv_game = (ImageView) view.findViewById(R.id.iv_game);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_order_price = (TextView) view.findViewById(R.id.tv_order_price);
        tv_order = (TextView) view.findViewById(R.id.tv_order);
        return view;
    }

    @Override
    public void onBind(Context context, int position, JSONObject bean) {
        // 数据绑定
        String chat_title = JsonUtils.getJsonString(bean, "chat_title");
        String price = JsonUtils.getJsonString(bean, "price");
        String unit = JsonUtils.getJsonString(bean, "unit");
        String thumb = JsonUtils.getJsonString(bean, "thumb");
        JsonUtils.getJsonString(bean, "type");
        JsonUtils.getJsonString(bean, "game");
        // The privilege array is used only to style the title colour below.
        JSONArray my_privilege = JsonUtils.getJsonArray(bean, "user_privilege");
        LinearLayout ll_game= ll_item;
        TextView tv_title= this.tv_title;
        ImageView cim_game= iv_game;
        TextView tv_order_price= this.tv_order_price;
        TextView tv_order= this.tv_order;
        tv_title.setText(chat_title);
        // The colour is applied after the text is set, starting from the base colour resource and
        // adjusted by setRainbow according to the privilege array.
        LXUtils.setRainbow(context, tv_title, R.color.color_text_1, my_privilege);
        // Price and unit are joined around a fixed currency separator, so price "5" and unit "h"
        // give "5币 / h".
        tv_order_price.setText(price + "币 / " + unit);
        // The thumbnail URL is converted at size 38 with the true flag, and the male avatar mipmap
        // is passed as the fallback image.
        LXUtils.setImageCircle(context,LXUtils.convertUrl(thumb, 38, true),R.mipmap.ic_register_avatar_male_s,cim_game);
        // Each bind sets a new listener on the same view, replacing the one from the previous
        // bind. The listener returns early when ClickUtils reports a fast repeated click.
        tv_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
            }
        });
    }
}
