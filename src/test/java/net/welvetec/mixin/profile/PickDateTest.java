/*
 * Opens SelectTimeActivity and takes the dialog it shows at once. The test then sets the dialog's
 * DatePicker, confirms, and reads the chosen day from the last toast; find searches the dialog's
 * view tree for the picker.
 */
package net.welvetec.mixin.profile;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.ui.my.wallet.SelectTimeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** The date picker screen (SelectTimeActivity; no screen opens it now): it offers a day at once and tells the day picked. */
@RunWith(AppTestRunner.class)
public class PickDateTest {

    @Test
    public void showsThePickedDay() throws Exception {
        AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        // The dialog is already showing once setup returns, so no tap is needed to bring it up.
        Robolectric.buildActivity(SelectTimeActivity.class).setup();
        Dialog picker = ShadowDialog.getLatestDialog();
        View root = picker.getWindow().getDecorView();
        assertNotNull(ProfileSupport.findByText(root, "选择生日"));

        DatePicker day = find(root);
        // DatePicker months count from zero, so month 4 comes back as 05 in the toast.
        day.updateDate(2020, 4, 6);
        ProfileSupport.findByText(root, "确定").performClick();
        assertEquals("2020-05-06", AppTestSupport.lastToast());

    }

    /**
     * Depth-first search that returns the first DatePicker met, or null when the tree holds none.
     */
    private static DatePicker find(View view) {
        if (view instanceof DatePicker) {
            return (DatePicker) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                DatePicker found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
