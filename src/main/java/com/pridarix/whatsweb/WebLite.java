/*
 * Application class that wires app-wide services at startup and hands them out through static
 * accessors. onCreate records the running instance, starts crash reporting and mobile ads,
 * preloads one interstitial, fetches remote config into stored preferences and increments a launch
 * counter. Ad consent is kept as the CONSENT_STATUS preference: requestConsent writes it from
 * location or from the consent form, and buildAdRequest reads it when building every ad request.
 * getInterstitialAd, getJsBridge and getInstance each lazily create and cache one shared object.
 */
package com.pridarix.whatsweb;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.pridarix.whatsweb.Utils.AppUtils;
import com.pridarix.whatsweb.Utils.FeatureFlags;
import com.pridarix.whatsweb.Utils.JsBridge;
import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import io.fabric.sdk.android.Fabric;

import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class WebLite extends Application {

    public static Context appContext;
    private static WebLite instance;

    private static JsBridge jsBridge;

    /**
     * Returns the instance recorded in onCreate; it constructs a new object only if called before
     * onCreate has run.
     */
    public static synchronized WebLite getInstance() {
        if (null == instance)
            instance = new WebLite();

        return instance;
    }

    private InterstitialAd interstitialAd;
    ConsentForm consentForm;

    /**
     * Adds the "npa"="1" extra when the stored status is NON_PERSONALIZED; a missing preference
     * defaults to that value, so non-personalized ads are requested until consent says otherwise.
     */
    public static AdRequest buildAdRequest() {
        Bundle extras = new Bundle();

        if ("NON_PERSONALIZED".equals(AppUtils.getPreference("CONSENT_STATUS", "NON_PERSONALIZED"))) {
            extras.putString("npa", "1");
        }

        return new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();
    }

    /**
     * Returns the default browser request headers.
     */
    public static Map<String, String> getRequestHeaders() {
        // Builds a new map on each call, so callers may modify it without affecting others.
        Map<String, String> headers = new HashMap<>();
        headers.put("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
        headers.put("Accept-Encoding", "gzip, deflate");
        headers.put("Accept-Language", "en-US,en;q=0.5");
        headers.put("Cache-Control", "max-age=0");
        return headers;
    }

    /**
     * Get a Context for this application.
     *
     * @return Context
     */
    public static Context getAppContext() {
        // Falls back to the application context of the recorded instance while the static field is
        // unassigned.
        if (null == appContext) {
            return getInstance().getApplicationContext();
        }
        return appContext;
    }

    /**
     * Return a ref to the shared JsBridge
     *
     */
    public static synchronized JsBridge getJsBridge() {
        // Created once from the application context and reused; synchronized so concurrent first
        // calls cannot build two bridges.
        if(null == jsBridge) jsBridge = new JsBridge(WebLite.getAppContext());
        return jsBridge;
    }

    public final void requestConsent(final Activity activity) {
        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        Log.e("LocationInEeaOrUnknown", consentInformation.isRequestLocationInEeaOrUnknown() + "");
        // Outside the EEA (and when location is not unknown) no form is shown and personalized ads
        // are stored as the status straight away.
        if (!consentInformation.isRequestLocationInEeaOrUnknown()) {
            AppUtils.putPreference("CONSENT_STATUS", "PERSONALIZED");
            return;
        }

        String[] publisherIds = {activity.getString(R.string.publisher_id)};
        ConsentInfoUpdateListener listener = new ConsentInfoUpdateListener() {
            @Override
            public final void onConsentInfoUpdated(ConsentStatus status) {
                Log.e("publisherIds", status.toString());
                // User's consent status successfully updated.
                if (status == ConsentStatus.UNKNOWN) {
                    final WebLite lite = getInstance();
                    URL privacyUrl = null;
                    try {
                        privacyUrl = new URL("http://developer.example/terms/weblite");

                        ConsentForm.Builder builder = new ConsentForm.Builder(activity, privacyUrl);
                        builder.listener = new ConsentFormListener() {
                            @Override
                            public final void onConsentFormLoaded() {
                                Log.e("onConsentFormLoaded", "onConsentFormLoaded");
                                // Consent form successfully loaded.
                                if(lite.consentForm != null) lite.consentForm.show();
                            }

                            @Override
                            public final void onConsentFormError(String str) {
                                Log.e("onConsentFormError", str);
                            }

                            @Override
                            public final void onConsentFormOpened() {
                                Log.e("onConsentFormOpened", "onConsentFormOpened");
                            }

                            @Override
                            public final void onConsentFormClosed(ConsentStatus consentStatus, Boolean bool) {
                                Log.e("onConsentFormClosed", bool+" " + consentStatus.toString());
                                // Stores the choice both in the consent SDK and in preferences;
                                // name() yields strings such as "NON_PERSONALIZED" that
                                // buildAdRequest compares against.
                                ConsentInformation.getInstance(activity).setConsentStatus(consentStatus);
                                AppUtils.putPreference("CONSENT_STATUS", consentStatus.name());
                            }

                        };
                        // Enabling both options lets the user pick personalized or
                        // non-personalized ads on the form.
                        builder.personalizedAdsOption = true;
                        builder.nonPersonalizedAdsOption = true;
                        lite.consentForm = builder.build();
                        lite.consentForm.load();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public final void onFailedToUpdateConsentInfo(String errorDescription) {
                // Error fetching user's consent status.
                Log.e("publisherIds error", errorDescription);
            }
        };
        // Starts the asynchronous status lookup; the listener above runs when it completes.
        consentInformation.requestConsentInfoUpdate(publisherIds, listener);
    }

    /**
     * Created and loading begins on first call only; later calls return the same object whether or
     * not its ad has finished loading.
     */
    public final InterstitialAd getInterstitialAd() {
        if (interstitialAd == null) {
            interstitialAd = new InterstitialAd(this);
            // Release builds use the real ad unit, all other builds the sample unit.
            if (FeatureFlags.releaseBuild) {
                interstitialAd.setAdUnitId(getString(R.string.ad_interstitial));
            } else {
                interstitialAd.setAdUnitId(getString(R.string.ad_interstitial_sample));
            }
            interstitialAd.loadAd(buildAdRequest());
        }
        return interstitialAd;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Recorded first so getInstance and getAppContext return this real application for the
        // rest of startup.
        instance = this;

        Fabric.with(this, new Crashlytics());
        MobileAds.initialize(this, getString(R.string.ad_app_id));
        // Starts loading the interstitial early so it may be ready before the first screen asks
        // for it.
        getInterstitialAd();

        if(!FeatureFlags.releaseBuild){
            // Applied only to non-release builds, before the fetch below, so the fetch uses these
            // settings.
            FirebaseRemoteConfigSettings.Builder builder = new FirebaseRemoteConfigSettings.Builder();
            builder.setDeveloperModeEnabled(false);
            FirebaseRemoteConfig.getInstance().setConfigSettings(builder.build());
        }

        final FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        config.fetch().addOnCompleteListener(
                new OnCompleteListener<Void>() {
                    @Override
                    public final void onComplete(Task<Void> task) {
                        if(task.isSuccessful()){
                            Log.e("WEBLITE", "FirebaseRemoteConfig.OnCompleteListener isSuccessful");
                            // Activation makes the fetched values visible to getString; on failure
                            // the previously activated or default values are read instead.
                            config.activateFetched();
                        } else {
                            Log.e("WEBLITE", "OnCompleteListener Fetch Failed");
                        }
                        try {
                            // Each top-level key of the JSON string becomes a preference of the
                            // same name, e.g. {"show_ads":"1"} stores show_ads = "1"; an empty or
                            // invalid string throws and is caught, leaving preferences unchanged.
                            String data = config.getString("config_variables");
                            if(data == null){
                                data = "";
                            }
                            JSONObject jObject = new JSONObject(data);
                            for (Iterator<String> iter = jObject.keys(); iter.hasNext();) {
                                String key = iter.next();
                                AppUtils.putPreference(key, jObject.getString(key));
                            }
                            if(!FeatureFlags.releaseBuild) Log.e("WEBLITE", "OnCompleteListener Fetch "+ data);
                        } catch (Exception e){
                            e.printStackTrace();
                            Log.e("WEBLITE", "Exception");
                        }
                    }
                });

        try {
            // Counter is kept as a string preference: a stored "4" becomes 5 and is written back
            // as "5"; an unparseable value throws and the counter is not updated.
            final long launchCount = Long.parseLong(AppUtils.getPreference("launch_count","0"))+1;
            AppUtils.putPreference("launch_count", ""+launchCount);
            Log.e("launch_count", String.valueOf(launchCount));
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
