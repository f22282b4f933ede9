/*
 * Signs in, opens DialogMakeMoney, taps its jump image and reads the next started intent. The test
 * expects a WebViewActivity on the invite URL with its title, and the dialog closing itself.
 */
package net.welvetec.mixin.home;

import android.content.Intent;

import net.welvetec.mixin.R;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.dialog.DialogMakeMoney;
import net.welvetec.mixin.widget.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import net.welvetec.mixin.AppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The invitation to earn by sharing (DialogMakeMoney, opened by the main screen for companions): it opens the invite page. */
@RunWith(AppTestRunner.class)
public class MakeMoneyTest {

    @Test
    public void jumpOpensTheInvitePage() throws Exception {
        HomeTests.signIn();
        DialogMakeMoney dialog = Robolectric.buildActivity(DialogMakeMoney.class).setup().get();
        HomeTests.nextTap();
        dialog.findViewById(R.id.iv_jump).performClick();
        Intent next = shadowOf(dialog).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(WebUrl.H5_SITE_USER_INVITE, next.getStringExtra("url"));
        assertEquals("分享赚钱", next.getStringExtra("title"));
        // The dialog finishes itself once it has started the page.
        assertTrue(dialog.isFinishing());
    }
}
