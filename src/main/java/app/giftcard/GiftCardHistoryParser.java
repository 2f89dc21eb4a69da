/*
 * Collects gift card history entries from a stream of element events. A push of gift_card_history
 * starts a fresh GiftCardHistory, each pop of a recognised child copies its text onto that current
 * entry, and the pop of gift_card_history appends the entry to the list. The list exists only
 * after reset, so reset must run before any entry is closed. Child pops depend on the earlier push
 * having created the current entry. Tag names match case-insensitively.
 */
package app.giftcard;

import app.util.AppUtils;
import app.xml.dialog.ElementStack;
import com.dsi.v2.bll.giftcards.GiftCardHistory;
import com.dsi.v2.bll.tickets.DsiDateTime;

import java.util.ArrayList;

public class GiftCardHistoryParser extends ElementStack {

    public ArrayList<GiftCardHistory> histories;
    public GiftCardHistory history;

    @Override
    public void finish() {
    }

    @Override
    public void popElement(String name, String text) {
        // Amount and balance text goes through Double.parseDouble, so empty or non-numeric text
        // throws NumberFormatException and aborts the parse.
        if (name.equalsIgnoreCase("gift_card_history_amount")) {
            this.history.setAmount(Double.parseDouble(text));
        } else if (name.equalsIgnoreCase("gift_card_history_balance")) {
            this.history.setBalance(Double.parseDouble(text));
        } else if (name.equalsIgnoreCase("gift_card_history_gift_card_id")) {
            this.history.setGiftCardId(text);
        } else if (name.equalsIgnoreCase("gift_card_history_client_id")) {
            this.history.setClientId(text);
        } else if (name.equalsIgnoreCase("gift_card_history_client_name")) {
            this.history.setClientName(text);
        } else if (name.equalsIgnoreCase("gift_card_history_ticket_id")) {
            this.history.setTicketId(text);
        } else if (name.equalsIgnoreCase("gift_card_history_date_used")) {
            // A blank date_used element leaves the entry's date unset instead of building a
            // DsiDateTime from it.
            if (!AppUtils.isBlank(text)) {
                this.history.setDate(new DsiDateTime(text));
            }
        } else if (name.equalsIgnoreCase("gift_card_history_guid")) {
            this.history.setAction(text);
        } else if (name.equalsIgnoreCase("gift_card_history_action")) {
            this.history.setComment(text);
        } else if (name.equalsIgnoreCase("gift_card_history")) {
            this.histories.add(this.history);
        }
    }

    @Override
    public void reset() {
        histories = new ArrayList<GiftCardHistory>();
    }

    @Override
    public void pushElement(String name, String text) {
        if (name.equalsIgnoreCase("gift_card_history")) {
            this.history = new GiftCardHistory();
        } else if (name.equalsIgnoreCase("gift_card_history_action")) {
        }
    }

    public ArrayList<GiftCardHistory> getHistories() {
        return this.histories;
    }
}
