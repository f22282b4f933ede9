/*
 * Opens the help centre from the my tab and checks that it lists four articles and that tapping
 * the second one opens WebViewActivity with that article's title and a url ending in its help id.
 * It also checks that the customer service unread badge follows the count given to the screen's
 * listener, and that a refused list shows the backend's message.
 */
package net.welvetec.mixin.profile;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.qiyukf.unicorn.api.UnreadCountChangeListener;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.ui.my.other.HelpActivity;
import net.welvetec.mixin.ui.start.MainActivity;
import net.welvetec.mixin.widget.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The help centre ("帮助中心", opened from the my page): its articles, each opened as a web page; the service's unread badge. */
@RunWith(AppTestRunner.class)
public class HelpCenterTest {

    @Test
    public void listsTheArticlesAndOpensOneAsAWebPage() throws Exception {
        AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        MainActivity main = ProfileSupport.myTab();
        HelpActivity activity = ProfileSupport.open(main, main.findViewById(R.id.rl_help), HelpActivity.class);

        ListView list = activity.findViewById(R.id.listView);
        assertEquals(4, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("如何提现", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());

        ProfileSupport.pauseBetweenTaps();
        // Position and id are both 1, yet the url ends in help/2, so the number in the url comes
        // from neither argument.
        list.performItemClick(row, 1, 1);
        Intent web = ProfileSupport.started(activity, WebViewActivity.class);
        assertEquals("如何提现", web.getStringExtra("title"));
        assertTrue(web.getStringExtra("url"), web.getStringExtra("url").endsWith("user/profile/help/2"));
    }

    @Test
    public void theServiceBadgeShowsUnreadMessages() throws Exception {
        AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        HelpActivity activity = Robolectric.buildActivity(HelpActivity.class).setup().get();
        TextView badge = activity.findViewById(R.id.tv_unread_num_kf);
        assertEquals(View.GONE, badge.getVisibility());

        // The customer service SDK tells the screen's listener of its unread count.
        Field f = HelpActivity.class.getDeclaredField("mUnreadCountListener");
        f.setAccessible(true);
        UnreadCountChangeListener listener = (UnreadCountChangeListener) f.get(activity);
        listener.onUnreadCountChange(5);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("5", badge.getText().toString());
        // 5 is shown as the number itself, but 120 is shown as a fixed placeholder text; a count
        // of 0 hides the badge again.
        listener.onUnreadCountChange(120);
        assertEquals("▪▪▪", badge.getText().toString());
        listener.onUnreadCountChange(0);
        assertEquals(View.GONE, badge.getVisibility());

        // A refused article list shows its message.
        ProfileSupport.settle();
        // The JSON answer is handed to the screen with code 2114; status 1 makes the message
        // appear as a toast.
        ProfileSupport.deliver(activity, 2114, "{\"status\":1,\"message\":\"服务繁忙\"}");
        assertEquals("服务繁忙", AppTestSupport.lastToast());
    }
}
