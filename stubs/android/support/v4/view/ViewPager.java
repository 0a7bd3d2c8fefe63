// Stand-in for the support library's ViewPager: one page of its adapter at a time, each page the
// view of the adapter's fragment. The shown page's fragment hears b(true), the hidden ones b(false).
package android.support.v4.view;

import android.content.Context;
import android.support.v4.app.f;
import android.support.v4.app.o;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends FrameLayout {

    private o adapter;
    private final List<f> fragments = new ArrayList<>();
    private int currentItem;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(o adapter) {
        this.adapter = adapter;
        removeAllViews();
        fragments.clear();
        // Every page's fragment and view are built at once; the library's ViewPager builds only
        // pages near the current one.
        for (int i = 0; i < adapter.getCount(); i++) {
            f fragment = adapter.a(i);
            fragments.add(fragment);
            addView(adapter.fragmentManager.attach(fragment, this));
        }
        setCurrentItem(0);
    }

    public o getAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int item) {
        currentItem = item;
        for (int i = 0; i < fragments.size(); i++) {
            getChildAt(i).setVisibility(i == item ? View.VISIBLE : View.GONE);
            fragments.get(i).b(i == item);
        }
    }
}
