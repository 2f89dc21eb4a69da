/*
 * Builds an Intent aimed at a given component class, using the application context, and attaches
 * each passed domain object as a Parcelable extra under the EntityKey that matches its type.
 */
package com.dsi.v2.bll.application;

import android.content.Intent;
import android.os.Parcelable;

import app.util.AppApplication;
import app.util.EntityKey;

import com.dsi.v2.bll.clients.Client;
import com.dsi.v2.bll.giftcards.GiftCard;
import com.dsi.v2.bll.pets.Pet;
import com.dsi.v2.bll.ticketitems.TicketItem;
import com.dsi.v2.bll.tickets.Ticket;
import com.dsi.v2.bll.tips.Tip;

public class IntentFactory extends Intent {

    public IntentFactory(Class<?> claz, Object... objects) {
        super(AppApplication.getInstance().getApplicationContext(), claz);
        // Arguments are handled in order, so a later object of the same type replaces an earlier
        // one under its key.
        for (Object object : objects) {
            addParcelableExtra(object);
        }
    }

    public void addParcelableExtra(Object object) {
        if (object == null) {
            return;
        }

        // The checks are independent, not else-if, so an object that is an instance of several
        // listed types is stored under each of their keys; objects of other types are skipped
        // without error.
        if (object instanceof Ticket) {
            super.putExtra(EntityKey.TICKET.getKey(), (Parcelable) object);
        }
        if (object instanceof TicketItem) {
            super.putExtra(EntityKey.TICKET_ITEM.getKey(), (Parcelable) object);
        }
        if (object instanceof Tip) {
            super.putExtra(EntityKey.TIP.getKey(), (Parcelable) object);
        }
        if (object instanceof Pet) {
            super.putExtra(EntityKey.PET.getKey(), (Parcelable) object);
        }
        if (object instanceof Client) {
            super.putExtra(EntityKey.CLIENT.getKey(), (Parcelable) object);
        }
        if (object instanceof GiftCard) {
            super.putExtra(EntityKey.GIFT_CARD.getKey(), (Parcelable) object);
        }
    }

    public IntentFactory() {
    }
}
