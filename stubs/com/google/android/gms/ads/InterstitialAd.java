// Stand-in for the ad service's InterstitialAd: the ad service is not rebuilt, so every request
// is filled, and showing the ad is a plain toast, after which it is no longer loaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.Toast;

public final class InterstitialAd {

    private final Context context;
    private boolean loaded;

    /** The ad's state: a.a() says whether it is loaded. */
    public final State a = new State();

    public InterstitialAd(Context context) {
        this.context = context;
    }

    /** The stand-in serves every ad unit alike. */
    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
        // Loads at once and ignores the request, unlike the real SDK, which loads asynchronously
        // over the network.
        loaded = true;
    }

    /** Shows the ad. */
    public void a() {
        Toast.makeText(context, "Ad", Toast.LENGTH_SHORT).show();
        loaded = false;
    }

    public final class State {
        public boolean a() {
            return loaded;
        }
    }
}
