package net.welvetec.mixin.moments;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import net.welvetec.mixin.AppStart;
import net.welvetec.mixin.AppTestRunner;
import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.bean.InfoPostsList;
import net.welvetec.mixin.dialog.ActivityCommentReply;
import net.welvetec.mixin.ui.home.fragment.FragmentGroup;
import net.welvetec.mixin.ui.main.FragmentMoments;
import net.welvetec.mixin.ui.moments.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MomentsHandRun {

    static void shot(Activity a, String name) throws Exception {
        AppTestSupport.waitFor(() -> false);
        View root = a.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File f = new File("target/hand/" + name + ".png");
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("=== " + name + " texts: " + AppStart.visibleTexts(root) + " toast: " + AppTestSupport.lastToast());
    }

    @SuppressWarnings("unchecked")
    static List<InfoPostsList> posts(FragmentGroup feed) {
        return (List<InfoPostsList>) MomentsTestSupport.field(feed, "list_data");
    }

    static String picture(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(name.startsWith("a") ? 0xffff8800 : 0xff0088ff);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }

    @Test
    public void all() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CALL_PHONE,
                Manifest.permission.GET_ACCOUNTS, Manifest.permission.RECORD_AUDIO);
        MomentsTestSupport.signIn();
        Activity main = MomentsTestSupport.openMoments();
        FragmentGroup rec = MomentsTestSupport.feed(-2);
        shot(main, "01-recommend");
        ((RefreshLayout) rec.getView().findViewById(R.id.refreshLayout)).autoLoadmore();
        AppTestSupport.waitFor(() -> posts(rec).size() > 5);
        System.out.println("=== after load more: " + posts(rec).size());
        ViewPager pager = FragmentMoments.weak.get().getView().findViewById(R.id.viewpager);
        pager.setCurrentItem(2);
        MomentsTestSupport.feed(-1);
        shot(main, "02-square");
        pager.setCurrentItem(3);
        MomentsTestSupport.feed(1);
        shot(main, "03-group1");
        pager.setCurrentItem(0);
        MomentsTestSupport.feed(-3);
        shot(main, "04-follow");
        pager.setCurrentItem(1);

        // Publish: text, topic (picker), pictures, prize (prize screen)
        MomentsTestSupport.click(rec.getView().findViewById(R.id.iv_publish));
        Activity pub = MomentsTestSupport.next(main, MomentsPublishActivity.class);
        AppTestSupport.waitFor(() -> MomentsTestSupport.field(pub, "oss") != null);
        MomentsTestSupport.click(pub.findViewById(R.id.im_moments_topic));
        Intent topicIntent = shadowOf(pub).getNextStartedActivity();
        Activity picker = Robolectric.buildActivity(MomentsTopicActivity.class, topicIntent).setup().get();
        AppTestSupport.waitFor(() -> ((ListView) picker.findViewById(R.id.listView_topic)).getChildCount() > 0);
        shot(picker, "05-topic-picker");
        ListView topics = picker.findViewById(R.id.listView_topic);
        topics.performItemClick(topics.getChildAt(0), 0, 0);
        shadowOf(pub).receiveResult(topicIntent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        MomentsTestSupport.click(pub.findViewById(R.id.im_moments_photo));
        Intent photoPicker = shadowOf(pub).getNextStartedActivity();
        ArrayList<String> photos = new ArrayList<>();
        photos.add(picture("a.jpg"));
        photos.add(picture("b.jpg"));
        shadowOf(pub).receiveResult(photoPicker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", photos));
        AppTestSupport.idle();
        MomentsTestSupport.click(pub.findViewById(R.id.ll_prize));
        Intent prizeIntent = shadowOf(pub).getNextStartedActivity();
        Activity prize = Robolectric.buildActivity(MomentsPrizeActivity.class, prizeIntent).setup().get();
        AppTestSupport.waitFor(() -> MomentsTestSupport.field(prize, "pickerView_num_7") != null);
        shot(prize, "06-prize");
        shadowOf(pub).receiveResult(prizeIntent, Activity.RESULT_OK, new Intent()
                .putExtra("prize_title", "新皮肤").putExtra("prize_num", "2").putExtra("prize_way", "comment,liked")
                .putExtra("prize_concern", "0").putExtra("prize_time", "2030-01-02 20:00"));
        ((EditText) pub.findViewById(R.id.ed_content)).setText("我的第一条动态");
        shot(pub, "07-publish-filled");
        MomentsTestSupport.click(pub.findViewById(R.id.tv_publish));
        AppTestSupport.waitFor(pub::isFinishing);
        System.out.println("=== publish toast: " + AppTestSupport.lastToast() + " finishing " + pub.isFinishing());
        ((RefreshLayout) rec.getView().findViewById(R.id.refreshLayout)).autoRefresh();
        AppTestSupport.waitFor(() -> posts(rec).size() > 0 && "我的第一条动态".equals(posts(rec).get(0).raw_content));
        ((RecyclerView) rec.getView().findViewById(R.id.recyclerView)).scrollToPosition(0);
        shot(main, "08-feed-with-mine");

        // Empty post
        MomentsTestSupport.click(rec.getView().findViewById(R.id.iv_publish));
        Activity empty = MomentsTestSupport.next(main, MomentsPublishActivity.class);
        MomentsTestSupport.click(empty.findViewById(R.id.tv_publish));
        shot(empty, "09-empty-refused");

        // Detail of mine: comment
        RecyclerView list = rec.getView().findViewById(R.id.recyclerView);
        MomentsTestSupport.click(list.findViewById(R.id.ll_comment));
        Activity detail = MomentsTestSupport.next(main, MomentsPostDetailActivity.class);
        AppTestSupport.waitFor(() -> ((View) MomentsTestSupport.field(detail, "headerLayout")).getVisibility() == View.VISIBLE);
        MomentsTestSupport.click(detail.findViewById(R.id.tv_input_content));
        ((EditText) detail.findViewById(R.id.ed_reply)).setText("自己先评论一下");
        MomentsTestSupport.click(detail.findViewById(R.id.tv_send));
        AppTestSupport.waitFor(() -> ((JSONArray) MomentsTestSupport.field(detail, "list_data")).size() > 0);
        shot(detail, "10-detail-mine-commented");
        ((ListView) detail.findViewById(R.id.listView)).setSelection(2);
        shot(detail, "11-detail-mine-comments");
    }

    @Test
    public void seeded() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CALL_PHONE, Manifest.permission.GET_ACCOUNTS);
        MomentsTestSupport.signIn();
        Activity main = MomentsTestSupport.openMoments();
        FragmentGroup rec = MomentsTestSupport.feed(-2);
        RecyclerView list = rec.getView().findViewById(R.id.recyclerView);
        AppTestSupport.waitFor(() -> list.findViewById(R.id.ll_comment) != null);
        MomentsTestSupport.click(list.findViewById(R.id.ll_likes));
        MomentsTestSupport.click(list.findViewById(R.id.ll_comment));
        Activity detail = MomentsTestSupport.next(main, MomentsPostDetailActivity.class);
        AppTestSupport.waitFor(() -> ((View) MomentsTestSupport.field(detail, "headerLayout")).getVisibility() == View.VISIBLE
                && ((JSONArray) MomentsTestSupport.field(detail, "list_data")).size() > 0);
        shot(detail, "20-detail-seeded");
        ((ListView) detail.findViewById(R.id.listView)).setSelection(2);
        shot(detail, "21-detail-comments");
        // preview of a picture: the nine grid
        View grid = (View) MomentsTestSupport.field(detail, "nineGridLayout");
        System.out.println("=== grid children " + ((android.view.ViewGroup) grid).getChildCount());
        // tips list
        MomentsTestSupport.click((View) MomentsTestSupport.field(detail, "gratuityInfoLayout"));
        Activity tips = MomentsTestSupport.next(detail, MomentsGratuityDetailActivity.class);
        shot(tips, "22-tips");
        // appraise of first comment with replies
        Intent ap = new Intent(RuntimeEnvironment.getApplication(), MomentsAppraiseActivity.class)
                .putExtra("post_id", "6").putExtra("reply_id_one", "101").putExtra("account_id", "200001");
        Activity appraise = Robolectric.buildActivity(MomentsAppraiseActivity.class, ap).setup().get();
        MomentsTestSupport.shows(appraise, "好美！下次带上我");
        shot(appraise, "23-appraise");
        // prize result of post 2
        Activity result = Robolectric.buildActivity(MomentsPrizeResultActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MomentsPrizeResultActivity.class).putExtra("post_id", "2")).setup().get();
        MomentsTestSupport.shows(result, "陪玩小鹿");
        shot(result, "24-prize-result");
        // topic 11
        Activity topic = Robolectric.buildActivity(MomentsTopicDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MomentsTopicDetailActivity.class).putExtra("topic_id", "11")).setup().get();
        MomentsTestSupport.shows(topic, "房主阿杰");
        MomentsTestSupport.click((View) MomentsTestSupport.field(topic, "concernText"));
        AppTestSupport.waitFor(() -> false);
        shot(topic, "25-topic");
        // picture preview
        ArrayList<String> imgs = new ArrayList<>();
        imgs.add("http://127.0.0.1:8090/oss/seed/moments/sea1.png");
        imgs.add("http://127.0.0.1:8090/oss/seed/moments/sea2.png");
        Activity preview = Robolectric.buildActivity(MomentsImgPreviewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MomentsImgPreviewActivity.class).putStringArrayListExtra("imageList", imgs)).setup().get();
        shot(preview, "26-preview");
    }
}
