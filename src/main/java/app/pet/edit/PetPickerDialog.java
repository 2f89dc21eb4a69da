/*
 * Shows a dialog listing the pets passed in through the fragment arguments and reports the tapped
 * pet to the host activity. newInstance stores the list in the argument bundle. onAttach casts the
 * host context to both MainActivity2 and OnPetSelectedListener. onCreateDialog reads the list back
 * and builds an AlertDialog with a custom title and a PetArrayAdapter, and it forwards the clicked
 * row's pet to that listener.
 */
package app.pet.edit;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.ui.base.BaseDialogFragment;
import app.ui.base.MainActivity2;

import com.dsi.v2.bll.pets.Pet;

import java.util.ArrayList;

import lib.common.text.TextUtils2;

public class PetPickerDialog extends BaseDialogFragment {

  public ArrayList<Pet> pets;
  public MainActivity2 activity;
  public OnPetSelectedListener listener;

  /**
   * <p> Factory for this class. </p>
   */
  public static PetPickerDialog newInstance(ArrayList<Pet> pets) {
    PetPickerDialog dialog = new PetPickerDialog();
    Bundle args = new Bundle();
    // Keeping the list in the arguments lets the framework restore it when the fragment is
    // recreated, and Pet must be Parcelable for this call.
    args.putParcelableArrayList("pets", pets);
    dialog.setArguments(args);
    return dialog;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // The host context must be a MainActivity2 that also implements OnPetSelectedListener, or
    // these casts throw ClassCastException.
    activity = (MainActivity2) context;
    listener = (OnPetSelectedListener) activity;
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {


    final PetArrayAdapter adapter;

    LayoutInflater inflater = getActivity().getLayoutInflater();
    if (getArguments() != null) {
      // With no arguments, pets keeps whatever value the field already held.
      pets = getArguments().getParcelableArrayList("pets");
    }
    View title = inflater.inflate(LayoutIds.dialog_title, null);
    TextView textView = title.findViewById(ViewIds.DialogTitleText);
    textView.setText("Select Pet");

    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    builder.setCustomTitle(title);
    adapter = new PetArrayAdapter(activity, pets);
    builder.setAdapter(
        adapter,
        new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            // The value of which is the tapped row's position, so getItem returns the pet at that
            // index of the adapter's list.
            listener.onPetSelected(adapter.getItem(which));
          }
        });
    return builder.create();
  }

  public interface OnPetSelectedListener {

    void onPetSelected(Pet pet);
  }

  // Adapter listing the pets, each shown as its name and, if set, its breed
  public static class PetArrayAdapter extends ArrayAdapter<Pet> {
    public ArrayList<Pet> pets;
    public Context context;

    public PetArrayAdapter(Context context, ArrayList<Pet> pets) {
      super(context, android.R.layout.select_dialog_item, pets);
      this.pets = pets;
      this.context = context;
    }

    @Override
    public View getView(int pos, View view, ViewGroup parent) {
      Pet pet;
      TextView textView;

      // A row is inflated only when no recycled view is offered; otherwise the old row is reused
      // and its text is overwritten.
      if (view == null)
        view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
            .inflate(android.R.layout.select_dialog_item, null);
      pet = pets.get(pos);
      if (pet != null) {
        textView = view.findViewById(android.R.id.text1);
        String petName = pet.getName();
        // For the name Rex and the breed Beagle the row reads "Rex - Beagle"; when TextUtils2
        // reports the breed empty, it reads only "Rex".
        textView.setText(
            TextUtils2.isEmpty(pet.getBreed())
                ? petName
                : petName + " - " + pet.getBreed());
      }
      return view;
    }
  }
}
