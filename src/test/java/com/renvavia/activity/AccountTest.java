/*
 * Drives the log-in, register and forgotten-password screens under Robolectric against the shop
 * server that the AppTestCase helpers reach (registerMember, shopPost, shop.lastCode). Each test
 * builds a screen, types into its fields and taps its buttons. It then checks the latest toast,
 * the next started intent, the application's session and the saved preferences. Local field checks
 * show their toast as soon as the tap returns, so the tests assert them directly; server refusals
 * arrive later and are awaited with waitForToast. The static LandingActivity.tt is assigned before
 * each landing screen is built because its value decides whether a saved log-in forwards at once
 * or the screen stays.
 */
package com.renvavia.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.viewpagerfragmentguide.MainActivity;
import com.example.viewpagerfragmentguide.R;
import com.renvavia.applicaton.MyApplication;
import com.renvavia.sharedpreferences.SharedPreferencesHelper;
import com.renvavia.testsupport.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in, register and reset the password, each from its screen. */
public class AccountTest extends AppTestCase {

    /** Taps the view and returns the screen that the reply opens. */
    static Intent tapAndWaitForNext(Activity screen, int id) {
        // Robolectric's getNextStartedActivity removes the intent it returns. The one-slot array
        // keeps the intent seen inside the lambda, which can only capture effectively final
        // locals, so it is not asked for a second time and lost.
        screen.findViewById(id).performClick();
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * Returns the R.drawable id that the ImageView's drawable was built from, so icons can be
     * compared by resource id.
     */
    static int image(Activity screen, int id) {
        return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Masked means the field's transformation method is a PasswordTransformationMethod. It always
     * reads R.id.pass_word, which is the password id on both the register and the
     * forgotten-password screens.
     */
    static boolean hidden(Activity screen) {
        return ((EditText) screen.findViewById(R.id.pass_word)).getTransformationMethod()
                instanceof PasswordTransformationMethod;
    }

    @Test
    public void logInFillsTheSessionSavesTheLogInAndOpensTheMainScreen() throws Exception {
        // The third argument becomes the session's username type, as the assertion on
        // getUsernametype shows.
        registerMember("13800000001", "secret", "1");
        MainActivity main = logIn("13800000001", "secret");
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        assertEquals("1", app.getId());
        assertEquals("1", app.getLoginReturnPojo().getMember().getId());
        assertEquals("1", app.getLoginReturnPojo().getDefaultcity().getId());
        assertEquals("1", app.getUsernametype());
        assertEquals("13800000001", app.getUsername());
        SharedPreferencesHelper prefs = SharedPreferencesHelper.getInstance(app);
        // The phone and password are kept under the "username" and "psw" keys; the saved-shortcut
        // test below writes "username" itself to take that path.
        assertEquals("13800000001", prefs.getString("username", ""));
        assertEquals("secret", prefs.getString("psw", ""));
        // The main screen must stay open after log-in.
        assertFalse(main.isFinishing());
    }

    @Test
    public void logInChecksItsFieldsShowsTheRefusalAndTakesTheSavedShortcut() throws Exception {
        registerMember("13800000001", "secret", "1");
        // With tt at 0 and no saved "username" yet, the landing screen stays put instead of
        // forwarding.
        LandingActivity.tt = 0;
        LandingActivity landing = Robolectric.buildActivity(LandingActivity.class).setup().get();
        // The fields are checked in order, phone first and then password, and each refusal is
        // shown before anything is sent.
        landing.findViewById(R.id.landing).performClick();
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        type(landing, R.id.login_phone_num, "13800000001");
        landing.findViewById(R.id.landing).performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        type(landing, R.id.login_pass_word, "wrong");
        landing.findViewById(R.id.landing).performClick();
        // Only after both fields are filled does a request go out; the refusal comes back
        // asynchronously and starts no screen.
        waitForToast("手机号或密码错误");
        assertNull(shadowOf(landing).getNextStartedActivity());

        // A saved log-in goes straight to the main screen, without the server, as a guest id.
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // Only "username" is written, and that alone is enough for a new landing screen with tt at
        // 0 to start MainActivity during setup.
        SharedPreferencesHelper.getInstance(app).putString("username", "13800000001");
        landing = Robolectric.buildActivity(LandingActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(),
                shadowOf(landing).getNextStartedActivity().getComponent().getClassName());
        assertEquals("aa", app.getId());
        // Sent here by a guest prompt or a log-out, it stays, with the saved phone filled in.
        LandingActivity.tt = 5;
        // With tt at 5, the same saved phone no longer forwards; it is copied into the phone field
        // instead.
        landing = Robolectric.buildActivity(LandingActivity.class).setup().get();
        assertNull(shadowOf(landing).getNextStartedActivity());
        assertEquals("13800000001",
                ((TextView) landing.findViewById(R.id.login_phone_num)).getText().toString());
        // Each link's intent is polled for rather than read right after the tap.
        assertEquals(RegisterActivity.class.getName(),
                tapAndWaitForNext(landing, R.id.register).getComponent().getClassName());
        assertEquals(ForgetPasswordActivity.class.getName(),
                tapAndWaitForNext(landing, R.id.forget).getComponent().getClassName());
    }

    @Test
    public void registerSendsACodeCountsDownRegistersAndOpensTheLogIn() {
        // The register screen starts with the password masked; each tap on the eye flips both the
        // mask and the eye image.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        assertTrue(hidden(register));
        assertEquals(R.drawable.yanjing_m, image(register, R.id.im_yanjing));
        register.findViewById(R.id.im_yanjing).performClick();
        assertFalse(hidden(register));
        assertEquals(R.drawable.yanjing_liang, image(register, R.id.im_yanjing));
        register.findViewById(R.id.im_yanjing).performClick();
        assertTrue(hidden(register));

        TextView getCode = (TextView) register.findViewById(R.id.get_code_textview);
        type(register, R.id.phone_num, "13800000002");
        // The countdown label and unclickable state are set during the tap itself, before the
        // server answers. The label only drops from 60 to 59 one second later, which the waitFor
        // polls for.
        getCode.performClick();
        assertEquals("重新发送(60)", getCode.getText().toString());
        assertFalse(getCode.isClickable());
        waitForToast("验证码发送成功！");
        waitFor(() -> "重新发送(59)".equals(getCode.getText().toString()));

        // shop.lastCode reads the code the shop issued to this phone, so the register request
        // carries a valid code.
        type(register, R.id.valite_code, shop.lastCode("13800000002"));
        type(register, R.id.pass_word, "secret");
        Intent next = tapAndWaitForNext(register, R.id.register_btn);
        assertEquals(LandingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("注册成功...！", ShadowToast.getTextOfLatestToast());
        // tt is set to 5 before logIn, so the landing screen that logIn uses stays and logs the
        // new member in.
        LandingActivity.tt = 5;
        logIn("13800000002", "secret");
    }

    @Test
    public void registerChecksItsFieldsAndShowsTheRefusals() throws Exception {
        registerMember("13800000001", "secret", "1");
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // A ten-digit number fails the local format check. The label keeping its initial text
        // shows that no countdown started.
        type(register, R.id.phone_num, "2380000000");
        register.findViewById(R.id.get_code_textview).performClick();
        assertEquals("手机格式不正确，请检查后再输入", ShadowToast.getTextOfLatestToast());
        assertEquals("获取验证码", ((TextView) register.findViewById(R.id.get_code_textview)).getText().toString());

        // The register button checks phone, then code, then password, stopping at the first empty
        // one.
        type(register, R.id.phone_num, "");
        register.findViewById(R.id.register_btn).performClick();
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        type(register, R.id.phone_num, "13800000001");
        register.findViewById(R.id.register_btn).performClick();
        assertEquals("请填写验证码", ShadowToast.getTextOfLatestToast());
        type(register, R.id.valite_code, "000000");
        register.findViewById(R.id.register_btn).performClick();
        assertEquals("请设置密码", ShadowToast.getTextOfLatestToast());

        // A registered number gets no code; a wrong code registers nobody.
        register.findViewById(R.id.get_code_textview).performClick();
        waitForToast("该手机号已注册");
        type(register, R.id.phone_num, "13800000003");
        type(register, R.id.pass_word, "secret");
        register.findViewById(R.id.register_btn).performClick();
        // 000000 is not the code issued to this new number, so the server refuses and no screen
        // starts.
        waitForToast("验证码错误");
        assertNull(shadowOf(register).getNextStartedActivity());
    }

    @Test
    public void forgetPasswordSetsANewPasswordThatLogsIn() throws Exception {
        registerMember("13800000001", "old", "1");
        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        // Unlike the register screen, this screen starts with the password shown and the other eye
        // image.
        assertFalse(hidden(forget));
        assertEquals(R.drawable.yanjing_liang, image(forget, R.id.im_yanjing));
        forget.findViewById(R.id.im_yanjing).performClick();
        assertTrue(hidden(forget));
        assertEquals(R.drawable.yanjing_m, image(forget, R.id.im_yanjing));

        TextView getCode = (TextView) forget.findViewById(R.id.get_code_bt);
        type(forget, R.id.phone_num, "13800000001");
        getCode.performClick();
        assertEquals("重新发送(60)", getCode.getText().toString());
        waitForToast("验证码发送成功！");
        type(forget, R.id.valite_code, shop.lastCode("13800000001"));
        type(forget, R.id.pass_word, "new");
        Intent next = tapAndWaitForNext(forget, R.id.register_btn);
        assertEquals(LandingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("修改成功！", ShadowToast.getTextOfLatestToast());
        // Calling the shop's check directly with the old password gets result "0", so the reset
        // replaced it.
        assertEquals("0", shopPost("/api/login/checkLogin.jhtml", "mobile", "13800000001", "pass", "old")
                .getString("result"));
        LandingActivity.tt = 5;
        logIn("13800000001", "new");
    }

    @Test
    public void forgetPasswordChecksItsFieldsAndShowsTheRefusals() throws Exception {
        registerMember("13800000001", "old", "1");
        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        // Three digits fail the local format check; the next number passes it but is refused by
        // the server as unregistered.
        type(forget, R.id.phone_num, "138");
        forget.findViewById(R.id.get_code_bt).performClick();
        assertEquals("手机格式不正确，请检查后再输入", ShadowToast.getTextOfLatestToast());
        type(forget, R.id.phone_num, "13800000009");
        forget.findViewById(R.id.get_code_bt).performClick();
        waitForToast("该手机号未注册");

        // The submit button checks phone, code and password in the same order as the register
        // screen.
        type(forget, R.id.phone_num, "");
        forget.findViewById(R.id.register_btn).performClick();
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        type(forget, R.id.phone_num, "13800000001");
        forget.findViewById(R.id.register_btn).performClick();
        assertEquals("请填写验证码", ShadowToast.getTextOfLatestToast());
        type(forget, R.id.valite_code, "000000");
        forget.findViewById(R.id.register_btn).performClick();
        assertEquals("请设置密码", ShadowToast.getTextOfLatestToast());
        type(forget, R.id.pass_word, "new");
        forget.findViewById(R.id.register_btn).performClick();
        waitForToast("验证码错误");
        assertNull(shadowOf(forget).getNextStartedActivity());
    }
}
