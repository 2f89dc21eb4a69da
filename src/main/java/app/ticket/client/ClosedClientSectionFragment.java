/*
 * Shows a closed ticket's client section read-only. It inflates its own layout, binds the views
 * the base classes need plus the date and time fields, and on each refresh disables the client
 * block and writes the scheduled date and start time into those fields. No other click listeners
 * are bound, so only the header toggle from setupClickToggle reacts to taps.
 */
package app.ticket.client;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.resources.LayoutIds;
import app.resources.ViewIds;

import com.dsi.v2.bll.tickets.Ticket;

public class ClosedClientSectionFragment extends ClientSectionBaseFragment {

    public EditText ticketTimeEdit;
    public View rootView;

    public static ClosedClientSectionFragment newInstance(Ticket ticket) {
        ClosedClientSectionFragment fragment = new ClosedClientSectionFragment();
        Bundle args = new Bundle();
        args.putParcelable("ticket", ticket);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void refresh() {
        super.refresh();
        // Disabled after every base refresh, so taps on the client block do nothing on a closed
        // ticket.
        clientInfoLayout.setEnabled(false);

        // Both the scheduled date and the date-time must be set on the ticket here, since they are
        // formatted without a null check.
        dateEditText.setText(ticket.getDateScheduled().formatWeekdayLongDate());
        ticketTimeEdit.setText(ticket.getDateTime().formatTime());

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutIds.closed_ticket_client_section, container, false);

        // Views are bound before setupClickToggle and refresh, which both use them.
        bindViews();
        setupClickToggle();
        refresh();

        return rootView;
    }

    /**
     * Binds only the views this layout has; the base's buttons, recurring views and no-show text
     * stay null and must not be used from this section.
     */
    public final void bindViews() {
        sectionNumberView = rootView.findViewById(ViewIds.TicketClientSectionSectionNumberTextView);
        titleView = rootView.findViewById(ViewIds.TicketClientSectionHeaderTitleTextView);
        subtitleView = rootView.findViewById(ViewIds.TicketClientSectionHeaderTitleSubTextTextView);
        clientNameView = rootView.findViewById(ViewIds.TicketClientSectionClientNameTextView);
        clientPhoneView = rootView.findViewById(ViewIds.TicketClientSectionClientPhoneTextView);
        dateEditText = rootView.findViewById(ViewIds.ClosedTicketClientSectionTicketDateEditText);
        ticketTimeEdit = rootView.findViewById(ViewIds.ClosedTicketClientSectionTicketTimeEditText);
        photoView = rootView.findViewById(ViewIds.TicketClientSectionClientPictureImageView);
        noClientLayout = rootView.findViewById(ViewIds.TicketClientSectionNoClientLayout);
        baseContentLayout = rootView.findViewById(ViewIds.TicketClientSectionBaseContentLayout);
        contentLayout = rootView.findViewById(ViewIds.ClosedTicketClientSectionContentLayout);
        clientInfoLayout = rootView.findViewById(ViewIds.TicketClientSectionClientInfoLayout);
        headerLayout = rootView.findViewById(ViewIds.TicketClientSectionHeaderLayout);
    }

}
