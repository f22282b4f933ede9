/*
 * Tests the large picture preview. open builds the intent from a URL list and a start index,
 * launches the activity and runs pending main-thread work. assertDot checks the indicator row,
 * where the enabled dot marks the shown page. The first test checks that the preview starts at the
 * tapped index, that the dot follows a page change and that a tap on a page finishes the activity.
 * The second checks that a single picture hides the dots and is actually decoded from the local
 * server.
 */
package net.welvetec.mixin.moments;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.ui.moments.MomentsImgPreviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A post's pictures seen large (MomentsImgPreviewActivity, opened from a post with its picture list and the tapped one). */
@RunWith(AppTestRunner.class)
public class MomentsImagePreviewTest {

    private static MomentsImgPreviewActivity open(int position, String... urls) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MomentsImgPreviewActivity.class)
                .putStringArrayListExtra("imageList", new ArrayList<>(Arrays.asList(urls)))
                .putExtra("image_position", position);
        MomentsImgPreviewActivity activity = Robolectric.buildActivity(MomentsImgPreviewActivity.class, intent).setup().get();
        // Running queued main-thread work here lets the pager and dots reach their first state
        // before callers assert on them.
        AppTestSupport.idle();
        return activity;
    }

    /**
     * Each dot must be enabled exactly when its index equals shown. For example, with shown 1 of 3
     * the expected states are false, true, false.
     */
    private static void assertDot(LinearLayout dots, int shown) {
        for (int i = 0; i < dots.getChildCount(); i++) {
            assertEquals("dot " + i, i == shown, dots.getChildAt(i).isEnabled());
        }
    }

    @Test
    public void showsTheTappedPictureFirstFollowsSwipesAndClosesOnTap() throws Exception {
        MomentsTestSupport.signIn();
        MomentsImgPreviewActivity preview = open(1, "http://127.0.0.1:8090/p1.jpg", "http://127.0.0.1:8090/p2.jpg",
                "http://127.0.0.1:8090/p3.jpg");
        ViewPager pager = preview.findViewById(R.id.imageBrowseViewPager);
        LinearLayout dots = preview.findViewById(R.id.main_linear);
        assertEquals(3, pager.getAdapter().getCount());
        // The pager opens at the passed position 1, the second picture, rather than at 0.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.VISIBLE, dots.getVisibility());
        assertEquals(3, dots.getChildCount());
        assertDot(dots, 1);

        // Changing the page fires the pager's page-change handling; the idle call lets it move the
        // enabled dot to index 2.
        pager.setCurrentItem(2);
        AppTestSupport.idle();
        assertDot(dots, 2);

        assertFalse(preview.isFinishing());
        // Any page view the pager holds closes the preview when clicked.
        pager.getChildAt(0).performClick();
        assertTrue(preview.isFinishing());
    }

    /** A single picture (a seeded one, served by the stand-in) has no dots, and is loaded to be shown. */
    @Test
    public void aSinglePictureHasNoDotsAndIsLoaded() throws Exception {
        MomentsTestSupport.signIn();
        MomentsImgPreviewActivity preview = open(0, "http://127.0.0.1:8090/oss/seed/moments/sea1.png");
        // With only one URL the dot row is GONE rather than showing a single dot.
        assertEquals(View.GONE, preview.findViewById(R.id.main_linear).getVisibility());
        ViewPager pager = preview.findViewById(R.id.imageBrowseViewPager);
        assertEquals(0, pager.getCurrentItem());
        SubsamplingScaleImageView picture = (SubsamplingScaleImageView) pager.getChildAt(0);
        // getSWidth stays 0 until the source image is decoded, so a positive width shows that the
        // picture was fetched and loaded.
        assertTrue(AppTestSupport.waitFor(() -> picture.getSWidth() > 0));
    }
}
