/*
 * Checks the two tiles on LauncherActivity: clicking the scan tile must start MainActivity and the
 * status tile StatusActivity, each read in turn from the shadow application's queue of started
 * activities.
 */
package com.pridarix.whatsweb;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.pridarix.whatsweb.activity.LauncherActivity;
import com.pridarix.whatsweb.activity.MainActivity;
import com.pridarix.whatsweb.activity.StatusActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LauncherActivityTest extends AppTestBase {

    @Test
    public void tilesOpenWebClientAndStatuses() {
        LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        activity.findViewById(R.id.scan_lay).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.status_lay).performClick();
        assertEquals(StatusActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
