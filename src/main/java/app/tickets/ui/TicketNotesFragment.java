/*
 * Shows a ticket's notes, referral, confirmation and status lines, and lets the user change the
 * referral and confirmation by picking from an option list. The ticket comes from saved state or
 * fragment arguments in onCreate, and onCreateView then finds the views, wires clicks, sets
 * visibility and fills the fields. Picks are launched through the parent fragment with the list
 * type as the request code, and onActivityResult writes the chosen value into the ticket and then
 * into the matching field. The host activity must be both a MainActivity2 and a NotesCallbacks,
 * which decides the checked-in layout and opens photos.
 */
package app.tickets.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.data.DataAccess;
import app.data.results.ApiConfig;
import app.util.AppUtils;
import app.ui.base.BaseFragment;
import app.ui.base.MainActivity2;
import app.client.fragments.ClientDetailFragment;
import app.ui.dialogs.MessageAlerts;

import com.dsi.v2.bll.lists.DsiListItem;
import com.dsi.v2.bll.tickets.Ticket;
import com.dsi.v2.ui.application.commands.BaseGetCommand;
import com.dsi.v2.ui.lists.OptionListActivity;
import com.google.android.material.textfield.TextInputLayout;

public class TicketNotesFragment extends BaseFragment implements View.OnClickListener {
    public EditText dateCreatedEdit;
    public EditText commentsEdit;
    public EditText confirmedByEdit;
    public EditText referredByEdit;
    public TextView clientNotesView;
    public TextView checkedInView;
    public TextView readyForPickupView;
    public TextView ticketHistoryView;
    public TextView viewPhotosView;
    public TextInputLayout dateCreatedLayout;
    public TextInputLayout confirmedByLayout;
    public LinearLayout checkedInLayout;
    /**
     * The single model for this screen: option picks change it directly, and onSaveInstanceState
     * saves it under the same "ticket" key that onCreate reads back.
     */
    public Ticket ticket;
    public MainActivity2 activity;
    public NotesCallbacks callbacks;
    /**
     * Root view inflated in onCreateView; findViews searches only inside it, so it must be set
     * before findViews runs.
     */
    public View view;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 5 && resultCode == Activity.RESULT_OK && data.hasExtra(DsiListItem.getTypeKey(5))) {
            ticket.setReferral(data.getStringExtra(DsiListItem.getTypeKey(5)));
            referredByEdit.setText(ticket.getReferral());
        }
        if (requestCode == 2 && resultCode == Activity.RESULT_OK && data.hasExtra(DsiListItem.getTypeKey(2))) {
            ticket.setConfirm(data.getStringExtra(DsiListItem.getTypeKey(2)));
            confirmedByEdit.setText(ticket.getConfirm());
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        callbacks = (NotesCallbacks) context;
        activity = (MainActivity2) context;
    }

    @Override
    public void onClick(View view) {
        commentsEdit.clearFocus();
        if (view == referredByEdit) {
            Intent intent = DsiListItem.createIntent(activity, OptionListActivity.class, DataAccess.getListItemsByType(5), 5);
            getParentFragment().startActivityForResult(intent, 5);
        }
        if (view == confirmedByEdit) {
            Intent intent = DsiListItem.createIntent(activity, OptionListActivity.class, DataAccess.getListItemsByType(2), 2);
            getParentFragment().startActivityForResult(intent, 2);
        }
        if (view == clientNotesView) {
            // Restricted accounts only get the info dialog. Otherwise permission 36 must pass
            // before the client detail opens for the ticket's client id.
            if (getAccount().isRestricted()) {
                showInfoDialog();
            } else if (ApiConfig.checkPermission(36, getSession(), activity, true)) {
                activity.startTaskFragment(ClientDetailFragment.newInstance(new BaseGetCommand(ticket.getClient().getClientId())));
            }
        }
        if (view == ticketHistoryView) {
            MessageAlerts.showAlertFragment(ticket.getHistoryText(), "Ticket History", activity.getSupportFragmentManager());
        }
        if (view == viewPhotosView) {
            // Photos open only while the host callbacks are set and the fragment is still added.
            if (callbacks != null && isAdded()) {
                callbacks.openPhotos(ticket);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            ticket = savedInstanceState.getParcelable("ticket");
        } else if (getArguments() != null) {
            ticket = getArguments().getParcelable("ticket");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(LayoutIds.ticket_notes, container, false);
        findViews();
        bindClickListeners();
        updateVisibility();
        populateFields();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (ticket != null) {
            outState.putParcelable("ticket", ticket);
        }
    }

    public void bindClickListeners() {
        clientNotesView.setOnClickListener(this);
        referredByEdit.setOnClickListener(this);
        confirmedByEdit.setOnClickListener(this);
        ticketHistoryView.setOnClickListener(this);
        viewPhotosView.setOnClickListener(this);
    }

    public void findViews() {
        commentsEdit = view.findViewById(ViewIds.AppointmentCommentsEditTextView);
        referredByEdit = view.findViewById(ViewIds.AppointmentReferredByEditText);
        checkedInLayout = view.findViewById(ViewIds.AppointmentCheckedInLayout);
        clientNotesView = view.findViewById(ViewIds.AppointmentClientNotesTextView);
        dateCreatedEdit = view.findViewById(ViewIds.AppointmentDateCreatedEditText);
        viewPhotosView = view.findViewById(ViewIds.AppointmentViewPhotosTextView);
        ticketHistoryView = view.findViewById(ViewIds.AppointmentTicketHistoryTextView);
        checkedInView = view.findViewById(ViewIds.AppointmentCheckedInTextView);
        readyForPickupView = view.findViewById(ViewIds.AppointmentReadyForPickupTextView);
        confirmedByEdit = view.findViewById(ViewIds.AppointmentConfirmedByEditText);
        confirmedByLayout = view.findViewById(ViewIds.AppointmentConfirmedByLayout);
        dateCreatedLayout = view.findViewById(ViewIds.AppointmentDateCreatedLayout);
    }

    public void loadTicket() {
        // Takes the ticket from the host activity's intent extras instead of the arguments, then
        // reapplies visibility and values. It needs the views from onCreateView to exist.
        ticket = activity.getIntent().getExtras().getParcelable("ticket");
        updateVisibility();
        populateFields();
    }

    public void populateFields() {
        // Status text is set only when its date exists. Whether the line is shown is decided
        // separately in updateVisibility.
        if (ticket.getCheckedIn() != null) {
            checkedInView.setText("Checked in on " + ticket.getCheckedIn().formatShortMonthDayYear() + " at " + ticket.getCheckedIn().formatTime());
        }
        if (ticket.getPickupDateTime() != null) {
            readyForPickupView.setText("Ready for pickup since " + ticket.getPickupDateTime().formatShortMonthDayYear() + " at " + ticket.getPickupDateTime().formatTime());
        }
        commentsEdit.setText(ticket.getComments());
        referredByEdit.setText(ticket.getReferral());
        confirmedByEdit.setText(ticket.getConfirm());
        commentsEdit.clearFocus();
    }

    public void updateVisibility() {
        // When the host reports checked in, the checked-in, confirmation, date-created and history
        // parts are hidden, and photos depend on the account. Otherwise the creation date is shown
        // or its layout hidden, and all three edits are disabled when the ticket cannot be
        // modified.
        AppUtils.hideCompoundDrawable(dateCreatedEdit, 2);
        if (callbacks.isCheckedIn()) {
            checkedInLayout.setVisibility(View.GONE);
            confirmedByLayout.setVisibility(View.GONE);
            dateCreatedLayout.setVisibility(View.GONE);
            ticketHistoryView.setVisibility(View.GONE);
            viewPhotosView.setVisibility(getAccount().canViewPhotos() ? View.VISIBLE : View.GONE);
        } else {
            if (ticket.getDateCreated() != null) {
                dateCreatedEdit.setText(ticket.getDateCreated().formatShortMonthDayYear());
            } else {
                dateCreatedLayout.setVisibility(View.GONE);
            }
            if (!ticket.canModify(getSession(), activity)) {
                confirmedByEdit.setEnabled(false);
                referredByEdit.setEnabled(false);
                commentsEdit.setEnabled(false);
                AppUtils.hideCompoundDrawable(confirmedByEdit, 2);
                AppUtils.hideCompoundDrawable(referredByEdit, 2);
            }
        }
        // These three rules apply in both branches. For example, a pet app with a pickup date
        // shows the ready-for-pickup line, and any other case hides it.
        clientNotesView.setVisibility(ticket.isClientSet() ? View.VISIBLE : View.GONE);
        readyForPickupView.setVisibility(AppUtils.isPetApp() && ticket.getPickupDateTime() != null ? View.VISIBLE : View.GONE);
        checkedInView.setVisibility(ticket.getCheckedIn() != null ? View.VISIBLE : View.GONE);
    }

    /**
     * The host implements this. isCheckedIn selects the layout branch in updateVisibility, and
     * openPhotos receives this fragment's current ticket.
     */
    public interface NotesCallbacks {
        void openPhotos(Ticket ticket);

        boolean isCheckedIn();
    }
}
