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
 * Giving a backpack item (the new user's roses) to a friend ("赠送好友", ShopFriendsActivity). No
 * screen of the program opens it now; it is opened with the extras it reads, those the backpack
 * hands on (shop_type, goods_id, goods_desc).
 */
@RunWith(AppTestRunner.class)
public class GiveBagItemTest {

    private ShopFriendsActivity open(String shopType, String friend) throws Exception {
        JSONObject user = AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        JSONObject gifts = new JSONObject();
        gifts.put("type", "gift");
        int roses = AppTestSupport.post(WebUrl.CHAT_SHOP_BAG_LISTS_V2, gifts, user.getString("token"))
                .getJSONObject("data").getJSONArray("list").getJSONObject(0).getIntValue("id");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopFriendsActivity.class)
                .putExtra("shop_type", shopType).putExtra("goods_id", roses).putExtra("goods_desc", "玫瑰x1");
        ShopFriendsActivity activity = Robolectric.buildActivity(ShopFriendsActivity.class, intent).setup().get();
        ProfileSupport.settle();
        // The friends (the profiles' area of the stand-in).
        ProfileSupport.deliver(activity, 2114, "{\"status\":0,\"data\":{\"list\":[" + friend + "]}}");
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
        ShopFriendsActivity activity = open("bag", "{\"account_id\":200002,\"nickname\":\"房主阿杰\"}");
        assertEquals("房主阿杰", ((TextView) row(activity).findViewById(R.id.tv_name)).getText().toString());
        row(activity).findViewById(R.id.ll_item).performClick();
        Dialog confirm = ProfileSupport.dialogWith(R.id.tv_warming_message);
        assertEquals("确定赠送给  房主阿杰  玫瑰x1", ((TextView) confirm.findViewById(R.id.tv_warming_message)).getText().toString());
        JSONObject before = BackendServer.lastCall("chat/shop/bag/use");
        confirm.findViewById(R.id.tv_dialog_sure).performClick();
        JSONObject sent = ProfileSupport.waitForCall("chat/shop/bag/use", before);
        assertNotNull(sent);
        assertEquals("give", sent.getString("action"));
        assertEquals(200002, sent.getIntValue("to_account_id"));
        assertTrue(AppTestSupport.waitFor(activity::isFinishing));
        assertEquals("赠送成功", AppTestSupport.lastToast());
    }

    @Test
    public void aRefusedGiftKeepsTheScreenAndOtherTypesAskNothing() throws Exception {
        // A friend who is no user of the backend.
        ShopFriendsActivity activity = open("bag", "{\"account_id\":100700,\"nickname\":\"小刚\"}");
        give(activity);
        ProfileSupport.settle();
        assertEquals("请选择赠送的好友", AppTestSupport.lastToast());
        assertFalse(activity.isFinishing());

        // Only a backpack item is given from here: another type offers no confirmation.
        ShopFriendsActivity other = open("shop", "{\"account_id\":200002,\"nickname\":\"房主阿杰\"}");
        row(other).findViewById(R.id.ll_item).performClick();
        assertNull(ProfileSupport.dialogWith(R.id.tv_warming_message));
    }
}
