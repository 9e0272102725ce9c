package com.renvavia.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.example.viewpagerfragmentguide.MainActivity;
import com.example.viewpagerfragmentguide.R;
import com.renvavia.testsupport.AppTestCase;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Listings published straight to the shop, as the publish forms send them, and helpers to read
 * and tap the app's lists.
 */
public abstract class ListingTestCase extends AppTestCase {
    private String publisher;

    /** Publishes a listing with two photos; extra is key, value, ... Returns its id. */
    protected String publish(String smallid, String district, String title, Object... extra) throws IOException {
        if (publisher == null) {
            registerMember("13700000000", "pw", "2");
            publisher = shopPost("/api/login/checkLogin.jhtml", "mobile", "13700000000", "pass", "pw")
                    .getJSONObject("data").getJSONObject("member").getString("id");
        }
        File photo = new File("src/main/res/drawable/issue_1.png");
        List<Object> form = new ArrayList<Object>(Arrays.asList("image1", photo, "image2", photo,
                "userid", publisher, "smallid", smallid, "cityId", district, "title", title,
                "contactsname", "张三", "contactsphone", "13800138000", "contactaddress", "花炮大道8号",
                "introduce", title + "介绍", "istop", "false"));
        form.addAll(Arrays.asList(extra));
        JSONObject reply = shopPost("/api/product/productrelease.jhtml", form.toArray());
        assertEquals(reply.toString(), "1", reply.getString("result"));
        return shopPost("/api/product/searchProductList.jhtml", "keyword", title)
                .getJSONArray("data").getJSONObject(0).getString("id");
    }

    /** The first text of each data row (a listing's title, a place's name). */
    public static List<String> titles(ListView list) {
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().isEnabled(i)) {
                View row = list.getAdapter().getView(i, null, list);
                out.add(texts(row).get(0));
            }
        }
        return out;
    }

    /** Taps the row at this list position. */
    public static void tap(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** Touches the shown row at this child index as a finger does. */
    public static void touch(ListView list, int child) {
        View row = list.getChildAt(child);
        float y = (row.getTop() + row.getBottom()) / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, y, 0));
    }

    /** Runs the steps while the shop is down: each request meanwhile is answered 503. */
    public static void whileShopDown(Runnable steps) throws IOException {
        HttpServer down = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        down.createContext("/", exchange -> {
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
        });
        down.start();
        String port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", String.valueOf(down.getAddress().getPort()));
        try {
            steps.run();
        } finally {
            System.setProperty("http.proxyPort", port);
            down.stop(0);
        }
    }

    /**
     * On the home tab, taps the category at this grid position, then the sub-category child of
     * its first group; returns the CommodityActivity that opens, once its first page (which also
     * brings the filters' entries) has answered and its loading dialog has closed.
     */
    public static CommodityActivity browse(MainActivity main, int category, int child) {
        GridView icons = (GridView) main.findViewById(R.id.icon_gridview);
        ListView groups = (ListView) main.findViewById(R.id.listView1);
        ListAdapter before = groups.getAdapter();
        icons.performItemClick(null, category, category);
        waitFor(() -> groups.getAdapter() != null && groups.getAdapter() != before);
        GridView children = (GridView) groups.getAdapter().getView(0, null, groups)
                .findViewById(R.id.publish_details_three);
        children.performItemClick(null, child, child);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(CommodityActivity.class.getName(), next.getComponent().getClassName());
        CommodityActivity browse = Robolectric.buildActivity(CommodityActivity.class, next).setup().get();
        Dialog firstPage = ShadowDialog.getLatestDialog();
        waitFor(() -> !firstPage.isShowing());
        return browse;
    }

    /** Opens a sub-category's list as the home tab's categories do, and waits for its rows. */
    public static CommodityActivity categoryList(String top, String smallid) {
        CommodityActivity list = Robolectric.buildActivity(CommodityActivity.class, new Intent()
                .putExtra("id_one", top).putExtra("ID", smallid).putExtra("name", "")).setup().get();
        ListView rows = (ListView) list.findViewById(R.id.xiangqing_lv);
        waitFor(() -> rows.getAdapter() != null && !titles(rows).isEmpty());
        return list;
    }

    /** Opens the filter tab and taps the entry at this position (-1: its "全部" entry). */
    public static void filter(CommodityActivity browse, int tab, int position) {
        browse.findViewById(tab).performClick();
        waitFor(() -> popup(browse).findViewById(R.id.city_1_list) != null);
        View pop = popup(browse);
        if (position < 0) {
            pop.findViewById(R.id.text_views).performClick();
        } else {
            tap((ListView) pop.findViewById(R.id.city_1_list), position);
        }
    }

    /** The root views of the windows shown: the activity's, then its popups. */
    public static List<View> windows(Activity activity) {
        return ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
    }

    /** The root view of the popup window shown last over the activity. */
    public static View popup(Activity activity) {
        List<View> views = windows(activity);
        return views.get(views.size() - 1);
    }
}
