// Stand-in for the support library's Fragment, under the short names the app calls: a piece of a
// screen with its arguments (q), its Context (j()) and its view (a(LayoutInflater, ViewGroup)).
package android.support.v4.app;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class f {

    /** The fragment's arguments. */
    public Bundle q;
    Context context;

    public void e(Bundle arguments) {
        q = arguments;
    }

    public final Context j() {
        return context;
    }

    public final String a(int resId) {
        return context.getString(resId);
    }

    /** Told whether the fragment's page is the one the user sees. */
    public void b(boolean isVisibleToUser) {
    }

    public View a(LayoutInflater inflater, ViewGroup container) {
        return null;
    }
}
