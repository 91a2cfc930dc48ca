// Stand-in for the expandable menu button library: one button's icon and background colour.
package com.fangxu.allangleexpandablebutton;

import android.content.Context;

public class ButtonData {
    int iconRes;
    int backgroundColor;

    public static ButtonData buildIconButton(Context context, int iconRes, float iconPaddingDp) {
        ButtonData buttonData = new ButtonData();
        buttonData.iconRes = iconRes;
        return buttonData;
    }

    public void setBackgroundColorId(Context context, int colorRes) {
        backgroundColor = context.getResources().getColor(colorRes);
    }
}
