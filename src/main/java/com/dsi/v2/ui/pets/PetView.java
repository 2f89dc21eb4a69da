/*
 * Holds a pet together with the view the pet inflates for itself through inflateView. That view is
 * kept in `view` for callers to fetch with getView() and is not attached as a child of this
 * layout.
 */
package com.dsi.v2.ui.pets;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.dsi.v2.bll.pets.Pet;

public class PetView extends LinearLayout {
    public Pet pet;
    public View view;

    public Pet getPet() {
        return pet;
    }

    public View getView() {
        return view;
    }

    public PetView(Context context) {
        super(context);
    }


    public PetView(Context context, Pet pet, boolean showName) {
        super(context);

        this.pet = pet;
        this.view = pet.inflateView(context);
    }
}
