// Stand-in for the ad service's own mediation adapter: only the key of its extras in an AdRequest.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
