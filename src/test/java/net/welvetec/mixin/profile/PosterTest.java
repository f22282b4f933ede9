/*
 * Checks that the poster screen, opened for a given account, asks the backend for that account's
 * poster and fills its nickname, ID, area and signature views from the answer. The test signs in,
 * builds the activity through its whole lifecycle with the account_id extra and waits for the
 * answer. It then reads the call that BackendServer recorded and the texts on screen.
 */
package net.welvetec.mixin.profile;

import android.content.Intent;
import android.widget.TextView;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.ui.my.info.InfoPosterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;

/** Poster (the share panel's "生成海报", with account_id): asks for the user's poster and shows it. */
@RunWith(AppTestRunner.class)
public class PosterTest {

    @Test
    public void showsTheUsersPoster() throws Exception {
        AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InfoPosterActivity.class).putExtra("account_id", "200003");
        InfoPosterActivity activity = Robolectric.buildActivity(InfoPosterActivity.class, intent).setup().get();
        // settle waits until the app's queued requests are answered and their answers handled on
        // the main looper, so the text views below are read only after the screen has filled them.
        ProfileSupport.settle();
        assertEquals("200003", BackendServer.lastCall("user/user/poster/download").getString("account_id"));
        assertEquals("爱分享的小雨", ((TextView) activity.findViewById(R.id.tv_nickname)).getText().toString());
        // The ID view shows the same account id that the request carried, after a fixed label with
        // a full-width colon.
        assertEquals("ID：200003", ((TextView) activity.findViewById(R.id.tv_id)).getText().toString());
        assertEquals("四川省 成都市 武侯区", ((TextView) activity.findViewById(R.id.tv_area)).getText().toString());
        assertEquals("记录生活的每一天", ((TextView) activity.findViewById(R.id.tv_signature)).getText().toString());
    }
}
