// Stand-in for the expandable menu button library: shows button 0; tapping it shows or hides the
// others, and tapping one of those reports its index and hides them again.
package com.fangxu.allangleexpandablebutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

public class AllAngleExpandableButton extends LinearLayout {
    private ButtonEventListener buttonEventListener;
    private boolean expanded;

    public AllAngleExpandableButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setButtonDatas(List<ButtonData> buttonDatas) {
        removeAllViews();
        for (int i = 0; i < buttonDatas.size(); i++) {
            final int index = i;
            ImageView button = new ImageView(getContext());
            button.setImageResource(buttonDatas.get(i).iconRes);
            button.setBackgroundColor(buttonDatas.get(i).backgroundColor);
            // This stub lays the other buttons out in a plain row and shows them without
            // animation, unlike the library, which fans them out around button 0 with an
            // animation.
            button.setVisibility(i == 0 ? VISIBLE : GONE);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (index > 0 && buttonEventListener != null) {
                        buttonEventListener.onButtonClicked(index);
                    }
                    setExpanded(index == 0 && !expanded);
                }
            });
            addView(button);
        }
    }

    public void setButtonEventListener(ButtonEventListener buttonEventListener) {
        this.buttonEventListener = buttonEventListener;
    }

    private void setExpanded(boolean expand) {
        expanded = expand;
        for (int i = 1; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(expand ? VISIBLE : GONE);
        }
        if (buttonEventListener != null) {
            if (expand) {
                buttonEventListener.onExpand();
            } else {
                buttonEventListener.onCollapse();
            }
        }
    }
}
