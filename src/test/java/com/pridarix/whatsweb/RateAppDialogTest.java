/*
 * Shows a RateAppDialog over a set-up LauncherActivity before each test and clicks its views. The
 * rate button stays hidden until a star is picked. Three stars turn it into Feedback, which starts
 * a mailto chooser addressed to gmail_id, and four stars into Rate now, which opens the app's
 * store page.
 */
package com.pridarix.whatsweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.pridarix.whatsweb.activity.LauncherActivity;
import com.pridarix.whatsweb.dialogs.RateAppDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class RateAppDialogTest extends AppTestBase {

    private RateAppDialog dialog;
    private Button rate;

    @Before
    public void show() {
        dialog = new RateAppDialog(Robolectric.buildActivity(LauncherActivity.class).setup().get());
        dialog.show();
        rate = dialog.findViewById(R.id.rateBtn);
    }

    @Test
    public void lowRatingSendsFeedbackMailAndHighRatingOpensStore() {
        assertEquals(View.GONE, rate.getVisibility());
        dialog.findViewById(R.id.star_3).performClick();
        assertEquals(View.VISIBLE, rate.getVisibility());
        assertEquals("Feedback", rate.getText().toString());
        rate.performClick();
        Intent mail = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + app.getString(R.string.gmail_id), mail.getDataString());

        dialog.findViewById(R.id.star_4).performClick();
        assertEquals("Rate now", rate.getText().toString());
        rate.performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.pridarix.whatsweb",
                shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void laterAndTapsOutsideTheCardClose() {
        // A click on main_lay, the card, must leave the dialog open while a click on root_lay
        // around it closes it; show() is called again to get a fresh dialog for the later button.
        dialog.findViewById(R.id.main_lay).performClick();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.root_lay).performClick();
        assertFalse(dialog.isShowing());

        show();
        dialog.findViewById(R.id.later_tv).performClick();
        assertFalse(dialog.isShowing());
    }
}
