/*
 * Shows a paged, searchable list of songs fetched from the server and, when the type argument is
 * "my", adds single and full deletion plus controls for the shared player whose list lives in
 * Constants.list_music. Each network call goes through LxRequest with the fragment's Handler, and
 * handler(Message) branches on msg.what to load, delete or add results. setData merges replies
 * using the page field, which holds the next page to request and is reset to 1 before every fresh
 * load. Playback changes arrive as EventBus String events and reload requests as the IEvent
 * "refresh_music"; the fragment registers when its view is created and unregisters in onDestroy.
 */
package net.welvetec.mixin.ui.home.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.lang.ref.WeakReference;

import net.welvetec.mixin.R;
import net.welvetec.mixin.adapter.AdapterMusicList;
import net.welvetec.mixin.base.BaseFragment;
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.dialog.DialogWarning;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.ui.chatroom.MusicUtils;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.EditTextFormatUtils;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.SharedPreferencesUtil;
import net.welvetec.mixin.utils.SoftKeyBoardListener;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives the adapter's row actions through onAdd, onDelete and onPlay.
 */
public class FragmentMusic extends BaseFragment implements AdapterMusicList.OnInterfaceListener {
    private View view;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.load_failed)
    ImageView load_failed;
    @BindView(R.id.ll_empty)
    LinearLayout ll_empty;
    @BindView(R.id.ed_search)
    EditText ed_search;
    @BindView(R.id.im_clear_search)
    ImageView im_clear_search;
    @BindView(R.id.ll_music_num)
    LinearLayout ll_music_num;
    @BindView(R.id.tv_music_num)
    TextView tv_music_num;
    @BindView(R.id.tv_music_clear)
    TextView tv_music_clear;
    @BindView(R.id.tv_empty)
    TextView tv_empty;
    @BindView(R.id.tv_upload)
    TextView tv_upload;
    @BindView(R.id.im_play_mode)
    ImageView im_play_mode;
    @BindView(R.id.im_play_last)
    ImageView im_play_last;
    @BindView(R.id.im_play_status)
    ImageView im_play_status;
    @BindView(R.id.im_play_next)
    ImageView im_play_next;
    @BindView(R.id.im_play_voice)
    ImageView im_play_voice;
    @BindView(R.id.ll_music_playing)
    LinearLayout ll_music_playing;
    @BindView(R.id.tv_music_name)
    TextView tv_music_name;
    @BindView(R.id.tv_seekbar_num)
    TextView tv_seekbar_num;
    @BindView(R.id.ll_voice)
    LinearLayout ll_voice;
    @BindView(R.id.seekbar)
    SeekBar seekbar;
    /**
     * Passed to LxRequest and to both DialogWarning instances; every message it receives is
     * forwarded to handler(Message).
     */
    private Handler handler = new UIHndler(this);

    /**
     * Holds the fragment only through a WeakReference, so queued messages do not keep it
     * reachable, and a message that arrives after it is collected is dropped.
     */
    private static class UIHndler extends Handler {
        WeakReference<FragmentMusic> fragmentRef;

        public UIHndler(FragmentMusic fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FragmentMusic fragment = fragmentRef.get();
            if (fragment != null) {
                fragment.handler(msg);
            }
        }
    }

    private AdapterMusicList adapter;
    /**
     * Rows shown by the adapter. For "my" with no keyword, setData also copies the same rows into
     * Constants.list_music, the shared list that Constants.music_position indexes into.
     */
    private JSONArray lists = new JSONArray();
    /**
     * Trimmed search text. getMusicList reads it again from the field before each request.
     */
    private String input_key_word = "";
    /**
     * Upload address taken from the last successful list reply and sent with the "upload_music"
     * event. It stays empty until the first such reply.
     */
    private String input_url = "";
    /**
     * Id of the song chosen for deletion, or -1 when the clear-all dialog was opened. In that case
     * deleteMusic sends no id, and the success branch treats the reply as a full clear.
     */
    private int input_delete_id = -1;
    /**
     * Id of the library song being added. It is reset to -1 after a successful add.
     */
    private int input_add_id = -1;
    /**
     * Next page to request. A value of 1 means the next reply replaces the list, and each accepted
     * page moves it on by one.
     */
    private int page = 1;
    private String type = "";

    private DialogWarning dialogWarning_delete_all;
    private DialogWarning dialogWarning_delete_one;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_music, container, false);
        ButterKnife.bind(this, view);

        // newInstance sets these arguments. The default "" makes the fragment behave as the
        // non-"my" library list.
        type = getArguments().getString("type", "");

        initView();
        initListView();

        refreshLayout.autoRefresh();
        // Refresh starts again from page 1. Load-more keeps page as setData left it, so it asks
        // for the following page.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                getMusicList();
            }
        });

        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                getMusicList();
            }
        });

        // EventBus throws if an object registers twice, so the check guards against the view being
        // created again for the same instance.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Drops queued replies so none reach handler(Message) and its views after destruction.
        handler.removeCallbacksAndMessages(null);
    }


    /**
     * Stores the list type in the arguments, where onCreateView reads it. "my" selects the
     * uploaded-songs mode with player controls.
     */
    public static FragmentMusic newInstance(String type) {
        FragmentMusic fragmentMusic = new FragmentMusic();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragmentMusic.setArguments(bundle);
        return fragmentMusic;
    }

    /**
     * Only "my" mode builds the delete dialogs and sets up the player controls from preferences
     * and Constants. Both modes get the 12-character search filter and the search listeners.
     */
    private void initView() {
        if ("my".equals(type)) {
            ed_search.setHint("搜索上传歌曲");
            tv_music_clear.setVisibility(View.VISIBLE);

            // Both dialogs report through the same handler, so the confirm step cannot tell them
            // apart. input_delete_id, set before either dialog is shown, decides between one song
            // and all of them.
            dialogWarning_delete_one = new DialogWarning(getContext(), "", "是否删除此歌曲", handler);
            dialogWarning_delete_all = new DialogWarning(getContext(), "", "清空歌曲可能会影响正在播放的歌曲，是否确定清空", handler);

            // The stored mode is "order", "random", or anything else, which is shown as cycle.
            // When nothing is stored, "order" is used.
            String value = SharedPreferencesUtil.getPrefString(getContext(), "music_play_mode", "order");
            if ("order".equals(value)) {
                im_play_mode.setImageResource(R.mipmap.ic_chat_music_play_mode_order);
            } else if ("random".equals(value)) {
                im_play_mode.setImageResource(R.mipmap.ic_chat_music_play_mode_random);
            } else {
                im_play_mode.setImageResource(R.mipmap.ic_chat_music_play_mode_cycle);
            }


            if (Constants.is_music_status) {
                im_play_status.setImageResource(R.mipmap.ic_chat_music_playing);
            } else {
                im_play_status.setImageResource(R.mipmap.ic_chat_music_play_pause);
            }


            // A music_position of -1 means no song is selected, so the now-playing bar is hidden.
            if (Constants.music_position == -1) {
                ll_music_playing.setVisibility(View.GONE);
            } else {
                ll_music_playing.setVisibility(View.VISIBLE);
                tv_music_name.setText(MusicUtils.getMusicName());
            }

            // A saved volume takes priority. Otherwise LXUtils.getDefVolume supplies a default
            // from the context and 50.
            int value_def = SharedPreferencesUtil.getPrefInt(getContext(), "music_play_voice", LXUtils.getDefVolume(getContext(), 50));
            seekbar.setProgress(value_def);
            tv_seekbar_num.setText(value_def + "");

            seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                // Volume is saved and applied only when the drag ends, not on every progress step.
                // The preference is written before MusicUtils.setMusicVoice is called.
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    tv_seekbar_num.setText(seekBar.getProgress() + "");
                    SharedPreferencesUtil.setPrefInt(getContext(), "music_play_voice", seekBar.getProgress());
                    MusicUtils.setMusicVoice(getContext());
                }
            });
        } else {
            ed_search.setHint("搜索音乐库歌曲");
            tv_music_clear.setVisibility(View.GONE);
        }

        ed_search.setFilters(new InputFilter[]{new EditTextFormatUtils.LengthFilter(12)});
        // Returning true consumes every editor action, not only search. A search resets page to 1
        // so the reply replaces the list.
        ed_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (EditorInfo.IME_ACTION_SEARCH == actionId) {
                    //键盘是否显示的监听
                    SoftKeyBoardListener.get().isSoftShowing(getActivity());

                    page = 1;
                    getMusicList();
                }
                return true;
            }
        });
        ed_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The keyword is trimmed, but the clear icon follows the raw length. A field
                // holding only spaces therefore shows the icon, while the search keyword is empty.
                String str = s.toString().trim();
                input_key_word = str;

                if (s.toString().length() > 0) {
                    im_clear_search.setVisibility(View.VISIBLE);
                } else {
                    im_clear_search.setVisibility(View.GONE);
                }
            }
        });
    }

    private void initListView() {
        if ("my".equals(type)) {
            adapter = new AdapterMusicList(getContext(), type, lists);
        } else {
            adapter = new AdapterMusicList(getContext(), type, lists);
        }
        // The adapter is given the same lists array this fragment edits, and adapter.setData is
        // called with it after each change.
        listView.setAdapter(adapter);
        adapter.setInterfaceListener(this);
    }


    /**
     * Only "my" instances reload. addMusicToMy's success posts this event, so a song added from
     * the library appears in any registered "my" instance.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IEvent event) {
        if (event.getType().equals("refresh_music")) {
            if ("my".equals(type)) {
                page = 1;
                getMusicList();
            }
        }
    }

    /**
     * Playback events for "my" only. "playNext" updates the bar and reports a play for
     * Constants.cur_music. "stopMusic" hides the bar. "pauseMusic" only swaps the status icon.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getData(String event) {
        if ("my".equals(type)) {
            if ("playNext".equals(event)) {
                //播放下一首
                adapter.setData(lists);
                im_play_status.setImageResource(R.mipmap.ic_chat_music_playing);
                tv_music_name.setText(MusicUtils.getMusicName());

                if (Constants.cur_music != null) {
                    int music_id = JsonUtils.getJsonInteger(Constants.cur_music, "id");
                    addMusicPlayNum(music_id);
                }
            } else if ("stopMusic".equals(event)) {
                //播放结束
                adapter.setData(lists);
                ll_music_playing.setVisibility(View.GONE);
            } else if ("pauseMusic".equals(event)) {
                im_play_status.setImageResource(R.mipmap.ic_chat_music_play_pause);
            }
        }
    }

    /**
     * Handles the search, upload, clear, and player control taps bound by ButterKnife.
     */
    @OnClick({R.id.im_clear_search, R.id.tv_upload, R.id.tv_music_clear, R.id.im_play_mode, R.id.im_play_last, R.id.im_play_status, R.id.im_play_next, R.id.im_play_voice, R.id.ll_voice})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.im_clear_search:
                // Clearing the text also resets the keyword and reloads from page 1, so the full
                // list returns.
                ed_search.setText("");
                input_key_word = "";
                page = 1;
                getMusicList();
                break;
            case R.id.tv_upload:
                EventBus.getDefault().post(new IEvent("upload_music", input_url));
                break;
            case R.id.tv_music_clear:
                // -1 marks a clear-all, which deleteMusic sends without an id.
                input_delete_id = -1;
                dialogWarning_delete_all.show();
                break;
            case R.id.im_play_mode:
                // Cycles order → random → cycle → order. An unrecognised stored value also moves
                // to order.
                String value = SharedPreferencesUtil.getPrefString(getContext(), "music_play_mode", "order");
                String str = "order";
                if ("order".equals(value)) {
                    str = "random";
                    im_play_mode.setImageResource(R.mipmap.ic_chat_music_play_mode_random);
                } else if ("random".equals(value)) {
                    str = "cycle";
                    im_play_mode.setImageResource(R.mipmap.ic_chat_music_play_mode_cycle);
                } else {
                    str = "order";
                    im_play_mode.setImageResource(R.mipmap.ic_chat_music_play_mode_order);
                }
                SharedPreferencesUtil.setPrefString(getContext(), "music_play_mode", str);
                break;
            case R.id.im_play_status:
                // Constants.is_music_status is read as the current playing state. The icon is
                // flipped locally, and the adapter is given the list again afterwards.
                if (Constants.is_music_status) {
                    MusicUtils.pauseMusic();
                    im_play_status.setImageResource(R.mipmap.ic_chat_music_play_pause);
                } else {
                    MusicUtils.resumeMusic();
                    im_play_status.setImageResource(R.mipmap.ic_chat_music_playing);
                }

                adapter.setData(lists);
                break;
            case R.id.im_play_last:
                // When ClickUtils.isInterval(1000) returns true the tap is ignored, which limits
                // rapid repeats of the skip commands.
                if (ClickUtils.isInterval(1000)) {
                    return;
                }
                MusicUtils.playMusic(getContext(), "forceLast");
                break;
            case R.id.im_play_next:
                if (ClickUtils.isInterval(1000)) {
                    return;
                }
                MusicUtils.playMusic(getContext(), "forceNext");
                break;
            case R.id.im_play_voice:
                // im_play_voice shows the volume panel, and a tap on ll_voice hides it again.
                ll_voice.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_voice:
                ll_voice.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 获取音乐列表
     */
    public void getMusicList() {
        // Builds the request from type, the trimmed keyword and the page field. Only "my" asks for
        // a size of 100; other types send no size. The reply is handled in handler(Message), which
        // calls setData for the list.
        input_key_word = ed_search.getText().toString().trim();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", type);
            jsonObject.put("keyword", input_key_word);
            jsonObject.put("page", page);
            if (type.equals("my")) {
                jsonObject.put("size", 100);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(getContext(), WebUrl.CHAT_MUSIC_LISTS, jsonObject, handler, 1, false, "");
    }

    /**
     * 删除歌曲
     */
    public void deleteMusic() {
        // With input_delete_id at -1 the body is an empty object. handler(Message) treats that
        // case as clearing every song.
        JSONObject jsonObject = new JSONObject();
        try {
            if (input_delete_id != -1) {
                jsonObject.put("id", input_delete_id);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(getContext(), WebUrl.CHAT_MUSIC_DELETE, jsonObject, handler, 2, true, "");
    }

    /**
     * 添加至我的音乐库
     */
    public void addMusicToMy() {
        // Sends input_add_id, which onAdd sets just before calling this.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", input_add_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(getContext(), WebUrl.CHAT_MUSIC_ADD_TO_MY, jsonObject, handler, 3, true, "");
    }

    public void addMusicPlayNum(int id) {
        // Reports one play of the song with this id. getData calls it on each "playNext" event
        // when a current song exists.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(getContext(), WebUrl.CHAT_MUSIC_PLAY_NUM, jsonObject, handler, 4, false, "");
    }

    @Override
    public void onAdd(int num) {
        // Stores the id so the success branch can mark the matching rows as added.
        input_add_id = num;
        addMusicToMy();
    }

    @Override
    public void onDelete(int num) {
        // Only records the id. The delete request is sent after the dialog confirms through
        // handler(Message).
        input_delete_id = num;
        dialogWarning_delete_one.show();
    }

    @Override
    public void onPlay(int position) {
        // Ignores taps that come within the ClickUtils 1000 interval.
        if (ClickUtils.isInterval(1000)) {
            return;
        }

        // The adapter's value is matched against each song's "id" in Constants.list_music, and the
        // matching index becomes music_position before MusicUtils plays "cur". Searches never
        // overwrite that list, so a song chosen from filtered results is still found. An id that
        // is missing gives -1.
        Constants.music_position = getPosition(Constants.list_music, position);
        MusicUtils.playMusic(getContext(), "cur");

        ll_music_playing.setVisibility(View.VISIBLE);
    }

    private void handler(Message msg) {
        // Each reply branch acts only when "status" is 0. Otherwise the list reply and the delete
        // reply show the server's message.
        switch (msg.what) {
            case Constants.WHAT_LOAD_SUCCESS: {
                //获取歌曲列表
                com.alibaba.fastjson.JSONObject jsonObject = (com.alibaba.fastjson.JSONObject) msg.obj;
                int status = jsonObject.getInteger("status");
                if (status == 0) {
                    com.alibaba.fastjson.JSONObject data = jsonObject.getJSONObject("data");

                    // The upload address is broadcast so that listeners outside this fragment can
                    // use it for uploads.
                    input_url = data.getString("upload_url");

                    EventBus.getDefault().post(new IEvent("upload_url", input_url));

                    JSONArray jsonArray_lists = JsonUtils.getJsonArray(data, "list");

                    com.alibaba.fastjson.JSONObject jsonObject_page = JsonUtils.getJsonObject(data, "pagination");
                    // This local page is the page number the server reports, and it shadows the
                    // field. setData compares the two.
                    int page = JsonUtils.getJsonInteger(jsonObject_page, "page");
                    int total = JsonUtils.getJsonInteger(jsonObject_page, "total");

                    if ("my".equals(type)) {
                        //列表
                        setData(lists, jsonArray_lists, page, total);

                        // The shared list was just rebuilt, so the playing song's index is looked
                        // up again by id. The result is -1 if the song is no longer present.
                        if (Constants.cur_music != null) {
                            //当前播放歌曲的位置
                            int cur_id = JsonUtils.getJsonInteger(Constants.cur_music, "id");
                            Constants.music_position = getPosition(Constants.list_music, cur_id);
                        }
                    } else {
                        setData(lists, jsonArray_lists, page, total);
                    }
                } else {
                    ToastUtils.toastShort(jsonObject.getString("message"));
                }

                // Both spinners are stopped for success and error statuses alike.
                refreshLayout.finishLoadmore(1);
                refreshLayout.finishRefresh(1);
                break;
            }
            case Constants.WHAT_LOAD_SUCCESS_TWO: {
                //删除歌曲
                com.alibaba.fastjson.JSONObject jsonObject_delete = (com.alibaba.fastjson.JSONObject) msg.obj;
                int status_delete = jsonObject_delete.getInteger("status");
                if (status_delete == 0) {
                    // The playing song's id is read before removal, because its index is about to
                    // change.
                    com.alibaba.fastjson.JSONObject object = JsonUtils.getJsonObject(Constants.list_music, Constants.music_position);
                    int id = JsonUtils.getJsonInteger(object, "id");

                    // The index before removal drives the music_position adjustment below.
                    int delete_position = getPosition(Constants.list_music, input_delete_id);
                    // remove skips id -1, so a clear-all leaves both arrays unchanged here. The
                    // reload below rebuilds them.
                    remove(Constants.list_music, input_delete_id);
                    remove(lists, input_delete_id);
                    // A removed song at or before the playing one moves music_position back one, so
                    // it names the playing song, or the one forceNext below steps past to its follower.
                    if (delete_position != -1 && delete_position <= Constants.music_position) Constants.music_position--;

                    // If the shared list is now empty, or this was a clear-all, playback stops and
                    // the list reloads from page 1 with the search cleared.
                    if (Constants.list_music.size() == 0 || input_delete_id == -1) {
                        //清空
                        MusicUtils.stopMusic();

                        ed_search.setText("");
                        input_key_word = "";
                        page = 1;
                        getMusicList();
                    } else {
                        //删除其中一首
                        adapter.setData(lists);
                        // After a single delete, the count shows the rows currently held instead
                        // of the server total.
                        tv_music_num.setText("共" + lists.size() + "首");

                        // If the deleted song was the one playing, playback moves on with
                        // "forceNext". When playback was paused, the next song is started and
                        // paused at once, so the paused state is kept.
                        if (input_delete_id != -1 && id == input_delete_id) {
                            if (Constants.is_music_status) {
                                MusicUtils.playMusic(getContext(), "forceNext");
                            } else {
                                MusicUtils.playMusic(getContext(), "forceNext");
                                MusicUtils.pauseMusic();

                            }
                        }
                    }

                    // Cleared only after a successful delete. On an error status it keeps its
                    // value.
                    input_delete_id = -1;
                } else {
                    ToastUtils.toastShort(jsonObject_delete.getString("message"));
                }
                break;
            }
            case Constants.WHAT_LOAD_SUCCESS_THREE: {
                //添加到我的音乐库
                com.alibaba.fastjson.JSONObject jsonObject_add = (com.alibaba.fastjson.JSONObject) msg.obj;
                int status_add = jsonObject_add.getInteger("status");
                if (status_add == 0) {
                    // Every row whose id matches is marked "is_added" = "Y" in place.
                    // "refresh_music" then asks any "my" list to reload.
                    for (int i = 0; i < lists.size(); i++) {
                        com.alibaba.fastjson.JSONObject lists_object = JsonUtils.getJsonObject(lists, i);
                        int id = JsonUtils.getJsonInteger(lists_object, "id");
                        if (input_add_id == id) {
                            lists_object.put("is_added", "Y");
                            lists.set(i, lists_object);
                            adapter.setData(lists);
                        }
                    }
                    EventBus.getDefault().post(new IEvent("refresh_music", ""));

                    input_add_id = -1;
                }
                break;
            }
            // A failed request only stops the spinners. The rows and the page field stay as they
            // were.
            case Constants.WHAT_LOAD_FAIL:
                refreshLayout.finishLoadmore(1);
                refreshLayout.finishRefresh(1);
                break;
            // Confirmation from either warning dialog. deleteMusic reads input_delete_id to decide
            // between one song and all songs.
            case Constants.WHAT_WARMING_SURE:
                deleteMusic();
                break;
        }
    }


    /**
     * 列表赋值
     */
    private void setData(JSONArray list_data, JSONArray list, int page, int total) {
        // this.page is the page that was requested. When it is 1, the shown rows are cleared;
        // Constants.list_music is cleared too when type is "my" and no keyword is set. A reply is
        // appended only when its page equals this.page, which then advances. Example: after a
        // refresh this.page is 1, reply page 1 is appended and it becomes 2, and a later duplicate
        // reply for page 1 is ignored.
        if (this.page == 1) {
            list_data.clear();

            if (type.equals("my") && StringUtil.isNull(input_key_word)) {
                Constants.list_music.clear();
            }
        }

        if (page == this.page) {
            this.page++;
            list_data.addAll(list);

            // Keyword results are kept out of the shared list, so searching does not change what
            // the player indexes.
            if (type.equals("my") && StringUtil.isNull(input_key_word)) {
                Constants.list_music.addAll(list);
            }
        }
        adapter.setData(list_data);

        // With no rows, the empty view is shown. Otherwise the count shows the server's total, not
        // the number of rows loaded so far.
        if (list_data.size() <= 0) {
            ll_empty.setVisibility(View.VISIBLE);
            ll_music_num.setVisibility(View.GONE);
        } else {
            ll_empty.setVisibility(View.GONE);
            ll_music_num.setVisibility(View.VISIBLE);
            tv_music_num.setText("共" + total + "首");
        }

        // The empty-view text and upload button depend on whether a keyword was searched. They are
        // set even when rows exist, ready for the empty case.
        if (StringUtil.isNotNull(input_key_word)) {
            tv_empty.setText("未搜索到\"" + input_key_word + "\"歌曲");
            LXUtils.setImageLocal(getContext(), R.mipmap.ic_status_empty_music, load_failed);
            tv_upload.setVisibility(View.GONE);
        } else {
            tv_empty.setText("当前没有上传歌曲，快去上传个歌曲吧");
            LXUtils.setImageLocal(getContext(), R.mipmap.ic_status_empty_music, load_failed);
            tv_upload.setVisibility(View.VISIBLE);
        }
    }

    //获取位置
    private int getPosition(JSONArray jsonArray, int id) {
        // Linear search by "id" that returns the first matching index, or -1. Example: ids [7, 3,
        // 9] searched for 3 give 1.
        int position = -1;
        for (int i = 0; i < jsonArray.size(); i++) {
            com.alibaba.fastjson.JSONObject object = JsonUtils.getJsonObject(jsonArray, i);
            int compare_id = JsonUtils.getJsonInteger(object, "id");

            if (id == compare_id) {
                position = i;
                break;
            }
        }
        return position;
    }

    private int remove(JSONArray list, int id) {
        // The loop does not stop at the first match, so the last row with the id is removed. It
        // returns that id, or -1 when the id is -1 or not found. Example: ids [4, 8, 4] with id 4
        // remove index 2.
        int int_position = -1;
        int int_id = -1;

        if (id != -1) {
            for (int i = 0; i < list.size(); i++) {
                com.alibaba.fastjson.JSONObject object = JsonUtils.getJsonObject(list, i);
                int pos_id = JsonUtils.getJsonInteger(object, "id");

                if (id == pos_id) {
                    int_position = i;
                    int_id = pos_id;
                }
            }
        }

        if (int_position != -1) {
            list.remove(int_position);
        }
        return int_id;
    }
}
