/*
 * Signs in, opens the noble screen and takes its first rank page. It lays out that page's
 * privilege grid and taps two items. Robolectric's shadow then shows that tapping position 2
 * starts nothing, while tapping position 0 starts PopupNobleInfo. That popup is opened from the
 * captured intent and its title and description are read.
 */
package net.welvetec.mixin.room;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.GridView;
import android.widget.TextView;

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

    /**
     * JUnit runs this after each test, whatever its outcome, so RoomTestSupport.closeAll follows
     * every test in this class.
     */
    @After
    public void closeScreens() {
        RoomTestSupport.closeAll();
    }

    @Test
    public void ownedPrivilegeOpensItsDetail() throws Exception {
        // The user is signed in before NobleActivity is opened, so the screen starts with a
        // session.
        AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        NobleActivity screen = RoomTestSupport.open(NobleActivity.class, new Intent(RuntimeEnvironment.getApplication(), NobleActivity.class));
        // The ranks of the backend stand-in; the first, 骑士, has the first two of its four privileges.
        AppTestSupport.waitFor(() -> !screen.getSupportFragmentManager().getFragments().isEmpty());
        // Only the first FragmentNoble the manager lists is kept, because the rank == null check
        // stops later ones from replacing it.
        FragmentNoble rank = null;
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FragmentNoble && rank == null) rank = (FragmentNoble) fragment;
        }
        GridView powers = rank.getView().findViewById(R.id.gridView);
        // A GridView has no child views until it is laid out, so without this getChildAt would
        // return null for the clicks below.
        RoomTestSupport.layout(powers);
        assertEquals(4, powers.getAdapter().getCount());

        // Not owned: nothing opens.
        powers.performItemClick(powers.getChildAt(2), 2, 2);
        // getNextStartedActivity takes the next recorded start and returns null when there is
        // none, so null here means the tap on a not-owned privilege started nothing.
        assertNull(shadowOf(screen).getNextStartedActivity());
        powers.performItemClick(powers.getChildAt(0), 0, 0);
        // This read takes the intent recorded by the tap on position 0.
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(PopupNobleInfo.class.getName(), intent.getComponent().getClassName());
        // The popup is built from the very intent the tap produced, so its title and description
        // come from that intent's extras.
        PopupNobleInfo info = RoomTestSupport.open(PopupNobleInfo.class, intent);
        assertEquals("爵位勋章", ((TextView) info.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("昵称旁展示骑士勋章", ((TextView) info.findViewById(R.id.tv_desc)).getText().toString());
    }
}
