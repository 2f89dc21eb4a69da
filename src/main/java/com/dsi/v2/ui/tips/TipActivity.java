/*
 * Hosts the add/edit screen for one tip on a ticket. The tip and ticket are read from the
 * launching intent and shown in an AddEditTipFragment. Every tip callback closes the activity
 * through finishWithTicket.
 */
package com.dsi.v2.ui.tips;

import android.content.Intent;
import android.os.Bundle;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.ui.base.MainActivity2;
import app.tips.ui.AddEditTipFragment;

import com.dsi.v2.bll.tickets.Ticket;
import com.dsi.v2.bll.tips.Tip;

public class TipActivity extends MainActivity2 {

	public AddEditTipFragment editFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.fragment_base);
		
		Tip orig_tip = getIntent().getParcelableExtra("tip_list");
		Ticket ticket = getIntent().getParcelableExtra("ticket");
		// On first creation the fragment is built and added under tag "edit". After recreation the
		// fragment manager has already restored it, so it is only looked up by that tag; adding
		// again would put a second copy in the container.
		if (savedInstanceState == null) {
			editFragment = AddEditTipFragment.newInstance(ticket, orig_tip);
			getSupportFragmentManager().beginTransaction().add(ViewIds.fragment_container, editFragment, "edit").commit();
		}
		else
			editFragment = (AddEditTipFragment) getSupportFragmentManager().findFragmentByTag("edit");

		
	}

	@Override
	public void onTipUnsettled(Ticket ticket) {
		finishWithTicket(ticket);
	}
	
	public void finishWithTicket(Ticket ticket) {
		// A ticket id of 0 sets no result, so the caller gets RESULT_CANCELED with no data. Any
		// other id returns RESULT_OK with the ticket under "ticket".
		if (ticket.getId() != 0) {
			Intent data = new Intent();
			data.putExtra("ticket", ticket);
			setResult(RESULT_OK, data);
		}
		finish();
	}
	
	@Override
	public void onTipSettled(Ticket ticket) {
		finishWithTicket(ticket);		
	}

	@Override
	public void onTipAdded(Ticket ticket) {
		finishWithTicket(ticket);		
	}

	@Override
	public void onTipUpdated(Ticket ticket) {
		finishWithTicket(ticket);		
	}

	@Override
	public void onTipDeleted(Ticket ticket) {
		finishWithTicket(ticket);		
	}

}
