/*
 * Sets a view's background drawable through View.setBackground.
 */
package com.ixtavio.cmn.view;

import android.graphics.drawable.Drawable;
import android.view.View;

public class ViewTool {
    public static void setBackground(View view, Drawable background) {
        view.setBackground(background);
    }
}
