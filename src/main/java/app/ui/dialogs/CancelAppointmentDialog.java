/*
 * Lets the user choose how an appointment ticket is ended and add a note, then reports that choice
 * to the hosting activity. The factory stores the starting cancel type id, the open flag and the
 * ticket id in the arguments. onCreateDialog reads them back before it finds the views, wires the
 * clicks and shows the type. The type field opens a popup of cancel types. The save button runs an
 * access check for the chosen type, may call the listener, and then dismisses. The host activity
 * must be both a MainActivity2 and a CancelListener, because onAttach casts it to each.
 */
package app.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.PopupMenu;

import app.resources.LayoutIds;
import app.resources.StyleIds;
import app.resources.ViewIds;
import app.appointment.status.CancelType;
import app.util.AppUtils;
import app.ui.base.BaseDialogFragment;
import app.ui.base.MainActivity2;

public class CancelAppointmentDialog extends BaseDialogFragment implements View.OnClickListener {

    private EditText noteEditText;
    private EditText typeEditText;
    private Button saveButton;

    private MainActivity2 host;
    private View dialogView;

    private CancelListener cancelListener;
    private int ticketId;
    private boolean isOpen;

    private CancelType cancelType;

    /**
     * The type is stored by id rather than as the enum so it fits in the argument Bundle;
     * onCreateDialog turns it back into a CancelType with CancelType.findById.
     */
    public static CancelAppointmentDialog newInstance(CancelType cancelType, boolean isOpen, int ticketId) {
        CancelAppointmentDialog fragment = new CancelAppointmentDialog();
        Bundle args = new Bundle();
        args.putInt("cancel_type", cancelType.getId());
        args.putBoolean("is_open", isOpen);
        args.putInt("ticket_id", ticketId);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Implemented by the hosting activity. It receives the ticket id from the arguments, the note
     * text exactly as typed (possibly empty) and the chosen type's id.
     */
    public interface CancelListener {
        public void onCancelConfirmed(int ticketId, String note, int cancelTypeId);
    }

    private void registerClickListeners() {
        saveButton.setOnClickListener(this);
        typeEditText.setOnClickListener(this);
    }

    /**
     * For a ticket that is not open, the type is forced to void and the field is disabled, and a
     * disabled view gets no clicks, so the popup can no longer change it. This must run after the
     * arguments are read and the views are found, since it reads isOpen and cancelType and writes
     * to typeEditText.
     */
    private void refreshTypeView() {
        if (!isOpen) {
            cancelType = CancelType.CANCEL_TYPE_VOID;
            typeEditText.setEnabled(false);
            AppUtils.hideCompoundDrawable(typeEditText, 2);
        }
        typeEditText.setText(cancelType.getName());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Each cast throws ClassCastException if the host does not implement that type. host is
        // later used as the context for the builder and the popup.
        cancelListener = (CancelListener) context;
        host = (MainActivity2) context;

    }

    @Override
    public void onClick(View v) {

        // The dialog is dismissed after submitCancellation even when no access check passes and
        // the listener is not called.
        if (v == saveButton) {
            submitCancellation();
            dismiss();
        } else if (v == typeEditText) {
            PopupMenu popup = new PopupMenu(new ContextThemeWrapper(host, StyleIds.popup_menu), v);

            // Cancel type ids are offset by 3 from their index.
            for (int i = 0; i < CancelType.values().length; i++) {
                // Each item's id and its order are both the cancel type id, so the click handler
                // can look the type up again from item.getItemId(); index 0, for example, adds the
                // item for id 3.
                popup.getMenu().add(i, CancelType.findById(i + 3).getId(), CancelType.findById(i + 3).getId(), CancelType.findById(i + 3).getName());
            }

            popup.show();
            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // Only the field and cancelType change here; nothing reaches the listener
                    // until save is pressed.
                    cancelType = CancelType.findById(item.getItemId());
                    typeEditText.setText(cancelType.getName());
                    return true;
                }

            });
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        dialogView = inflater.inflate(LayoutIds.cancel_appointment_dialog, null);

        View customTitle = inflater.inflate(LayoutIds.dialog_title, null);
        TextView titleText = (TextView) customTitle.findViewById(ViewIds.DialogTitleText);
        AlertDialog.Builder builder = new AlertDialog.Builder(host);

        // The arguments must be read before refreshTypeView, which depends on isOpen and
        // cancelType. If the cancel type key is missing, the id of CANCEL_TYPE_CANCEL is used.
        if (getArguments() != null) {
            cancelType = CancelType.findById(getArguments().getInt("cancel_type", CancelType.CANCEL_TYPE_CANCEL.getId()));
            ticketId = getArguments().getInt("ticket_id");
            isOpen = getArguments().getBoolean("is_open");
        }

        findViews();
        registerClickListeners();
        refreshTypeView();

        titleText.setText("What do you want to do?");
        builder.setCustomTitle(customTitle);
        builder.setView(dialogView);
        return builder.create();
    }

    private void findViews() {
        typeEditText = (EditText) dialogView.findViewById(ViewIds.CancelAppointmentTypeEditText);
        saveButton = (Button) dialogView.findViewById(ViewIds.CancelAppointmentSaveButton);
        noteEditText = (EditText) dialogView.findViewById(ViewIds.CancelAppointmentEditText);
    }

    /**
     * Each cancel type is gated by its own access check number, and a void uses a different number
     * depending on whether the ticket is open. Any other type, or a null listener, sends nothing.
     */
    private void submitCancellation() {
        if (cancelListener != null) {
            String note = noteEditText.getText().toString();

            if (cancelType == CancelType.CANCEL_TYPE_CANCEL) {
                if (checkAccess(98, true)) {
                    cancelListener.onCancelConfirmed(ticketId, note, cancelType.getId());
                }
            } else if (cancelType == CancelType.CANCEL_TYPE_VOID) {
                if (isOpen && checkAccess(84, true)) {
                    cancelListener.onCancelConfirmed(ticketId, note, cancelType.getId());
                } else if (!isOpen && checkAccess(43, true)) {
                    cancelListener.onCancelConfirmed(ticketId, note, cancelType.getId());
                }

            } else if (cancelType == CancelType.CANCEL_TYPE_NO_SHOW) {
                if (checkAccess(99, true)) {
                    cancelListener.onCancelConfirmed(ticketId, note, cancelType.getId());
                }
            }
        }
    }
}
