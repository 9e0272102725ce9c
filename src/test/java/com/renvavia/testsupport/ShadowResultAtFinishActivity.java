package com.renvavia.testsupport;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * finish() hands over the result the activity holds at that moment, as on a device (Robolectric's
 * own keeps taking results after finish()), so a result set after finish() is lost.
 */
@Implements(Activity.class)
public class ShadowResultAtFinishActivity extends ShadowActivity {

    @Implementation
    protected void setResult(int resultCode, Intent data) {
        if (!isFinishing()) {
            super.setResult(resultCode, data);
        }
    }
}
