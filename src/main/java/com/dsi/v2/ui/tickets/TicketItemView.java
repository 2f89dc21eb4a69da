/*
 * Wraps one ticket item in a clickable row. A type code chooses which of the item's own view
 * builders to call. The built view is kept in the view field for the caller to place and is not
 * added as a child here.
 */
package com.dsi.v2.ui.tickets;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.dsi.v2.bll.ticketitems.TicketItem;

public class TicketItemView extends LinearLayout {

    public View view;

    public TicketItem ticketItem;

    /**
     * Type codes for the three-argument constructor. No code 3 is defined, and any code not listed
     * leaves view null.
     */
    public static int TYPE_DEFAULT = 0;
    public static int TYPE_MODIFIER = 1;
    public static int TYPE_DISCOUNT = 2;
    public static int TYPE_TAX = 4;
    public static int TYPE_NOTE = 5;
    public static int TYPE_SUMMARY = 6;


    public TicketItem getTicketItem() {
        return ticketItem;
    }

    public View getView() {
        return view;
    }

    /**
     * Leaves ticketItem and view null.
     */
    public TicketItemView(Context context) {
        super(context);
    }

    public TicketItemView(Context context, TicketItem ticketItem, int type) {
        super(context);
        this.ticketItem = ticketItem;

        setClickable(true);

        if (type == TYPE_DEFAULT) {
            view = this.ticketItem.createBaseView(context);
        } else if (type == TYPE_MODIFIER) {
            view = this.ticketItem.createCompactView(context);
        } else if (type == TYPE_DISCOUNT) {
            view = this.ticketItem.createSecondaryView(context);
        } else if (type == TYPE_TAX) {
            view = this.ticketItem.createDetailView(context);
        } else if (type == TYPE_NOTE) {
            view = this.ticketItem.createTertiaryView(context);
        } else if (type == TYPE_SUMMARY) {
            view = this.ticketItem.createSummaryView(context);
        }
    }



}
