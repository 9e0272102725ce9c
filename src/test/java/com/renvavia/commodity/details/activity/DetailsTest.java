/*
 * Exercises the listing detail screens against listings published to the shop. A member reaches
 * one through keyword search, each screen type is opened by id as a guest, a guest is sent to log
 * in, a missing listing is reported, and the carousel thread is shown to end on destroy. Details
 * load asynchronously, so each check that follows a build or a click waits through waitFor for the
 * reply to be bound. The shared view ids hold different fields on each screen type, which the
 * table in the second test spells out.
 */
package com.renvavia.commodity.details.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.viewpagerfragmentguide.MainActivity;
import com.example.viewpagerfragmentguide.R;
import com.renvavia.activity.LandingActivity;
import com.renvavia.activity.ListingTestCase;
import com.renvavia.activity.ProductListActivity;
import com.renvavia.xlistview.XListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class DetailsTest extends ListingTestCase {

    /**
     * Returns the drawable resource the indicator's background was created from, so the selected
     * and unselected icons can be told apart by id.
     */
    private static int dot(ViewGroup dots, int i) {
        return shadowOf(dots.getChildAt(i).getBackground()).getCreatedFromResId();
    }

    /**
     * Builds the screen with the listing id under the "id" extra and waits until the title is
     * non-empty, which marks the detail reply as shown.
     */
    private static <T extends Activity> T open(Class<T> type, String id) {
        T screen = Robolectric.buildActivity(type, new Intent().putExtra("id", id)).setup().get();
        waitFor(() -> text(screen, R.id.title).length() > 0);
        return screen;
    }

    @Test
    public void aMemberSeesTheListingFavouritesItAndCallsTheContact() throws Exception {
        // The published title contains the search keyword typed below, so the search lists exactly
        // one row.
        publish("20101", "10101", "出售手持烟花", "gsname", "某某花炮厂", "pricex", "120",
                "newoldId", "1", "numberId", "2", "salexs", "2");
        registerMember("13800000004", "pw", "1");
        MainActivity main = logIn("13800000004", "pw");
        ((EditText) main.findViewById(R.id.key_word_search)).setText("手持");
        main.findViewById(R.id.key_word_search_btn).performClick();
        ProductListActivity list = Robolectric.buildActivity(ProductListActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        XListView rows = (XListView) list.findViewById(R.id.xiangqing_lv);
        waitFor(() -> titles(rows).size() == 1);
        tap(rows, 1);
        Intent next = shadowOf(list).getNextStartedActivity();
        FireMallDetailsActivity screen = Robolectric.buildActivity(FireMallDetailsActivity.class, next).setup().get();
        waitFor(() -> text(screen, R.id.title).length() > 0);

        assertEquals("出售手持烟花", text(screen, R.id.title));
        assertEquals("某某花炮厂", text(screen, R.id.company_name));
        // The form codes come back as labels: newoldId 1 reads as 全新, numberId 2 as 10-100, pricex
        // 120 as 120元 and salexs 2 as 出售.
        assertEquals("全新", text(screen, R.id.xj));
        assertEquals("10-100", text(screen, R.id.sl));
        assertEquals("120元", text(screen, R.id.jg));
        assertEquals("出售", text(screen, R.id.lx));
        // The contact and address are not in the form, so they come from the shop's side of the
        // listing.
        assertEquals("张三", text(screen, R.id.link_people));
        assertEquals("长沙市浏阳市集里街道花炮大道8号", text(screen, R.id.dizhi));
        assertEquals("出售手持烟花介绍", text(screen, R.id.contents));

        ViewPager pager = (ViewPager) screen.findViewById(R.id.viewPager);
        ViewGroup dots = (ViewGroup) screen.findViewById(R.id.viewGroup);
        // Two images give two pages and two dots. The first dot is selected at the start.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(2, dots.getChildCount());
        assertEquals(R.drawable.common_tips_selected_icon, dot(dots, 0));
        // The pager advances on its own, and once it reaches item 1 the selection moves to the
        // second dot. If it never advances, waitFor times out.
        waitFor(() -> pager.getCurrentItem() == 1);
        assertEquals(R.drawable.common_tips_selected_icon, dot(dots, 1));
        assertEquals(R.drawable.common_tips_unselect_icon, dot(dots, 0));

        // Order matters: the first favourite succeeds, and the second one on the same listing gets
        // the already-favourited toast.
        screen.findViewById(R.id.my_receive).performClick();
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        screen.findViewById(R.id.my_receive).performClick();
        waitFor(() -> "您已收藏过该信息".equals(ShadowToast.getTextOfLatestToast()));

        screen.findViewById(R.id.make_call).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("联系该商家？", shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A one-element array lets the lambda keep the intent, because getNextStartedActivity
        // hands each start out only once and a lambda cannot assign a local.
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(screen).getNextStartedActivity()) != null);
        Intent call = started[0];
        // The positive button starts a direct call, not a dialer, to the listing's phone number.
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800138000", call.getDataString());
    }

    @Test
    public void eachDetailScreenShowsItsFieldsPromptsAGuestAndCalls() throws Exception {
        enterAsGuest();
        // Each row holds the screen class, the listing id for publish, the extra form pairs, and
        // the expected view id and text pairs. For example, on WantedDetailsActivity, yearsold 25
        // is shown in company_name as 25岁 and welfareId 1 in jg as 包吃住.
        Object[][] cases = {
                {CommodityDetailsActivity.class, "10101", new Object[]{"gsname", "某某花炮厂"},
                        new Object[]{R.id.company_name, "某某花炮厂", R.id.contents, "10101号介绍"}},
                {FireMallDetailsActivity.class, "20102", new Object[]{"pricex", "8", "salexs", "1"},
                        new Object[]{R.id.lx, "求购", R.id.jg, "8元"}},
                {MechanicalDetailsActivity.class, "50101", new Object[]{"gsname", "机械厂", "pricex", "3000",
                        "newoldId", "2", "numberId", "1"},
                        new Object[]{R.id.company_name, "机械厂", R.id.xj, "九成新", R.id.sl, "1-10", R.id.jg, "3000元"}},
                {WantedDetailsActivity.class, "70101", new Object[]{"yearsold", "25", "sex", "2",
                        "industryId", "1", "welfareId", "1"},
                        new Object[]{R.id.company_name, "25岁", R.id.xj, "女", R.id.sl, "烟花制造", R.id.jg, "包吃住"}},
                {RecruitDetailsActivity.class, "80101", new Object[]{"zwname", "装药工", "zwrequire", "三年经验",
                        "industryId", "2", "zpnumberId", "3"},
                        new Object[]{R.id.xj, "装药工", R.id.sl, "10以上人", R.id.company_name, "机械加工",
                                R.id.contents, "三年经验"}},
                {CarSizeDetailsActivity.class, "90101", new Object[]{"gsname", "某某物流", "carnumber", "湘A12345",
                        "carlengthId", "2", "transitareaId", "3", "islit", "true"},
                        new Object[]{R.id.xj, "某某物流", R.id.company_name, "6.8米", R.id.ydqy, "全国",
                                R.id.sl, "湘A12345"}}};
        for (Object[] c : cases) {
            // Appending 号 to the id gives each row its own title, which the title check then tells
            // apart.
            String title = c[1] + "号";
            // asSubclass checks the table's class at run time so it fits open's Activity bound.
            Activity screen = open(((Class<?>) c[0]).asSubclass(Activity.class),
                    publish((String) c[1], "10102", title, (Object[]) c[2]));
            assertEquals(title, text(screen, R.id.title));
            assertEquals("13800138000", text(screen, R.id.link_phone_num));
            assertEquals("长沙市浏阳市淮川街道花炮大道8号", text(screen, R.id.dizhi));
            Object[] fields = (Object[]) c[3];
            // The index steps by two: fields[i] is the view id and fields[i + 1] is the text it
            // must show.
            for (int i = 0; i < fields.length; i += 2) {
                assertEquals(fields[i + 1], text(screen, (Integer) fields[i]));
            }
            assertEquals(2, ((ViewGroup) screen.findViewById(R.id.viewGroup)).getChildCount());
            screen.findViewById(R.id.my_receive).performClick();
            // A guest's favourite opens a custom dialog, whose message view is read directly.
            assertEquals("游客不能收藏，请先登录！",
                    ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
            // Dismissing the prompt stops it from staying open while the call dialog and the next
            // rows are handled.
            ShadowDialog.getLatestDialog().dismiss();
            screen.findViewById(R.id.make_call).performClick();
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            Intent[] call = new Intent[1];
            waitFor(() -> (call[0] = shadowOf(screen).getNextStartedActivity()) != null);
            assertEquals("tel:13800138000", call[0].getDataString());
            // Only the car screen is checked for its image, which for this listing is created from
            // logistics_1.
            if (screen instanceof CarSizeDetailsActivity) {
                assertEquals(R.drawable.logistics_1, shadowOf(((ImageView) screen.findViewById(R.id.my_im))
                        .getDrawable()).getCreatedFromResId());
            }
        }
    }

    @Test
    public void aGuestIsAskedToLogInAndAGoneListingIsReported() throws Exception {
        enterAsGuest();
        // tt is reset first, so the 5 asserted after the confirm click can only have been set by
        // that click.
        LandingActivity.tt = 0;
        CommodityDetailsActivity screen = open(CommodityDetailsActivity.class, publish("10101", "10101", "礼花"));
        screen.findViewById(R.id.my_receive).performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("游客不能收藏，请先登录！", ((TextView) prompt.findViewById(R.id.message)).getText().toString());
        // Confirming the prompt starts the log-in screen.
        prompt.findViewById(R.id.confirm_btn).performClick();
        assertEquals(LandingActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals(5, LandingActivity.tt);

        // Id 999 is never published, so the screen's reply reports the listing gone. Only the
        // toast is checked, so the built activity is not kept.
        Robolectric.buildActivity(WantedDetailsActivity.class, new Intent().putExtra("id", "999")).setup();
        waitFor(() -> "信息不存在或已删除".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theCarouselThreadEndsWhenTheScreenIsDestroyed() throws Exception {
        enterAsGuest();
        // The controller is kept so that the screen can be destroyed through its lifecycle later.
        ActivityController<CommodityDetailsActivity> controller = Robolectric.buildActivity(
                CommodityDetailsActivity.class, new Intent().putExtra("id", publish("10101", "10101", "礼花"))).setup();
        CommodityDetailsActivity screen = controller.get();
        // The carousel thread is first seen running, so its end after destroy proves that destroy
        // stops it. Otherwise the second waitFor times out after ten seconds.
        waitFor(screen.thread::isAlive);
        controller.destroy();
        waitFor(() -> !screen.thread.isAlive());
    }
}
