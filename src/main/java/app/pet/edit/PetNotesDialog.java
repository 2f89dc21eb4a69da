package app.pet.edit;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.ui.base.BaseDialogFragment;
import app.ui.base.MainActivity2;

import com.dsi.v2.bll.clients.Client;
import com.dsi.v2.bll.pets.Pet;

/**
 * @description Dialog that allows a user to save notes for a pet
 **/

public class PetNotesDialog extends BaseDialogFragment implements View.OnClickListener {

  /**
   * The host activity
   **/
  public MainActivity2 host;

  /**
   * A callback to the host activity to alert it that the user has saved notes
   * for a pet
   **/
  public NotesSavedListener listener;

  /**
   * The dialog's text field
   **/
  public EditText notesEdit;

  /**
   * The pet for which to save notes
   **/
  public Pet pet;

  /**
   * The client who owns the pet
   **/
  public Client client;

  /**
   * The dialog's save Button
   */
  public Button saveButton;
  public View dialogView;

  public PetNotesDialog() {
  }

  /**
   * Creates the dialog with its arguments so that it can persist between
   * orientation changes
   *
   * @param pet    The pet associated with the notes that will be updated
   * @param client The client who owns the pet
   * @return The instantiated dialog
   */
  public static PetNotesDialog newInstance(Pet pet, Client client) {
    // Pet and client go into the arguments bundle because the framework restores arguments when it
    // recreates the dialog, for example after a rotation.
    PetNotesDialog f = new PetNotesDialog();
    Bundle args = new Bundle();
    args.putParcelable("pet", pet);
    args.putParcelable("client", client);
    f.setArguments(args);
    return f;
  }

  /**
   * Put the selected pet's notes into the dialog's text field; editing is
   * disabled without the permission
   */
  public final void showNotes() {
    notesEdit.setText(pet.getGroomComments());
    // Without permission 200, the notes are still shown but are read-only, and the save button is
    // removed, so onClick can never save.
    if (checkAccess(200, false) == false) {
      notesEdit.setEnabled(false);
      saveButton.setVisibility(View.GONE);
    }
  }

  /**
   * Register this view as a listener on it's save button
   */
  public final void setupListeners() {
    saveButton.setOnClickListener(this);
  }

  public final void findViews() {
    notesEdit = (EditText) dialogView.findViewById(ViewIds.GroomingNotesEditText);
    saveButton = (Button) dialogView.findViewById(ViewIds.GroomingNotesSaveButton);
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // The host activity must implement NotesSavedListener and be a MainActivity2, or attaching
    // fails with a ClassCastException.
    listener = (NotesSavedListener) context;
    host = (MainActivity2) context;
  }

  @Override
  public void onClick(View v) {
    if (v == saveButton) {
      // The edited text is written into this dialog's own pet object, and the listener gets that
      // same object plus the client. Persisting the change is left to the listener.
      closeDialog();
      pet.setGroomComments(notesEdit.getText().toString());

      if (listener != null) {
        listener.onNotesSaved(pet, client);
      }
    }
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
    // The host is set in onAttach, which runs before onCreateDialog, so its inflater is available
    // here.
    LayoutInflater inflater = host.getLayoutInflater();
    dialogView = inflater.inflate(LayoutIds.edit_grooming_notes, null);
    // The arguments are read here on every creation, so pet is set before the title and showNotes
    // use it.
    if (getArguments() != null) {
      pet = getArguments().getParcelable("pet");
      client = getArguments().getParcelable("client");
    }
    View titleView = inflater.inflate(LayoutIds.dialog_title, null);
    TextView titleText = (TextView) titleView.findViewById(ViewIds.DialogTitleText);
    titleText.setText(new StringBuilder("Notes for " + pet.getName()));
    dialogBuilder.setView(dialogView);
    dialogBuilder.setCustomTitle(titleView);

    // Order matters. findViews needs the inflated dialogView, and showNotes needs both views and
    // the pet.
    findViews();
    setupListeners();
    showNotes();

    return dialogBuilder.create();
  }

  public interface NotesSavedListener {

    void onNotesSaved(Pet pet, Client client);
  }
}
