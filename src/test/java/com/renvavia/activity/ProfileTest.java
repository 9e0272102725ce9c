/*
 * Robolectric tests of the member profile reached from the home screen, and of
 * PersonalEditActivity, whose "flag" extra picks the field: 1 nickname, 2 sex, 3 age, 4 password.
 * edit() runs one round trip: it taps the profile row, checks the flag, builds the edit screen
 * from the started intent, applies the change and confirms. It then waits for that screen to
 * finish and delivers a result back to the profile. member() logs in through the shop's API to
 * read what the server stored. The second test builds edit screens on their own and walks each
 * flag's input checks and the server's refusals.
 */
package com.renvavia.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.viewpagerfragmentguide.MainActivity;
import com.example.viewpagerfragmentguide.R;
import com.renvavia.sharedpreferences.SharedPreferencesHelper;
import com.renvavia.testsupport.AppTestCase;
import com.renvavia.testsupport.ShadowResultAtFinishActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile and its edit screen. */
@Config(shadows = ShadowResultAtFinishActivity.class)
public class ProfileTest extends AppTestCase {

    /**
     * Logging in doubles as a read of the stored member. After the password change it is called
     * with the new password.
     */
    JSONObject member(String password) throws Exception {
        return shopPost("/api/login/checkLogin.jhtml", "mobile", "13800000001", "pass", password)
                .getJSONObject("data").getJSONObject("member");
    }

    /** Opens the row's edit screen from the profile, edits, and hands the result back. */
    static void edit(MyPersonResoureActivity profile, int row, String flag, String title,
            java.util.function.Consumer<PersonalEditActivity> change) {
        profile.findViewById(row).performClick();
        // The row starts the edit screen for a result. The same intent builds that screen and
        // later carries the result back to the profile.
        Intent open = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(flag, open.getStringExtra("flag"));
        PersonalEditActivity edit = Robolectric.buildActivity(PersonalEditActivity.class, open).setup().get();
        assertEquals(title, text(edit, R.id.navigation_title));
        change.accept(edit);
        edit.findViewById(R.id.edit_comfirm_btn).performClick();
        // Waiting for the edit screen to finish keeps the profile checks from running before the
        // confirm has taken effect.
        waitFor(edit::isFinishing);
        // Code 0 is RESULT_CANCELED's value and the intent is empty, so the field the profile
        // shows next carries no data from this result.
        shadowOf(profile).receiveResult(open, 0, new Intent());
    }

    @Test
    public void theProfileShowsTheMemberEditsEachFieldAndLogsOut() throws Exception {
        registerMember("13800000001", "secret", "1");
        // The server gets a nickname, sex and age before log-in, so the profile has values to show
        // on its first load.
        shopPost("/api/member/changemember.jhtml", "userid", "1", "namenc", "小王", "sex", "男", "yearsold", "30");
        MainActivity main = logIn("13800000001", "secret");
        main.findViewById(R.id.LeaseOrders_button).performClick();
        main.findViewById(R.id.personal_resoure).performClick();
        MyPersonResoureActivity profile = Robolectric.buildActivity(MyPersonResoureActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("小王", text(profile, R.id.username));
        assertEquals("男", text(profile, R.id.sex));
        assertEquals("30", text(profile, R.id.nl));
        assertEquals("13800000001", text(profile, R.id.ph));

        edit(profile, R.id.my_name, "1", "修改昵称",
                edit -> type(edit, R.id.name_edit, "小李"));
        assertEquals("小李", text(profile, R.id.username));
        edit(profile, R.id.my_sex, "2", "修改性别",
                edit -> ((RadioButton) edit.findViewById(R.id.publish_bt_nv)).setChecked(true));
        assertEquals("女", text(profile, R.id.sex));
        edit(profile, R.id.my_year, "3", "修改年龄", edit -> type(edit, R.id.name_edit3, "31"));
        assertEquals("31", text(profile, R.id.nl));
        JSONObject stored = member("secret");
        // The nickname sent as namenc comes back under "name".
        assertEquals("小李", stored.getString("name"));
        assertEquals("女", stored.getString("sex"));
        assertEquals("31", stored.getString("yearsold"));

        profile.findViewById(R.id.my_password).performClick();
        Intent open = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals("4", open.getStringExtra("flag"));
        PersonalEditActivity edit = Robolectric.buildActivity(PersonalEditActivity.class, open).setup().get();
        type(edit, R.id.old_password_edit, "secret");
        type(edit, R.id.new_password_edit, "better");
        type(edit, R.id.comfirm_new_password_edit, "better");
        edit.findViewById(R.id.edit_comfirm_btn).performClick();
        // The success dialog appears once the server answers, so the wait polls until it shows
        // with its message view in place.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.message) != null);
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("修改密码成功！", ((TextView) done.findViewById(R.id.message)).getText().toString());
        done.findViewById(R.id.confirm_btn).performClick();
        // Confirming the dialog finishes the edit screen at once, with no wait.
        assertTrue(edit.isFinishing());
        assertEquals("小李", member("better").getString("name"));

        // tt is static and outlives earlier screens. It is zeroed before logging out, which leaves
        // it at 5.
        LandingActivity.tt = 0;
        profile.findViewById(R.id.my_exit).performClick();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertEquals("您确定退出么？", ((TextView) exit.findViewById(R.id.message)).getText().toString());
        exit.findViewById(R.id.confirm_btn).performClick();
        assertEquals(LandingActivity.class.getName(),
                shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
        assertEquals(5, LandingActivity.tt);
        assertTrue(profile.isFinishing());
        // The profile hands its result to the me tab as it finishes.
        assertNotNull(shadowOf(profile).getResultIntent());
        // Logging out closes the home screen as well as the profile.
        assertTrue(main.isFinishing());
    }

    static PersonalEditActivity editScreen(String flag) {
        return Robolectric.buildActivity(PersonalEditActivity.class,
                new Intent().putExtra("flag", flag)).setup().get();
    }

    /**
     * Each refusal shows a toast and leaves the edit screen open, so the same screen takes the
     * next input.
     */
    static void confirm(PersonalEditActivity edit, String toast) {
        edit.findViewById(R.id.edit_comfirm_btn).performClick();
        waitForToast(toast);
        assertFalse(edit.isFinishing());
    }

    @Test
    public void eachEditChecksItsInputAndShowsTheServersRefusal() throws Exception {
        registerMember("13800000001", "secret", "1");
        logIn("13800000001", "secret");
        PersonalEditActivity edit = editScreen("1");
        assertEquals(View.VISIBLE, edit.findViewById(R.id.name_edit).getVisibility());
        assertEquals(View.GONE, edit.findViewById(R.id.name_edit3).getVisibility());
        confirm(edit, "请输入新的昵称");
        type(edit, R.id.name_edit, "一二三四五六");
        // Six characters are refused with a toast that names a five-character limit.
        confirm(edit, "姓名不能超过5个字符");
        confirm(editScreen("2"), "请选择性別");
        edit = editScreen("3");
        confirm(edit, "请输入年齡");
        type(edit, R.id.name_edit3, "100");
        confirm(edit, "输入的年齡不符合规范");
        edit = editScreen("4");
        confirm(edit, "请输入原密碼");
        // Password checks run in field order: empty old password, empty new password, empty
        // confirmation, then a mismatch. Only when all three are filled and matching does the
        // server refuse the wrong old password.
        type(edit, R.id.old_password_edit, "wrong");
        confirm(edit, "请输入新密碼");
        type(edit, R.id.new_password_edit, "better");
        confirm(edit, "请再次输入新密码");
        type(edit, R.id.comfirm_new_password_edit, "other");
        confirm(edit, "兩次输入的密碼不相同");
        type(edit, R.id.comfirm_new_password_edit, "better");
        confirm(edit, "原密码错误");

        // The saved log-in shortcut holds no member id, so the server knows no such member.
        SharedPreferencesHelper.getInstance(RuntimeEnvironment.getApplication()).putString("username", "13800000001");
        LandingActivity.tt = 0;
        // Building the landing screen with that username saved and tt zeroed replaces the test's
        // log-in. After that, a nickname change gets the server's refusal.
        Robolectric.buildActivity(LandingActivity.class).setup();
        edit = editScreen("1");
        type(edit, R.id.name_edit, "小王");
        confirm(edit, "用户不存在");
    }
}
