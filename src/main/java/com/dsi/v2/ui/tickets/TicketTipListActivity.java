/*
 * Shows a ticket's tips in a list fragment and swaps in an add/edit fragment for one tip, placed
 * on the back stack. Every tip change from the edit screen goes through updateTicket. It copies
 * the new ticket, pops back to the list and pushes the ticket into it. When the user leaves, the
 * list fragment's current ticket becomes the activity result so the caller sees the changes.
 */
package com.dsi.v2.ui.tickets;

import android.content.Intent;
import android.os.Bundle;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.util.EntityKey;
import app.ui.base.MainActivity2;
import app.tips.ui.AddEditTipFragment;
import app.tips.ui.TicketTipsFragment;

import com.dsi.v2.bll.tickets.Ticket;
import com.dsi.v2.bll.tips.Tip;

public class TicketTipListActivity extends MainActivity2 implements TicketTipsFragment.TipActionListener {
    public TicketTipsFragment tipListFragment;
    public AddEditTipFragment addEditTipFragment;
    public Ticket ticket;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.fragment_base);

        ticket = getIntent().getParcelableExtra("ticket");

        // Fragments are created only on a first launch. After recreation both are looked up by
        // tag, so the fields point at the restored instances.
        if (savedInstanceState == null) {
            tipListFragment = TicketTipsFragment.newInstance(ticket);

            getSupportFragmentManager().beginTransaction()
                    .add(ViewIds.fragment_container, tipListFragment, "TipListFromAppointmentFragment").commit();
            // Opened on a new tip (the checkout's first tip): its add screen shows at once.
            if (getIntent().hasExtra("tip")) {
                showAddEditTip((Tip) getIntent().getParcelableExtra("tip"));
            }
        } else {
            tipListFragment = (TicketTipsFragment) getSupportFragmentManager().findFragmentByTag("TipListFromAppointmentFragment");
            addEditTipFragment = (AddEditTipFragment) getSupportFragmentManager().findFragmentByTag("AddEditTipFragment");
        }
    }

    @Override
    public void onTipAction(Tip tip) {
        showAddEditTip(tip);
    }

    public void showAddEditTip(Tip tip) {
        addEditTipFragment = AddEditTipFragment.newInstance(ticket, tip);
        replaceFragmentInContainer(addEditTipFragment, "AddEditTipFragment", true);
    }

    public void updateTicket(Ticket ticket) {
        // Keeps a copy for the next add/edit fragment, then pops back to the list before the list
        // is told of the change.
        this.ticket = ticket.copy();
        popBackStackSafely();

        if (tipListFragment != null) {
            tipListFragment.onTicketChanged(ticket);
        }
    }

    @Override
    public void onTipForAddingLoaded(Tip tip) {
        // The editor opens only while the list fragment reference is set.
        if (tipListFragment != null) {
            showAddEditTip(tip);
        }
    }

    @Override
    public void onTipForEditingLoaded(Tip tip) {
        if (tipListFragment != null) {
            showAddEditTip(tip);
        }
    }

    @Override
    public void onTipAdded(Ticket ticket) {
        updateTicket(ticket);
    }

    @Override
    public void onTipUpdated(Ticket ticket) {
        updateTicket(ticket);
    }

    @Override
    public void onTipSettled(Ticket ticket) {
        updateTicket(ticket);
    }

    @Override
    public void onTipDeleted(Ticket ticket) {
        updateTicket(ticket);
    }

    @Override
    public void onTipUnsettled(Ticket ticket) {
        updateTicket(ticket);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A ticket returned under the TICKET request code becomes this activity's result too, and
        // the list shows it.
        if (requestCode == EntityKey.TICKET.getValue() && resultCode == RESULT_OK) {
            Ticket ticket = data.getParcelableExtra("ticket");

            Intent extras = new Intent();
            extras.putExtra("ticket", ticket);
            setResult(RESULT_OK, extras);

            if (tipListFragment != null) {
                tipListFragment.onTicketChanged(ticket);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Sets the list's latest ticket as the result before the normal back handling, so leaving
        // by back still reports tip changes.
        if (tipListFragment != null) {
            Intent extras = new Intent();
            Ticket ticketToSend = tipListFragment.getTicket();
            extras.putExtra("ticket", ticketToSend);
            setResult(RESULT_OK, extras);
        }
        super.onBackPressed();
    }
}
