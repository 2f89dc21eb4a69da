/*
 * Offers follow-up choices for a closed ticket: rebook it, go to the calendar, or check out
 * another client. Each button notifies the host activity through RebookListener and closes the
 * dialog; only the rebook button first places the ticket on the shared TicketClipboard. Button
 * visibility comes from the bundle and from canRebook. The dialog cannot be dismissed by back or
 * by an outside tap, so one of its buttons must be pressed.
 */
package app.tickets.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.appointment.book.TicketClipboard;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.ui.base.BaseDialogFragment;
import app.ui.base.MainActivity2;
import app.util.AppPreferences;

import com.dsi.v2.bll.tickets.RebookTicketDialogBundle;
import com.dsi.v2.bll.tickets.Ticket;

public class RebookDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    public RebookTicketDialogBundle ticketBundle;
    public RebookListener listener;
    public Button rebookButton;
    public Button calendarButton;
    public Button checkOutAnotherButton;
    public View dialogView;

    public static RebookDialogFragment newInstance(RebookTicketDialogBundle ticketBundle) {
        RebookDialogFragment fragment = new RebookDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable("rebook_ticket_bundle", ticketBundle);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * True only when all four conditions hold: rebooking is allowed for the level, the rebooking
     * prompt preference is on, the ticket is closed, and its client id is non-zero.
     */
    public static boolean canRebook(Ticket ticket, boolean rebookingEnabledForLevel) {
        return rebookingEnabledForLevel &&
                AppPreferences.shouldShowRebookingPrompt() &&
                ticket.isClosed() &&
                ticket.getClient().getClientId() != 0;
    }

    public final void updateButtons() {
        // The check-out-another button appears only when the bundle reports a rebook request. The
        // rebook button also needs access check 33 to pass canRebook.
        checkOutAnotherButton.setVisibility(ticketBundle.isRebookRequested() ? View.VISIBLE : View.GONE);
        rebookButton.setVisibility(canRebook(ticketBundle.getTicket(), checkAccess(33, false)) ? View.VISIBLE : View.GONE);
    }

    public final void bindClickListeners() {
        rebookButton.setOnClickListener(this);
        calendarButton.setOnClickListener(this);
        checkOutAnotherButton.setOnClickListener(this);
    }

    public final void findViews() {
        rebookButton = (Button) dialogView.findViewById(ViewIds.RebookDialogRebookButton);
        calendarButton = (Button) dialogView.findViewById(ViewIds.RebookDialogCalendarButton);
        checkOutAnotherButton = (Button) dialogView.findViewById(ViewIds.RebookDialogCheckOutAnotherClientButton);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        MainActivity2 host = (MainActivity2) context;
        // The host must implement RebookListener or the cast throws ClassCastException; onClick
        // relies on this listener being set.
        listener = (RebookListener) context;
    }

    @Override
    public void onClick(View view) {
        if (view == rebookButton) {
            // Copies the ticket to the clipboard before notifying, so the host can read it when it
            // handles onRebookRequested. The calendar button skips this step.
            TicketClipboard.CLIPBOARD.setRebookingTicket(ticketBundle.getTicket());
            listener.onRebookRequested();
            this.dismiss();
        }
        if (view == calendarButton) {
            listener.onRebookRequested();
            this.dismiss();
        }
        if (view == checkOutAnotherButton) {
            listener.onCheckOutAnotherClient();
            this.dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The framework keeps arguments across recreation, so the bundle is read from them
            // every time.
            ticketBundle = getArguments().getParcelable("rebook_ticket_bundle");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(LayoutIds.dialog_title, null);
        TextView title = (TextView) view.findViewById(ViewIds.DialogTitleText);
        title.setText("Rebook Ticket");
        dialogView = inflater.inflate(LayoutIds.rebook_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCustomTitle(view);
        findViews();
        bindClickListeners();
        updateButtons();
        builder.setView(dialogView);
        return builder.create();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("rebook_ticket_bundle", ticketBundle);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Blocks dismissal by back press and outside tap, leaving the three buttons as the
            // only ways to close the dialog.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
        }
    }

    public interface RebookListener {

        void onRebookRequested();

        void onCheckOutAnotherClient();
    }
}
