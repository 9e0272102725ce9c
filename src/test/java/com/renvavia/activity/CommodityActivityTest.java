/*
 * Runs the listing screen for a category: it pages rows from the shop into an XListView and offers
 * a popup of sibling categories plus filter tabs. The first filter tab is the area; the rest
 * differ by top-level category. Listings are published to the shop first, and the screen is opened
 * through browse with a grid position. Each filter choice or reset reloads the rows
 * asynchronously, so results are awaited with waitFor or expect, never read straight after a tap.
 * Resetting a tab restores both the rows and its default label.
 */
package com.renvavia.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.viewpagerfragmentguide.MainActivity;
import com.example.viewpagerfragmentguide.R;
import com.renvavia.commodity.details.activity.FireMallDetailsActivity;
import com.renvavia.xlistview.XListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class CommodityActivityTest extends ListingTestCase {

    /**
     * Registers a type "1" member and returns the main screen of its log-in.
     */
    private MainActivity member() throws Exception {
        registerMember("13800000003", "pw", "1");
        return logIn("13800000003", "pw");
    }

    private static XListView rows(CommodityActivity browse) {
        return (XListView) browse.findViewById(R.id.xiangqing_lv);
    }

    /**
     * Waits until the shown titles equal exactly the given ones, in that order.
     */
    private static void expect(CommodityActivity browse, String... titles) {
        List<String> want = Arrays.asList(titles);
        waitFor(() -> titles(rows(browse)).equals(want));
    }

    @Test
    public void browsingPagesSwitchesToASiblingAndOpensARow() throws Exception {
        // Eleven listings go into one category and one into a sibling, so the first page (ten
        // rows) leaves one for load-more.
        for (int i = 1; i <= 11; i++) {
            publish("20101", "10101", "手持" + i);
        }
        publish("20102", "10101", "大地红鞭炮");
        CommodityActivity browse = browse(member(), 3, 0);
        assertEquals("手持烟花", text(browse, R.id.navigation_title));
        waitFor(() -> titles(rows(browse)).size() == 10);
        // A failed load-more keeps the ten rows, and the next one adds the eleventh. The eleventh
        // is "手持1", the first published, so rows run newest first.
        ProductListActivityTest.loadMoreFails(rows(browse));
        ProductListActivityTest.loadMore(rows(browse));
        waitFor(() -> titles(rows(browse)).size() == 11);
        assertEquals("手持1", titles(rows(browse)).get(10));
        // A row touched before the refreshed page arrives is no harm.
        ProductListActivityTest.pullDown(rows(browse));
        // Touching a row while the pulled-down reload is still on its way must not break the list,
        // which returns to ten rows.
        touch(rows(browse), 2);
        waitFor(() -> titles(rows(browse)).size() == 10);

        // The first tab's popup lists the sibling categories; choosing one reloads the rows and
        // sets both the tab label and the title.
        browse.findViewById(R.id.xiangqing_one).performClick();
        ListView siblings = (ListView) popup(browse).findViewById(R.id.city_1_list);
        assertEquals(Arrays.asList("手持烟花", "鞭炮"), titles(siblings));
        tap(siblings, 1);
        expect(browse, "大地红鞭炮");
        assertEquals("鞭炮", text(browse, R.id.text_1));
        assertEquals("鞭炮", text(browse, R.id.navigation_title));

        // Position 0 is not a row here, so position 1 is the only listing. Its id must match the
        // one the shop's own search returns.
        tap(rows(browse), 1);
        Intent next = shadowOf(browse).getNextStartedActivity();
        assertEquals(FireMallDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(shopPost("/api/product/searchProductList.jhtml", "keyword", "大地红")
                .getJSONArray("data").getJSONObject(0).getString("id"), next.getStringExtra("id"));
    }

    @Test
    public void theFilterTabsFollowTheTopLevelCategory() throws Exception {
        MainActivity main = member();
        // One row per grid position 0 to 10: the tab labels shown under R.id.da, first tab first.
        String[][] tabs = {{"礼花弹", "区域"}, {"纸筒", "区域"}, {"装药机", "区域"},
                {"手持烟花", "区域", "数量", "新旧程度", "类别"}, {"危险...", "区域", "车辆大小", "运达区域", "状态"},
                {"防爆仓库", "区域"}, {"手推车", "区域"}, {"装药机", "区域", "数量", "新旧程度"},
                {"设备维修", "区域"}, {"普工", "区域", "福利", "行业", "时间"}, {"普工", "区域", "行业", "人数", "时间"}};
        for (int category = 0; category < tabs.length; category++) {
            CommodityActivity browse = browse(main, category, 0);
            assertEquals(Arrays.asList(tabs[category]), texts(browse.findViewById(R.id.da)));
        }
    }

    @Test
    public void areaQuantityConditionAndCategoryNarrowAndReset() throws Exception {
        // The extras give 甲 and 乙 different quantity, condition and kind values, so each filter
        // below keeps just one of them; 丙 never appears in this category.
        publish("20101", "10101", "甲", "numberId", "1", "newoldId", "1", "salexs", "1");
        publish("20101", "10102", "乙", "numberId", "2", "newoldId", "2", "salexs", "2");
        publish("20101", "20101", "丙");
        CommodityActivity browse = browse(member(), 3, 0);
        expect(browse, "乙", "甲");

        // With the shop down, a second tap on the area tab before the answer is no harm, and the
        // next tap asks again.
        Dialog loading = ShadowDialog.getLatestDialog();
        ((TextView) loading.findViewById(R.id.id_tv_loadingmsg)).setText("x");
        whileShopDown(() -> {
            browse.findViewById(R.id.xiangqing_two).performClick();
            browse.findViewById(R.id.xiangqing_two).performClick();
            waitFor(() -> ((TextView) loading.findViewById(R.id.id_tv_loadingmsg)).length() == 0
                    && !loading.isShowing());
        });
        // Once the shop is back, the next tap asks again and the area popup appears.
        browse.findViewById(R.id.xiangqing_two).performClick();
        waitFor(() -> popup(browse).findViewById(R.id.city_list_1) != null);
        View area = popup(browse);
        assertEquals(Arrays.asList("浏阳市", "芙蓉区"), titles((ListView) area.findViewById(R.id.city_list_1)));
        // Each city tap refills the district list; choosing a district filters the rows and
        // becomes the tab label, and text_s resets to all areas.
        tap((ListView) area.findViewById(R.id.city_list_1), 1);
        assertEquals(Arrays.asList("定王台街道", "文艺路街道"), titles((ListView) area.findViewById(R.id.city_list_2)));
        tap((ListView) area.findViewById(R.id.city_list_1), 0);
        assertEquals(Arrays.asList("集里街道", "淮川街道"), titles((ListView) area.findViewById(R.id.city_list_2)));
        tap((ListView) area.findViewById(R.id.city_list_2), 1);
        expect(browse, "乙");
        assertEquals("淮川街道", text(browse, R.id.text_2));
        browse.findViewById(R.id.xiangqing_two).performClick();
        popup(browse).findViewById(R.id.text_s).performClick();
        expect(browse, "乙", "甲");
        assertEquals("全部区域", text(browse, R.id.text_2));

        int[] tabs = {R.id.xiangqing_three, R.id.xiangqing_for, R.id.xiangqing_fv};
        int[] texts = {R.id.text_3, R.id.text_4, R.id.text_5};
        String[][] cases = {{"1-10", "甲", "全部数量"}, {"九成新", "乙", "全部程度"}, {"出售", "乙", "全部类别"}};
        int[] positions = {0, 1, 1};
        // For each tab, choosing the entry keeps one row and shows its label; filter with -1
        // resets it, bringing back both rows and the default label.
        for (int i = 0; i < tabs.length; i++) {
            filter(browse, tabs[i], positions[i]);
            expect(browse, cases[i][1]);
            assertEquals(cases[i][0], text(browse, texts[i]));
            filter(browse, tabs[i], -1);
            expect(browse, "乙", "甲");
            assertEquals(cases[i][2], text(browse, texts[i]));
        }
        // A popup keeps its own entries after another one was reset.
        filter(browse, R.id.xiangqing_three, -1);
        browse.findViewById(R.id.xiangqing_fv).performClick();
        assertEquals(Arrays.asList("求购", "出售"), titles((ListView) popup(browse).findViewById(R.id.city_1_list)));
    }

    @Test
    public void jobRecruitAndVehicleFiltersNarrowAndReset() throws Exception {
        publish("70101", "10101", "求职甲", "welfareId", "1", "industryId", "1", "sex", "1");
        publish("70101", "10101", "求职乙", "welfareId", "2", "industryId", "2", "sex", "2");
        publish("80101", "10101", "招聘甲", "industryId", "1", "zpnumberId", "1");
        publish("80101", "10101", "招聘乙", "industryId", "2", "zpnumberId", "2");
        publish("90101", "10101", "车甲", "carlengthId", "1", "transitareaId", "1", "islit", "true");
        publish("90101", "10101", "车乙", "carlengthId", "2", "transitareaId", "2", "islit", "false");
        MainActivity main = member();
        // {grid position, tab, entry, label, rows left, label after reset}
        Object[][] cases = {
                {9, R.id.text_3, 1, "五险一金", "求职乙", "全部福利"},
                {9, R.id.text_4, 0, "烟花制造", "求职甲", "全部行业"},
                {9, R.id.text_5, 0, "1天内", null, "全部时间"},
                {10, R.id.text_3, 1, "机械加工", "招聘乙", "全部行业"},
                {10, R.id.text_4, 0, "1-5", "招聘甲", "全部人数"},
                {4, R.id.text_3, 1, "6.8", "车乙", "全部车辆"},
                {4, R.id.text_4, 0, "市内", "车甲", "全部运达区域"},
                {4, R.id.text_5, 0, "点亮", "车甲", "全部状态"},
                {4, R.id.text_5, 1, "关闭", "车乙", "全部状态"}};
        for (Object[] c : cases) {
            // Each case reopens the screen, so every filter starts from both rows.
            CommodityActivity browse = browse(main, (Integer) c[0], 0);
            waitFor(() -> titles(rows(browse)).size() == 2);
            List<String> both = titles(rows(browse));
            // The filter helper takes the tab, which is the parent view of the label being
            // checked.
            int tab = ((View) browse.findViewById((Integer) c[1]).getParent()).getId();
            filter(browse, tab, (Integer) c[2]);
            // Listings published during the test all fall within the first time entry, so that
            // filter keeps both rows.
            if (c[4] == null) {
                waitFor(() -> titles(rows(browse)).equals(both));
            } else {
                expect(browse, (String) c[4]);
            }
            assertEquals(c[3], text(browse, (Integer) c[1]));
            filter(browse, tab, -1);
            waitFor(() -> titles(rows(browse)).equals(both));
            assertEquals(c[5], text(browse, (Integer) c[1]));
        }
        // Vehicle rows show whether they are lit.
        CommodityActivity vehicles = browse(main, 4, 0);
        waitFor(() -> titles(rows(vehicles)).size() == 2);
        // With position 0 not a row and newest first, position 2 is 车甲, published with islit true,
        // and shows the lit drawable.
        View lit = rows(vehicles).getAdapter().getView(2, null, rows(vehicles));
        assertEquals(R.drawable.logistics_1,
                shadowOf(((ImageView) lit.findViewById(R.id.my_im)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void eachVehicleTabOpensItsOwnPopupAfterBothAreasAreReset() throws Exception {
        // In the vehicle category, both area tabs are reset first, yet the transit-area tab still
        // opens its own three entries.
        CommodityActivity browse = browse(member(), 4, 0);
        filter(browse, R.id.xiangqing_for, -1);
        browse.findViewById(R.id.xiangqing_two).performClick();
        waitFor(() -> popup(browse).findViewById(R.id.text_s) != null);
        popup(browse).findViewById(R.id.text_s).performClick();
        browse.findViewById(R.id.xiangqing_for).performClick();
        assertEquals(Arrays.asList("市内", "省内", "全国"), titles((ListView) popup(browse).findViewById(R.id.city_1_list)));
    }

    @Test
    public void aGuestWithoutACityIsRefusedTheAreasAndMayTapAgain() throws Exception {
        // The number of open windows before the taps; a refused area request must not add one.
        CommodityActivity browse = browse(enterAsGuest(), 3, 0);
        int windows = windows(browse).size();
        // No city yet: the area request is refused and the tab asks again on the next tap.
        for (int tap = 0; tap < 2; tap++) {
            Dialog loading = ShadowDialog.getLatestDialog();
            ((TextView) loading.findViewById(R.id.id_tv_loadingmsg)).setText("x");
            browse.findViewById(R.id.xiangqing_two).performClick();
            waitFor(() -> ((TextView) loading.findViewById(R.id.id_tv_loadingmsg)).length() == 0
                    && !loading.isShowing());
            assertEquals(windows, windows(browse).size());
        }
    }
}
