/*
 * Runs the publish tab of the main screen, whose grid lists the categories a member may publish
 * in; which ones depends on the member type given at registration. Tapping a category starts the
 * details screen with the category "ID". That screen shows groups of items, and tapping an item
 * starts a form chosen by the top-level category, carrying the item's ID and the parent's "id".
 * Guests see every category, but a tap opens a log-in prompt instead of a screen.
 */
package com.renvavia.activity;

import android.app.Dialog;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.viewpagerfragmentguide.HomeActivity;
import com.example.viewpagerfragmentguide.MainActivity;
import com.example.viewpagerfragmentguide.R;
import com.renvavia.sharedpreferences.SharedPreferencesHelper;
import com.renvavia.testsupport.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The publish tab: the categories a member may publish in, the category's items, and their forms. */
public class ChoosePublishTest extends AppTestCase {

    /** The publish tab of the main screen, opened by its bottom button. */
    private static GridView publishTab(MainActivity main) {
        // The grid is only read after the bottom button is tapped.
        main.findViewById(R.id.Carrental_button).performClick();
        return (GridView) main.findViewById(R.id.publish_gridview);
    }

    /**
     * Each grid entry is a Map whose "item" key holds the label; labels are trimmed, so padding
     * around them does not affect the comparison.
     */
    private static List<String> names(GridView grid) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < grid.getCount(); i++) {
            names.add(((String) ((Map<?, ?>) grid.getItemAtPosition(i)).get("item")).trim());
        }
        return names;
    }

    /** Starts the screen the tap started and waits for its category groups. */
    private static PublishDetailsActivity details(Intent started) {
        // The groups arrive asynchronously, so the screen is returned only once the list has built
        // a child view.
        PublishDetailsActivity details = Robolectric.buildActivity(PublishDetailsActivity.class, started).setup().get();
        ListView groups = (ListView) details.findViewById(R.id.listView1i);
        waitFor(() -> groups.getChildCount() > 0);
        return details;
    }

    @Test
    public void aMemberChoosesACategoryThenAnItemAndGetsItsForm() throws Exception {
        registerMember("13800000002", "pw", "2");
        MainActivity main = logIn("13800000002", "pw");
        GridView grid = publishTab(main);
        assertEquals(Arrays.asList("厂运工具", "厂房建设", "二手机械", "机械维修", "求职", "运输车辆", "花炮原材料", "花炮机械"),
                names(grid));

        // Position 6 carries ID "10", so a category's ID comes from the data, not from its grid
        // position.
        PublishFormTest.tap(grid, 6);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals("10", started.getStringExtra("ID"));
        PublishDetailsActivity details = details(started);
        // The window's texts read in order: the title, then the group name and its item names.
        assertEquals(Arrays.asList("花炮原材料", "原材料", "纸筒", "引线"), texts(details.getWindow().getDecorView()));

        ListView groups = (ListView) details.findViewById(R.id.listView1i);
        // The first group's inner grid, position 1, gives item ID "100102" and the parent ID under
        // the lower-case "id" key. The form then shows the tapped item's name as its title.
        PublishFormTest.tap((GridView) groups.getChildAt(0).findViewById(R.id.publish_details_three), 1);
        Intent form = shadowOf(details).getNextStartedActivity();
        assertEquals(PublisHmanufacturerActivity.class.getName(), form.getComponent().getClassName());
        assertEquals("100102", form.getStringExtra("ID"));
        assertEquals("10", form.getStringExtra("id"));
        PublisHmanufacturerActivity shown = Robolectric.buildActivity(PublisHmanufacturerActivity.class, form).setup().get();
        assertEquals("引线", ((TextView) shown.findViewById(R.id.navigation_title)).getText().toString());
    }

    @Test
    public void eachMemberTypeGetsItsOwnCategoriesAndATapNamesTheTappedOne() throws Exception {
        registerMember("13800000001", "pw", "1");
        MainActivity main = logIn("13800000001", "pw");
        GridView grid = publishTab(main);
        // Type "1" gets two categories and type "3" gets four, and a tap passes that category's
        // own ID.
        assertEquals(Arrays.asList("二手机械", "求职"), names(grid));
        PublishFormTest.tap(grid, 1);
        assertEquals("7", shadowOf(main).getNextStartedActivity().getStringExtra("ID"));

        registerMember("13800000003", "pw", "3");
        main = logIn("13800000003", "pw");
        grid = publishTab(main);
        assertEquals(Arrays.asList("花炮厂商", "花炮商城", "二手机械", "求职"), names(grid));
        PublishFormTest.tap(grid, 1);
        assertEquals("2", shadowOf(main).getNextStartedActivity().getStringExtra("ID"));
    }

    @Test
    public void aGuestSeesEveryCategoryButIsSentToLogIn() {
        // With "panduan" saved as "1", the home screen starts the main screen for a guest, and the
        // test builds that main screen from the intent.
        SharedPreferencesHelper.getInstance(RuntimeEnvironment.getApplication()).putString("panduan", "1");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(home).getNextStartedActivity())
                .setup().get();
        GridView grid = publishTab(main);
        assertEquals(11, grid.getCount());
        assertEquals("招聘", names(grid).get(10));

        // The cancel button closes the prompt and starts nothing.
        PublishFormTest.tap(grid, 10);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("游客无法发布，请先登录！", ((TextView) prompt.findViewById(R.id.message)).getText().toString());
        prompt.findViewById(R.id.cancel_btn).performClick();
        assertFalse(prompt.isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());

        LandingActivity.tt = 0;
        PublishFormTest.tap(grid, 0);
        // Confirming opens the landing screen and leaves tt at 5, the value that keeps the landing
        // screen from forwarding on a saved log-in.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        assertEquals(LandingActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(5, LandingActivity.tt);
    }

    @Test
    public void eachTopCategoryOpensItsOwnFormAndAnUnknownOneIsRefused() throws Exception {
        // Indexed by top-level ID minus one, for IDs 1 to 11.
        Class<?>[] forms = {PublisHmanufacturerActivity.class, PublisFireMallActivity.class,
                PublisHmanufacturerActivity.class, PublisHmanufacturerActivity.class, PublisSparklerActivity.class,
                PublisHmanufacturerActivity.class, PublisApplyActivity.class, PublisRecruitActivity.class,
                PublisCarriageCarActivity.class, PublisHmanufacturerActivity.class, PublisHmanufacturerActivity.class};
        for (int id = 1; id <= 11; id++) {
            // The details screen is built straight from an intent, so no member or grid is needed.
            // The first item of the first group carries its ID plus "0101", e.g. ID 3 gives
            // "30101".
            PublishDetailsActivity details = details(new Intent().putExtra("ID", "" + id).putExtra("name", "x"));
            ListView groups = (ListView) details.findViewById(R.id.listView1i);
            PublishFormTest.tap((GridView) groups.getChildAt(0).findViewById(R.id.publish_details_three), 0);
            Intent form = shadowOf(details).getNextStartedActivity();
            assertEquals(forms[id - 1].getName(), form.getComponent().getClassName());
            assertEquals(id + "0101", form.getStringExtra("ID"));
        }

        // ID 12 is outside the known categories and is answered only with a toast.
        Robolectric.buildActivity(PublishDetailsActivity.class, new Intent().putExtra("ID", "12")).setup();
        waitFor(() -> "类别不存在".equals(ShadowToast.getTextOfLatestToast()));
    }
}
