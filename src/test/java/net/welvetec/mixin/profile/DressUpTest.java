package net.welvetec.mixin.profile;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.ui.my.fragment.FragmentDressupSuper;
import net.welvetec.mixin.ui.my.shop.DressUpActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Wallets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Dress-up (opened from the my page): the first seat frame of "全部" is bought from the wallet and put to use. */
@RunWith(AppTestRunner.class)
public class DressUpTest {

    private FragmentDressupSuper seats;

    /** Signs in with this balance and opens the seat tab; the first frame ("星光", 30) is selected. */
    private void open(String balance) throws Exception {
        JSONObject user = AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        Wallets.credit(user.getIntValue("account_id"), balance);
        DressUpActivity activity = Robolectric.buildActivity(DressUpActivity.class).setup().get();
        ProfileSupport.settle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentDressupSuper && "seat".equals(((FragmentDressupSuper) f).getType())) {
                seats = (FragmentDressupSuper) f;
            }
        }
        // The tags come first, then the frames of "全部".
        assertTrue(shows(R.id.tv_desc, "未拥有"));
    }

    /** The text of the tab's own view (its rows hold views of the same ids): the bound field of that id. */
    private String text(int id) throws Exception {
        return view(id).getText().toString();
    }

    private TextView view(int id) throws Exception {
        java.lang.reflect.Field field = FragmentDressupSuper.class.getDeclaredField(seats.getResources().getResourceEntryName(id));
        field.setAccessible(true);
        return (TextView) field.get(seats);
    }

    private boolean shows(int id, String text) {
        return AppTestSupport.waitFor(() -> {
            try {
                return text.equals(text(id));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** Taps the buy button and the payment's pay button; returns the payment. */
    private Dialog buy() throws Exception {
        assertEquals("购买", text(R.id.tv_btn_right));
        ProfileSupport.pauseBetweenTaps();
        view(R.id.tv_btn_right).performClick();
        Dialog pay = ProfileSupport.dialogWith(R.id.pay_check);
        assertEquals("星光座位框30天", ((TextView) pay.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("30", ((TextView) pay.findViewById(R.id.tv_price)).getText().toString());
        pay.findViewById(R.id.btn_sure).performClick();
        return pay;
    }

    @Test
    public void aFrameIsNotBoughtWithoutBalance() throws Exception {
        open("0");
        Dialog pay = buy();
        assertEquals(View.VISIBLE, pay.findViewById(R.id.tv_charge).getVisibility());
        ProfileSupport.settle();
        assertEquals("余额不足，请先充值", AppTestSupport.lastToast());
        assertTrue(pay.isShowing());
        assertEquals("未拥有", text(R.id.tv_desc));
    }

    @Test
    public void aBoughtFrameIsOwnedAndPutToUse() throws Exception {
        open("30");
        Dialog pay = buy();
        ProfileSupport.settle();
        assertFalse(pay.isShowing());
        assertEquals("购买成功", AppTestSupport.lastToast());
        assertTrue(shows(R.id.tv_btn_right, "续费"));
        assertTrue(text(R.id.tv_desc).startsWith("有效期至 "));
        assertEquals("立即使用", text(R.id.btn_sure));

        ProfileSupport.pauseBetweenTaps();
        view(R.id.btn_sure).performClick();
        ProfileSupport.settle();
        assertEquals("使用成功", AppTestSupport.lastToast());
        assertTrue(shows(R.id.btn_sure, "取消使用"));
        assertNull(ProfileSupport.dialogWith(R.id.pay_check));
    }
}
