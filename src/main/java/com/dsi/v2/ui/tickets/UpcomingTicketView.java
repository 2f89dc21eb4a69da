/*
 * Holds one simple ticket and a row built by TicketRowView, passing showWaitingTime through and
 * the last flag as false; the row is kept in view, not added as a child.
 */
package com.dsi.v2.ui.tickets;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import app.tickets.ui.TicketRowView;

import com.dsi.v2.bll.tickets.TicketSimple;

public class UpcomingTicketView extends LinearLayout {

    public View view;

    public TicketSimple ticket;

    public TicketSimple getTicket() {
        return ticket;
    }

    public View getView() {
        return view;
    }

    public UpcomingTicketView(Context context) {
        super(context);
    }

    public UpcomingTicketView(Context context, TicketSimple t, boolean showWaitingTime) {
        super(context);
        this.ticket = t;

        view = new TicketRowView(t, context, showWaitingTime, false).bindRow();

    }



}
