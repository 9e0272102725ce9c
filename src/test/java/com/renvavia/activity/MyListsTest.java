/*
 * Robolectric tests of the me tab's three list screens (my listings, favourites, logistics), run
 * against the shop's API through shopPost. Most tests call member() first, seed listings with
 * publish(), then call open(), which taps the me tab and one of its entries and builds the
 * MyPublishActivity that entry starts. The rows, names and icon helpers read the screen's
 * XListView, and tapIcon waits for the request a row's icon starts. Detail screens and the
 * category list are built directly from intents, and their results are handed back by hand.
 * publish and favourites need userid, and open needs main, so member() or an equal setup must come
 * first.
 */
package com.renvavia.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.viewpagerfragmentguide.HomeActivity;
import com.example.viewpagerfragmentguide.MainActivity;
import com.example.viewpagerfragmentguide.R;
import com.renvavia.adapter.IssueAdapter;
import com.renvavia.applicaton.MyApplication;
import com.renvavia.commodity.details.activity.CarSizeDetailsActivity;
import com.renvavia.commodity.details.activity.CommodityDetailsActivity;
import com.renvavia.commodity.details.activity.RecruitDetailsActivity;
import com.renvavia.sharedpreferences.SharedPreferencesHelper;
import com.renvavia.testsupport.AppTestCase;
import com.renvavia.testsupport.ShadowResultAtFinishActivity;
import com.renvavia.xlistview.XListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The me tab's three lists: my listings, favourites and logistics. */
@Config(shadows = ShadowResultAtFinishActivity.class)
public class MyListsTest extends AppTestCase {
    /**
     * Photo posted as image1 with every listing; the my-listings test expects the firework_3
     * drawable as a row icon.
     */
    private static final File IMAGE = new File("src/main/res/drawable/firework_3.png");
    /**
     * Set by member(), or by the guest test from the home screen's started intent; open() taps
     * views on it.
     */
    private MainActivity main;
    /**
     * Shop id of the member; publish and favourites send it as userid, so it must be set before
     * either is called.
     */
    private String userid;

    /**
     * Registers a fixed mobile and logs in through the app, then reads the id the application
     * holds, so shop calls and the app act as one member.
     */
    private void member() throws IOException {
        registerMember("13900000001", "secret1", "2");
        main = logIn("13900000001", "secret1");
        userid = ((MyApplication) main.getApplication()).getId();
    }

    /** Publishes a listing of this third-level category for the member; returns its id. */
    private String publish(String smallid, String title, Object... more) throws IOException {
        // Base form as key, value pairs; the caller's pairs, such as zwname or islit, are appended
        // after them.
        List<Object> form = new ArrayList<Object>(Arrays.asList("userid", userid, "smallid", smallid,
                "cityId", "10101", "title", title, "contactsname", "张三", "contactsphone", "13800138000",
                "introduce", "说明", "istop", "false", "image1", IMAGE));
        form.addAll(Arrays.asList(more));
        // A result of "1" is taken as the shop accepting the listing; anything else fails the test
        // here.
        assertEquals("1", shopPost("/api/product/productrelease.jhtml", form.toArray()).getString("result"));
        // The id comes from the first entry of the member's list, which the tests expect to be the
        // newest: publishing A then B lists B first.
        return shopPost("/api/member/list.jhtml", "userid", userid).getJSONArray("data").getJSONObject(0)
                .getString("id");
    }

    /** Taps an entry of the me tab and opens the list screen it starts. */
    private MyPublishActivity open(int entry) {
        // Switches to the me tab so that its entries can be tapped.
        main.findViewById(R.id.LeaseOrders_button).performClick();
        main.findViewById(entry).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        // Each of the three entries must start MyPublishActivity; a prompt or other screen fails
        // here.
        assertEquals(MyPublishActivity.class.getName(), next.getComponent().getClassName());
        // setup() runs create, start and resume, so the screen's first request starts here.
        return Robolectric.buildActivity(MyPublishActivity.class, next).setup().get();
    }

    private static XListView list(Activity screen) {
        // All three list screens use the same collect list view.
        return (XListView) screen.findViewById(R.id.collect);
    }

    /** The shown data rows of the list, waiting until the list shows. */
    private static List<View> rows(Activity screen) {
        XListView list = list(screen);
        // The list stays hidden until its first request is answered, and an empty answer keeps it
        // hidden, so this wait fails on an empty list.
        waitFor(() -> list.getVisibility() == View.VISIBLE);
        // Lays out the adapter's views as children so that getChildAt returns rows.
        shadowOf(list).populateItems();
        List<View> rows = new ArrayList<View>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only children holding my_name count, which skips the XListView's header and footer.
            // Because the header sits at position 0, performItemClick(1) is the first data row.
            if (list.getChildAt(i).findViewById(R.id.my_name) != null) {
                rows.add(list.getChildAt(i));
            }
        }
        return rows;
    }

    private static List<String> names(Activity screen) {
        List<String> names = new ArrayList<String>();
        for (View row : rows(screen)) {
            names.add(((TextView) row.findViewById(R.id.my_name)).getText().toString());
        }
        return names;
    }

    private static int icon(View view) {
        // Returns the resource id the icon's drawable was created from, which the tests compare
        // with R.drawable values.
        return shadowOf(((ImageView) view.findViewById(R.id.my_im)).getDrawable()).getCreatedFromResId();
    }

    /** Taps the row's icon and waits until its request has finished (its load dialog closed). */
    private static void tapIcon(View row) {
        // The wait needs a new dialog to appear and then close. A check on the latest dialog alone
        // could pass at once on an earlier, already closed dialog.
        int shown = ShadowDialog.getShownDialogs().size();
        row.findViewById(R.id.my_im).performClick();
        waitFor(() -> ShadowDialog.getShownDialogs().size() > shown && !ShadowDialog.getLatestDialog().isShowing());
    }

    private static String title(Activity screen) {
        return ((TextView) screen.findViewById(R.id.navigation_title)).getText().toString();
    }

    private static <T extends Activity> T detail(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T detail = Robolectric.buildActivity(type, intent).setup().get();
        // A non-empty title means the detail's request has been answered.
        waitFor(() -> ((TextView) detail.findViewById(R.id.title)).length() > 0);
        return detail;
    }

    private JSONArray favourites() throws IOException {
        // Read straight from the shop, so it shows what the server kept, apart from what the
        // screen shows.
        return shopPost("/api/member/favoritelist.jhtml", "userid", userid).getJSONArray("data");
    }

    @Test
    public void aDeletedListingLeavesMyListings() throws IOException {
        member();
        // The recruit category 80101 takes the extra zwname and zwrequire fields.
        publish("80101", "招聘普工", "zwname", "普工", "zwrequire", "肯吃苦");
        publish("10101", "礼花弹出售");
        MyPublishActivity screen = open(R.id.my_publish);
        assertEquals("我的发布", title(screen));
        // Newest first: the listing published second is listed first.
        assertEquals(Arrays.asList("礼花弹出售", "招聘普工"), names(screen));
        assertEquals(R.drawable.firework_3, icon(rows(screen).get(1)));

        // Position 2 is the second data row, after the header at 0; the intent carries the
        // zero-based index "1" and request code 199.
        shadowOf(list(screen)).performItemClick(2);
        IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(199, started.requestCode);
        assertEquals("1", started.intent.getStringExtra("position"));
        RecruitDetailsActivity detail = detail(RecruitDetailsActivity.class, started.intent);
        TextView delete = (TextView) detail.findViewById(R.id.navigationRightBtn);
        assertEquals(View.VISIBLE, delete.getVisibility());
        assertEquals("删除", delete.getText().toString());
        delete.performClick();
        waitFor(detail::isFinishing);
        assertEquals("删除发布成功", ShadowToast.getTextOfLatestToast());
        // The detail finishes with result code 199, which the list screen takes as a deletion.
        assertEquals(199, shadowOf(detail).getResultCode());

        // Robolectric does not deliver results to the starting activity by itself, so the detail's
        // result is passed back to the screen here.
        shadowOf(screen).receiveResult(started.intent, 199, shadowOf(detail).getResultIntent());
        assertEquals(Arrays.asList("礼花弹出售"), names(screen));
        assertEquals(1, shopPost("/api/member/list.jhtml", "userid", userid).getJSONArray("data").size());
    }

    @Test
    public void aRefusedDeleteKeepsTheDetailOpenAndTheRow() throws IOException {
        member();
        String id = publish("10101", "礼花弹出售");
        MyPublishActivity screen = open(R.id.my_publish);
        assertEquals(1, rows(screen).size());
        shadowOf(list(screen)).performItemClick(1);
        IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        CommodityDetailsActivity detail = detail(CommodityDetailsActivity.class, started.intent);
        // Deleting the listing on the shop first makes the app's own delete request be refused.
        shopPost("/api/product/deleteproduct.jhtml", "id", id);
        detail.findViewById(R.id.navigationRightBtn).performClick();
        waitForToast("信息不存在或已删除");
        assertFalse(detail.isFinishing());
        // The refusal leaves the result code unchanged, so the screen is not told to drop the row.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(detail).getResultCode());
        assertEquals(1, rows(screen).size());
    }

    @Test
    public void favouritesSavedOnDetailsOpenThemAndTheirIconRemovesThem() throws IOException {
        member();
        String car = publish("90101", "危险品运输车");
        String fireworks = publish("10101", "礼花弹出售");
        // The detail is opened directly by id, without going through a list.
        CarSizeDetailsActivity carDetail = detail(CarSizeDetailsActivity.class,
                new Intent(main, CarSizeDetailsActivity.class).putExtra("id", car));
        carDetail.findViewById(R.id.my_receive).performClick();
        waitForToast("收藏成功");
        // A second save of the same listing is refused with its own toast.
        carDetail.findViewById(R.id.my_receive).performClick();
        waitForToast("您已收藏过该信息");
        CommodityDetailsActivity fireworksDetail = detail(CommodityDetailsActivity.class,
                new Intent(main, CommodityDetailsActivity.class).putExtra("id", fireworks));
        fireworksDetail.findViewById(R.id.my_receive).performClick();
        waitForToast("收藏成功");

        MyPublishActivity screen = open(R.id.my_collect);
        assertEquals("我的收藏", title(screen));
        // Favourites are listed last-saved first.
        assertEquals(Arrays.asList("礼花弹出售", "危险品运输车"), names(screen));
        assertEquals(R.drawable.collect_1, icon(rows(screen).get(0)));
        // Position 2 is the second data row, the car.
        shadowOf(list(screen)).performItemClick(2);
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(car, started.getStringExtra("id"));
        CarSizeDetailsActivity opened = detail(CarSizeDetailsActivity.class, started);
        // Opened from favourites, the detail hides the delete button.
        assertEquals(View.GONE, opened.findViewById(R.id.navigationRightBtn).getVisibility());

        // The first row is the fireworks favourite; its icon removes it on the screen and on the
        // shop.
        tapIcon(rows(screen).get(0));
        assertEquals(Arrays.asList("危险品运输车"), names(screen));
        assertEquals(car, favourites().getJSONObject(0).getString("id"));
        assertEquals(1, favourites().size());

        // A favourite already gone from the shop is refused, and its row stays.
        shopPost("/api/member/favoritedelete.jhtml", "productid", car, "userid", userid);
        tapIcon(rows(screen).get(0));
        assertEquals(Arrays.asList("危险品运输车"), names(screen));
    }

    @Test
    public void theLogisticsIconSwitchesTheLitStateThatFilterAndDetailShow() throws IOException {
        member();
        // Only the first car is published lit; the fireworks listing is outside logistics and must
        // not be listed.
        publish("90101", "危险品运输车", "islit", "true");
        String plain = publish("90102", "普通货车");
        publish("10101", "礼花弹出售");
        MyPublishActivity screen = open(R.id.my_logistic);
        assertEquals("我的物流", title(screen));
        assertEquals(Arrays.asList("普通货车", "危险品运输车"), names(screen));
        // The unlit row shows logistics_2 and the lit row shows logistics_1.
        assertEquals(R.drawable.logistics_2, icon(rows(screen).get(0)));
        assertEquals(R.drawable.logistics_1, icon(rows(screen).get(1)));

        // Lighting the plain car means the "关闭" filter of its sub-category now matches nothing.
        tapIcon(rows(screen).get(0));
        assertEquals(R.drawable.logistics_1, icon(rows(screen).get(0)));
        litFilterHidesAll("90102", 1);
        shadowOf(list(screen)).performItemClick(1);
        Intent started = shadowOf(screen).getNextStartedActivity();
        // Logistics rows start their detail with an empty release extra.
        assertEquals("", started.getStringExtra("release"));
        CarSizeDetailsActivity detail = detail(CarSizeDetailsActivity.class, started);
        assertEquals(R.drawable.logistics_1, icon(detail.getWindow().getDecorView()));

        // Turning the first car off means the "点亮" filter of 90101 now matches nothing.
        tapIcon(rows(screen).get(1));
        assertEquals(R.drawable.logistics_2, icon(rows(screen).get(1)));
        litFilterHidesAll("90101", 0);

        // A listing gone from the shop is refused, and its icon stays.
        shopPost("/api/product/deleteproduct.jhtml", "id", plain);
        // The listing was deleted on the shop, so the request is refused and the icon keeps its
        // lit state.
        tapIcon(rows(screen).get(0));
        assertEquals(R.drawable.logistics_1, icon(rows(screen).get(0)));
    }

    /** The category list's lit filter (0 点亮, 1 关闭) leaves none of the sub-category's listings. */
    private static void litFilterHidesAll(String smallid, int lit) {
        // Top category "9" holds both car sub-categories.
        CommodityActivity list = ListingTestCase.categoryList("9", smallid);
        // The filter tab is the parent view of text_5, and the lit value is used as the popup row
        // position.
        ListingTestCase.filter(list, ((View) list.findViewById(R.id.text_5).getParent()).getId(), lit);
        // Waits until the filtered request has emptied the list.
        waitFor(() -> ListingTestCase.titles((ListView) list.findViewById(R.id.xiangqing_lv)).isEmpty());
    }

    @Test
    public void emptyListsShowTheEmptyViewAndATapLoadsAgain() throws IOException {
        member();
        List<MyPublishActivity> screens = new ArrayList<MyPublishActivity>();
        // The same checks run for each of the three entries.
        for (int entry : new int[] {R.id.my_publish, R.id.my_collect, R.id.my_logistic}) {
            MyPublishActivity screen = open(entry);
            View empty = screen.findViewById(R.id.laoding_no_date);
            waitFor(() -> empty.getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, screen.findViewById(R.id.laoding_has_date).getVisibility());
            assertEquals(View.GONE, list(screen).getVisibility());
            // A request that fails also ends on the empty view.
            ListingTestCase.whileShopDown(() -> {
                empty.performClick();
                waitFor(() -> empty.getVisibility() == View.VISIBLE);
            });
            screens.add(screen);
        }
        // A car in category 90101 shows in my listings and logistics, and saving it as a favourite
        // fills the third list, so each screen gets one row.
        String car = publish("90101", "危险品运输车");
        JSONObject saved = shopPost("/api/member/addfavorite.jhtml", "productid", car, "userid", userid);
        assertEquals("1", saved.getString("result"));
        for (MyPublishActivity screen : screens) {
            // Tapping the empty view loads again; the has-data view shows at once while the
            // request runs.
            screen.findViewById(R.id.laoding_no_date).performClick();
            assertEquals(View.VISIBLE, screen.findViewById(R.id.laoding_has_date).getVisibility());
            assertEquals(Arrays.asList("危险品运输车"), names(screen));
            // Once rows are shown, both views are hidden again.
            assertEquals(View.GONE, screen.findViewById(R.id.laoding_no_date).getVisibility());
            assertEquals(View.GONE, screen.findViewById(R.id.laoding_has_date).getVisibility());
        }
    }

    @Test
    public void aReusedIssueRowDropsTheIconOfItsEarlierItem() {
        List<Map<String, String>> items = new ArrayList<Map<String, String>>();
        for (String state : new String[] {"0", "1"}) {
            Map<String, String> item = new HashMap<String, String>();
            item.put("name", "信息" + state);
            item.put("state", state);
            items.add(item);
        }
        // State "0" shows collect_1 and state "1" shows no icon.
        IssueAdapter adapter = new IssueAdapter(RuntimeEnvironment.getApplication(), items, 1, 1);
        View row = adapter.getView(0, null, null);
        assertEquals(R.drawable.collect_1, icon(row));
        // The adapter reuses the given row, so the icon of item 0 must be cleared for item 1.
        assertSame(row, adapter.getView(1, row, null));
        assertNull(((ImageView) row.findViewById(R.id.my_im)).getDrawable());
    }

    @Test
    public void aGuestIsAskedToLogInForTheListsAndForSaving() throws IOException {
        // panduan is set to "1" before HomeActivity starts, and the test then expects guest
        // prompts.
        SharedPreferencesHelper.getInstance(RuntimeEnvironment.getApplication()).putString("panduan", "1");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // MainActivity is built from the intent the home screen starts.
        main = Robolectric.buildActivity(MainActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        String[] prompts = {"游客没有我的发布内容，请先登录！", "游客没有我的收藏内容，请先登录！", "游客没有我的物流内容，请先登录！"};
        int[] entries = {R.id.my_publish, R.id.my_collect, R.id.my_logistic};
        main.findViewById(R.id.LeaseOrders_button).performClick();
        for (int i = 0; i < entries.length; i++) {
            main.findViewById(entries[i]).performClick();
            Dialog prompt = ShadowDialog.getLatestDialog();
            assertEquals(prompts[i], ((TextView) prompt.findViewById(R.id.message)).getText().toString());
            // Cancelling the prompt must start no screen.
            prompt.findViewById(R.id.cancel_btn).performClick();
            assertNull(shadowOf(main).getNextStartedActivity());
        }

        // The member is logged in only on the shop, so the app stays a guest while userid lets
        // publish work.
        registerMember("13900000002", "secret2", "2");
        userid = shopPost("/api/login/checkLogin.jhtml", "mobile", "13900000002", "pass", "secret2")
                .getJSONObject("data").getJSONObject("member").getString("id");
        String car = publish("90101", "危险品运输车");
        CarSizeDetailsActivity detail = detail(CarSizeDetailsActivity.class,
                new Intent(main, CarSizeDetailsActivity.class).putExtra("id", car));
        detail.findViewById(R.id.my_receive).performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertEquals("游客不能收藏，请先登录！", ((TextView) prompt.findViewById(R.id.message)).getText().toString());
        // The guest's tap saved nothing on the shop.
        assertEquals(0, favourites().size());
    }
}
