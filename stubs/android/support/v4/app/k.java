// Stand-in for the support library's FragmentManager, under the short name the app calls: it
// attaches fragments to its activity and creates their views.
package android.support.v4.app;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class k {

    private final Activity activity;

    public k(Activity activity) {
        this.activity = activity;
    }

    /**
     * Creates the view at once; no transaction or lifecycle callbacks run.
     */
    public View attach(f fragment, ViewGroup container) {
        fragment.context = activity;
        return fragment.a(LayoutInflater.from(activity), container);
    }
}
