/*
 * Hosts the notes list for one client and turns list events into add, edit and delete commands run
 * through task fragments. The client arrives as the "client" extra (or from saved state after
 * recreation) and is handed to the hosted NotesFragment. Each client update from a listener
 * callback goes through setClient, which stores a copy, writes it back into the launching intent
 * and asks the fragment to reload. Add and edit share one text dialog, and back navigation returns
 * the current client as the activity result.
 */
package com.dsi.v2.ui.clients.notes;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.dsi.v2.R;
import app.util.EntityKey;
import app.ui.base.MainActivity2;
import app.client.fragments.EditClientNoteFragment;
import c.g.u.b.d.noteui.NotesFragment;
import c.g.u.b.d.noteui.edit.NoteEditFragment;
import c.g.u.b.d.noteui.edit.NoteEditTaskFragment;

import com.dsi.v2.bll.application.IntentFactory;
import com.dsi.v2.bll.clients.Client;
import com.dsi.v2.bll.clients.ClientNote;
import com.dsi.v2.ui.clients.commands.EditClientNoteCommand;

/**
 * Activity that allows basic CRUD operations on client notes.
 */
public class ClientNoteListActivity extends MainActivity2 implements NoteEditTaskFragment.EditClientListener,
        NoteEditFragment.NoteEditFragmentListener, NotesFragment.NotesFragmentListener {
    /**
     * Current client; it is set in onCreate, and onCreate dereferences it for the title, so the
     * launching intent must carry a "client" extra.
     */
    public Client client;
    /**
     * The initial instance is replaced in onCreate by either a new fragment or the one restored
     * into the container.
     */
    public NotesFragment notesFragment = new NotesFragment();

    @Override
    public void onClientLoaded3(Client client) {
        setClient(client);
    }

    /**
     * The note counts as existing when its client id is nonzero. Existing notes are copied,
     * changed and saved through NoteEditTaskFragment; new notes are built for the current client
     * and saved through EditClientNoteFragment.
     */
    public void showNoteDialog(final ClientNote clientNote) {
        final boolean edit = (clientNote.getClientId() != 0);
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle(getString(R.string.item_list_inputdialog_add_title));
        // Overrides the add title set just above, so only one title is ever shown.
        if (edit) alertDialog.setTitle(getString(R.string.item_list_inputdialog_edit_title));

        final EditText editText = new EditText(this);
        editText.setLines(4);
        editText.setGravity(Gravity.TOP);
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        editText.setSingleLine(false);
        editText.setText(clientNote.getNote());
        // Puts the cursor after any existing text so editing continues at the end.
        editText.setSelection(editText.getText().length());
        editText.setContentDescription("AddNoteTextField");
        alertDialog.setView(editText);

        alertDialog.setPositiveButton(getString(R.string.enter_text_dialog_save),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        String value = editText.getText().toString();
                        if (edit) {
                            // The edit is applied to a copy, so the note object held by the list
                            // is left unchanged if the command does not complete.
                            ClientNote nClientNote = clientNote.copy();
                            nClientNote.setNote(value);
                            startTaskFragment(NoteEditTaskFragment.newInstance(new EditClientNoteCommand(client, nClientNote)));
                        } else {
                            ClientNote note = new ClientNote(value, client.getClientId());
                            startTaskFragment(EditClientNoteFragment.newInstance(new EditClientNoteCommand(client, note)));
                        }
                    }
                });

        alertDialog.setNegativeButton(getString(R.string.enter_text_dialog_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                });

        // Button colours are set after show() because AlertDialog only returns its buttons once
        // the dialog has been created.
        final AlertDialog alert = alertDialog.create();
        alert.show();
        alert.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(this, R.color.primary_accent_color));
        alert.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(this, R.color.primary_accent_color));
        editText.requestFocus();
    }

    /**
     * Copies the incoming client so later changes to the caller's object do not reach this
     * activity's state.
     */
    public void setClient(Client client) {
        this.client = client.copy();
        saveClientToIntent();
    }

    /**
     * Updating the intent extra lets a recreated activity, which reads "client" from the intent on
     * a fresh start, see the latest client.
     */
    public void saveClientToIntent() {
        getIntent().putExtra("client", client);
        notesFragment.loadClient();
    }

    @Override
    public void onAddNote() {
        showNoteDialog(new ClientNote());
    }

    @Override
    public void onEditRequested(ClientNote note) {
        showNoteDialog(note);
    }

    @Override
    public void onClientLoaded2(Client client) {
        setClient(client);
    }

    @Override
    public void onDeleteConfirmed(ClientNote note) {
        startTaskFragment(NoteEditFragment.newInstance(new EditClientNoteCommand(client, note)));
    }

    /**
     * Only reports RESULT_OK when a client is loaded; otherwise the default result is left in
     * place.
     */
    @Override
    public void onBackPressed() {
        if (client != null) {
            Intent resultIntent = new IntentFactory();
            resultIntent.putExtra(EntityKey.RequestCodes.getKey(), client);
            setResult(RESULT_OK, resultIntent);
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_base);
        // A fresh launch reads the client from the intent; a recreation reads the copy written in
        // onSaveInstanceState.
        if (savedInstanceState == null) {
            client = getIntent().getExtras().getParcelable("client");
        } else {
            client = savedInstanceState.getParcelable("client");
        }

        // An empty container means a first launch; after recreation the fragment manager has
        // already restored the fragment, so it is looked up rather than added twice.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null) {
            notesFragment = NotesFragment.newInstance(client);
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, notesFragment).commit();
        } else {
            notesFragment = (NotesFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        }

        setTitle(client.getFullName());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves to both the bundle and the intent so either restore path finds the latest client.
        if (client != null) {
            outState.putParcelable("client", client);
            getIntent().putExtra("client", client);
        }
    }

    @Override
    public void onClientRemoved(Client client) {
        setClient(client);
    }
}
