// Stand-in for the floating action menu library: a toggle button of its own opens and closes the
// menu, and the menu's items show only while it is open. d_3 is "open", a(animate) closes it.
package com.github.clans.fab;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public class FloatingActionMenu extends LinearLayout {

    public boolean d_3;
    private Button toggle;

    public FloatingActionMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.END);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        toggle = new Button(getContext());
        toggle.setBackgroundColor(Color.rgb(7, 94, 84));
        toggle.setTextColor(Color.WHITE);
        toggle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (d_3) {
                    a(true);
                } else {
                    show(true);
                }
            }
        });
        addView(toggle);
        show(false);
    }

    /** Closes the menu. */
    public void a(boolean animate) {
        show(false);
    }

    private void show(boolean open) {
        d_3 = open;
        toggle.setText(open ? "Close" : "Menu");
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != toggle) {
                child.setVisibility(open ? VISIBLE : GONE);
            }
        }
    }
}
