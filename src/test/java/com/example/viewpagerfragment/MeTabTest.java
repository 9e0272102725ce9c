/*
 * Robolectric tests of the me tab built on AppTestCase helpers. A member is registered with a type
 * and logged in, the tab is shown, and each row is clicked to check the activity it starts,
 * including the type and fee extras MyRepayActivity gets. Guests come in through the guide's last
 * page and get a log-in prompt on every row, whose confirm button leads to LandingActivity. The
 * about and help rows open their web page.
 */
package com.example.viewpagerfragment;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.viewpagerfragmentguide.HomeActivity;
import com.example.viewpagerfragmentguide.MainActivity;
import com.example.viewpagerfragmentguide.R;
import com.renvavia.activity.LandingActivity;
import com.renvavia.activity.MyApproveActivity;
import com.renvavia.activity.MyPersonResoureActivity;
import com.renvavia.activity.MyPublishActivity;
import com.renvavia.activity.MyRepayActivity;
import com.renvavia.activity.WebViewToolActivity;
import com.renvavia.applicaton.MyApplication;
import com.renvavia.testsupport.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The me tab: the member's data, checkrz, and where each row leads for a member and for a guest. */
public class MeTabTest extends AppTestCase {

    /** Logs in and shows the me tab; waits for checkrz to store the member type. */
    public static MainActivity meTabOf(String mobile, String password) {
        MainActivity main = logIn(mobile, password);
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // Clearing the stored type first means the wait only ends once this login's type is
        // stored, not one left from an earlier call.
        app.setUsernametype(null);
        // The bottom bar's LeaseOrders_button switches to tab index 2, the me tab.
        main.findViewById(R.id.LeaseOrders_button).performClick();
        waitFor(() -> app.getUsernametype() != null);
        return main;
    }

    /** Enters as a guest through the guide and shows the me tab. */
    static MainActivity guestMeTab() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((ViewPager) home.findViewById(R.id.renvavia)).setCurrentItem(2);
        home.findViewById(R.id.renvavia_qj).performClick();
        // The main screen is built from the intent the guide started, as a real launch would.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        main.findViewById(R.id.LeaseOrders_button).performClick();
        return main;
    }

    /**
     * Returns the activity started by the click, or null when the click started none, as for
     * prompts and toasts.
     */
    static Intent tap(MainActivity main, int row) {
        main.findViewById(row).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void aMemberSeesTheirDataAndEachRowOpensItsScreen() throws Exception {
        registerMember("13800000001", "secret", "1");
        // Posts namenc 小王 for user 1; the data line then shows 小王 before the phone number,
        // separated by three spaces.
        shopPost("/api/member/changemember.jhtml", "userid", "1", "namenc", "小王");
        MainActivity main = meTabOf("13800000001", "secret");
        assertEquals("1", ((MyApplication) RuntimeEnvironment.getApplication()).getUsernametype());
        assertEquals("小王   13800000001", text(main, R.id.phone_num_textview));
        assertEquals("会员还剩0天", text(main, R.id.has_date_textview));

        assertEquals(MyPersonResoureActivity.class.getName(),
                tap(main, R.id.personal_resoure).getComponent().getClassName());
        assertEquals(MyApproveActivity.class.getName(), tap(main, R.id.my_approve).getComponent().getClassName());
        // The three list rows all open MyPublishActivity and differ only in the static judge:
        // my_publish gives "1", my_collect "2", my_logistic "3".
        int[] lists = {R.id.my_publish, R.id.my_collect, R.id.my_logistic};
        for (int i = 0; i < lists.length; i++) {
            assertEquals(MyPublishActivity.class.getName(), tap(main, lists[i]).getComponent().getClassName());
            assertEquals(String.valueOf(i + 1), MyPublishActivity.judge);
        }
        Intent repay = tap(main, R.id.my_repay);
        assertEquals(MyRepayActivity.class.getName(), repay.getComponent().getClassName());
        // A type-1 member is offered a fee of 300; the next test shows type 3 gets 600.
        assertEquals("1", repay.getStringExtra("usernametype"));
        assertEquals("300", repay.getStringExtra("feiyong"));
    }

    @Test
    public void theFeeFollowsTheTypeAndTheTopTypeHasNothingToPay() throws Exception {
        registerMember("13800000003", "secret", "3");
        Intent repay = tap(meTabOf("13800000003", "secret"), R.id.my_repay);
        assertEquals("3", repay.getStringExtra("usernametype"));
        assertEquals("600", repay.getStringExtra("feiyong"));

        registerMember("13800000002", "secret", "2");
        LandingActivity.tt = 5;
        MainActivity main = meTabOf("13800000002", "secret");
        // A type-2 member's repay row starts nothing and only shows a toast.
        assertNull(tap(main, R.id.my_repay));
        assertEquals("您已经是最高级别的会员！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aGuestIsAskedToLogInOnEveryRow() {
        MainActivity main = guestMeTab();
        // checkrz knows no guest.
        waitFor(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));

        int[] rows = {R.id.personal_resoure, R.id.my_publish, R.id.my_collect, R.id.my_logistic,
                R.id.my_approve, R.id.my_repay};
        // what[i] names the feature of rows[i], so the two arrays must keep the same length and
        // order.
        String[] what = {"个人信息", "我的发布内容", "我的收藏内容", "我的物流内容", "我的认证功能", "我的支付功能"};
        for (int i = 0; i < rows.length; i++) {
            // A guest click starts no activity; it shows a prompt dialog instead.
            assertNull(tap(main, rows[i]));
            Dialog prompt = ShadowDialog.getLatestDialog();
            assertEquals("游客没有" + what[i] + "，请先登录！",
                    ((TextView) prompt.findViewById(R.id.message)).getText().toString());
            // Cancelling closes this prompt before the next row opens its own.
            prompt.findViewById(R.id.cancel_btn).performClick();
        }
        LandingActivity.tt = 0;
        main.findViewById(R.id.my_approve).performClick();
        // Confirming the prompt is what starts LandingActivity and finishes the main screen, as
        // the asserts below check.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        assertEquals(LandingActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(5, LandingActivity.tt);
        assertTrue(main.isFinishing());
    }

    @Test
    public void aboutUsAndHelpOpenTheirPage() {
        MainActivity main = guestMeTab();
        int[] rows = {R.id.about_us, R.id.my_help};
        String[] titles = {"关于我们", "帮助"};
        for (int i = 0; i < rows.length; i++) {
            // Each row passes the page address in the url extra; the web view must load exactly
            // that address and hide layout_ishide.
            Intent open = tap(main, rows[i]);
            WebViewToolActivity page = Robolectric.buildActivity(WebViewToolActivity.class, open).setup().get();
            assertEquals(titles[i], ((TextView) page.findViewById(R.id.navigation_title)).getText().toString());
            assertEquals(View.GONE, page.findViewById(R.id.layout_ishide).getVisibility());
            assertEquals(open.getStringExtra("url"),
                    shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        }
    }
}
