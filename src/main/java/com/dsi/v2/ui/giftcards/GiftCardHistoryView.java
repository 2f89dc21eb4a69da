/*
 * Fills a gift card history row from one GiftCardHistory entry, showing the comment, client name,
 * short date and remaining balance. The two-argument constructor stores the context, a layout
 * inflater and the entry. getView then inflates a new row from the list layout and sets its four
 * text views.
 */
package com.dsi.v2.ui.giftcards;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.util.AppUtils;

import com.dsi.v2.bll.giftcards.GiftCardHistory;

public class GiftCardHistoryView extends LinearLayout {
    public View view;
    public Context context;
    public LayoutInflater inflater;
    public GiftCardHistory giftCardHistory;

    /**
     * getView uses inflater and giftCardHistory, both of which only this constructor sets.
     */
    public GiftCardHistoryView(Context context, GiftCardHistory giftCardHistory) {
        super(context);
        this.context = context;
        // This placeholder is replaced by the inflated row the first time getView runs.
        view = new View(context);
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.giftCardHistory = giftCardHistory;
    }

    public GiftCardHistoryView(Context context) {
        super(context);
    }

    public View getView() {
        // Each call inflates a new row with no parent, so the returned view is not this
        // LinearLayout and is not attached to it.
        view = inflater.inflate(LayoutIds.list_gift_card_history, null);

        TextView clientNameText = (TextView) view.findViewById(ViewIds.GiftCardHistoryClientNameText);
        TextView dateText = (TextView) view.findViewById(ViewIds.GiftCardHistoryDateText);
        TextView actionText = (TextView) view.findViewById(ViewIds.GiftCardHistoryActionText);
        TextView remainingBalanceText = (TextView) view.findViewById(ViewIds.GiftCardHistoryRemainingBalanceText);

        actionText.setText(giftCardHistory.getComment());
        clientNameText.setText(giftCardHistory.getClientName());
        dateText.setText(giftCardHistory.getDate().formatShortMonthDayYear());

        String balance = AppUtils.formatCurrency(giftCardHistory.getBalance());
        // The text is whatever formatCurrency returns for the balance, with " remaining" added
        // after it.
        remainingBalanceText.setText(balance + " remaining");

        return view;
    }
}
