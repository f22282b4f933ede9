package net.welvetec.mixin.profile;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.constants.WebUrl;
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
 * Giving a backpack item (a new user's roses) to a friend, one who follows back ("赠送好友",
 * ShopFriendsActivity). No screen of the program opens it now; it is opened with the extras it
 * reads, those the backpack hands on (shop_type, goods_id, goods_desc).
 */
@RunWith(AppTestRunner.class)
public class GiveBagItemTest {

    /** The bag item id of the user's roses. */
    private int roses;

    /** Signs up a friend and the user, who follow each other, and opens the friends for this goods id (-1: the roses). */
    private ShopFriendsActivity open(String shopType, int goodsId) throws Exception {
        JSONObject friend = AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        JSONObject user = AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        AppTestSupport.call(friend, WebUrl.USER_RELATION_DO, "account_id", user.getString("account_id"));
        AppTestSupport.call(user, WebUrl.USER_RELATION_DO, "account_id", friend.getString("account_id"));
        roses = AppTestSupport.call(user, WebUrl.CHAT_SHOP_BAG_LISTS_V2, "type", "gift")
                .getJSONObject("data").getJSONArray("list").getJSONObject(0).getIntValue("id");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopFriendsActivity.class)
                .putExtra("shop_type", shopType).putExtra("goods_id", goodsId < 0 ? roses : goodsId).putExtra("goods_desc", "玫瑰x1");
        ShopFriendsActivity activity = Robolectric.buildActivity(ShopFriendsActivity.class, intent).setup().get();
        ProfileSupport.settle();
        assertEquals(friend.getString("nickname"), ((TextView) row(activity).findViewById(R.id.tv_name)).getText().toString());
        return activity;
    }

    private static View row(ShopFriendsActivity activity) {
        ListView list = activity.findViewById(R.id.listView);
        return list.getAdapter().getView(0, null, list);
    }

    private static void give(ShopFriendsActivity activity) {
        row(activity).findViewById(R.id.ll_item).performClick();
        Dialog confirm = ProfileSupport.dialogWith(R.id.tv_warming_message);
        assertNotNull(confirm);
        confirm.findViewById(R.id.tv_dialog_sure).performClick();
    }

    @Test
    public void givesTheItemToTheChosenFriendAfterConfirming() throws Exception {
        ShopFriendsActivity activity = open("bag", -1);
        String friend = ((TextView) row(activity).findViewById(R.id.tv_name)).getText().toString();
        row(activity).findViewById(R.id.ll_item).performClick();
        Dialog confirm = ProfileSupport.dialogWith(R.id.tv_warming_message);
        assertEquals("确定赠送给  " + friend + "  玫瑰x1", ((TextView) confirm.findViewById(R.id.tv_warming_message)).getText().toString());
        JSONObject before = BackendServer.lastCall("chat/shop/bag/use");
        confirm.findViewById(R.id.tv_dialog_sure).performClick();
        JSONObject sent = ProfileSupport.waitForCall("chat/shop/bag/use", before);
        assertNotNull(sent);
        assertEquals(roses, sent.getIntValue("id"));
        assertEquals("give", sent.getString("action"));
        assertTrue(AppTestSupport.waitFor(activity::isFinishing));
        assertEquals("赠送成功", AppTestSupport.lastToast());
    }

    @Test
    public void aRefusedGiftKeepsTheScreenAndOtherTypesAskNothing() throws Exception {
        // An item that is not in the bag.
        ShopFriendsActivity activity = open("bag", 1);
        give(activity);
        ProfileSupport.settle();
        assertEquals("物品不存在", AppTestSupport.lastToast());
        assertFalse(activity.isFinishing());

        // Only a backpack item is given from here: another type offers no confirmation.
        ShopFriendsActivity other = open("shop", -1);
        row(other).findViewById(R.id.ll_item).performClick();
        assertNull(ProfileSupport.dialogWith(R.id.tv_warming_message));
    }
}
