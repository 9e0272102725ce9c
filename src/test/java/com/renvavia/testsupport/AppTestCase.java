/*
 * Base for the Robolectric tests, with the ShadowBlockingSystemClock shadow applied to every
 * subclass. Before each test it starts a ShopServer on a free port and points the JVM's HTTP proxy
 * properties at it. After each test it drains the app's shared async HTTP pool and the main
 * looper, then clears the proxy properties and stops the server. The helpers post forms straight
 * to the server, register members, walk the guide and log-in screens, read view texts, and poll
 * the main looper with waitFor until replies from worker threads have been delivered.
 */
package com.renvavia.testsupport;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.viewpagerfragmentguide.HomeActivity;
import com.example.viewpagerfragmentguide.MainActivity;
import com.example.viewpagerfragmentguide.R;
import com.loopj.android.http.AsyncHttpClient;
import com.renvavia.activity.LandingActivity;
import com.renvavia.utils.HttpUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import shopserver.ShopServer;

/**
 * Runs each test against a fresh shop server stand-in, which the app reaches as its HTTP proxy.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBlockingSystemClock.class)
public abstract class AppTestCase {
    /**
     * The server for the current test, replaced in every startShop.
     */
    protected ShopServer shop;

    @Before
    public void startShop() throws IOException {
        // Port 0 lets the system pick a free port, which shop.port() reports for the proxy setting
        // and for shopPost.
        shop = ShopServer.start(0);
        // These properties are JVM-wide, so stopShop must clear them or they would outlive the
        // test.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(shop.port()));
    }

    @After
    public void stopShop() throws ReflectiveOperationException {
        // The requests still under way answer within this test, so no reply reaches the next
        // test's screens.
        Field client = HttpUtil.class.getDeclaredField("client");
        // The field is read with get(null), so it is static and one client is shared by all
        // screens. setAccessible lets the test read it regardless of its access modifier.
        client.setAccessible(true);
        ThreadPoolExecutor pool = (ThreadPoolExecutor) ((AsyncHttpClient) client.get(null)).getThreadPool();
        // This waits until no pool worker is still running a request. idleMainLooper then runs the
        // replies those workers posted, while this test's screens still receive them.
        waitFor(() -> pool.getActiveCount() == 0);
        ShadowLooper.idleMainLooper();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        shop.stop();
    }

    /**
     * Posts a form straight to the shop server, as the app would: key, value, key, value...
     * A File value makes it a multipart post. Returns the JSON reply.
     */
    public JSONObject shopPost(String path, Object... form) throws IOException {
        // NO_PROXY sends this post straight to the server even while the proxy properties are set.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + shop.port() + path)
                .openConnection(java.net.Proxy.NO_PROXY);
        connection.setDoOutput(true);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        boolean multipart = false;
        // Only values, at the odd indexes, are scanned. A single File anywhere makes the whole
        // body multipart.
        for (int i = 1; i < form.length; i += 2) {
            multipart |= form[i] instanceof File;
        }
        String boundary = "----testboundary";
        for (int i = 0; i < form.length; i += 2) {
            String key = (String) form[i];
            Object value = form[i + 1];
            if (multipart) {
                // A file part carries its file name and an octet-stream type, while a text part
                // carries only its field name.
                String disposition = value instanceof File
                        ? "form-data; name=\"" + key + "\"; filename=\"" + ((File) value).getName() + "\"\r\n"
                        + "Content-Type: application/octet-stream"
                        : "form-data; name=\"" + key + "\"";
                body.write(("--" + boundary + "\r\nContent-Disposition: " + disposition + "\r\n\r\n").getBytes("UTF-8"));
                body.write(value instanceof File ? Files.readAllBytes(((File) value).toPath())
                        : String.valueOf(value).getBytes("UTF-8"));
                body.write("\r\n".getBytes("UTF-8"));
            } else {
                // Every pair but the first is preceded by "&", and only the value is URL-encoded.
                // For example, "mobile", "138" followed by "pass", "a b" gives
                // mobile=138&pass=a+b.
                body.write(((i > 0 ? "&" : "") + key + "=" + URLEncoder.encode(String.valueOf(value), "UTF-8"))
                        .getBytes("UTF-8"));
            }
        }
        if (multipart) {
            // The closing boundary, with its trailing dashes, ends the multipart body.
            body.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        }
        connection.setRequestProperty("Content-Type", multipart ? "multipart/form-data; boundary=" + boundary
                : "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            body.writeTo(out);
        }
        // getInputStream throws IOException on an error status, so a failed post fails the test
        // rather than parsing an error body.
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                reply.write(buffer, 0, n);
            }
            return JSON.parseObject(reply.toString("UTF-8"));
        }
    }

    /** Registers a member of the given type with the shop, as the register screen does. */
    public void registerMember(String mobile, String password, String usertype) throws IOException {
        // The send request comes first so that shop.lastCode has a code for this mobile to put in
        // vainumber.
        shopPost("/api/login/send.jhtml", "mobile", mobile);
        JSONObject reply = shopPost("/api/login/register.jhtml", "mobile", mobile,
                "vainumber", shop.lastCode(mobile), "pass", password, "usertype", usertype);
        // A result of "1" means success. On failure, the whole reply becomes the assertion
        // message.
        assertEquals(reply.toString(), "1", reply.getString("result"));
    }

    /** Enters the main screen as a guest, through the guide's last page. */
    public static MainActivity enterAsGuest() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((ViewPager) home.findViewById(R.id.renvavia)).setCurrentItem(2);
        home.findViewById(R.id.renvavia_qj).performClick();
        return Robolectric.buildActivity(MainActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    public static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    public static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Logs in through the log-in screen and opens the main screen it starts. */
    public static MainActivity logIn(String mobile, String password) {
        LandingActivity landing = Robolectric.buildActivity(LandingActivity.class).setup().get();
        ((EditText) landing.findViewById(R.id.login_phone_num)).setText(mobile);
        ((EditText) landing.findViewById(R.id.login_pass_word)).setText(password);
        landing.findViewById(R.id.landing).performClick();
        final Intent[] next = new Intent[1];
        // Log-in answers asynchronously, so this waits for the started intent and keeps it in the
        // array, as the lambda cannot assign a local.
        waitFor(() -> (next[0] = shadowOf(landing).getNextStartedActivity()) != null);
        // The started screen must be the main screen, not some other screen the log-in reply led
        // to.
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
    }

    /** Runs the main looper until the condition holds: replies arrive from other threads. */
    public static void waitFor(BooleanSupplier condition) {
        // The deadline is ten seconds from the first check. Before each check the main looper is
        // idled, so replies posted by worker threads run, and the 10 ms sleep gives those threads
        // time to post.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Interruption is turned into a test failure rather than being swallowed.
                throw new AssertionError(e);
            }
        }
    }

    /** The texts of every shown TextView under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<String>();
        // A view that is not VISIBLE is skipped together with its children. Because each level
        // checks its own visibility, a hidden ancestor hides everything below it.
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        // Empty TextViews are left out, so only texts that actually show are collected.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                out.addAll(texts(group.getChildAt(i)));
            }
        }
        return out;
    }
}
