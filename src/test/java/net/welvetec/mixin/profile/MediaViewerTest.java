package net.welvetec.mixin.profile;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.ui.my.info.InfoLookActivity;
import net.welvetec.mixin.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The photo and video viewer (InfoLookActivity, opened from a profile's banner with its media list and the tapped index). */
@RunWith(AppTestRunner.class)
public class MediaViewerTest {

    private static final String MEDIA = "[{\"type\":\"pic\",\"pic\":\"http://127.0.0.1:8090/a.jpg\"},"
            + "{\"type\":\"video\",\"pic\":\"http://127.0.0.1:8090/b.mp4\"},{\"type\":\"pic\",\"pic\":\"http://127.0.0.1:8090/c.jpg\"}]";

    private static InfoLookActivity open(int index) {
        // As the profile page opens it: the list as text and the index as a Serializable.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InfoLookActivity.class)
                .putExtra("index", (java.io.Serializable) index).putExtra("list", MEDIA);
        InfoLookActivity activity = Robolectric.buildActivity(InfoLookActivity.class, intent).setup().get();
        AppTestSupport.idle();
        return activity;
    }

    @Test
    public void opensAtTheTappedVideoAndAsksOnceHowToPlayOffWifi() throws Exception {
        AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        InfoLookActivity viewer = open(1);
        assertEquals("2/3", ((TextView) viewer.<TextView>findViewById(R.id.tv_num)).getText().toString());

        // Not on wifi, first video ever: the viewer asks whether to play videos by itself.
        Dialog ask = ProfileSupport.dialogWith(R.id.tv_dialog_auto);
        assertNotNull(ask);
        ask.findViewById(R.id.tv_dialog_auto).performClick();
        assertEquals("both", SharedPreferencesUtil.getPrefString(viewer, "video_auto_play", ""));
        assertFalse(SharedPreferencesUtil.getPrefBoolean(viewer, "video_first_play", true));
    }

    @Test
    public void theQuestionIsNotRepeatedNorAskedOnWifi() throws Exception {
        AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        open(1);
        ProfileSupport.dialogWith(R.id.tv_dialog_hand).findViewById(R.id.tv_dialog_hand).performClick();
        assertEquals("wifi", SharedPreferencesUtil.getPrefString(RuntimeEnvironment.getApplication(), "video_auto_play", ""));
        // Once answered, a later opening does not ask again.
        open(1);
        assertNull(ProfileSupport.dialogWith(R.id.tv_dialog_hand));

        // On wifi nothing is asked even the first time.
        SharedPreferencesUtil.setPrefBoolean(RuntimeEnvironment.getApplication(), "video_first_play", true);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        open(1);
        assertNull(ProfileSupport.dialogWith(R.id.tv_dialog_hand));
    }
}
