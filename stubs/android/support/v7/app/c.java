// Stand-in for the support library's AppCompatActivity, under the short name the app calls:
// a plain framework Activity with its fragment manager (e()) and its action bar (f().a()).
package android.support.v7.app;

import android.app.Activity;

public class c extends Activity {

    private final android.support.v4.app.k fragmentManager = new android.support.v4.app.k(this);

    public android.support.v4.app.k e() {
        return fragmentManager;
    }

    /**
     * A new delegate on each call, where AppCompatActivity keeps one per activity.
     */
    public Delegate f() {
        return new Delegate();
    }

    /** The activity's delegate: a() gives its action bar. */
    public final class Delegate {
        public Bar a() {
            return new Bar();
        }
    }

    /** The action bar: a(boolean) shows or hides the Up arrow. */
    public final class Bar {
        public void a(boolean homeAsUp) {
            android.app.ActionBar bar = getActionBar();
            if (bar != null) {
                bar.setDisplayHomeAsUpEnabled(homeAsUp);
            }
        }
    }
}
