/*
 * Shows the payment section of a closed ticket: its close date, change row, closed-info area and a
 * list of its payments. onCreateView inflates the layout, then binds views, wires the date click,
 * applies visibility rules, fills the date and list, and updates the background. That order
 * matters because each later step uses views bound earlier. Tapping the date opens a picker under
 * request code 1, and its result sets the ticket's close date and refreshes the section.
 */
package app.payment.creditcard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.resources.ViewIds;
import app.resources.LayoutIds;
import app.util.AppUtils;

import com.dsi.v2.bll.tickets.DsiDateTime;
import com.dsi.v2.bll.tickets.Ticket;
import com.dsi.v2.ui.application.DsiRecyclerView;

public class ClosedTicketPaymentFragment extends PaymentSectionFragment implements View.OnClickListener, PaymentListAdapter.PaymentActionListener {

    public PaymentListAdapter adapter;
    public DsiRecyclerView paymentsRecyclerView;
    public boolean readOnly;

    /**
     * The "is_readonly" key here must match the one read in onCreate and written in
     * onSaveInstanceState.
     */
    public static ClosedTicketPaymentFragment newInstance(Ticket ticket, boolean isReadOnly) {
        ClosedTicketPaymentFragment fragment = new ClosedTicketPaymentFragment();
        Bundle args = new Bundle();
        args.putParcelable("ticket", ticket);
        args.putBoolean("is_readonly", isReadOnly);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setupClickToggle()
    {
        super.setupClickToggle();
        ticketDateClosedLayout.setVisibility(View.VISIBLE);
        changeRow.setVisibility(View.VISIBLE);
        closedInfoLayout.setVisibility(View.VISIBLE);
        // If this session cannot cancel the ticket, the close date is locked and the field's
        // drawable is hidden.
        if(!ticket.canCancel(getSession(), host)) {
            dateClosedEditText.setEnabled(false);
            AppUtils.hideCompoundDrawable(dateClosedEditText, 2);
        }
        // This runs after closedInfoLayout was made visible above, so it overrides that for
        // cancelled, non-cancellable or read-only tickets.
        if(ticket.isCancelled() || !ticket.canCancel(getSession(), host) || readOnly) closedInfoLayout.setVisibility(View.GONE);
    }

    @Override
    public void refresh()
    {
        super.refresh();
        // With no close date, the field keeps whatever text it already had.
        if(ticket.getDateClosed() != null) {
            dateClosedEditText.setText(ticket.getDateClosed().formatShortMonthDayYear());
        }
        // A new adapter is built on every refresh, so the list reflects the ticket after a date
        // change.
        setupPaymentsList();
    }

    @Override
    public void bindViews()
    {
        super.bindViews();
        contentLayout = (LinearLayout) rootView.findViewById(ViewIds.TicketPaymentSectionContentLayout);
        dateClosedEditText = (EditText) rootView.findViewById(ViewIds.TicketPaymentSectionTicketDateClosedEditText);
        paymentsRecyclerView = (DsiRecyclerView) rootView.findViewById(ViewIds.TicketPaymentSectionPaymentsRecyclerView);
    }

    public void setListeners() {
        dateClosedEditText.setOnClickListener(this);
    }

    public final void setupPaymentsList()
    {
        adapter = new PaymentListAdapter(host, this, ticket);
        paymentsRecyclerView.setHasFixedSize(true);
        paymentsRecyclerView.setLayoutManager(new LinearLayoutManager(host));
        paymentsRecyclerView.setAdapter(adapter);
    }

    @Override
    public boolean isFilled() {
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1 matches the one passed to showDatePicker in onClick. Other codes and cancelled
        // pickers change nothing.
        if(requestCode == 1 && resultCode == Activity.RESULT_OK) {
            if(data.hasExtra("date_selected")) {
                DsiDateTime date = new DsiDateTime(data.getStringExtra("date_selected"));
                ticket.setDateClosed(date);
                refresh();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if(v == dateClosedEditText) showDatePicker(1, ticket.getDateClosed(), false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Saved state wins over arguments, so the flag survives recreation. If neither bundle
        // exists, readOnly stays false.
        if(savedInstanceState != null) {
            readOnly = savedInstanceState.getBoolean("is_readonly");
        }
        else if (getArguments() != null) {
            readOnly = getArguments().getBoolean("is_readonly");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutIds.closed_ticket_payment_section, container, false);
        bindViews();
        setListeners();
        setupClickToggle();
        refresh();
        updateBackground();
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Written under the same key that onCreate reads back from savedInstanceState.
        outState.putBoolean("is_readonly", readOnly);
    }

    @Override
    public void onEditRow(PaymentListAdapter.PaymentRow row)
    {

    }

    @Override
    public void onDeleteRow(PaymentListAdapter.PaymentRow row)
    {

    }
}
