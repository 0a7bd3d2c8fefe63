// Stand-in for the ad service's banner view, under the short name the app calls: the ad service
// is not rebuilt, so a loaded banner is a plain placeholder bar of the ad's size.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class f extends TextView {

    private e_2 adSize;

    public f(Context context) {
        super(context);
    }

    public void setAdSize(e_2 adSize) {
        this.adSize = adSize;
    }

    /** The stand-in serves every ad unit alike. */
    public void setAdUnitId(String adUnitId) {
    }

    /** Loads the banner: the placeholder bar shows. */
    public void a(AdRequest request) {
        // The request is ignored and the bar shows at once; the real banner loads asynchronously.
        float density = getResources().getDisplayMetrics().density;
        setLayoutParams(new LinearLayout.LayoutParams((int) (adSize.width * density), (int) (adSize.height * density)));
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.LTGRAY);
        setTextColor(Color.DKGRAY);
        setText("Ad");
    }
}
