package net.welvetec.mixin.profile;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.ui.my.shop.ShopFriendsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Giving a backpack item to a friend ("赠送好友", ShopFriendsActivity). No screen of the program opens
 * it now; it is opened with the extras it reads, those the backpack hands on (shop_type, goods_id, goods_desc).
 */
@RunWith(AppTestRunner.class)
public class GiveBagItemTest {

    private static final String FRIENDS = "{\"status\":0,\"data\":{\"list\":[{\"account_id\":100700,\"nickname\":\"小刚\"}]}}";

    private ShopFriendsActivity open(String shopType) throws Exception {
        AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopFriendsActivity.class)
                .putExtra("shop_type", shopType).putExtra("goods_id", 55).putExtra("goods_desc", "玫瑰花x1");
        ShopFriendsActivity activity = Robolectric.buildActivity(ShopFriendsActivity.class, intent).setup().get();
        AppTestSupport.idle();
        ProfileSupport.settle();
        return activity;
    }

    private static View row(ShopFriendsActivity activity) {
        ListView list = activity.findViewById(R.id.listView);
        return list.getAdapter().getView(0, null, list);
    }

    @Test
    public void givesTheItemToTheChosenFriendAfterConfirming() throws Exception {
        ShopFriendsActivity activity = open("bag");
        JSONObject asked = BackendServer.lastCall("user/relation/lists");
        assertEquals("all", asked.getString("action"));
        assertEquals(1, asked.getIntValue("page"));
        ProfileSupport.deliver(activity, 2114, FRIENDS);
        View row = row(activity);
        assertEquals("小刚", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());

        row.findViewById(R.id.ll_item).performClick();
        Dialog confirm = ProfileSupport.dialogWith(R.id.tv_warming_message);
        assertEquals("确定赠送给  小刚  玫瑰花x1", ((TextView) confirm.findViewById(R.id.tv_warming_message)).getText().toString());
        JSONObject before = BackendServer.lastCall("chat/shop/bag/use");
        confirm.findViewById(R.id.tv_dialog_sure).performClick();
        JSONObject sent = ProfileSupport.waitForCall("chat/shop/bag/use", before);
        assertNotNull(sent);
        assertEquals(55, sent.getIntValue("id"));
        assertEquals("give", sent.getString("action"));
        assertEquals(100700, sent.getIntValue("to_account_id"));

        ProfileSupport.settle();
        ProfileSupport.deliver(activity, 2115, "{\"status\":0,\"message\":\"赠送成功\",\"data\":{}}");
        assertEquals("赠送成功", AppTestSupport.lastToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRefusedGiftKeepsTheScreenAndOtherTypesAskNothing() throws Exception {
        ShopFriendsActivity activity = open("bag");
        ProfileSupport.deliver(activity, 2115, "{\"status\":1,\"message\":\"物品数量不足\",\"data\":{}}");
        assertEquals("物品数量不足", AppTestSupport.lastToast());
        assertFalse(activity.isFinishing());

        // Only a backpack item is given from here: another type offers no confirmation.
        ShopFriendsActivity other = open("shop");
        ProfileSupport.deliver(other, 2114, FRIENDS);
        row(other).findViewById(R.id.ll_item).performClick();
        assertNull(ProfileSupport.dialogWith(R.id.tv_warming_message));
    }
}
