/*
 * Shows the base layout and cancels the notification with id 1234 when created. It sends noted
 * tickets to editTicket and passes accept and reject events to its OnlineRequestsFragment, but
 * only while that fragment is set and attached.
 */
package com.dsi.v2.ui.tickets;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import app.resources.LayoutIds;
import app.ui.base.MainActivity2;
import app.tickets.ui.OnlineRequestsFragment;

import com.dsi.v2.bll.tickets.Ticket;

public class RequestNotificationHandlerActivity extends MainActivity2
{
    public OnlineRequestsFragment fragment;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.fragment_base);
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(1234);
    }

    @Override
    public void onTicketNoted(Ticket ticket, String navigationParam)
    {
        // Passes the navigation parameter through unchanged to editTicket.
        editTicket(ticket, navigationParam);
    }

    @Override
    public void onOnlineRequestRejected()
    {
        // If the fragment is null or not attached, the event is dropped without effect.
        if (fragment != null && fragment.isAdded()){
            fragment.onRequestRejected();
        }
    }

    @Override
    public void onOnlineRequestAccepted()
    {
        if (fragment != null && fragment.isAdded()){
            fragment.onRequestAccepted();
        }
    }
}
