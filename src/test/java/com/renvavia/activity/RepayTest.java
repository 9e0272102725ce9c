/*
 * Drives the pay screen two ways and checks its fee labels and payment outcomes. First it is
 * opened from the main screen's menu for a registered member. Then it is built directly with the
 * ID, DATA and money extras that a publish form passes. In both cases the payment click shows its
 * toast and finishes the screen.
 */
package com.renvavia.activity;

import android.content.Intent;
import android.widget.TextView;

import com.example.viewpagerfragment.MeTabTest;
import com.example.viewpagerfragmentguide.MainActivity;
import com.example.viewpagerfragmentguide.R;
import com.renvavia.testsupport.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import billing.TestBilling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The pay screen, from the me tab and with what the publish forms pass for a top placement. */
public class RepayTest extends AppTestCase {

    @Test
    public void theMembershipFeeIsShownAndAnUnpaidPaymentClosesTheScreen() throws Exception {
        // The member must exist on the shop before meTabOf can log in with the same mobile and
        // password.
        registerMember("13800000001", "secret", "1");
        MainActivity main = MeTabTest.meTabOf("13800000001", "secret");
        main.findViewById(R.id.my_repay).performClick();
        // Robolectric only records the start the click asked for, so that intent is replayed into
        // a freshly built activity.
        MyRepayActivity repay = Robolectric.buildActivity(MyRepayActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("支付", ((TextView) repay.findViewById(R.id.navigation_title)).getText().toString());
        assertEquals("会员年费", text(repay, R.id.tv_huiyuan));
        assertEquals("300元", text(repay, R.id.personal_fee));
        repay.findViewById(R.id.repay_bt).performClick();
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
        assertTrue(repay.isFinishing());
    }

    @Test
    public void aTopPlacementShowsItsDaysAndPriceAndAPaidPaymentIsConfirmed() {
        // The DATA extra comes back as the day count in the label and money as the price, so 7 and
        // 30 here read as 7天 and 30元 below.
        Intent fromForm = new Intent().putExtra("ID", "12").putExtra("DATA", "7").putExtra("money", "30");
        MyRepayActivity repay = Robolectric.buildActivity(MyRepayActivity.class, fromForm).setup().get();
        assertEquals("信息置顶7天", text(repay, R.id.tv_huiyuan));
        assertEquals("30元", text(repay, R.id.personal_fee));
        // The paid answer holds only for this click. The finally block restores false even if the
        // click throws, so later tests still see the unpaid default.
        TestBilling.answerPaid(true);
        try {
            repay.findViewById(R.id.repay_bt).performClick();
        } finally {
            TestBilling.answerPaid(false);
        }
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertTrue(repay.isFinishing());
    }
}
