/*
 * Builds one editable row for a single Vaccination, with a switch for the required flag, an
 * expiration field and a document link, and forwards taps on them to an EditVaccinationListener.
 * The three-argument constructor creates an inner VaccinationRow, inflates the row layout through
 * it and stores the result in view. The LinearLayout itself gets no children, so the row is
 * reachable only through view or getView().
 */
package com.dsi.v2.ui.pets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.util.AppState;
import app.util.AppUtils;

import com.dsi.v2.bll.pets.Vaccination;

public class EditVaccinationView extends LinearLayout {
	public View view;
	public Vaccination vaccination;
	public EditVaccinationListener listener;

	public View getView() {
		return view;
	}
	public Vaccination getVaccination() { return vaccination; }

	/**
	 * This constructor leaves view, vaccination and listener null.
	 */
	public EditVaccinationView(Context context) {
		super(context);
	}


	public EditVaccinationView(Context context, Vaccination inVaccination, EditVaccinationListener inListener){
		super(context);
		vaccination = inVaccination;
		listener = inListener;
		VaccinationRow row = new VaccinationRow(inVaccination, context);
		view = row.createRowView(row);

	}

	public interface EditVaccinationListener {
		void onVaccinationToggled(Vaccination vaccination, boolean checked);
		void onExpirationClick(Vaccination vaccination);
		void onDocumentClick(Vaccination vaccination);
	}

	/**
	 * The class is an inner, non-static class so that its click handlers can reach the enclosing
	 * view's listener through outerView().
	 */
	public class VaccinationRow{
		public Vaccination vaccination;
		public View rowView;
		public LayoutInflater inflater;

		public View createRowView(VaccinationRow row) {
			return row.bindRowView();
		}

		public final View bindRowView(){
			// With a null parent, the root's layout parameters from the layout file are not
			// applied until the row is added to a container.
			rowView = inflater.inflate(LayoutIds.edit_vaccination_row,null);
			rowView.setEnabled(!AppUtils.isBlank(vaccination.getUrl()));
			SwitchCompat switchCompat = rowView.findViewById(ViewIds.EditVaccinationSwitch);
			EditText editText = rowView.findViewById(ViewIds.EditVaccinationExpiration);
			TextView addDocText = rowView.findViewById(ViewIds.EditVaccinationAddView);
			switchCompat.setChecked(vaccination.isRequired());

			// With no document URL, the link becomes an add prompt, or is hidden when
			// AppState.isElo() is true. With a URL, it offers to view the named vaccination's
			// document.
			if(AppUtils.isBlank(vaccination.getUrl())) {
				if(AppState.isElo()) {
					addDocText.setVisibility(GONE);
				}
				else {
					addDocText.setText("+ Add a Document");
				}
			} else{
				addDocText.setText("View " +vaccination.getVaccinationName() + " document");
			}

			switchCompat.setText(vaccination.getVaccinationName());

			// A null expiration date shows as an empty field.
			editText.setText(vaccination.getExpirationDate()!=null ? vaccination.getExpirationDate().formatShortMonthDayYear() : "");

			editText.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					// The listener is read at click time, so a null listener makes taps do
					// nothing.
					if(outerView().listener != null){
						outerView().listener.onExpirationClick(vaccination);
					}
				}
			});

			switchCompat.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					// The switch toggles before its click listener runs, so isChecked() passes the
					// new state.
					if(outerView().listener != null)
					outerView().listener.onVaccinationToggled(vaccination, switchCompat.isChecked());
				}
			});

			addDocText.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					if(outerView().listener != null)
					outerView().listener.onDocumentClick(vaccination);
				}
			});

			return rowView;
		}

		final  EditVaccinationView outerView() {
			return EditVaccinationView.this;
		}

		public VaccinationRow(Vaccination inVaccination, Context context){
			vaccination = inVaccination;
			// Placeholder view; bindRowView replaces it with the inflated layout and sets the
			// enabled flag again on the new view.
			rowView = new View(context);
			rowView.setEnabled(!AppUtils.isBlank(inVaccination.getUrl()));
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
	}
}
