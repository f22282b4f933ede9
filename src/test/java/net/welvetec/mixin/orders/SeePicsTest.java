/*
 * Tests the proof-picture list: two picture addresses passed as a JSON array become two rows, and
 * tapping a row opens the photo pager starting from that picture.
 */
package net.welvetec.mixin.orders;

import android.content.Intent;
import android.widget.ListView;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.ui.order.order_common.SeePicsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import me.iwf.photopicker.PhotoPagerActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The proof pictures of an order (SeePicsActivity, opened from the order detail with the pictures). */
@RunWith(AppTestRunner.class)
public class SeePicsTest {

    @Test
    public void picturesAreListedAndOneOpensFullSize() throws Exception {
        AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        SeePicsActivity activity = OrderScreens.launch(SeePicsActivity.class,
                "pics", "[\"http://127.0.0.1:8090/p1.jpg\",\"http://127.0.0.1:8090/p2.jpg\"]");
        ListView list = activity.findViewById(R.id.listView);
        // One row for each picture in the array.
        assertEquals(2, list.getCount());

        list.performItemClick(null, 1, 1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoPagerActivity.class.getName(), next.getComponent().getClassName());
        // Tapping position 1 puts the second picture first in the PHOTOS list.
        assertEquals("http://127.0.0.1:8090/p2.jpg", next.getStringArrayListExtra("PHOTOS").get(0));
    }
}
