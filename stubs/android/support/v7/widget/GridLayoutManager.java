// Stand-in for the support library's GridLayoutManager: the RecyclerView lays its items out in a
// grid of this many columns.
package android.support.v7.widget;

public class GridLayoutManager {

    /**
     * Fixed at 3, where the library takes the count from its constructor.
     */
    final int spanCount = 3;
}
