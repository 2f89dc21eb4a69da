/*
 * Builds a single display row for one vaccination. The constructor stores the vaccination and the
 * icon flag, then an inner VaccinationRowView inflates the row layout, fills in the name and
 * expiration, and sets the icon's visibility. The finished row is kept in `view` for getView() and
 * is not added as a child of this LinearLayout. A non-blank vaccination URL also gives the row a
 * clickable background.
 */
package com.dsi.v2.ui.pets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.resources.DrawableRes;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.util.AppUtils;

import com.dsi.v2.bll.pets.Vaccination;

public class PetVaccinationView extends LinearLayout {

    public Vaccination vaccination;
    public View view;
    public boolean showIcon;

    public Vaccination getVaccination() {
        return vaccination;
    }

    public View getView() {
        return view;
    }

    public PetVaccinationView(Context context) {
        super(context);
    }


    public PetVaccinationView(Context context, Vaccination vaccination, boolean showIcon) {
        super(context);

        this.vaccination = vaccination;
        // createView on the next line reads this outer showIcon field, so it must be set first; if
        // this line came later, the icon would see the default false and always be GONE.
        this.showIcon = showIcon;
        this.view = (new VaccinationRowView(vaccination, context)).createView();
        if (!AppUtils.isBlank(this.vaccination.getUrl())) {
            this.view.setBackground(ContextCompat.getDrawable(context, DrawableRes.clickable_layout));
        }
    }


    /**
     * An inner, non-static class, so it can read the enclosing view's showIcon; it needs an outer
     * instance to be created.
     */
    public class VaccinationRowView {
        public Vaccination vaccination;
        public View rowView;
        public LayoutInflater inflater;

        public VaccinationRowView(Vaccination vaccination, Context context) {
            this.vaccination = vaccination;
            this.rowView = new View(context);
            rowView.setEnabled(!AppUtils.isBlank(vaccination.getUrl()));
            this.inflater = (LayoutInflater) context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
        }

        public View createView() {
            // Each call inflates a new row and replaces rowView. The null parent means the row's
            // root layout parameters are not resolved against any container.
            rowView = inflater.inflate(LayoutIds.pet_vaccination_row, null);
            ImageView petVaccineImage = (ImageView) rowView.findViewById(ViewIds.PetVaccineImage);
            TextView petVaccineName = (TextView) rowView.findViewById(ViewIds.PetVaccineName);
            TextView petVaccineExpiration = (TextView) rowView.findViewById(ViewIds.PetVaccineExpiration);

            // Icon hidden entirely when not shown; kept in layout but invisible when there is no document
            petVaccineImage.setVisibility(showIcon? AppUtils.isBlank(vaccination.getUrl())? View.INVISIBLE: View.VISIBLE: View.GONE);

            petVaccineName.setText(vaccination.getVaccinationName());
            // When there is no expiration date, the field is set to an empty string instead of
            // keeping the layout's default text.
            petVaccineExpiration.setText(vaccination.getExpirationDate() != null? vaccination.getExpirationDate().formatShortMonthDayYear(): "");

            return (rowView);
        }
    }
}
