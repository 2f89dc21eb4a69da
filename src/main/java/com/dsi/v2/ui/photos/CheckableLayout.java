/*
 * A LinearLayout that can be checked, showing its state through its background: the accent color
 * when checked and transparent when not.
 */
package com.dsi.v2.ui.photos;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.LinearLayout;

import app.resources.ColorResources;

public class CheckableLayout extends LinearLayout implements Checkable {

    public CheckableLayout(Context context) {
        super(context);
    }

    public CheckableLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CheckableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Assigning this field directly changes the flag without repainting the background; setChecked
     * updates both.
     */
    public boolean checked;
    
    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean aChecked) {
        this.checked = aChecked;
        setBackgroundColor(aChecked ? getResources().getColor(ColorResources.primary_accent_color) : getResources().getColor(android.R.color.transparent));
    }

    @Override
    public void toggle() {
        // Goes through setChecked so the background color follows the flipped flag.
        setChecked(!checked);
    }

}
