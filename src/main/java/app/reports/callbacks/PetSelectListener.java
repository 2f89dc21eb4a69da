/*
 * Callback for a chosen pet that also exposes its Context.
 */
package app.reports.callbacks;

import android.content.Context;

import com.dsi.v2.bll.pets.Pet;

public interface PetSelectListener {
    void onPetSelected(Pet pet);
    Context getContext();
}
