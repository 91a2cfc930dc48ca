// Stand-in for the expanding-list library's item: its first child is the title row, tapping it
// shows or hides the sub-items; its XML names the indicator view and the sub-item layout.
package com.diegodobelo.expandingview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class ExpandingItem extends LinearLayout {
    private final int indicatorId;
    private final int subItemLayout;
    private final LinearLayout subItems;

    public ExpandingItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ExpandingItem);
        indicatorId = a.getResourceId(R.styleable.ExpandingItem_indicator, 0);
        subItemLayout = a.getResourceId(R.styleable.ExpandingItem_sub_item_layout, 0);
        a.recycle();
        subItems = new LinearLayout(context);
        subItems.setOrientation(VERTICAL);
        subItems.setVisibility(GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        getChildAt(0).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Visibility switches at once in this stub, unlike the library, which animates the
                // sub-items opening and closing.
                subItems.setVisibility(subItems.getVisibility() == VISIBLE ? GONE : VISIBLE);
            }
        });
        addView(subItems);
    }

    public void setIndicatorColor(int color) {
        findViewById(indicatorId).setBackgroundColor(color);
    }

    public void setIndicatorColorRes(int colorRes) {
        setIndicatorColor(getResources().getColor(colorRes));
    }

    public void setIndicatorIconRes(int iconRes) {
        ((ImageView) findViewById(indicatorId)).setImageResource(iconRes);
    }

    public void createSubItems(int count) {
        for (int i = 0; i < count; i++) {
            LayoutInflater.from(getContext()).inflate(subItemLayout, subItems, true);
        }
    }

    public int getSubItemsCount() {
        return subItems.getChildCount();
    }

    public View getSubItemView(int index) {
        return subItems.getChildAt(index);
    }
}
