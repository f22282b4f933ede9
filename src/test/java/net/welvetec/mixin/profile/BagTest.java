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

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Bag (opened from the my page): its "全部" page lists what a new user starts with (a seat frame, a
 * mount, a gift); a seat frame is used after confirming, a gift is not used here.
 */
@RunWith(AppTestRunner.class)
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

    /** A row as the list shows it (made and bound by the page's own adapter). */
    @SuppressWarnings("unchecked")
    private View row(int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list().getAdapter();
        RecyclerView.ViewHolder row = adapter.createViewHolder(list(), adapter.getItemViewType(position));
        adapter.bindViewHolder(row, position);
        return row.itemView;
    }

    private static String name(View row) {
        return ((TextView) row.findViewById(R.id.tv_bag_name)).getText().toString();
    }

    @Test
    public void aSeatFrameIsUsedAfterConfirming() throws Exception {
        open();
        View frame = row(0);
        assertEquals("星光", name(frame));
        assertEquals("7天", ((TextView) frame.findViewById(R.id.tv_bag_days)).getText().toString());
        frame.findViewById(R.id.cl_bag_bg).performClick();
        assertEquals(View.VISIBLE, all.getView().findViewById(R.id.bottom_btn).getVisibility());

        all.getView().findViewById(R.id.tv_btn_right).performClick();
        Dialog confirm = ProfileSupport.dialogWith(R.id.tv_warming_message);
        JSONObject before = BackendServer.lastCall("chat/shop/bag/use");
        confirm.findViewById(R.id.tv_dialog_sure).performClick();
        JSONObject sent = ProfileSupport.waitForCall("chat/shop/bag/use", before);
        assertNotNull(sent);
        assertEquals("use", sent.getString("action"));
        ProfileSupport.settle();
        assertEquals("使用成功", AppTestSupport.lastToast());
        // Used up: the bag lists the other two.
        assertTrue(AppTestSupport.waitFor(() -> list().getAdapter().getItemCount() == 2));
        assertEquals("闪电", name(row(0)));
    }

    @Test
    public void aGiftIsNotUsedFromTheBag() throws Exception {
        open();
        View gift = row(2);
        assertEquals("玫瑰", name(gift));
        gift.findViewById(R.id.cl_bag_bg).performClick();
        all.getView().findViewById(R.id.tv_btn_right).performClick();
        assertEquals("可在聊天室内打赏用户使用", AppTestSupport.lastToast());
        assertNull(ProfileSupport.dialogWith(R.id.tv_warming_message));
    }
}
