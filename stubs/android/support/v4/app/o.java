// Stand-in for the support library's FragmentPagerAdapter, under the short names the app calls:
// a(position) gives a page's fragment, b(position) its title, getCount() the number of pages.
package android.support.v4.app;

public abstract class o {

    public final k fragmentManager;

    public o(k fm) {
        fragmentManager = fm;
    }

    public abstract f a(int position);

    public abstract CharSequence b(int position);

    public abstract int getCount();
}
