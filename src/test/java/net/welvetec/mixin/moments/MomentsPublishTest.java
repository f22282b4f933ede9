/*
 * Drives the moments post editor under Robolectric against a local backend server. Each test opens
 * the editor and feeds it, through receiveResult, what its pickers, recorder or prize screen would
 * return. It then taps publish and checks the establish call that BackendServer recorded, and
 * sometimes also the post as the backend keeps it afterwards. The helpers open, publish and unique
 * carry the shared path. Refusals are pushed straight into the activity with deliver and answer,
 * with no real request. Every test signs in first through signIn, and myNewestPost reuses the
 * token from that sign-in.
 */
package net.welvetec.mixin.moments;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.bean.InfoPostsList;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.ui.home.fragment.FragmentGroup;
import net.welvetec.mixin.ui.moments.MomentsPrizeActivity;
import net.welvetec.mixin.ui.moments.MomentsPublishActivity;
import net.welvetec.mixin.ui.moments.MomentsTopicActivity;
import net.welvetec.mixin.ui.moments.RecordVoiceActivity;
import net.welvetec.mixin.ui.my.fragment.FragmentInfoPost;
import net.welvetec.mixin.ui.my.gold_apply.GoldRealNameActivity;
import net.welvetec.mixin.ui.my.info.InfoActivity;
import net.welvetec.mixin.ui.start.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

import static net.welvetec.mixin.moments.MomentsTestSupport.answer;
import static net.welvetec.mixin.moments.MomentsTestSupport.click;
import static net.welvetec.mixin.moments.MomentsTestSupport.deliver;
import static net.welvetec.mixin.moments.MomentsTestSupport.field;
import static net.welvetec.mixin.moments.MomentsTestSupport.tap;
import static net.welvetec.mixin.AppTestSupport.lastToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Publishing a moment (MomentsPublishActivity): text, topic, pictures, voice, prize draw, refusals. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MomentsPublishTest {

    /**
     * Endpoint path under which BackendServer records the editor's publish request.
     * lastCall(ESTABLISH) returns the most recent body, so tests compare it before and after a tap
     * to tell whether anything was sent.
     */
    private static final String ESTABLISH = "moments/post/establish";

    private Application app;
    private JSONObject me;

    /**
     * Runs before each test so that app and me are set. me holds the signed-in account's JSON,
     * from which account_id, token and nickname are read later.
     */
    @Before
    public void signIn() throws Exception {
        app = RuntimeEnvironment.getApplication();
        me = AppTestSupport.signIn(app);
    }

    /** My newest post as the backend keeps it (what my posts' page reads). */
    private JSONObject myNewestPost() throws Exception {
        JSONObject call = new JSONObject();
        call.put("account_id", me.getIntValue("account_id"));
        // Asks the user-posts endpoint for the signed-in account's own posts, using its token. The
        // response's data object holds the list.
        JSONObject data = AppTestSupport.post(WebUrl.MOMENTS_POST_USER, call, me.getString("token")).getJSONObject("data");
        // Element 0 of the list is taken as the newest post. An empty list makes getJSONObject(0)
        // fail here.
        return data.getJSONArray("list").getJSONObject(0);
    }

    /** Opens the editor and waits until it has its upload settings (OSS client). */
    private Activity open(Intent intent) {
        // setup() takes the activity through create, start and resume before it is returned.
        Activity activity = Robolectric.buildActivity(MomentsPublishActivity.class, intent).setup().get();
        // Every test that opens the editor this way waits until its oss field is non-null, so taps
        // come only after the editor has its upload settings.
        assertTrue(AppTestSupport.waitFor(() -> field(activity, "oss") != null));
        return activity;
    }

    /** Opens the editor as the feed's publish button does (no extras). */
    private Activity open() {
        return open(new Intent(app, MomentsPublishActivity.class));
    }

    /** Types the text, taps publish and waits until the post with this text reaches the backend. */
    private JSONObject publish(Activity activity, String text) throws Exception {
        ((EditText) activity.findViewById(R.id.ed_content)).setText(text);
        // Tapping publish sends whatever text was set just above.
        click(activity.findViewById(R.id.tv_publish));
        // Polls until the last recorded establish call carries exactly this text, so a call from
        // an earlier test or from before the tap cannot end the wait.
        assertTrue(AppTestSupport.waitFor(() -> {
            JSONObject call = BackendServer.lastCall(ESTABLISH);
            return call != null && text.equals(call.getString("content"));
        }));
        // Reads the same latest call again and returns its body for the test to inspect.
        return BackendServer.lastCall(ESTABLISH);
    }

    private static String unique(String text) {
        // Adds System.nanoTime() so each text differs from any post the backend already keeps,
        // e.g. "voice post 123456789". The feed and list checks match on this full text.
        return text + " " + System.nanoTime();
    }

    /** From the moments tab: a post with text and two square pictures is published and shows at the top of the feed when pulled down, its pictures whole there and in its detail. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void publishedPostShowsAtTopOfTheFeed() throws Exception {
        // Camera and storage permissions are granted on the shadow application before the photo
        // button is tapped, as picturesAloneArePublished also does.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity main = MomentsTestSupport.openMoments();
        // The feed fragment whose view is reused below, first for the publish button and later for
        // the refresh and the list.
        FragmentGroup feed = MomentsTestSupport.feed(-2);
        click(feed.getView().findViewById(R.id.iv_publish));
        // next returns the editor started from main.
        Activity activity = MomentsTestSupport.next(main, MomentsPublishActivity.class);
        // The oss wait from open is repeated because this editor was not built by open.
        assertTrue(AppTestSupport.waitFor(() -> field(activity, "oss") != null));
        click(activity.findViewById(R.id.im_moments_photo));
        // The picker intent is only captured, never run.
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertNotNull(picker);
        ArrayList<String> photos = new ArrayList<>();
        photos.add(picture("a.jpg"));
        photos.add(picture("b.jpg"));
        // receiveResult hands the editor the two file paths under SELECTED_PHOTOS as the picker's
        // answer. idle then lets the editor process them.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", photos));
        AppTestSupport.idle();

        String text = unique("two pictures");
        JSONObject call = publish(activity, text);
        // Two selected pictures give media_type pictures.
        assertEquals("pictures", call.getString("media_type"));
        // They also give a single image upload call whose image array holds both pictures, size 2.
        assertEquals(2, BackendServer.lastCall("util/image/upload").getJSONArray("image").size());
        // Success needs both the toast and the editor finishing.
        assertTrue(AppTestSupport.waitFor(() -> "发布成功".equals(lastToast()) && activity.isFinishing()));

        ((RefreshLayout) feed.getView().findViewById(R.id.refreshLayout)).autoRefresh();
        // list_data is read once by reflection and then polled.
        @SuppressWarnings("unchecked")
        List<InfoPostsList> posts = (List<InfoPostsList>) field(feed, "list_data");
        // The wait only sees changes made to that same list object. It ends when the top entry's
        // raw_content is the new text.
        assertTrue(AppTestSupport.waitFor(() -> posts.size() > 0 && text.equals(posts.get(0).raw_content)));
        // The top entry must also carry the signed-in account's nickname from me.
        assertEquals(me.getString("nickname"), posts.get(0).nickname);
        // Besides the data, the text must appear among the texts the feed view displays.
        assertTrue(AppTestSupport.waitFor(() -> MomentsTestSupport.texts(feed.getView()).contains(text)));
        // Its first picture, tapped, opens the preview with the pictures published.
        android.support.v7.widget.RecyclerView list = feed.getView().findViewById(R.id.recyclerView);
        // Scrolls to the top first.
        list.scrollToPosition(0);
        // findViewByPosition returns null until row 0 has been laid out, hence the wait.
        assertTrue(AppTestSupport.waitFor(() -> list.getLayoutManager().findViewByPosition(0) != null));
        View row = list.getLayoutManager().findViewByPosition(0);
        android.view.ViewGroup grid = row.findViewById(R.id.iv_9grid);
        // The nine-grid holds one child per published picture, here 2. Its first child must show
        // its corners whole.
        assertEquals(2, grid.getChildCount());
        assertShowsCorners((ImageView) grid.getChildAt(0));
        click(grid.getChildAt(0));
        // nextIntent captures the preview intent started from main.
        Intent preview = MomentsTestSupport.nextIntent(main, net.welvetec.mixin.ui.moments.MomentsImgPreviewActivity.class);
        // The preview's imageList must equal the pictures JSON the editor sent, element by element
        // and in order.
        assertEquals(JSONArray.parseArray(call.getString("pictures")), new JSONArray(new ArrayList<Object>(preview.getStringArrayListExtra("imageList"))));
        // The post, tapped, opens its detail, where the picture shows its corners too.
        tap(row.findViewById(R.id.layout));
        // Tapping the row opens the detail activity from main.
        Activity detail = MomentsTestSupport.next(main, net.welvetec.mixin.ui.moments.MomentsPostDetailActivity.class);
        android.view.ViewGroup pictures = detail.findViewById(R.id.iv_9grid);
        // The detail's own nine-grid fills later, hence the wait for 2 children.
        assertTrue(AppTestSupport.waitFor(() -> pictures.getChildCount() == 2));
        assertShowsCorners((ImageView) pictures.getChildAt(0));
    }

    /** Once the red picture has loaded (in place of the loading picture), its drawn corner is red too: not cut round. */
    private static void assertShowsCorners(ImageView picture) {
        // A one-element array lets the polling lambda hand its last drawing out to the check
        // below.
        Bitmap[] drawn = new Bitmap[1];
        assertTrue(AppTestSupport.waitFor(() -> {
            // Each poll draws the view into a bitmap of the view's size. At least 1x1 is used so
            // createBitmap never gets a zero size.
            drawn[0] = Bitmap.createBitmap(Math.max(1, picture.getWidth()), Math.max(1, picture.getHeight()), Bitmap.Config.ARGB_8888);
            picture.draw(new android.graphics.Canvas(drawn[0]));
            int centre = drawn[0].getPixel(drawn[0].getWidth() / 2, drawn[0].getHeight() / 2);
            // A strongly red centre (red above 200, green below 50) shows the red test picture has
            // replaced the loading picture.
            return android.graphics.Color.red(centre) > 200 && android.graphics.Color.green(centre) < 50;
        }));
        // The top-left pixel must exactly equal the centre. A corner cut round would draw
        // something other than the red centre there.
        assertEquals(drawn[0].getPixel(drawn[0].getWidth() / 2, drawn[0].getHeight() / 2), drawn[0].getPixel(0, 0));
    }

    /** A text post opened from a topic page is sent with that topic, and the screen closes. */
    @Test
    public void publishTextPostWithTopic() throws Exception {
        // MomentsTopicDetailActivity opens the editor with the topic's code and title.
        Intent intent = new Intent(app, MomentsPublishActivity.class);
        // topic_code and topic_title are extras the editor reads when it starts.
        intent.putExtra("topic_code", "12");
        intent.putExtra("topic_title", "吃鸡日常");
        Activity activity = open(intent);
        // The title shows in tv_topic_title before anything is typed.
        assertEquals("吃鸡日常", ((TextView) activity.findViewById(R.id.tv_topic_title)).getText().toString());

        JSONObject call = publish(activity, unique("hello moments"));
        // The topic code goes out unchanged as topic_id.
        assertEquals("12", call.getString("topic_id"));
        // A post without prize settings carries is_lottery 0.
        assertEquals("0", call.getString("is_lottery"));
        assertTrue(AppTestSupport.waitFor(activity::isFinishing));
        // Reads the post back as the backend keeps it.
        JSONObject kept = myNewestPost();
        assertEquals(call.getString("content"), kept.getJSONObject("basic_info").getString("raw_content"));
        // The backend keeps the topic as a number, so topic_id 12 is compared with getIntValue.
        assertEquals(12, kept.getJSONObject("topic_info").getIntValue("topic_id"));
    }

    /** With neither text nor media nothing is sent and the editor stays open. */
    @Test
    public void emptyPostIsNotSent() throws Exception {
        Activity activity = open();
        // before is kept so the check below can use identity: assertSame passes only if no new
        // establish call was recorded.
        JSONObject before = BackendServer.lastCall(ESTABLISH);
        ((EditText) activity.findViewById(R.id.ed_content)).setText("   ");
        click(activity.findViewById(R.id.tv_publish));

        // Three spaces count as no text. With no media the editor answers with this toast and
        // sends nothing.
        assertEquals("请输入发表内容", lastToast());
        assertSame(before, BackendServer.lastCall(ESTABLISH));
        assertFalse(activity.isFinishing());
    }

    /** The topic picker's choice is shown; its "no topic" choice (code 0) takes the topic away again. */
    @Test
    public void pickedTopicIsShownAndNoTopicClearsIt() throws Exception {
        Activity activity = open();
        click(activity.findViewById(R.id.im_moments_topic));
        Intent picker = shadowOf(activity).getNextStartedActivity();
        // Only the started intent is checked. The topic screen never runs, and its answer comes
        // through receiveResult.
        assertEquals(MomentsTopicActivity.class.getName(), picker.getComponent().getClassName());

        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("topic_code", "7").putExtra("topic_title", "吃鸡"));
        // A real topic code makes ll_topic visible with the chosen title.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_topic).getVisibility());
        assertEquals("吃鸡", ((TextView) activity.findViewById(R.id.tv_topic_title)).getText().toString());

        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("topic_code", "0").putExtra("topic_title", "不选话题"));
        // Code 0 hides ll_topic again.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_topic).getVisibility());
        // A post published after that carries an empty topic_id, not 0 or 7.
        assertEquals("", publish(activity, unique("no topic")).getString("topic_id"));
    }

    /** Pictures alone, with no text, are uploaded and the post is published with their urls. */
    @Test
    public void picturesAloneArePublished() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The editor is opened with no text set, so only the picture goes out.
        Activity activity = open();
        click(activity.findViewById(R.id.im_moments_photo));
        Intent picker = shadowOf(activity).getNextStartedActivity();
        ArrayList<String> photos = new ArrayList<>();
        photos.add(picture("c.jpg"));
        // One picked file path under SELECTED_PHOTOS.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", photos));
        AppTestSupport.idle();

        JSONObject before = BackendServer.lastCall(ESTABLISH);
        click(activity.findViewById(R.id.tv_publish));
        // With no text to match, publish's text wait cannot be used. The test waits for any
        // establish call that is a different object from before.
        assertTrue(AppTestSupport.waitFor(() -> BackendServer.lastCall(ESTABLISH) != before));
        JSONObject call = BackendServer.lastCall(ESTABLISH);
        // content is sent as an empty string.
        assertEquals("", call.getString("content"));
        assertEquals("pictures", call.getString("media_type"));
        // pictures is a JSON array string holding one url, for the one picture.
        assertEquals(1, JSONArray.parseArray(call.getString("pictures")).size());
        assertTrue(AppTestSupport.waitFor(() -> "发布成功".equals(lastToast()) && activity.isFinishing()));
    }

    /** A recorded voice is uploaded; the post carries its url and length, and the cover picture. */
    @Test
    public void publishWithVoice() throws Exception {
        Activity activity = open();
        click(activity.findViewById(R.id.im_moments_voice));
        Intent recorder = shadowOf(activity).getNextStartedActivity();
        assertEquals(RecordVoiceActivity.class.getName(), recorder.getComponent().getClassName());
        // The voice button starts RecordVoiceActivity with come_from moment_publish in its extras.
        assertEquals("moment_publish", recorder.getStringExtra("come_from"));

        File voice = new File(app.getCacheDir(), "voice.amr");
        try (FileOutputStream out = new FileOutputStream(voice)) {
            // A 256-byte file of zeros is enough for the upload; its content is never played.
            out.write(new byte[256]);
        }
        String cover = "http://127.0.0.1:8090/upload/cover.jpg";
        // The extras have the shape MomentsRecordVoiceTest sees RecordVoiceActivity return: length
        // as a string, voice_path, and im_bg_url for the cover.
        shadowOf(activity).receiveResult(recorder, Activity.RESULT_OK, new Intent()
                .putExtra("length", "12").putExtra("voice_path", voice.getAbsolutePath()).putExtra("im_bg_url", cover));
        // The recording goes up through the OSS client to the stand-in's bucket.
        assertTrue(AppTestSupport.waitFor(() -> String.valueOf(field(activity, "input_voice_url")).startsWith("http://127.0.0.1:8090/oss/")));
        // Once the upload is done, input_voice_url holds the uploaded url. It is kept for the
        // comparisons below.
        String url = (String) field(activity, "input_voice_url");
        ImageView photo = activity.findViewById(R.id.im_moments_photo);
        // After a voice is added, the photo button's drawable was created from the
        // ic_moments_photos_no mipmap, checked through the shadow's source resource id.
        assertEquals(R.mipmap.ic_moments_photos_no, shadowOf(photo.getDrawable()).getCreatedFromResId());

        JSONObject call = publish(activity, unique("voice post"));
        // A voice post goes out with media_type voice.
        assertEquals("voice", call.getString("media_type"));
        // voice is a JSON string holding url and time.
        JSONObject voiceField = JSONObject.parseObject(call.getString("voice"));
        assertEquals(url, voiceField.getString("url"));
        // time is the length 12 passed back from the recorder.
        assertEquals("12", voiceField.getString("time"));
        // The cover url is the single entry of pictures.
        assertEquals(cover, JSONArray.parseArray(call.getString("pictures")).getString(0));
        assertTrue(AppTestSupport.waitFor(activity::isFinishing));
        JSONObject media = myNewestPost().getJSONObject("media_info");
        // The kept post reports the voice url directly under media_info.
        assertEquals("voice", media.getString("media_type"));
        assertEquals(url, media.getString("voice"));
        // The cover is kept as single_picture.url.
        assertEquals(cover, media.getJSONObject("single_picture").getString("url"));
    }

    /** The prize screen's settings make the post a lottery post with those settings. */
    @Test
    public void publishWithPrizeDraw() throws Exception {
        Activity activity = open();
        click(activity.findViewById(R.id.ll_prize));
        Intent prize = shadowOf(activity).getNextStartedActivity();
        assertEquals(MomentsPrizeActivity.class.getName(), prize.getComponent().getClassName());
        // All prize extras are strings.
        shadowOf(activity).receiveResult(prize, Activity.RESULT_OK, new Intent()
                .putExtra("prize_title", "皮肤").putExtra("prize_num", "3").putExtra("prize_way", "comment,liked")
                .putExtra("prize_concern", "1").putExtra("prize_time", "2030-01-02 20:00"));
        // The prize title shows in tv_prize_title as soon as the result comes back.
        assertEquals("皮肤", ((TextView) activity.findViewById(R.id.tv_prize_title)).getText().toString());

        JSONObject call = publish(activity, unique("lottery"));
        // is_lottery becomes 1.
        assertEquals("1", call.getString("is_lottery"));
        assertEquals("皮肤", call.getString("lottery_title"));
        // Each prize extra goes out unchanged under its lottery_ name, e.g. prize_num 3 becomes
        // lottery_prize_num 3.
        assertEquals("3", call.getString("lottery_prize_num"));
        assertEquals("comment,liked", call.getString("lottery_join_type"));
        assertEquals("1", call.getString("lottery_is_concern"));
        assertEquals("2030-01-02 20:00", call.getString("lottery_open_at"));
        assertTrue(AppTestSupport.waitFor(activity::isFinishing));
        JSONObject lottery = myNewestPost().getJSONObject("lottery_info");
        // The kept lottery has its status string compared as stored.
        assertEquals("ing", lottery.getString("status"));
        assertEquals("皮肤", lottery.getString("title"));
        // join_type comes back as one joined text that covers both join ways and the prize_concern
        // flag 1.
        assertEquals("评论、点赞、关注作者", lottery.getString("join_type"));
    }

    /** Sensitive words come back starred; confirming the dialog publishes the starred text with force_publish "Y" and closes the editor. */
    @Test
    public void sensitiveWordsAreStarredAndSentOnConfirm() throws Exception {
        Activity activity = open();
        // Publish is never tapped in this test; only the refusal below drives the editor.
        String text = unique("abc bad xyz");
        ((EditText) activity.findViewById(R.id.ed_content)).setText(text);
        // The backend's refusal of that text.
        JSONObject data = new JSONObject();
        data.put("illegal_words", JSONArray.parseArray("[\"bad\"]"));
        // deliver passes the response built by answer, with code 141003 and the illegal_words
        // list, to the editor under 2116. refusalsKeepTheEditor uses the same number.
        deliver(activity, 2116, answer(141003, "含有敏感词", data));

        String starred = ((EditText) activity.findViewById(R.id.ed_content)).getText().toString();
        // The listed word is starred in the edit box, e.g. "abc bad xyz 123" becomes "abc *** xyz
        // 123".
        assertEquals(text.replace("bad", "***"), starred);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_sure));
        // The wait matches on the starred content because an earlier test's establish call may
        // already be recorded.
        assertTrue(AppTestSupport.waitFor(() -> BackendServer.lastCall(ESTABLISH) != null
                && starred.equals(BackendServer.lastCall(ESTABLISH).getString("content"))));
        assertEquals("Y", BackendServer.lastCall(ESTABLISH).getString("force_publish"));
        assertTrue(AppTestSupport.waitFor(activity::isFinishing));
    }

    /** A refusal shows its message and keeps the editor; a lottery post without real name leads to verification. */
    @Test
    public void refusalsKeepTheEditor() throws Exception {
        Activity activity = open();
        // Code 1 with a message.
        deliver(activity, 2116, answer(1, "发帖太频繁", new JSONObject()));
        // The message becomes the toast.
        assertEquals("发帖太频繁", lastToast());
        // The editor stays open.
        assertFalse(activity.isFinishing());

        // Code 141002 opens a dialog instead of a plain toast.
        deliver(activity, 2116, answer(141002, "请实名认证", new JSONObject()));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_sure));
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Confirming it starts GoldRealNameActivity.
        assertEquals(GoldRealNameActivity.class.getName(), next.getComponent().getClassName());
        // The started activity gets card_type card.
        assertEquals("card", next.getStringExtra("card_type"));
        // The editor itself stays open.
        assertFalse(activity.isFinishing());
    }

    /** A post of mine is deleted from my page's posts (my tab, my picture, 动态) when confirmed: gone there and from the backend, and the empty posts show 发布 on the screen. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void myPostIsDeletedFromMyPagesPosts() throws Exception {
        String text = unique("删掉这条");
        // The post is created straight through the backend call rather than the editor, so the
        // posts page has a row to delete.
        AppTestSupport.call(me, WebUrl.MOMENTS_POST_ESTABLISH, "content", text);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Path through the app: the my tab, then the head picture, which opens InfoActivity.
        tap(main.findViewById(R.id.lav_tab_my));
        tap(main.findViewById(R.id.im_head_pic));
        InfoActivity info = MomentsTestSupport.next(main, InfoActivity.class);
        assertTrue(AppTestSupport.waitFor(() -> MomentsTestSupport.withText(info.findViewById(R.id.tabers), "动态") != null));
        // The test taps the parent view of the tab label found by its text.
        tap((View) MomentsTestSupport.withText(info.findViewById(R.id.tabers), "动态").getParent());
        View posts = null;
        // Keeps the view of the last FragmentInfoPost among the attached fragments.
        for (Fragment fragment : info.getSupportFragmentManager().getFragments()) {
            // If none is attached, posts stays null and the next findViewById throws.
            posts = fragment instanceof FragmentInfoPost ? fragment.getView() : posts;
        }
        View rows = posts.findViewById(R.id.rv_post);
        // The created post's text must show in the post list before deletion.
        assertTrue(AppTestSupport.waitFor(() -> MomentsTestSupport.texts(rows).contains(text)));

        // Taps the first delete icon found under the list, then confirms in the dialog.
        tap(rows.findViewById(R.id.iv_delete));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_sure));
        // The wait is on the toast.
        assertTrue(AppTestSupport.waitFor(() -> "删除成功".equals(lastToast())));
        // Afterwards the text is gone from the list.
        assertFalse(MomentsTestSupport.texts(rows).contains(text));
        // The publish button of the empty posts state must be on screen.
        MomentsTestSupport.onScreen(posts.findViewById(R.id.tv_publish));
        JSONObject mine = AppTestSupport.call(me, WebUrl.MOMENTS_POST_USER, "account_id", me.getIntValue("account_id"));
        // The backend's list for the account is checked as raw JSON text, so any field still
        // holding the text fails the test.
        assertFalse(mine.toString().contains(text));
    }

    /** A small square red picture file, as the picker would hand over. */
    private String picture(String name) throws Exception {
        File file = new File(app.getCacheDir(), name);
        // A 40x40 bitmap is filled solid red.
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(android.graphics.Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Saved as a JPEG at quality 90. Its red is what assertShowsCorners waits for at the
            // centre.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The absolute path is the form the picker hands over in SELECTED_PHOTOS.
        return file.getAbsolutePath();
    }
}
