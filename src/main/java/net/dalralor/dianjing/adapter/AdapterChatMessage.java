/*
 * Binds a JSONArray of chat message objects to a list, choosing one of three row layouts from each
 * object's "position" field: "left", "right", and anything else (including a missing value) gets a
 * centered card. getItemViewType and getViewTypeCount let the list recycle a row only into a row
 * of the same layout, which is what lets getView cast a recycled view's tag straight to the
 * matching holder class. Left and right rows show nickname, avatar, one text body, an optional
 * picture and a voice button; centered rows show title, time, message, content, a picture and a
 * "see pictures" area that opens SeePicsActivity. A single ManagedMediaPlayer is shared by every
 * row, so starting one voice clip resets whatever clip was playing before.
 */
package net.dalralor.dianjing.adapter;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.util.Log;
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

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.ui.order.order_common.SeePicsActivity;
import net.dalralor.dianjing.utils.CameraUtils;
import net.dalralor.dianjing.utils.ClickUtils;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.StringUtil;
import net.dalralor.dianjing.utils.ViewUtils;
import net.dalralor.dianjing.widget.voice.play.ManagedMediaPlayer;

public class AdapterChatMessage extends BaseAdapter {
    @Override
    public int getItemViewType(int position) {
        // The field is compared exactly, so a null, empty or differently cased value falls through
        // to TYPE_3 (the centered card) rather than failing.
        String positon = lists.getJSONObject(position).getString("position");
        if ("left".equals(positon)) {
            return TYPE_1;
        } else if ("right".equals(positon)) {
            return TYPE_2;
        } else {
            return TYPE_3;
        }
    }

    @Override
    public int getViewTypeCount() {
        // Must match the number of distinct values getItemViewType can return (0, 1 and 2 here);
        // the list framework requires every type to lie in 0 to getViewTypeCount() - 1.
        return VIEW_TYPE;
    }

    private Context context;
    private final int VIEW_TYPE = 3;
    /**
     * The three type ids are contiguous from zero because the framework uses them as indexes into
     * its per-type pools of recycled views.
     */
    private final int TYPE_1 = 0;
    private final int TYPE_2 = 1;
    private final int TYPE_3 = 2;
    /**
     * Backing data is the array passed in, held by reference; it may be null, in which case
     * getCount reports an empty list and no row is ever requested.
     */
    private JSONArray lists;
    private ManagedMediaPlayer mediaPlayer;

    public AdapterChatMessage(Context context, JSONArray lists) {
        this.context = context;
        this.lists = lists;
        // One player for the whole adapter, reused by every voice button through playMusic.
        mediaPlayer = new ManagedMediaPlayer();

    }

    @Override
    public int getCount() {
        if (lists == null) {
            return 0;
        }
        return lists.size();
    }

    @Override
    public Object getItem(int position) {

        // Returns the raw array element (a JSONObject for well-formed data), not a copy.
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The type decides both the layout to inflate and which of the three holder variables is
        // filled; the other two stay null for this call.
        int type = getItemViewType(position);
        ViewHolder_TYPE1 holder1 = null;
        ViewHolder_TYPE2 holder2 = null;
        ViewHolder_TYPE3 holder3 = null;
        // A fresh row is inflated without a parent, its child views are looked up once, and the
        // holder is stored as the view's tag so later binds skip findViewById.
        if (convertView == null) {
            switch (type) {
                case TYPE_1:
                    holder1 = new ViewHolder_TYPE1();
                    convertView = LayoutInflater.from(context).inflate(R.layout.layout_item_chat_left, null);
                    holder1.tv_name_left = (TextView) convertView.findViewById(R.id.tv_name_left);
                    holder1.tv_left_content = (TextView) convertView.findViewById(R.id.tv_left_content);
                    holder1.im_left = (ImageView) convertView.findViewById(R.id.im_left);
                    holder1.im_left_content = (ImageView) convertView.findViewById(R.id.im_left_content);
                    holder1.im_left_voice = (ImageView) convertView.findViewById(R.id.im_left_voice);
                    convertView.setTag(holder1);

                    break;

                case TYPE_2:
                    holder2 = new ViewHolder_TYPE2();
                    convertView = LayoutInflater.from(context).inflate(R.layout.layout_item_chat_right, null);
                    holder2.tv_name_right = (TextView) convertView.findViewById(R.id.tv_name_right);
                    holder2.tv_right_content = (TextView) convertView.findViewById(R.id.tv_right_content);
                    holder2.im_right = (ImageView) convertView.findViewById(R.id.im_right);
                    holder2.im_right_content = (ImageView) convertView.findViewById(R.id.im_right_content);
                    holder2.im_right_voice = (ImageView) convertView.findViewById(R.id.im_right_voice);

                    convertView.setTag(holder2);
                    break;
                case TYPE_3:
                    holder3 = new ViewHolder_TYPE3();
                    convertView = LayoutInflater.from(context).inflate(R.layout.layout_item_chat_center, null);
                    holder3.tv_center_title = (TextView) convertView.findViewById(R.id.tv_center_title);
                    holder3.tv_center_time = (TextView) convertView.findViewById(R.id.tv_center_time);
                    holder3.ll_see_pic = (LinearLayout) convertView.findViewById(R.id.ll_see_pic);
                    holder3.tv_center_content = (TextView) convertView.findViewById(R.id.tv_center_content);
                    holder3.tv_center_msg = (TextView) convertView.findViewById(R.id.tv_center_msg);
                    holder3.im_center_content = (ImageView) convertView.findViewById(R.id.im_center_content);
                    convertView.setTag(holder3);
                    break;
            }

        } else {
            // The framework hands back only a view that was created for the same type, so the tag
            // is always the holder class matching this case.
            switch (type) {
                case TYPE_1:
                    holder1 = (ViewHolder_TYPE1) convertView.getTag();
                    break;
                case TYPE_2:
                    holder2 = (ViewHolder_TYPE2) convertView.getTag();
                    break;
                case TYPE_3:
                    holder3 = (ViewHolder_TYPE3) convertView.getTag();
                    break;
            }

        }
        switch (type) {
            case TYPE_1:

                // Declared final so the click listeners below can read this message's fields when
                // clicked.
                final JSONObject c = lists.getJSONObject(position);
                ViewUtils.setShowView(c.getString("nickname"), holder1.tv_name_left);
                LXUtils.setRainbow(context, holder1.tv_name_left, R.color.color1, JsonUtils.get().getPrivilege(c));
                // The text body takes the first non-empty of content, msg and title; for example,
                // with content empty and msg "hi" the bubble shows "hi", and with all three empty
                // the text view is hidden.
                if (StringUtil.isNotNull(c.getString("content"))) {
                    holder1.tv_left_content.setVisibility(View.VISIBLE);
                    holder1.tv_left_content.setText(c.getString("content"));
                } else if (StringUtil.isNotNull(c.getString("msg"))) {
                    holder1.tv_left_content.setVisibility(View.VISIBLE);
                    holder1.tv_left_content.setText(c.getString("msg"));
                } else if (StringUtil.isNotNull(c.getString("title"))) {
                    holder1.tv_left_content.setVisibility(View.VISIBLE);
                    holder1.tv_left_content.setText(c.getString("title"));
                } else {
                    holder1.tv_left_content.setVisibility(View.GONE);
                }
                LXUtils.setImageCircle(context, c.getString("avatar"), R.mipmap.ic_register_man, holder1.im_left);
                // The picture is shown only when exactly one of url and custom_url is set; when
                // both are empty or both are set the picture view is hidden.
                final boolean urlEmpty = StringUtil.isNull(c.getString("url"));
                final boolean customUrlEmpty = StringUtil.isNull(c.getString("custom_url"));
                if (urlEmpty && customUrlEmpty) {
                    holder1.im_left_content.setVisibility(View.GONE);
                } else if (!urlEmpty && customUrlEmpty) {
                    holder1.im_left_content.setVisibility(View.VISIBLE);
                    LXUtils.setImage(context, c.getString("url"), holder1.im_left_content);
                } else if (urlEmpty && !customUrlEmpty) {
                    holder1.im_left_content.setVisibility(View.VISIBLE);
                    LXUtils.setImage(context, c.getString("custom_url"), holder1.im_left_content);
                } else {
                    holder1.im_left_content.setVisibility(View.GONE);
                }
                // The voice button appears only when the message has a voice value; visibility is
                // set in both branches so a recycled row never keeps the previous message's state.
                if (StringUtil.isNotNull(c.getString("voice"))) {
                    holder1.im_left_voice.setVisibility(View.VISIBLE);
                } else {
                    holder1.im_left_voice.setVisibility(View.GONE);
                }

                // Listeners are replaced on every bind so a recycled row opens the current
                // message's picture; when both url and custom_url are set, or both are empty, the
                // click does nothing.
                holder1.im_left_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!urlEmpty && customUrlEmpty) {
                            CameraUtils.getInstance().showBigPic(c.getString("url"), context);
                        } else if (urlEmpty && !customUrlEmpty) {
                            CameraUtils.getInstance().showBigPic(c.getString("custom_url"), context);
                        }
                    }
                });

                // A final copy is needed because holder1 is reassigned in this method and the
                // anonymous listener can only capture effectively final locals.
                final ViewHolder_TYPE1 holder = holder1;
                holder1.im_left_voice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The voice URL is read from the captured message at click time and played
                        // through the shared player.
                        playMusic(holder.im_left_voice, c.getString("voice"));
                    }
                });
                break;

            case TYPE_2:
                // Same rules as the left branch, applied to the right-side layout and its views.
                final JSONObject cc = lists.getJSONObject(position);
                ViewUtils.setShowView(cc.getString("nickname"), holder2.tv_name_right);
                LXUtils.setRainbow(context, holder2.tv_name_right, R.color.color1, JsonUtils.get().getPrivilege(cc));
                if (StringUtil.isNotNull(cc.getString("content"))) {
                    holder2.tv_right_content.setVisibility(View.VISIBLE);
                    holder2.tv_right_content.setText(cc.getString("content"));
                } else if (StringUtil.isNotNull(cc.getString("msg"))) {
                    holder2.tv_right_content.setVisibility(View.VISIBLE);
                    holder2.tv_right_content.setText(cc.getString("msg"));
                } else if (StringUtil.isNotNull(cc.getString("title"))) {
                    holder2.tv_right_content.setVisibility(View.VISIBLE);
                    holder2.tv_right_content.setText(cc.getString("title"));
                } else {
                    holder2.tv_right_content.setVisibility(View.GONE);
                }
                LXUtils.setImageCircle(context, cc.getString("avatar"), R.mipmap.ic_register_man, holder2.im_right);
                // Same exactly-one-of-two rule as the left row decides whether the right picture
                // is shown and which URL it loads.
                final boolean urlEmpty1 = StringUtil.isNull(cc.getString("url"));
                final boolean customUrlEmpty1 = StringUtil.isNull(cc.getString("custom_url"));
                if (urlEmpty1 && customUrlEmpty1) {
                    holder2.im_right_content.setVisibility(View.GONE);
                } else if (!urlEmpty1 && customUrlEmpty1) {
                    holder2.im_right_content.setVisibility(View.VISIBLE);
                    LXUtils.setImage(context, cc.getString("url"), holder2.im_right_content);
                } else if (urlEmpty1 && !customUrlEmpty1) {
                    holder2.im_right_content.setVisibility(View.VISIBLE);
                    LXUtils.setImage(context, cc.getString("custom_url"), holder2.im_right_content);
                } else {
                    holder2.im_right_content.setVisibility(View.GONE);
                }
                if (StringUtil.isNotNull(cc.getString("voice"))) {
                    holder2.im_right_voice.setVisibility(View.VISIBLE);
                } else {
                    holder2.im_right_voice.setVisibility(View.GONE);
                }
                holder2.im_right_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!urlEmpty1 && customUrlEmpty1) {
                            CameraUtils.getInstance().showBigPic(cc.getString("url"), context);
                        } else if (urlEmpty1 && !customUrlEmpty1) {
                            CameraUtils.getInstance().showBigPic(cc.getString("custom_url"), context);
                        }
                    }
                });
                // Final copy for the listener's capture, for the same reason as the left row.
                final ViewHolder_TYPE2 holder_2 = holder2;
                holder2.im_right_voice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        playMusic(holder_2.im_right_voice, cc.getString("voice"));
                    }
                });
                break;
            case TYPE_3:
                // Centered cards use a different set of keys: title, sendtime, msg and content
                // each go to their own text view.
                final JSONObject msg = lists.getJSONObject(position);
                ViewUtils.setShowView(msg.getString("title"), holder3.tv_center_title);
                ViewUtils.setShowView(msg.getString("sendtime"), holder3.tv_center_time);
                ViewUtils.setShowView(msg.getString("msg"), holder3.tv_center_msg);
                ViewUtils.setShowView(msg.getString("content"), holder3.tv_center_content);
                final boolean urlEmpty2 = StringUtil.isNull(msg.getString("url"));
                final boolean customUrlEmpty2 = StringUtil.isNull(msg.getString("custom_url"));
                // pictures holds a JSON array encoded as a string; it is parsed here only when
                // non-empty and not the literal "[]".
                final String pictures = msg.getString("pictures");
                final ArrayList<String> picList = new ArrayList<>();
                // With real pictures the see-pictures area is shown and each array entry is copied
                // as a string into picList for the click handler.
                if (StringUtil.isNotNull(pictures) && !"[]".equals(pictures)) {
                    holder3.ll_see_pic.setVisibility(View.VISIBLE);
                    JSONArray picArray = JSONArray.parseArray(pictures);
                    for (int i = 0; i < picArray.size(); i += 1) {
                        picList.add(picArray.getString(i));
                    }
                } else if (!customUrlEmpty2) {
                    holder3.ll_see_pic.setVisibility(View.VISIBLE);
                } else {
                    holder3.ll_see_pic.setVisibility(View.GONE);
                }

                // The inline picture depends only on url; custom_url is reachable only through the
                // see-pictures area on these cards.
                if (urlEmpty2) {
                    holder3.im_center_content.setVisibility(View.GONE);
                } else {
                    holder3.im_center_content.setVisibility(View.VISIBLE);
                    LXUtils.setImage(context, msg.getString("url"), holder3.im_center_content);
                }
                holder3.im_center_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!urlEmpty2) {
                            CameraUtils.getInstance().showBigPic(msg.getString("url"), context);
                        }
                    }
                });
                // Created once per bind and refilled on every click; clearing first keeps repeated
                // clicks from piling up duplicate entries.
                final JSONArray picsToShow = new JSONArray();
                holder3.ll_see_pic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A click is ignored whenever ClickUtils.isFastClick returns true.
                        if (ClickUtils.isFastClick()){
                            return;
                        }
                        // Repeats the bind-time test, so the click uses picList when pictures were
                        // present and otherwise the single custom_url.
                        if (StringUtil.isNotNull(pictures) &&
                                !"[]".equals(pictures)) {
                            picsToShow.clear();
                            picsToShow.addAll(picList);
                        } else {
                            picsToShow.clear();
                            picsToShow.add(msg.getString("custom_url"));
                        }

                        // Stops before launching the viewer when there is nothing to show.
                        if (null == picsToShow || picsToShow.size() == 0) {
                            return;
                        }
                        Intent intent = new Intent(context, SeePicsActivity.class);
                        // The picture list is passed as JSON text under the extra "pics".
                        intent.putExtra("pics", picsToShow.toString());
                        context.startActivity(intent);

                    }
                });
                break;
        }
        return convertView;
    }

    /**
     * Holds the five child views of a left row so rebinding a recycled row needs no lookups.
     */
    class ViewHolder_TYPE1 {
        private TextView tv_name_left, tv_left_content;
        private ImageView im_left, im_left_content;
        private ImageView im_left_voice;
    }

    /**
     * Holds the five child views of a right row, mirroring the left holder.
     */
    class ViewHolder_TYPE2 {
        private TextView tv_name_right, tv_right_content;
        private ImageView im_right, im_right_content;
        private ImageView im_right_voice;
    }

    /**
     * Holds the child views of a centered card, including the clickable see-pictures container.
     */
    class ViewHolder_TYPE3 {
        private TextView tv_center_title, tv_center_time, tv_center_content, tv_center_msg;
        private LinearLayout ll_see_pic;
        private ImageView im_center_content;
    }
    /**
     * Plays a voice clip from a URL on the shared player: reset, set the source, prepare
     * asynchronously, then start once prepared. An IOException from setDataSource is only printed,
     * leaving the clip unplayed.
     */
    private void playMusic(final ImageView view, String url) {
        Log.d("tag", url);
        // reset returns the shared player to its idle state, stopping any clip in progress;
        // setDataSource is accepted only from that state.
        mediaPlayer.reset();
        try {
            mediaPlayer.setDataSource(url);
            // Preparation runs off the calling thread, so the UI does not block while the clip
            // loads; playback begins in the onPrepared callback below.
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
