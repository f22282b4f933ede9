package net.welvetec.mixin.profile;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.ui.my.bag.BagActivity;
import net.welvetec.mixin.ui.my.bag.FragmentBag;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Bag (opened from the my page): its "全部" page lists what a new user starts with (a seat frame, a
 * mount, a gift); a chosen item is used after confirming from the bar that shows while it is chosen,
 * a gift is not used here.
 */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BagTest {

    private FragmentBag all;

    private void open() throws Exception {
        AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        BagActivity activity = Robolectric.buildActivity(BagActivity.class).setup().get();
        ProfileSupport.settle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentBag && "全部".equals(f.getArguments().getString("top_type"))) {
                all = (FragmentBag) f;
            }
        }
        assertEquals(3, list().getAdapter().getItemCount());
    }

    private RecyclerView list() {
        return all.getView().findViewById(R.id.rv_bag);
    }

    /** A row as the list shows it on the screen. */
    private View row(int position) {
        return ProfileSupport.inView(list().getLayoutManager().findViewByPosition(position));
    }

    /** Chooses the row's item and uses it from the bar, after confirming. */
    private void use(View row) {
        row.findViewById(R.id.cl_bag_bg).performClick();
        ProfileSupport.inView(all.getView().findViewById(R.id.tv_btn_right)).performClick();
        Dialog confirm = ProfileSupport.dialogWith(R.id.tv_warming_message);
        JSONObject before = BackendServer.lastCall("chat/shop/bag/use");
        confirm.findViewById(R.id.tv_dialog_sure).performClick();
        JSONObject sent = ProfileSupport.waitForCall("chat/shop/bag/use", before);
        assertNotNull(sent);
        assertEquals("use", sent.getString("action"));
    }

    private static String name(View row) {
        return ((TextView) row.findViewById(R.id.tv_bag_name)).getText().toString();
    }

    @Test
    public void twoItemsAreUsedOneAfterTheOther() throws Exception {
        open();
        View buttons = all.getView().findViewById(R.id.tv_btn_right);
        assertFalse(buttons.isShown());   // nothing chosen yet
        View frame = row(0);
        assertEquals("星光", name(frame));
        use(frame);
        ProfileSupport.settle();
        assertEquals("使用成功", AppTestSupport.lastToast());
        // Used up: the bag lists the other two, and the bar waits for the next choice.
        assertTrue(AppTestSupport.waitFor(() -> list().getAdapter().getItemCount() == 2));
        assertFalse(buttons.isShown());

        // The mount, now in the used frame's place, is chosen with one tap.
        View mount = row(0);
        assertEquals("闪电", name(mount));
        assertEquals("3天", ((TextView) mount.findViewById(R.id.tv_bag_days)).getText().toString());
        use(mount);
        ProfileSupport.settle();
        assertEquals("使用成功", AppTestSupport.lastToast());
    }

    @Test
    public void aGiftIsNotUsedFromTheBag() throws Exception {
        open();
        View gift = row(2);
        assertEquals("玫瑰", name(gift));
        gift.findViewById(R.id.cl_bag_bg).performClick();
        ProfileSupport.inView(all.getView().findViewById(R.id.tv_btn_right)).performClick();
        assertEquals("可在聊天室内打赏用户使用", AppTestSupport.lastToast());
        assertNull(ProfileSupport.dialogWith(R.id.tv_warming_message));
    }
}
