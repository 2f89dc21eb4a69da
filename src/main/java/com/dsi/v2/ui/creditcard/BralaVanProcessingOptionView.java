/*
 * A LinearLayout that exposes a device, a profile and a view through public fields and getters,
 * and adds no behaviour of its own.
 */
package com.dsi.v2.ui.creditcard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.dsi.v2.bll.creditcard.BralaVanDevice;
import com.dsi.v2.bll.creditcard.BralaVanProfile;

/**
 * Only the Context constructor exists, so the view cannot be inflated from XML; the lint warning
 * about that is suppressed.
 */
@SuppressLint("ViewConstructor")
public class BralaVanProcessingOptionView extends LinearLayout {
    public BralaVanDevice device;
    public BralaVanProfile profile;
    public View view;

    public BralaVanProcessingOptionView(Context context) {
        super(context);
    }

    public BralaVanDevice getBralaVanDevice() {
        return device;
    }

    public BralaVanProfile getBralaVanProfile() {
        return profile;
    }
    public View getView() {
        return view;
    }
}
