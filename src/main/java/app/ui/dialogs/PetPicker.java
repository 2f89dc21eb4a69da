/*
 * Builds and shows a list dialog of pets, titled with the pet prompt string, using PetAdapter to
 * draw each row as the name plus the breed when one is set. Tapping a row looks up the pet by
 * position and passes it to the listener's onPetSelected. The adapter for the dialog most recently
 * shown is kept in a static field for getAdapter.
 */
package app.ui.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.reports.callbacks.PetSelectListener;
import app.resources.StringResources;
import app.util.AppUtils;

import com.dsi.v2.bll.pets.Pet;

import java.util.ArrayList;

public class PetPicker {

	/**
	 * Null until showPetDialog first runs, then replaced on every call, so it always refers to the
	 * latest dialog's list.
	 */
	public static PetAdapter adapter;

	public static PetAdapter getAdapter() {
		return PetPicker.adapter;
	}

	/**
	 *
	 * ArrayAdapter for Pet, showing the pet name and, if set, the breed.
	 *
	 */
	public static class PetAdapter extends ArrayAdapter<Pet> {

		public ArrayList<Pet> pets;
		public Context context;

		public PetAdapter(Context context, int textViewResourceId, ArrayList<Pet> pets) {
			super(context, textViewResourceId, pets);
			this.pets = pets;
			this.context = context;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused as it is; only a missing row is inflated from the platform
			// list layout.
			if (convertView == null) {
				LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = vi.inflate(android.R.layout.select_dialog_item, null);
			}

			Pet pet = pets.get(position);
			if (pet != null) {
				// text1
				TextView petSpinnerText	= (TextView) convertView.findViewById(android.R.id.text1);

				// A pet named Rex with breed Beagle shows "Rex - Beagle"; a blank breed shows just
				// "Rex".
				if (!AppUtils.isBlank(pet.getBreed())) {
					petSpinnerText.setText(pet.getName()+ " - " + pet.getBreed());
				} else {
					petSpinnerText.setText(pet.getName());
				}
			}

			return convertView;
		}

	}

	public static void showPetDialog(final PetSelectListener listener, final ArrayList<Pet> pets) {

		// init the dialog
		AlertDialog.Builder dialog = new AlertDialog.Builder(listener.getContext());
		dialog.setTitle(listener.getContext().getString(StringResources.petdialog_prompt));

		// init the adapter
		final PetAdapter petAdapter = new PetAdapter(listener.getContext(), android.R.layout.select_dialog_item, pets);
		PetPicker.adapter = petAdapter;

		dialog.setAdapter(petAdapter, new DialogInterface.OnClickListener() {

			// Click behaviour when selecting a pet
			@Override
			public void onClick(DialogInterface dialog, int position) {

				// The click position indexes the same list the adapter draws, and AlertDialog
				// closes a list dialog once an item is tapped.
				Pet petSelected					= petAdapter.getItem(position);

				listener.onPetSelected(petSelected);


			}
		});

		dialog.create().show();

	}


}
