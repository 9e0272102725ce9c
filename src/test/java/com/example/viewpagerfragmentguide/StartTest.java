/*
 * Robolectric tests of launch and the main screen. A first launch shows a three-page guide whose
 * dots follow the page and whose enter button appears only on the last page, while a stored
 * panduan of "1" skips the guide. On the main screen the bottom bar switches tabs and recolors
 * icons and labels, a touch does not move the pager, and back asks before exiting.
 */
package com.example.viewpagerfragmentguide;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvavia.sharedpreferences.SharedPreferencesHelper;
import com.renvavia.testsupport.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTestCase {

    /**
     * Reads back which drawable resource an image view was given, using the image when set and the
     * background otherwise, so the checks work for either kind.
     */
    private static int resId(View view) {
        ImageView image = (ImageView) view;
        return shadowOf(image.getDrawable() != null ? image.getDrawable() : image.getBackground())
                .getCreatedFromResId();
    }

    @Test
    public void firstLaunchShowsTheGuideAndItsLastPageEntersTheMainScreen() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ViewPager pager = (ViewPager) home.findViewById(R.id.renvavia);
        View enter = home.findViewById(R.id.renvavia_qj);
        assertEquals(3, pager.getAdapter().getCount());
        // A first launch starts no other activity; the guide stays on screen.
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals(R.drawable.common_tips_selected_icon, resId(home.findViewById(R.id.im_1)));
        assertEquals(View.INVISIBLE, enter.getVisibility());

        pager.setCurrentItem(1);
        assertEquals(R.drawable.common_tips_selected_icon, resId(home.findViewById(R.id.im_2)));
        assertEquals(R.drawable.common_tips_unselect_icon, resId(home.findViewById(R.id.im_1)));
        assertEquals(View.INVISIBLE, enter.getVisibility());

        pager.setCurrentItem(2);
        assertEquals(R.drawable.common_tips_selected_icon, resId(home.findViewById(R.id.im_3)));
        assertEquals(View.VISIBLE, enter.getVisibility());
        assertEquals(R.drawable.renvavia_qj, resId(enter));
        enter.performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Entering finishes the guide activity as well as starting MainActivity.
        assertTrue(home.isFinishing());
    }

    @Test
    public void repeatLaunchGoesStraightToTheMainScreen() {
        Context app = RuntimeEnvironment.getApplication();
        // Every helper uses the same renvavia store, so a panduan of "1" written here is what the
        // launch finds, and the guide is skipped.
        SharedPreferencesHelper.getInstance(app).putString("panduan", "1");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void theBottomBarSwitchesTabsAndMarksTheChosenOne() {
        // The first tab, index 0, starts selected with a red label.
        MainActivity main = enterAsGuest();
        MyViewPager pager = (MyViewPager) main.findViewById(R.id.my_view_pager);
        assertEquals(0, pager.getCurrentItem());
        assertEquals(Color.RED, ((TextView) main.findViewById(R.id.iwantcar_button_text)).getCurrentTextColor());

        main.findViewById(R.id.Carrental_button).performClick();
        assertEquals(1, pager.getCurrentItem());
        // Each switch swaps icons: the chosen tab gets its _1 drawable and the one left gets its
        // _2 drawable, with red and gray labels.
        assertEquals(R.drawable.s_15_1, resId(main.findViewById(R.id.Carrental_button_ico)));
        assertEquals(R.drawable.s_14_2, resId(main.findViewById(R.id.iwantcar_button_ico)));
        assertEquals(Color.RED, ((TextView) main.findViewById(R.id.Carrental_button_text)).getCurrentTextColor());
        assertEquals(Color.GRAY, ((TextView) main.findViewById(R.id.iwantcar_button_text)).getCurrentTextColor());

        main.findViewById(R.id.LeaseOrders_button).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(R.drawable.s_16_1, resId(main.findViewById(R.id.LeaseOrders_button_ico)));
        assertEquals(R.drawable.s_15_2, resId(main.findViewById(R.id.Carrental_button_ico)));

        // A swipe does not change the tab.
        assertFalse(pager.onTouchEvent(android.view.MotionEvent.obtain(0, 0,
                android.view.MotionEvent.ACTION_DOWN, 10, 10, 0)));
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void backOnTheMainScreenAsksWhetherToExit() {
        MainActivity main = enterAsGuest();
        // onKeyDown returns true, so back is consumed and the exit prompt shows instead of the
        // screen closing.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("您确定退出么？", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        // CustomDialog's setVerticalLine only shows this line after create and when both buttons
        // have text, so the prompt has two buttons.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.layoutVerticalLine).getVisibility());
        dialog.findViewById(R.id.cancel_btn).performClick();
        assertFalse(dialog.isShowing());
        // Cancel only dismisses the prompt; the main screen keeps running.
        assertFalse(main.isFinishing());
    }
}
