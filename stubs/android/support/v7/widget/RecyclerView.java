// Stand-in for the support library's RecyclerView, under the short names the app calls: a
// scrolling list that binds a holder for each item of its adapter, laid out by its layout manager,
// and binds them again, reusing them, when the adapter tells (a.a()) that its data changed.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ScrollView {

    private final GridLayout grid;
    private final List<ViewHolder> holders = new ArrayList<>();
    private Adapter adapter;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        grid = new GridLayout(context);
        grid.setColumnCount(1);
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setHasFixedSize(boolean hasFixedSize) {
    }

    public void setLayoutManager(GridLayoutManager layoutManager) {
        grid.setColumnCount(layoutManager.spanCount);
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.a.recyclerView = null;
        }
        this.adapter = adapter;
        adapter.a.recyclerView = this;
        dropHoldersFrom(0);
        bindAll();
    }

    private void dropHoldersFrom(int count) {
        while (holders.size() > count) {
            ViewHolder holder = holders.remove(holders.size() - 1);
            holder.position = -1;
            grid.removeView(holder.itemView);
        }
    }

    /** Binds every item again, reusing the holders that are there, as recycling does. */
    @SuppressWarnings("unchecked")
    void bindAll() {
        int count = adapter.a();
        dropHoldersFrom(count);
        for (int position = 0; position < count; position++) {
            if (position == holders.size()) {
                // No view type is passed, so every item gets the same kind of holder, unlike the
                // library's onCreateViewHolder(parent, viewType).
                ViewHolder holder = adapter.a(grid);
                holders.add(holder);
                GridLayout.LayoutParams params = new GridLayout.LayoutParams(holder.itemView.getLayoutParams());
                params.width = 0;
                params.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
                grid.addView(holder.itemView, params);
            }
            holders.get(position).position = position;
            adapter.a(holders.get(position), position);
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {

        /** Observers of the data: a.a() tells them that it changed. */
        public final DataObservable a = new DataObservable();

        public abstract int a();

        public abstract VH a(ViewGroup parent);

        public abstract void a(VH holder, int position);
    }

    public static final class DataObservable {
        RecyclerView recyclerView;

        public void a() {
            if (recyclerView != null) {
                recyclerView.bindAll();
            }
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int position = -1;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        /** The holder's adapter position, -1 when it has none. */
        public final int d() {
            return position;
        }
    }
}
