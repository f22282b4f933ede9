package net.welvetec.mixin.room;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.ui.chatroom.ChatRoomFmActivity;
import net.welvetec.mixin.ui.chatroom.MusicActivity;
import net.welvetec.mixin.ui.chatroom.MusicUploadActivity;
import net.welvetec.mixin.ui.chatroom.MusicUtils;
import net.welvetec.mixin.ui.home.fragment.FragmentMusic;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.LxStorageUtils;
import net.welvetec.mixin.utils.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

import static net.welvetec.mixin.room.RoomTestSupport.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Background music of a room (背景音乐): my songs and the library, playing, adding, deleting, uploading. */
@RunWith(AppTestRunner.class)
public class RoomMusicTest {

    private static final String LISTS = "chat/music/lists";

    private Context context;
    private MusicActivity music;

    @Before
    public void openMusic() throws Exception {
        context = RuntimeEnvironment.getApplication();
        AppTestSupport.signIn(context);
        // The player's state is the app's (statics of this JVM): nothing plays, as after quitting the music.
        Constants.list_music.clear();
        MusicUtils.stopMusic();
        SharedPreferencesUtil.setPrefString(context, "music_play_mode", "order");
        JSONObject before = BackendServer.lastCall(LISTS);
        music = RoomTestSupport.open(MusicActivity.class, new Intent(context, MusicActivity.class));
        // Both pages ask for their songs (my songs and the library) on opening.
        assertTrue(AppTestSupport.waitFor(() -> BackendServer.lastCall(LISTS) != before));
        RoomTestSupport.pause();
        RoomTestSupport.settle();
    }

    @After
    public void closeScreens() {
        RoomTestSupport.closeAll();
    }

    @Test
    public void uploadAddressIsShownForCopying() throws Exception {
        // No address yet: 上传 opens nothing.
        RoomTestSupport.settle();
        music.findViewById(R.id.btn_right).performClick();
        assertNull(shadowOf(music).getNextStartedActivity());

        FragmentMusic mine = page("my");
        deliver(mine, songs(2, "N", "http://127.0.0.1/upload/abc"));
        assertEquals("共2首", text(mine, R.id.tv_music_num));
        RoomTestSupport.pause();
        music.findViewById(R.id.btn_right).performClick();
        Intent next = shadowOf(music).getNextStartedActivity();
        assertEquals(MusicUploadActivity.class.getName(), next.getComponent().getClassName());
        MusicUploadActivity upload = RoomTestSupport.open(MusicUploadActivity.class, next);
        assertEquals("http://127.0.0.1/upload/abc", ((TextView) upload.findViewById(R.id.tv_upload_url)).getText().toString());
        upload.findViewById(R.id.tv_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://127.0.0.1/upload/abc", clipboard.getText().toString());

        // With no songs yet, the page's own 上传 opens the same address.
        deliver(mine, songs(0, "N", "http://127.0.0.1/upload/abc"));
        AppTestSupport.idle();
        View own = mine.getView().findViewById(R.id.tv_upload);
        assertEquals(View.VISIBLE, own.getVisibility());
        own.performClick();
        next = shadowOf(music).getNextStartedActivity();
        assertEquals(MusicUploadActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://127.0.0.1/upload/abc", next.getStringExtra("url"));
    }

    @Test
    public void musicVolumeIsKeptAndApplied() throws Exception {
        FragmentMusic mine = page("my");
        tap(mine.getView().findViewById(R.id.im_play_voice));
        assertEquals(View.VISIBLE, mine.getView().findViewById(R.id.ll_voice).getVisibility());
        SeekBar volume = mine.getView().findViewById(R.id.seekbar);
        volume.setProgress(30);
        shadowOf(volume).getOnSeekBarChangeListener().onStopTrackingTouch(volume);
        assertEquals("30", text(mine, R.id.tv_seekbar_num));
        assertEquals(30, SharedPreferencesUtil.getPrefInt(context, "music_play_voice", 0));
        assertEquals(30, MusicUtils.getMusicVoice());
        tap(mine.getView().findViewById(R.id.ll_voice));
        assertEquals(View.GONE, mine.getView().findViewById(R.id.ll_voice).getVisibility());
        // The music screen opened again starts at the kept volume.
        MusicActivity again = RoomTestSupport.open(MusicActivity.class, new Intent(context, MusicActivity.class));
        assertEquals(30, ((SeekBar) page(again, "my").getView().findViewById(R.id.seekbar)).getProgress());
    }

    @Test
    public void tappedSongPlaysCountsAPlayAndNextFollows() throws Exception {
        FragmentMusic mine = page("my");
        deliver(mine, songs(3, "N", ""));
        ListView list = mine.getView().findViewById(R.id.listView);
        JSONObject before = BackendServer.lastCall("chat/music/play/num");
        row(list, 1).performClick();
        assertTrue(AppTestSupport.waitFor(() -> BackendServer.lastCall("chat/music/play/num") != before
                && "12".equals(sent("chat/music/play/num", "id"))));
        assertTrue(Constants.is_music_status);
        assertEquals("歌12", playing(mine));
        assertEquals(View.VISIBLE, mine.getView().findViewById(R.id.ll_music_playing).getVisibility());

        // In order: the next song, and after the last the first.
        RoomTestSupport.pause();
        RoomTestSupport.pause();
        mine.getView().findViewById(R.id.im_play_next).performClick();
        assertTrue(AppTestSupport.waitFor(() -> "13".equals(sent("chat/music/play/num", "id"))));
        assertEquals("歌13", playing(mine));
        RoomTestSupport.pause();
        RoomTestSupport.pause();
        mine.getView().findViewById(R.id.im_play_next).performClick();
        assertTrue(AppTestSupport.waitFor(() -> "11".equals(sent("chat/music/play/num", "id"))));
        // Back from the first: the last.
        RoomTestSupport.pause();
        RoomTestSupport.pause();
        tap(mine.getView().findViewById(R.id.im_play_last));
        assertEquals("歌13", playing(mine));
        // Pausing keeps the song.
        tap(mine.getView().findViewById(R.id.im_play_status));
        assertFalse(Constants.is_music_status);
        assertEquals("歌13", MusicUtils.getMusicName());
    }

    /** The room's music entry opens the music screen; the song played there shows its name in the room. */
    @Test
    public void roomsMusicEntryOpensMusicAndShowsTheSongPlaying() throws Exception {
        int me = LXUtils.getInteger(LxStorageUtils.getUserInfo(context, "account_id"), 0);
        ChatRoomFmActivity room = RoomTestSupport.openFmRoom(context, "681");
        RoomTestSupport.deliver(RoomTestSupport.roomHandler(room), 2130, RoomTestSupport.roomInfo("681", 5001, me, me));
        RoomTestSupport.pause();
        room.findViewById(R.id.im_bg_music).performClick();
        Intent next = shadowOf(room).getNextStartedActivity();
        assertEquals(MusicActivity.class.getName(), next.getComponent().getClassName());

        MusicActivity opened = RoomTestSupport.open(MusicActivity.class, next);
        RoomTestSupport.settle();
        FragmentMusic mine = page(opened, "my");
        deliver(mine, songs(2, "N", ""));
        row(mine.getView().findViewById(R.id.listView), 1).performClick();
        TextView name = room.findViewById(R.id.tv_music_name);
        assertTrue(AppTestSupport.waitFor(() -> "歌12".equals(name.getText().toString())));
        assertEquals(View.VISIBLE, room.findViewById(R.id.svga_bg_music).getVisibility());
        MusicUtils.stopMusic();
        AppTestSupport.idle();
        assertEquals("", name.getText().toString());
    }

    @Test
    public void librarySongIsAddedToMine() throws Exception {
        FragmentMusic library = page("warehouse");
        deliver(library, songs(1, "N", ""));
        ListView list = library.getView().findViewById(R.id.listView);
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.tv_music_operate).getVisibility());
        row(list, 0).findViewById(R.id.im_music_operate).performClick();
        assertTrue(AppTestSupport.waitFor(() -> "11".equals(sent("chat/music/add/to/my", "id"))));
        RoomTestSupport.settle();
        // Marked as added, and my list loads again to show it.
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.tv_music_operate).getVisibility());
        assertEquals("my", sent(LISTS, "type"));
        // An added song is not added twice.
        RoomTestSupport.settle();
        JSONObject added = BackendServer.lastCall("chat/music/add/to/my");
        row(list, 0).findViewById(R.id.im_music_operate).performClick();
        RoomTestSupport.settle();
        assertSame(added, BackendServer.lastCall("chat/music/add/to/my"));
    }

    @Test
    public void songIsDeletedAfterConfirmingAndClearingEmptiesAll() throws Exception {
        FragmentMusic mine = page("my");
        deliver(mine, songs(2, "N", ""));
        ListView list = mine.getView().findViewById(R.id.listView);
        delete(list, 0);
        assertEquals("11", sent("chat/music/delete", "id"));
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("共1首", text(mine, R.id.tv_music_num));
        String rows = RoomTestSupport.rows(list);
        assertTrue(rows, rows.contains("歌12") && !rows.contains("歌11"));

        // 清空: the delete names no song; the music stops and my list loads again.
        RoomTestSupport.pause();
        row(list, 0).performClick();
        assertTrue(Constants.is_music_status);
        RoomTestSupport.settle();
        JSONObject listed = BackendServer.lastCall(LISTS);
        mine.getView().findViewById(R.id.tv_music_clear).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_sure).performClick();
        assertTrue(AppTestSupport.waitFor(() -> BackendServer.lastCall(LISTS) != listed));
        assertNull(sent("chat/music/delete", "id"));
        assertFalse(Constants.is_music_status);
        assertEquals("", MusicUtils.getMusicName());
    }

    @Test
    public void deletingAroundThePlayingSongKeepsPlayingTheRightOne() throws Exception {
        FragmentMusic mine = page("my");
        deliver(mine, songs(3, "N", ""));
        ListView list = mine.getView().findViewById(R.id.listView);
        row(list, 1).performClick();
        assertEquals("歌12", MusicUtils.getMusicName());
        // A song before the playing one goes: the same song plays on.
        delete(list, 0);
        assertEquals("11", sent("chat/music/delete", "id"));
        assertEquals("歌12", MusicUtils.getMusicName());
        // The playing song goes: the one after it plays.
        delete(list, 0);
        assertEquals("12", sent("chat/music/delete", "id"));
        assertEquals("歌13", MusicUtils.getMusicName());
        assertEquals("歌13", playing(mine));
    }

    @Test
    public void searchAsksWithTheWordAndKeepsThePlayQueue() throws Exception {
        FragmentMusic mine = page("my");
        deliver(mine, songs(2, "N", ""));
        assertEquals(2, Constants.list_music.size());
        EditText search = mine.getView().findViewById(R.id.ed_search);
        search.setText(" 晴天 ");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(AppTestSupport.waitFor(() -> "晴天".equals(sent(LISTS, "keyword"))));
        assertEquals("1", sent(LISTS, "page"));
        JSONObject none = songs(0, "N", "");
        deliver(mine, none);
        assertEquals("未搜索到\"晴天\"歌曲", text(mine, R.id.tv_empty));
        assertEquals(View.GONE, mine.getView().findViewById(R.id.tv_upload).getVisibility());
        // The songs found are not the songs played.
        assertEquals(2, Constants.list_music.size());

        // The play mode goes round: order, random, cycle, order.
        View mode = mine.getView().findViewById(R.id.im_play_mode);
        tap(mode);
        assertEquals("random", SharedPreferencesUtil.getPrefString(context, "music_play_mode", ""));
        tap(mode);
        assertEquals("cycle", SharedPreferencesUtil.getPrefString(context, "music_play_mode", ""));
        tap(mode);
        assertEquals("order", SharedPreferencesUtil.getPrefString(context, "music_play_mode", ""));

        // A refused list shows the server's message.
        deliver(mine, RoomTestSupport.answer(1, new JSONObject()));
        assertEquals("操作失败", AppTestSupport.lastToast());
    }

    private FragmentMusic page(String type) throws Exception {
        return page(music, type);
    }

    private static FragmentMusic page(MusicActivity music, String type) throws Exception {
        for (Fragment fragment : music.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FragmentMusic && type.equals(RoomTestSupport.field(fragment, FragmentMusic.class, "type"))) {
                return (FragmentMusic) fragment;
            }
        }
        throw new AssertionError("no " + type + " page");
    }

    private static void deliver(FragmentMusic page, JSONObject answer) throws Exception {
        Handler handler = RoomTestSupport.field(page, FragmentMusic.class, "handler");
        RoomTestSupport.deliver(handler, 2114, answer);
    }

    /** A row of a list as now shown (laid out again, as the screen draws it). */
    private static View row(ListView list, int position) {
        RoomTestSupport.layout(list);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** Deletes a song of my list as a person does: its delete button, then 确定 in the warning. */
    private static void delete(ListView list, int position) throws Exception {
        JSONObject before = BackendServer.lastCall("chat/music/delete");
        RoomTestSupport.pause();
        row(list, position).findViewById(R.id.im_music_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_sure).performClick();
        assertTrue(AppTestSupport.waitFor(() -> BackendServer.lastCall("chat/music/delete") != before));
        RoomTestSupport.settle();
    }

    /** A tap, and the frame after it (Butter Knife takes one tap a frame). */
    private static void tap(View view) {
        view.performClick();
        AppTestSupport.idle();
    }

    /** The name in the player bar (the rows hold views of the same id). */
    private static String playing(FragmentMusic page) throws Exception {
        return RoomTestSupport.<TextView>field(page, FragmentMusic.class, "tv_music_name").getText().toString();
    }

    private static String text(FragmentMusic page, int id) {
        return ((TextView) page.getView().findViewById(id)).getText().toString();
    }

    /** The first page of songs 歌11, 歌12, ... as the backend lists them, with the upload address. */
    private static JSONObject songs(int n, String added, String uploadUrl) {
        JSONArray list = new JSONArray();
        for (int i = 1; i <= n; i++) {
            JSONObject song = new JSONObject();
            song.put("id", 10 + i);
            song.put("title", "歌" + (10 + i));
            song.put("url", "http://127.0.0.1/music/" + (10 + i) + ".mp3");
            song.put("is_added", added);
            list.add(song);
        }
        JSONObject data = new JSONObject();
        data.put("list", list);
        data.put("upload_url", uploadUrl);
        data.put("pagination", JSONObject.parseObject("{\"page\":1,\"total\":" + n + "}"));
        return RoomTestSupport.answer(0, data);
    }
}
