// Stand-in for the consent SDK's ConsentInformation: the consent service is not rebuilt. The
// status is kept in preferences, so it lasts; with no location known the user counts as in the
// EEA or unknown, as the real SDK does, unless setLocationInEeaOrUnknown says otherwise.
package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

public final class ConsentInformation {

    private final SharedPreferences preferences;

    private ConsentInformation(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("consent_stand_in", Context.MODE_PRIVATE);
    }

    public static ConsentInformation getInstance(Context context) {
        return new ConsentInformation(context);
    }

    public boolean isRequestLocationInEeaOrUnknown() {
        return preferences.getBoolean("in_eea_or_unknown", true);
    }

    public void setLocationInEeaOrUnknown(boolean inEeaOrUnknown) {
        preferences.edit().putBoolean("in_eea_or_unknown", inEeaOrUnknown).commit();
    }

    public void setConsentStatus(ConsentStatus status) {
        preferences.edit().putString("status", status.name()).commit();
    }

    /** Answers the stored status through the listener, after this call returns. */
    public void requestConsentInfoUpdate(String[] publisherIds, final ConsentInfoUpdateListener listener) {
        // The publisher IDs are ignored and no server is asked, unlike the real SDK, which looks
        // up consent for them; the stored status is reported as it stands.
        final ConsentStatus status = ConsentStatus.valueOf(preferences.getString("status", ConsentStatus.UNKNOWN.name()));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onConsentInfoUpdated(status);
            }
        });
    }
}
