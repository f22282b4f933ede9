/*
 * Binds a JSON array of chat entries to a list view, picking one of three row layouts per entry
 * from its "position" field: "left", "right", or anything else for a centred notice row. getView
 * inflates a layout and its holder the first time a row type is needed and stores the holder in
 * the view tag; later calls reuse that holder and only rebind data. Binding fills the name, text,
 * avatar and attachment image from the entry's fields. It also wires click handlers that open a
 * large picture, start SeePicsActivity with a picture list, or play the entry's voice URL. One
 * ManagedMediaPlayer, created in the constructor, is shared by every row, so each voice tap resets
 * it before loading the new clip.
 */
package net.welvetec.mixin.adapter;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.ArrayList;

import net.welvetec.mixin.R;
import net.welvetec.mixin.base.LXApplication;
import net.welvetec.mixin.ui.order.order_common.SeePicsActivity;
import net.welvetec.mixin.utils.CameraUtils;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.Logs;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.ViewUtils;
import net.welvetec.mixin.widget.voice.play.ManagedMediaPlayer;

public class AdapterChatMessage extends BaseAdapter {
    /**
     * Backing data, where each element is read as a JSON object. getCount treats null as empty,
     * but getItem and getItemViewType index it directly.
     */
    private JSONArray lists;
    private Context context;

    /**
     * Must equal the number of distinct ids getItemViewType can return (0, 1 and 2), because the
     * list only recycles views within type ids in the range [0, getViewTypeCount()).
     */
    private final int VIEW_TYPE = 3;// 显示item类型的数量

    /**
     * Row type ids: TYPE_1 for "left" entries, TYPE_2 for "right" entries, TYPE_3 for every other
     * value, including a missing one.
     */
    private final int TYPE_1 = 0;
    private final int TYPE_2 = 1;
    private final int TYPE_3 = 2;

    public AdapterChatMessage(Context context, JSONArray lists) {
        this.context = context;
        this.lists = lists;
        // Created once per adapter and shared by the voice buttons of all rows, so only one clip
        // plays at a time.
        mediaPlayer = new ManagedMediaPlayer();
    }

    @Override
    public int getCount() {
        return lists == null ? 0 : lists.size();
    }

    @Override
    public Object getItem(int i) {
        return lists.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an entry's id changes when entries are inserted or
        // removed before it.
        return i;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE;
    }

    @Override
    public int getItemViewType(int position) {
        // A missing key gives a null string, which matches neither literal. For example, "right"
        // gives 1, while "system" or no key gives 2.
        JSONObject jsonObject = lists.getJSONObject(position);
        String type = jsonObject.getString("position");
        if ("left".equals(type)) {
            return TYPE_1;
        } else if ("right".equals(type)) {
            return TYPE_2;
        } else {
            return TYPE_3;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // After the next block, only the holder for this row's type is non-null; the other two
        // stay null and are never dereferenced because each later branch uses only its own holder.
        ViewHolder_TYPE1 holder_TYPE1 = null;
        ViewHolder_TYPE2 holder_TYPE2 = null;
        ViewHolder_TYPE3 holder_TYPE3 = null;
        // 读取当前的Type类型
        int type = getItemViewType(position);
        // Because type ids are declared, a non-null convertView was built for the same type, so
        // casting its tag to the matching holder class below holds.
        if (convertView == null) {
            switch (type) {
                case TYPE_1:
                    holder_TYPE1 = new ViewHolder_TYPE1();
                    convertView = LayoutInflater.from(context).inflate(R.layout.layout_item_chat_left, null);
                    holder_TYPE1.tv_name_left = convertView.findViewById(R.id.tv_name_left);
                    holder_TYPE1.tv_left_content = convertView.findViewById(R.id.tv_left_content);
                    holder_TYPE1.im_left = convertView.findViewById(R.id.im_left);
                    holder_TYPE1.im_left_content = convertView.findViewById(R.id.im_left_content);
                    holder_TYPE1.im_left_voice = convertView.findViewById(R.id.im_left_voice);
                    convertView.setTag(holder_TYPE1);
                    break;
                case TYPE_2:
                    holder_TYPE2 = new ViewHolder_TYPE2();
                    convertView = LayoutInflater.from(context).inflate(R.layout.layout_item_chat_right, null);
                    holder_TYPE2.tv_name_right = convertView.findViewById(R.id.tv_name_right);
                    holder_TYPE2.tv_right_content = convertView.findViewById(R.id.tv_right_content);
                    holder_TYPE2.im_right = convertView.findViewById(R.id.im_right);
                    holder_TYPE2.im_right_content = convertView.findViewById(R.id.im_right_content);
                    holder_TYPE2.im_right_voice = convertView.findViewById(R.id.im_right_voice);
                    convertView.setTag(holder_TYPE2);
                    break;
                case TYPE_3:
                    holder_TYPE3 = new ViewHolder_TYPE3();
                    convertView = LayoutInflater.from(context).inflate(R.layout.layout_item_chat_center, null);
                    holder_TYPE3.tv_center_title = convertView.findViewById(R.id.tv_center_title);
                    holder_TYPE3.tv_center_time = convertView.findViewById(R.id.tv_center_time);
                    holder_TYPE3.ll_see_pic = convertView.findViewById(R.id.ll_see_pic);
                    holder_TYPE3.tv_center_content = convertView.findViewById(R.id.tv_center_content);
                    holder_TYPE3.tv_center_msg = convertView.findViewById(R.id.tv_center_msg);
                    holder_TYPE3.im_center_content = convertView.findViewById(R.id.im_center_content);
                    convertView.setTag(holder_TYPE3);
                    break;
            }
        } else {
            switch (type) {
                case TYPE_1:
                    holder_TYPE1 = (ViewHolder_TYPE1) convertView.getTag();
                    break;
                case TYPE_2:
                    holder_TYPE2 = (ViewHolder_TYPE2) convertView.getTag();
                    break;
                case TYPE_3:
                    holder_TYPE3 = (ViewHolder_TYPE3) convertView.getTag();
                    break;
            }
        }

        // This runs on every call, for both new and recycled views, so every visibility and
        // listener is set in all branches; otherwise a recycled row would keep the previous
        // entry's state.
        switch (type) {
            case TYPE_1:
                JSONObject json_left = JsonUtils.getJsonObject(lists, position);
                final String avatar_left = JsonUtils.getJsonString(json_left, "avatar");
                final String name_left = JsonUtils.getJsonString(json_left, "nickname");
                String msg_left = JsonUtils.getJsonString(json_left, "title");
                String content_left = JsonUtils.getJsonString(json_left, "content");
                String msg_msg_left = JsonUtils.getJsonString(json_left, "msg");
                final String connect_left = JsonUtils.getJsonString(json_left, "url");
                final String custom_url = JsonUtils.getJsonString(json_left, "custom_url");
                final String url_audio_left = JsonUtils.getJsonString(json_left, "voice");
                final JSONArray privilege_left = JsonUtils.getJsonArray(json_left, "privilege");
                ViewUtils.setInfoView(name_left, holder_TYPE1.tv_name_left);
                LXUtils.setRainbow(context, holder_TYPE1.tv_name_left, R.color.color_text_1, privilege_left);
                // Text priority is content, then msg, then title; the first one
                // StringUtil.isNotNull accepts is shown, and the view is hidden when none qualify.
                // For example, an empty content with msg "hi" and title "Q" shows "hi".
                if (StringUtil.isNotNull(content_left)) {
                    holder_TYPE1.tv_left_content.setVisibility(View.VISIBLE);
                    holder_TYPE1.tv_left_content.setText(content_left);
                } else if (StringUtil.isNotNull(msg_msg_left)) {
                    holder_TYPE1.tv_left_content.setVisibility(View.VISIBLE);
                    holder_TYPE1.tv_left_content.setText(msg_msg_left);
                } else if (StringUtil.isNotNull(msg_left)) {
                    holder_TYPE1.tv_left_content.setVisibility(View.VISIBLE);
                    holder_TYPE1.tv_left_content.setText(msg_left);
                } else {
                    holder_TYPE1.tv_left_content.setVisibility(View.GONE);
                }
                // Avatar is requested through convertUrl at size 40 (right rows use 64), falling
                // back to the male placeholder drawable.
                LXUtils.setImageCircle(context, LXUtils.convertUrl(avatar_left, 40,true), R.mipmap.ic_register_avatar_male_s, holder_TYPE1.im_left);

                // The attachment shows only when exactly one of url and custom_url is present;
                // with both missing or both present it is hidden. Its width is 3/5 of the
                // application width, using integer maths, e.g. 1080 * 3 / 5 = 648.
                final boolean noUrlLeft = StringUtil.isNull(connect_left);
                final boolean noCustomUrlLeft = StringUtil.isNull(custom_url);
                if (noUrlLeft && noCustomUrlLeft) {
                    holder_TYPE1.im_left_content.setVisibility(View.GONE);
                } else if (!noUrlLeft && noCustomUrlLeft) {
                    holder_TYPE1.im_left_content.setVisibility(View.VISIBLE);
                    LXUtils.setImage(context, LXUtils.convertUrl(connect_left, LXApplication.getInstance().width * 3 / 5,false), holder_TYPE1.im_left_content);
                } else if (noUrlLeft && !noCustomUrlLeft) {
                    holder_TYPE1.im_left_content.setVisibility(View.VISIBLE);
                    LXUtils.setImage(context, LXUtils.convertUrl(custom_url, LXApplication.getInstance().width * 3 / 5,false), holder_TYPE1.im_left_content);
                } else {
                    holder_TYPE1.im_left_content.setVisibility(View.GONE);
                }

                if (StringUtil.isNotNull(url_audio_left)) {
                    holder_TYPE1.im_left_voice.setVisibility(View.VISIBLE);
                } else {
                    holder_TYPE1.im_left_voice.setVisibility(View.GONE);
                }

                // The tap handler repeats the same exactly-one test, so it opens a large view of
                // whichever URL is displayed and does nothing in the hidden cases.
                holder_TYPE1.im_left_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!noUrlLeft && noCustomUrlLeft) {
                            CameraUtils.getInstance().showBigPic(connect_left, context);
                        } else if (noUrlLeft && !noCustomUrlLeft) {
                            CameraUtils.getInstance().showBigPic(custom_url, context);
                        }
                    }
                });

                // A final copy is needed for capture by the anonymous listener, because
                // holder_TYPE1 is assigned more than once and so cannot be captured itself.
                final ViewHolder_TYPE1 voiceHolderLeft = holder_TYPE1;
                holder_TYPE1.im_left_voice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        playMusic(voiceHolderLeft.im_left_voice, url_audio_left);
                    }
                });
                break;
            // Right rows mirror left rows field for field; only the view ids and the avatar size
            // differ.
            case TYPE_2:
                JSONObject json = JsonUtils.getJsonObject(lists, position);
                final String avatar = JsonUtils.getJsonString(json, "avatar");
                String name = JsonUtils.getJsonString(json, "nickname");
                String msg_right = JsonUtils.getJsonString(json, "title");
                final String connect_right = JsonUtils.getJsonString(json, "url");
                String content_right = JsonUtils.getJsonString(json, "content");
                String msg_msg_right = JsonUtils.getJsonString(json, "msg");
                final String url_custom = JsonUtils.getJsonString(json, "custom_url");
                final String url_audio_right = JsonUtils.getJsonString(json, "voice");
                final JSONArray privilege_right = JsonUtils.getJsonArray(json, "privilege");
                ViewUtils.setInfoView(name, holder_TYPE2.tv_name_right);
                LXUtils.setRainbow(context, holder_TYPE2.tv_name_right, R.color.color_text_1, privilege_right);
                if (StringUtil.isNotNull(content_right)) {
                    holder_TYPE2.tv_right_content.setVisibility(View.VISIBLE);
                    holder_TYPE2.tv_right_content.setText(content_right);
                } else if (StringUtil.isNotNull(msg_msg_right)) {
                    holder_TYPE2.tv_right_content.setVisibility(View.VISIBLE);
                    holder_TYPE2.tv_right_content.setText(msg_msg_right);
                } else if (StringUtil.isNotNull(msg_right)) {
                    holder_TYPE2.tv_right_content.setVisibility(View.VISIBLE);
                    holder_TYPE2.tv_right_content.setText(msg_right);
                } else {
                    holder_TYPE2.tv_right_content.setVisibility(View.GONE);
                }
                // Right-side avatar uses size 64, versus 40 for left rows.
                LXUtils.setImageCircle(context, LXUtils.convertUrl(avatar, 64,true), R.mipmap.ic_register_avatar_male_s, holder_TYPE2.im_right);
                // Same exactly-one rule as the left row: an image only when url or custom_url
                // alone is present, at 3/5 of the application width.
                final boolean noUrlRight = StringUtil.isNull(connect_right);
                final boolean noCustomUrlRight = StringUtil.isNull(url_custom);
                if (noUrlRight && noCustomUrlRight) {
                    holder_TYPE2.im_right_content.setVisibility(View.GONE);
                } else if (!noUrlRight && noCustomUrlRight) {
                    holder_TYPE2.im_right_content.setVisibility(View.VISIBLE);
                    LXUtils.setImage(context, LXUtils.convertUrl(connect_right, LXApplication.getInstance().width * 3 / 5,false), holder_TYPE2.im_right_content);
                } else if (noUrlRight && !noCustomUrlRight) {
                    holder_TYPE2.im_right_content.setVisibility(View.VISIBLE);
                    LXUtils.setImage(context, LXUtils.convertUrl(url_custom, LXApplication.getInstance().width * 3 / 5,false), holder_TYPE2.im_right_content);
                } else {
                    holder_TYPE2.im_right_content.setVisibility(View.GONE);
                }

                if (StringUtil.isNotNull(url_audio_right)) {
                    holder_TYPE2.im_right_voice.setVisibility(View.VISIBLE);
                } else {
                    holder_TYPE2.im_right_voice.setVisibility(View.GONE);
                }

                holder_TYPE2.im_right_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!noUrlRight && noCustomUrlRight) {
                            CameraUtils.getInstance().showBigPic(connect_right, context);
                        } else if (noUrlRight && !noCustomUrlRight) {
                            CameraUtils.getInstance().showBigPic(url_custom, context);
                        }
                    }
                });

                // Captured copy for the listener, for the same reason as on the left side.
                final ViewHolder_TYPE2 voiceHolderRight = holder_TYPE2;
                holder_TYPE2.im_right_voice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        playMusic(voiceHolderRight.im_right_voice, url_audio_right);
                    }
                });
                break;
            // Centre rows show title, send time, msg and content as separate views, plus an
            // optional inline image from "url" and a "see pictures" entry driven by "pictures" or
            // "custom_url".
            case TYPE_3:
                JSONObject json_send = JsonUtils.getJsonObject(lists, position);
                String send_time = JsonUtils.getJsonString(json_send, "sendtime");
                final String picture = JsonUtils.getJsonString(json_send, "pictures");
                String msg_send = JsonUtils.getJsonString(json_send, "title");
                String content_send = JsonUtils.getJsonString(json_send, "content");
                String msg_send_msg = JsonUtils.getJsonString(json_send, "msg");
                final String url_centor = JsonUtils.getJsonString(json_send, "url");
                final String url_centor_custom = JsonUtils.getJsonString(json_send, "custom_url");
                ViewUtils.setInfoView(msg_send, holder_TYPE3.tv_center_title);
                ViewUtils.setInfoView(send_time, holder_TYPE3.tv_center_time);
                ViewUtils.setInfoView(msg_send_msg, holder_TYPE3.tv_center_msg);
                ViewUtils.setInfoView(content_send, holder_TYPE3.tv_center_content);
                final boolean noUrlCenter = StringUtil.isNull(url_centor);
                final boolean noCustomUrlCenter = StringUtil.isNull(url_centor_custom);
                // Filled only when "pictures" holds a non-empty array; captured by the
                // see-pictures listener below, so each bind gets its own list.
                final ArrayList<String> vList = new ArrayList<>();
                // "pictures" is read as JSON array text. When it is empty or exactly "[]", the
                // see-pictures entry shows only if custom_url exists. Otherwise, for example,
                // ["a.jpg","b.jpg"] makes it visible and fills vList with a.jpg and b.jpg.
                if (!StringUtil.isNotNull(picture) || "[]".equals(picture)) {
                    if (!noCustomUrlCenter) {
                        holder_TYPE3.ll_see_pic.setVisibility(View.VISIBLE);
                    } else {
                        holder_TYPE3.ll_see_pic.setVisibility(View.GONE);
                    }
                } else {
                    holder_TYPE3.ll_see_pic.setVisibility(View.VISIBLE);
                    JSONArray jsonArray = JSONArray.parseArray(picture);
                    for (int i = 0; i < jsonArray.size(); i++) {
                        vList.add(JsonUtils.getJsonString(jsonArray, i));
                    }
                }

                // The inline centre image depends only on url, not custom_url, and is sized to 3/4
                // of the application width, e.g. 1080 * 3 / 4 = 810.
                if (noUrlCenter) {
                    holder_TYPE3.im_center_content.setVisibility(View.GONE);
                } else {
                    holder_TYPE3.im_center_content.setVisibility(View.VISIBLE);
                    LXUtils.setImage(context, LXUtils.convertUrl(url_centor, LXApplication.getInstance().width * 3 / 4,false), holder_TYPE3.im_center_content);
                }
                holder_TYPE3.im_center_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!noUrlCenter) {
                            CameraUtils.getInstance().showBigPic(url_centor, context);
                        }
                    }
                });
                // Rebuilt on every tap, cleared then refilled, so repeated taps do not pile up
                // duplicate entries.
                final JSONArray picsArr = new JSONArray();
                holder_TYPE3.ll_see_pic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ClickUtils.isFastClick()) {
                            return;
                        }
                        // Same test as when binding: the gallery from vList when pictures is
                        // non-empty, otherwise the single custom_url.
                        if (StringUtil.isNotNull(picture) && !"[]".equals(picture)) {
                            picsArr.clear();
                            picsArr.addAll(vList);
                        } else {
                            picsArr.clear();
                            picsArr.add(url_centor_custom);
                        }
                        if (picsArr == null || picsArr.size() == 0) {
                            return;
                        }
                        Intent intent = new Intent(context, SeePicsActivity.class);
                        // SeePicsActivity receives the list as JSON array text under the key
                        // "pics", for example ["a.jpg","b.jpg"].
                        intent.putExtra("pics", picsArr.toString());
                        context.startActivity(intent);
                    }
                });
                break;
        }

        return convertView;
    }

    /**
     * Cached views for the left layout, stored in the row's tag so recycled rows skip
     * findViewById.
     */
    class ViewHolder_TYPE1 {
        private TextView tv_name_left;
        private TextView tv_left_content;
        private ImageView im_left;
        private ImageView im_left_content;
        private ImageView im_left_voice;
    }

    class ViewHolder_TYPE2 {
        private TextView tv_name_right;
        private TextView tv_right_content;
        private ImageView im_right;
        private ImageView im_right_content;
        private ImageView im_right_voice;
    }

    /**
     * Cached views for the centre layout; ll_see_pic is the tappable entry that opens the picture
     * list.
     */
    class ViewHolder_TYPE3 {
        private TextView tv_center_title;
        private TextView tv_center_time;
        private LinearLayout ll_see_pic;
        private TextView tv_center_content;
        private TextView tv_center_msg;
        private ImageView im_center_content;
    }

    private ManagedMediaPlayer mediaPlayer;

    /**
     * reset() is called first so that setDataSource is accepted even if the shared player already
     * holds a clip. prepareAsync loads without blocking the UI, and start() happens only in the
     * prepared callback. An IOException from setDataSource is printed and nothing plays.
     */
    private void playMusic(final ImageView mView, String voiceUrl) {
        Logs.tag(voiceUrl);
        mediaPlayer.reset();
        try {
            mediaPlayer.setDataSource(voiceUrl);
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
