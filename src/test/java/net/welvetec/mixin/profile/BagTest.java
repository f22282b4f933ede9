package net.welvetec.mixin.profile;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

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
import static org.junit.Assert.assertSame;

/** Bag (opened from the my page): its "全部" page lists the items; a seat frame is used after confirming, a gift is not used here. */
@RunWith(AppTestRunner.class)
public class BagTest {

    private FragmentBag allItems(String items) throws Exception {
        AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        BagActivity activity = Robolectric.buildActivity(BagActivity.class).setup().get();
        ProfileSupport.settle();
        FragmentBag all = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentBag && "全部".equals(f.getArguments().getString("top_type"))) {
                all = (FragmentBag) f;
            }
        }
        ProfileSupport.deliver(all, 2114, "{\"status\":0,\"data\":{\"pagination\":{\"page\":1},\"list\":[" + items + "]}}");
        return all;
    }

    /** Taps an item as the list shows it (the row is made and bound by the page's own adapter). */
    @SuppressWarnings("unchecked")
    private static void tapItem(FragmentBag page, int position) {
        RecyclerView list = page.getView().findViewById(R.id.rv_bag);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(row, position);
        row.itemView.findViewById(R.id.cl_bag_bg).performClick();
    }

    @Test
    public void aSeatFrameIsUsedAfterConfirming() throws Exception {
        FragmentBag all = allItems("{\"id\":8,\"type\":\"seat\",\"title\":\"星光\",\"num\":\"1\",\"day_price\":\"7天\"}");
        tapItem(all, 0);
        assertEquals(View.VISIBLE, all.getView().findViewById(R.id.bottom_btn).getVisibility());

        all.getView().findViewById(R.id.tv_btn_right).performClick();
        Dialog confirm = ProfileSupport.dialogWith(R.id.tv_warming_message);
        JSONObject before = BackendServer.lastCall("chat/shop/bag/use");
        confirm.findViewById(R.id.tv_dialog_sure).performClick();
        JSONObject sent = ProfileSupport.waitForCall("chat/shop/bag/use", before);
        assertNotNull(sent);
        assertEquals(8, sent.getIntValue("id"));
        assertEquals("use", sent.getString("action"));
    }

    @Test
    public void aGiftIsNotUsedFromTheBag() throws Exception {
        FragmentBag all = allItems("{\"id\":9,\"type\":\"gift\",\"title\":\"玫瑰\",\"num\":\"3\",\"day_price\":\"\"}");
        tapItem(all, 0);
        all.getView().findViewById(R.id.tv_btn_right).performClick();
        assertEquals("可在聊天室内打赏用户使用", AppTestSupport.lastToast());
        assertEquals(null, ProfileSupport.dialogWith(R.id.tv_warming_message));
    }
}
