/*
 * Exercises the room music screen, MusicActivity, and its two FragmentMusic pages: the user's own
 * songs ("my") and the shared library ("warehouse"). Every test starts with openMusic. It adds
 * songs to the user's list on the server and resets the player state that lives in statics: the
 * play queue, the player, and the saved play mode. It then waits for the screen's first list
 * request. After that, tests tap views and check three things: the requests the app sent, the
 * player's static state, and what the pages and room show.
 */
package net.welvetec.mixin.room;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.ui.chatroom.ChatRoomFmActivity;
import net.welvetec.mixin.ui.chatroom.MusicActivity;
import net.welvetec.mixin.ui.chatroom.MusicUploadActivity;
import net.welvetec.mixin.ui.chatroom.MusicUtils;
import net.welvetec.mixin.ui.home.fragment.FragmentMusic;
import net.welvetec.mixin.utils.SharedPreferencesUtil;

import org.junit.After;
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

    /**
     * Path of the song-list request. Used to tell that a page has loaded again, by a new lastCall
     * object, and to read the keyword and page it sent.
     */
    private static final String LISTS = "chat/music/lists";
    /**
     * Must equal, character for character, the upload address the server returns, since both the
     * intent extra and the copied text are compared with it.
     */
    private static final String UPLOAD = "http://127.0.0.1:8090/www/h5/music/upload";

    /**
     * Both fields are set by openMusic, which every test calls first; the single-argument page
     * helper reads music.
     */
    private Context context;
    private MusicActivity music;

    /** Opens the music screen after the user has added these library songs (1 晴天, 2 后来, 3 小幸运) to their own. */
    private void openMusic(int... songs) throws Exception {
        context = RuntimeEnvironment.getApplication();
        String token = AppTestSupport.signIn(context).getString("token");
        // Ids are library song ids, added in the order given, and later tests rely on that order
        // in my list. For example, openMusic(1, 2, 3) gives rows 晴天, 后来, 小幸运 at positions 0, 1 and
        // 2.
        for (int id : songs) RoomTestSupport.call(WebUrl.CHAT_MUSIC_ADD_TO_MY, token, "id", id);
        // The player's state is the app's (statics of this JVM): nothing plays, as after quitting the music.
        Constants.list_music.clear();
        MusicUtils.stopMusic();
        // Order mode makes next and previous predictable; random mode would make the next-song
        // checks fail by chance.
        SharedPreferencesUtil.setPrefString(context, "music_play_mode", "order");
        // Taken before opening, so the wait below can tell a new list request from an older one by
        // object identity.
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
        openMusic();
        // With no songs yet, the page's own 上传 opens the upload address the stand-in gave.
        FragmentMusic mine = page("my");
        View own = mine.getView().findViewById(R.id.tv_upload);
        assertEquals(View.VISIBLE, own.getVisibility());
        own.performClick();
        // getNextStartedActivity takes the intent out of the queue, so the later read returns the
        // screen button's start, not this one.
        Intent next = shadowOf(music).getNextStartedActivity();
        assertEquals(MusicUploadActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(UPLOAD, next.getStringExtra("url"));

        // The screen's 上传 opens it too, to be copied.
        RoomTestSupport.pause();
        music.findViewById(R.id.btn_right).performClick();
        next = shadowOf(music).getNextStartedActivity();
        assertEquals(MusicUploadActivity.class.getName(), next.getComponent().getClassName());
        MusicUploadActivity upload = RoomTestSupport.open(MusicUploadActivity.class, next);
        assertEquals(UPLOAD, ((TextView) upload.findViewById(R.id.tv_upload_url)).getText().toString());
        // The copy button puts the address on the system clipboard, which is read back through
        // ClipboardManager.
        upload.findViewById(R.id.tv_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(UPLOAD, clipboard.getText().toString());
    }

    @Test
    public void musicVolumeIsKeptAndApplied() throws Exception {
        openMusic();
        FragmentMusic mine = page("my");
        tap(mine.getView().findViewById(R.id.im_play_voice));
        assertEquals(View.VISIBLE, mine.getView().findViewById(R.id.ll_voice).getVisibility());
        SeekBar volume = mine.getView().findViewById(R.id.seekbar);
        // setProgress only moves the bar. The listener's onStopTrackingTouch is called by hand, as
        // the end of a drag would, and that is where the page saves and applies the volume.
        volume.setProgress(30);
        shadowOf(volume).getOnSeekBarChangeListener().onStopTrackingTouch(volume);
        assertEquals("30", text(mine, R.id.tv_seekbar_num));
        // Saved under music_play_voice; 0 is the default, so a missing value would fail here.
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
        openMusic(1, 2, 3);
        FragmentMusic mine = page("my");
        // 共3首 counts the three songs added by openMusic.
        assertEquals("共3首", text(mine, R.id.tv_music_num));
        ListView list = mine.getView().findViewById(R.id.listView);
        JSONObject before = BackendServer.lastCall("chat/music/play/num");
        // Row 1 is the second song added: 后来, library id 2.
        row(list, 1).performClick();
        // Waits for both a new play-count request and an id of 2; checking either one alone could
        // match an older call.
        assertTrue(AppTestSupport.waitFor(() -> BackendServer.lastCall("chat/music/play/num") != before
                && "2".equals(sent("chat/music/play/num", "id"))));
        assertTrue(Constants.is_music_status);
        assertEquals("后来", playing(mine));
        assertEquals(View.VISIBLE, mine.getView().findViewById(R.id.ll_music_playing).getVisibility());

        // In order: the next song, and after the last the first.
        RoomTestSupport.pause();
        RoomTestSupport.pause();
        mine.getView().findViewById(R.id.im_play_next).performClick();
        // In order mode, after id 2 comes id 3; the next tap wraps from the last song to id 1.
        assertTrue(AppTestSupport.waitFor(() -> "3".equals(sent("chat/music/play/num", "id"))));
        assertEquals("小幸运", playing(mine));
        RoomTestSupport.pause();
        RoomTestSupport.pause();
        mine.getView().findViewById(R.id.im_play_next).performClick();
        assertTrue(AppTestSupport.waitFor(() -> "1".equals(sent("chat/music/play/num", "id"))));
        // Back from the first: the last.
        RoomTestSupport.pause();
        RoomTestSupport.pause();
        // From the first song, previous wraps to the last, so 晴天 goes back to 小幸运.
        tap(mine.getView().findViewById(R.id.im_play_last));
        assertEquals("小幸运", playing(mine));
        // Pausing keeps the song.
        tap(mine.getView().findViewById(R.id.im_play_status));
        // The playing flag clears while the player still holds the song's name.
        assertFalse(Constants.is_music_status);
        assertEquals("小幸运", MusicUtils.getMusicName());
    }

    /** The room's music entry opens the music screen; the song played there shows its name in the room. */
    @Test
    public void roomsMusicEntryOpensMusicAndShowsTheSongPlaying() throws Exception {
        openMusic(1, 2);
        ChatRoomFmActivity room = RoomTestSupport.openFmRoom(context, RoomTestSupport.FM2);
        RoomTestSupport.pause();
        // Robolectric records the room's start of MusicActivity as an intent; the test then opens
        // that screen by hand with it.
        room.findViewById(R.id.im_bg_music).performClick();
        Intent next = shadowOf(room).getNextStartedActivity();
        assertEquals(MusicActivity.class.getName(), next.getComponent().getClassName());

        MusicActivity opened = RoomTestSupport.open(MusicActivity.class, next);
        RoomTestSupport.settle();
        FragmentMusic mine = page(opened, "my");
        row(mine.getView().findViewById(R.id.listView), 1).performClick();
        TextView name = room.findViewById(R.id.tv_music_name);
        // The room updates its song name when the player changes. The new name may arrive later,
        // so it is polled.
        assertTrue(AppTestSupport.waitFor(() -> "后来".equals(name.getText().toString())));
        assertEquals(View.VISIBLE, room.findViewById(R.id.svga_bg_music).getVisibility());
        MusicUtils.stopMusic();
        AppTestSupport.idle();
        // Stopping the player empties the room's song name; the idle above lets that update run.
        assertEquals("", name.getText().toString());
    }

    @Test
    public void librarySongIsAddedToMine() throws Exception {
        openMusic();
        FragmentMusic library = page("warehouse");
        ListView list = library.getView().findViewById(R.id.listView);
        // Three library songs. None is in my list yet, so the added marker on row 0 is hidden.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.tv_music_operate).getVisibility());
        row(list, 0).findViewById(R.id.im_music_operate).performClick();
        // The add request carries the tapped song's library id, 1 for 晴天.
        assertTrue(AppTestSupport.waitFor(() -> "1".equals(sent("chat/music/add/to/my", "id"))));
        RoomTestSupport.settle();
        // Marked as added, and my list loads again to show it.
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.tv_music_operate).getVisibility());
        RoomTestSupport.settle();
        FragmentMusic mine = page("my");
        assertEquals("共1首", text(mine, R.id.tv_music_num));
        assertTrue(RoomTestSupport.rows(mine.getView().findViewById(R.id.listView)).contains("晴天"));
        // An added song is not added twice.
        JSONObject added = BackendServer.lastCall("chat/music/add/to/my");
        row(list, 0).findViewById(R.id.im_music_operate).performClick();
        RoomTestSupport.settle();
        // assertSame: tapping a song already added sends no second request, so the last recorded
        // call is still the same object.
        assertSame(added, BackendServer.lastCall("chat/music/add/to/my"));
    }

    @Test
    public void songIsDeletedAfterConfirmingAndClearingEmptiesAll() throws Exception {
        openMusic(1, 2);
        FragmentMusic mine = page("my");
        ListView list = mine.getView().findViewById(R.id.listView);
        delete(list, 0);
        // Row 0 is 晴天, id 1. The list shrinks to one row, 后来.
        assertEquals("1", sent("chat/music/delete", "id"));
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("共1首", text(mine, R.id.tv_music_num));
        String rows = RoomTestSupport.rows(list);
        assertTrue(rows, rows.contains("后来") && !rows.contains("晴天"));

        // 清空: the delete names no song; the music stops and my list loads again, empty.
        RoomTestSupport.pause();
        // Plays the one remaining song first, so the check below can show that clearing stops it.
        row(list, 0).performClick();
        assertTrue(Constants.is_music_status);
        RoomTestSupport.settle();
        // Captured before clearing, so the wait can spot the list reload that clearing causes.
        JSONObject listed = BackendServer.lastCall(LISTS);
        mine.getView().findViewById(R.id.tv_music_clear).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_sure).performClick();
        assertTrue(AppTestSupport.waitFor(() -> BackendServer.lastCall(LISTS) != listed));
        RoomTestSupport.settle();
        // sent gives null because the clear's delete request carried no id.
        assertNull(sent("chat/music/delete", "id"));
        assertFalse(Constants.is_music_status);
        assertEquals("", MusicUtils.getMusicName());
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void deletingAroundThePlayingSongKeepsPlayingTheRightOne() throws Exception {
        openMusic(1, 2, 3);
        FragmentMusic mine = page("my");
        ListView list = mine.getView().findViewById(R.id.listView);
        row(list, 1).performClick();
        // Row 1, 后来, is playing before any delete.
        assertEquals("后来", MusicUtils.getMusicName());
        // A song before the playing one goes: the same song plays on.
        delete(list, 0);
        assertEquals("1", sent("chat/music/delete", "id"));
        assertEquals("后来", MusicUtils.getMusicName());
        // The playing song goes: the one after it plays.
        delete(list, 0);
        assertEquals("2", sent("chat/music/delete", "id"));
        assertEquals("小幸运", MusicUtils.getMusicName());
        assertEquals("小幸运", playing(mine));
    }

    @Test
    public void searchAsksWithTheWordAndKeepsThePlayQueue() throws Exception {
        openMusic(1, 2);
        FragmentMusic mine = page("my");
        assertEquals(2, Constants.list_music.size());
        EditText search = mine.getView().findViewById(R.id.ed_search);
        search.setText(" 稻香 ");
        // Sends the search as the keyboard's search key would. The request carries the word with
        // its spaces trimmed: " 稻香 " goes out as 稻香.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(AppTestSupport.waitFor(() -> "稻香".equals(sent(LISTS, "keyword"))));
        // A new search asks for page 1.
        assertEquals("1", sent(LISTS, "page"));
        RoomTestSupport.settle();
        assertEquals("未搜索到\"稻香\"歌曲", text(mine, R.id.tv_empty));
        // The upload link is hidden for an empty search result, unlike the empty list shown before
        // any search.
        assertEquals(View.GONE, mine.getView().findViewById(R.id.tv_upload).getVisibility());
        // The songs found are not the songs played.
        assertEquals(2, Constants.list_music.size());

        // The play mode goes round: order, random, cycle, order.
        View mode = mine.getView().findViewById(R.id.im_play_mode);
        // tap lets a frame pass between taps, so each of the three taps moves the mode one step.
        tap(mode);
        assertEquals("random", SharedPreferencesUtil.getPrefString(context, "music_play_mode", ""));
        tap(mode);
        assertEquals("cycle", SharedPreferencesUtil.getPrefString(context, "music_play_mode", ""));
        tap(mode);
        assertEquals("order", SharedPreferencesUtil.getPrefString(context, "music_play_mode", ""));
    }

    private FragmentMusic page(String type) throws Exception {
        return page(music, type);
    }

    private static FragmentMusic page(MusicActivity music, String type) throws Exception {
        // Looks through the activity's fragments. The private type field of each FragmentMusic,
        // read through RoomTestSupport.field, picks out the page. It throws an AssertionError when
        // no page has that type.
        for (Fragment fragment : music.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FragmentMusic && type.equals(RoomTestSupport.field(fragment, FragmentMusic.class, "type"))) {
                return (FragmentMusic) fragment;
            }
        }
        throw new AssertionError("no " + type + " page");
    }

    /** A row of a list as now shown (laid out again, as the screen draws it). */
    private static View row(ListView list, int position) {
        RoomTestSupport.layout(list);
        // getChildAt counts only the rows on screen, so the first visible position is subtracted.
        // For example, with rows 2 to 5 on screen, position 3 is child 1.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** Deletes a song of my list as a person does: its delete button, then 确定 in the warning. */
    private static void delete(ListView list, int position) throws Exception {
        // Captured before the tap, so the wait below sees a new delete request rather than an
        // earlier test step's one.
        JSONObject before = BackendServer.lastCall("chat/music/delete");
        RoomTestSupport.pause();
        row(list, position).findViewById(R.id.im_music_delete).performClick();
        // The delete goes out only after 确定 is pressed in the dialog.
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
        // findViewById returns the first view with a matching id, which may be inside a row, so
        // the page's own field is read instead.
        return RoomTestSupport.<TextView>field(page, FragmentMusic.class, "tv_music_name").getText().toString();
    }

    private static String text(FragmentMusic page, int id) {
        return ((TextView) page.getView().findViewById(id)).getText().toString();
    }

}
