// Stand-in for the expandable menu button library, which no registry here serves: what a tap on
// the button tells its listener.
package com.fangxu.allangleexpandablebutton;

public interface ButtonEventListener {
    void onButtonClicked(int index);

    void onExpand();

    void onCollapse();
}
