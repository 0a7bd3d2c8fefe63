/*
 * Robolectric tests of the app object that AppTestBase provides, covering launch counting, copying
 * remote config into preferences, and the ad-consent flow. Results are read back from stored
 * preferences, the built ad request and the latest dialog. Tests feed config through the static
 * FirebaseRemoteConfig.SERVER map and call idle() before asserting. The @After hook empties that
 * map and drops the cached instance, so neither leaks into the next test.
 */
package com.pridarix.whatsweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.pridarix.whatsweb.Utils.AppUtils;
import com.pridarix.whatsweb.activity.LauncherActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

public class WebLiteTest extends AppTestBase {

    @After
    public void clearRemoteConfig() {
        FirebaseRemoteConfig.SERVER.clear();
        ReflectionHelpers.setStaticField(FirebaseRemoteConfig.class, "instance", null);
    }

    @Test
    public void startCountsLaunchLoadsInterstitialAndCopiesRemoteConfig() {
        // The count is already "1" before the test does anything, so the app was started once
        // during setup; counts are kept as strings.
        assertEquals("1", AppUtils.getPreference("launch_count", null));
        assertTrue(app.getInterstitialAd().a.a());

        FirebaseRemoteConfig.SERVER.put("config_variables", "{\"WEB_URL\":\"https://example.com/home\",\"SET_HEADERS\":false}");
        idle();
        assertEquals("https://example.com/home", AppUtils.getPreference("WEB_URL", null));
        assertEquals("false", AppUtils.getPreference("SET_HEADERS", null));
    }

    @Test
    public void malformedRemoteConfigWritesNothingAndBadLaunchCountStays() {
        // The object is cut off after its first pair, and even that complete WEB_URL pair is not
        // written, so a bad document stores no key at all.
        FirebaseRemoteConfig.SERVER.put("config_variables", "{\"WEB_URL\":\"https://example.com/home\",");
        idle();
        assertNull(AppUtils.getPreference("WEB_URL", null));

        // A count that is not a number survives a new onCreate unchanged, neither reset nor
        // raised.
        AppUtils.putPreference("launch_count", "many");
        app.onCreate();
        assertEquals("many", AppUtils.getPreference("launch_count", null));
    }

    @Test
    public void outsideEeaConsentIsPersonalizedWithoutForm() {
        ConsentInformation.getInstance(app).setLocationInEeaOrUnknown(false);
        app.requestConsent(Robolectric.buildActivity(LauncherActivity.class).setup().get());
        idle();
        assertEquals("PERSONALIZED", AppUtils.getPreference("CONSENT_STATUS", null));
        assertFalse(WebLite.buildAdRequest().getNetworkExtrasBundle(AdMobAdapter.class).containsKey("npa"));
        // No dialog at all means the consent form was never shown.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void unknownConsentShowsFormAndNonPersonalizedChoiceAddsNpa() {
        // Before any answer the request already carries npa="1", so ads start non-personalized.
        assertEquals("1", WebLite.buildAdRequest().getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
        Activity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        app.requestConsent(activity);
        idle();
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button is the non-personalized choice.
        form.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("NON_PERSONALIZED", AppUtils.getPreference("CONSENT_STATUS", null));
        assertEquals("1", WebLite.buildAdRequest().getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));

        // the stored choice is answered next time: no second form
        app.requestConsent(activity);
        idle();
        assertEquals(form, ShadowAlertDialog.getLatestAlertDialog());
    }
}
