/*
 * Robolectric test of choosing a city on the home tab. After two listings are published and a
 * member logs in, the city label reads 长沙市; a click starts LocationActivity for a result, where
 * the filter matches only the full name typed, and picking 株洲市 sends it back. The screen opened by
 * browse(main, 0, 0) then lists only 醴陵礼花弹.
 */
package com.example.viewpagerfragment;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.viewpagerfragmentguide.MainActivity;
import com.example.viewpagerfragmentguide.R;
import com.renvavia.activity.CommodityActivity;
import com.renvavia.activity.ListingTestCase;
import com.renvavia.activity.LocationActivity;
import com.renvavia.xlistview.XListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FragmentOneTest extends ListingTestCase {

    @Test
    public void theChosenCityShowsOnTheHomeTabAndNarrowsTheListings() throws Exception {
        publish("10101", "10101", "长沙礼花弹");
        publish("10101", "20101", "醴陵礼花弹");
        registerMember("13800000001", "pw", "1");
        MainActivity main = logIn("13800000001", "pw");
        TextView city = (TextView) main.findViewById(R.id.city_select);
        assertEquals("长沙市", city.getText().toString());

        city.performClick();
        // The city screen is started for a result, so the test builds it from that intent and
        // later feeds the result back by hand.
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LocationActivity.class.getName(), pick.intent.getComponent().getClassName());
        LocationActivity location = Robolectric.buildActivity(LocationActivity.class, pick.intent).setup().get();
        assertEquals("长沙市", ((TextView) location.findViewById(R.id.city)).getText().toString());
        ListView cities = (ListView) location.findViewById(R.id.lv_city);
        // The city rows fill in asynchronously; wait for the adapter before reading them.
        waitFor(() -> cities.getAdapter() != null);
        assertEquals(Arrays.asList("长沙市", "株洲市"), titles(cities));
        EditText filter = (EditText) location.findViewById(R.id.city_susu);
        filter.setText("株洲");
        assertEquals(0, cities.getAdapter().getCount());
        filter.setText("株洲市");
        assertEquals(Arrays.asList("株洲市"), titles(cities));
        tap(cities, 0);
        assertTrue(location.isFinishing());
        // Robolectric does not deliver activity results on its own; receiveResult hands the city
        // screen's result code and intent to main.
        shadowOf(main).receiveResult(pick.intent, shadowOf(location).getResultCode(),
                shadowOf(location).getResultIntent());
        assertEquals("株洲市", city.getText().toString());
        assertEquals("2", MainActivity.cityList.getId());

        CommodityActivity browse = browse(main, 0, 0);
        XListView rows = (XListView) browse.findViewById(R.id.xiangqing_lv);
        // The listing rows load asynchronously, so wait until exactly one shows.
        waitFor(() -> titles(rows).size() == 1);
        assertEquals(Arrays.asList("醴陵礼花弹"), titles(rows));
    }
}
