/*
 * Tests SettingsActivity's ad-preferences row and up navigation, with the user's location set
 * through the consent library's ConsentInformation.
 */
package com.pridarix.whatsweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.view.View;

import com.google.ads.consent.ConsentInformation;
import com.pridarix.whatsweb.activity.SettingsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class SettingsActivityTest extends AppTestBase {

    @Test
    public void adPreferencesOpenConsentFormAndUpFinishes() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        View row = activity.findViewById(R.id.ad_preferences);
        assertEquals(View.VISIBLE, row.getVisibility());
        row.performClick();
        // idle runs any posted work so that the consent form's alert dialog can be found.
        idle();
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());

        // The action bar must show the up arrow, and choosing android.R.id.home must finish the
        // activity.
        assertTrue((activity.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void adPreferencesHiddenOutsideEea() {
        // Marking the user as outside the EEA before start must hide the row.
        ConsentInformation.getInstance(app).setLocationInEeaOrUnknown(false);
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.ad_preferences).getVisibility());
    }
}
