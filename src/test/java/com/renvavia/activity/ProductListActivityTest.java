/*
 * Robolectric tests of the search result list. search() registers and logs in a member, types a
 * keyword on the home tab, and builds the list screen from the intent that the search button
 * starts. The XListView helpers act on its footer, which they take to be the adapter's last
 * position, and on raw touch events for pull-down. One test pages through 21 listings ten at a
 * time, searches again from the list's own box and refreshes. The other taps each row and reads
 * which detail screen it starts.
 */
package com.renvavia.activity;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.viewpagerfragmentguide.MainActivity;
import com.example.viewpagerfragmentguide.R;
import com.renvavia.commodity.details.activity.CarSizeDetailsActivity;
import com.renvavia.commodity.details.activity.CommodityDetailsActivity;
import com.renvavia.commodity.details.activity.FireMallDetailsActivity;
import com.renvavia.commodity.details.activity.MechanicalDetailsActivity;
import com.renvavia.commodity.details.activity.RecruitDetailsActivity;
import com.renvavia.commodity.details.activity.WantedDetailsActivity;
import com.renvavia.xlistview.XListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class ProductListActivityTest extends ListingTestCase {

    /** Searches from the home tab of a freshly logged-in member. */
    private ProductListActivity search(String keyword) throws Exception {
        registerMember("13800000002", "pw", "1");
        MainActivity main = logIn("13800000002", "pw");
        ((EditText) main.findViewById(R.id.key_word_search)).setText(keyword);
        main.findViewById(R.id.key_word_search_btn).performClick();
        // The search button only starts the list screen. Its intent, with the keyword under
        // "KeyValue", is what setup() then builds and runs through start-up.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(keyword, next.getStringExtra("KeyValue"));
        return Robolectric.buildActivity(ProductListActivity.class, next).setup().get();
    }

    private static String title(ProductListActivity list) {
        return ((TextView) list.findViewById(R.id.navigation_title)).getText().toString();
    }

    static void loadMore(XListView rows) {
        // getView at the last adapter position returns the footer, and its content area takes the
        // click that loads the next page.
        View footer = rows.getAdapter().getView(rows.getAdapter().getCount() - 1, null, rows);
        footer.findViewById(R.id.xlistview_footer_content).performClick();
    }

    /** Taps load more while the shop is down, and waits until the footer is ready again. */
    static void loadMoreFails(XListView rows) throws IOException {
        whileShopDown(() -> {
            loadMore(rows);
            View footer = rows.getAdapter().getView(rows.getAdapter().getCount() - 1, null, rows);
            // The wait stays inside whileShopDown so the failed request ends before the shop
            // returns, and the next load more starts from an idle footer.
            waitFor(() -> footer.findViewById(R.id.xlistview_footer_progressbar).getVisibility() == View.GONE);
        });
    }

    static void pullDown(XListView rows) {
        rows.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Both events have time 0 and no move events between them. The up event lands 290 pixels
        // below the down event at y 10.
        rows.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 300, 0));
    }

    @Test
    public void searchPagesSearchesAgainAndKeepsTheShownKeyword() throws Exception {
        // 21 listings make two full pages of ten and a third page of one, which the waits below
        // count as 10, then 20, then 21.
        for (int i = 1; i <= 21; i++) {
            publish("10101", "10101", "烟花" + i);
        }
        publish("20102", "10101", "鞭炮");
        ProductListActivity list = search("烟花");
        XListView rows = (XListView) list.findViewById(R.id.xiangqing_lv);
        waitFor(() -> titles(rows).size() == 10);
        assertEquals("烟花", title(list));
        assertEquals("烟花21", titles(rows).get(0));
        // A failed page is not counted as loaded: the retry still brings rows 11 to 20. The set of
        // 21 distinct titles then shows that no row came twice.
        loadMoreFails(rows);
        loadMore(rows);
        waitFor(() -> titles(rows).size() == 20);
        loadMore(rows);
        waitFor(() -> titles(rows).size() == 21);
        assertEquals(21, new HashSet<String>(titles(rows)).size());
        View footer = rows.getAdapter().getView(rows.getAdapter().getCount() - 1, null, rows);
        // With every listing shown, the footer's content is hidden, so no further load more can be
        // tapped.
        assertEquals(View.GONE, footer.findViewById(R.id.xlistview_footer_content).getVisibility());

        EditText box = (EditText) list.findViewById(R.id.key_word);
        box.setText("鞭炮");
        list.findViewById(R.id.small_key_word_search).performClick();
        touch(rows, 2);
        waitFor(() -> titles(rows).equals(Arrays.asList("鞭炮")));
        assertEquals("鞭炮", title(list));
        // A search from the list's box puts its keyword in the title and empties the box.
        assertEquals("", box.getText().toString());

        // An empty box searches the first keyword again; refresh and load more keep it.
        list.findViewById(R.id.small_key_word_search).performClick();
        waitFor(() -> titles(rows).size() == 10);
        assertEquals("烟花", title(list));
        assertEquals("烟花21", titles(rows).get(0));
        pullDown(rows);
        touch(rows, 2);
        waitFor(() -> titles(rows).size() == 10);
        assertEquals("烟花21", titles(rows).get(0));
        loadMore(rows);
        waitFor(() -> titles(rows).size() == 20);
        // After a refresh, load more still pages the first keyword, so the 鞭炮 listing never
        // appears among the 20 rows.
        assertFalse(titles(rows).contains("鞭炮"));
    }

    @Test
    public void aRowOpensTheDetailScreenOfItsTopLevelCategory() throws Exception {
        // Each id is published once with the same second argument. The ids' leading digits, 1 to
        // 11, are the top-level categories that the expected screens below follow.
        String[] smallIds = {"10101", "20101", "30101", "50101", "70101", "80101", "90101", "110101"};
        for (String smallId : smallIds) {
            publish(smallId, "10101", "类别" + smallId);
        }
        ProductListActivity list = search("类别");
        XListView rows = (XListView) list.findViewById(R.id.xiangqing_lv);
        waitFor(() -> titles(rows).size() == smallIds.length);
        // Collects the simple names of the started screens. Top levels 1, 3 and 11 all end at
        // CommodityDetailsActivity, while 2, 5, 7, 8 and 9 each have their own screen.
        List<String> opened = new ArrayList<String>();
        // Eight taps, one per listing, each pop the one intent that tap started.
        for (int position = 1; position <= smallIds.length; position++) {
            tap(rows, position);
            Intent next = shadowOf(list).getNextStartedActivity();
            // The regex strips everything up to the last dot, leaving the simple class name
            // compared below.
            opened.add(next.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        }
        // Newest first: 11, 9, 8, 7, 5, 3, 2, 1.
        assertEquals(Arrays.asList(CommodityDetailsActivity.class.getSimpleName(),
                CarSizeDetailsActivity.class.getSimpleName(), RecruitDetailsActivity.class.getSimpleName(),
                WantedDetailsActivity.class.getSimpleName(), MechanicalDetailsActivity.class.getSimpleName(),
                CommodityDetailsActivity.class.getSimpleName(), FireMallDetailsActivity.class.getSimpleName(),
                CommodityDetailsActivity.class.getSimpleName()), opened);
    }
}
