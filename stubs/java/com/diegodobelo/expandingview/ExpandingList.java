// Stand-in for the expanding-list library, which no registry here serves: a scrolling vertical
// list of ExpandingItems.
package com.diegodobelo.expandingview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class ExpandingList extends ScrollView {
    private final LinearLayout container;

    public ExpandingList(Context context, AttributeSet attrs) {
        super(context, attrs);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        addView(container);
    }

    /** Inflates the item layout, whose root is an ExpandingItem, and adds it to the list. */
    public ExpandingItem createNewItem(int layoutRes) {
        ExpandingItem item = (ExpandingItem) LayoutInflater.from(getContext()).inflate(layoutRes, container, false);
        container.addView(item);
        return item;
    }

    @Override
    public void removeAllViews() {
        container.removeAllViews();
    }
}
