package net.welvetec.mixin.room;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.dialog.PopupNobleInfo;
import net.welvetec.mixin.ui.my.shop.FragmentNoble;
import net.welvetec.mixin.ui.my.shop.NobleActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** A noble rank's privileges (PopupNobleInfo, the privileges that show in rooms): an owned one opens its detail, one not owned does not. */
@RunWith(AppTestRunner.class)
public class RoomNobleInfoTest {

    private static final String RANKS = "{\"status\":0,\"data\":{\"list\":[{\"id\":3,\"title\":\"骑士\",\"status\":\"no\",\"buy_status\":\"open\","
            + "\"prices\":{\"open_price\":\"200\"},\"privileges\":["
            + "{\"title\":\"进场特效\",\"description\":\"进房时全房可见\",\"is_have\":\"Y\"},"
            + "{\"title\":\"专属座驾\",\"description\":\"房间座驾\",\"is_have\":\"\"}]}]}}";

    @After
    public void closeScreens() {
        RoomTestSupport.closeAll();
    }

    @Test
    public void ownedPrivilegeOpensItsDetail() throws Exception {
        AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        NobleActivity screen = RoomTestSupport.open(NobleActivity.class, new Intent(RuntimeEnvironment.getApplication(), NobleActivity.class));
        RoomTestSupport.deliver(RoomTestSupport.field(screen, NobleActivity.class, "handler"), 2114, JSONObject.parseObject(RANKS));
        FragmentNoble rank = null;
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FragmentNoble) rank = (FragmentNoble) fragment;
        }
        GridView powers = rank.getView().findViewById(R.id.gridView);
        RoomTestSupport.layout(powers);
        assertEquals(2, powers.getAdapter().getCount());

        // Not owned: nothing opens.
        powers.performItemClick(powers.getChildAt(1), 1, 1);
        assertNull(shadowOf(screen).getNextStartedActivity());
        powers.performItemClick(powers.getChildAt(0), 0, 0);
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(PopupNobleInfo.class.getName(), intent.getComponent().getClassName());
        PopupNobleInfo info = RoomTestSupport.open(PopupNobleInfo.class, intent);
        assertEquals("进场特效", ((TextView) info.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("进房时全房可见", ((TextView) info.findViewById(R.id.tv_desc)).getText().toString());
    }
}
