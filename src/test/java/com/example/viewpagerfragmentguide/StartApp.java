package com.example.viewpagerfragmentguide;

import android.app.Activity;
import android.content.Intent;

import com.renvavia.testsupport.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as its host would: the shop server stand-in runs (AppTestCase), the launcher
 * activity is created, and each activity it starts is created in turn. Prints the screen that
 * shows and its texts. Run it with: mvn -q test -Dtest=StartApp
 */
public class StartApp extends AppTestCase {

    @Test
    public void start() throws ClassNotFoundException {
        Activity shown = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Intent next;
        while ((next = shadowOf(shown).getNextStartedActivity()) != null) {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class);
            shown = Robolectric.buildActivity(type, next).setup().get();
        }
        waitFor(() -> true);
        System.out.println("Screen: " + shown.getClass().getSimpleName());
        System.out.println("Texts: " + texts(shown.getWindow().getDecorView()));
    }
}
