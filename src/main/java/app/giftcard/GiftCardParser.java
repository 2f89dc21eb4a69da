/*
 * Builds a list of GiftCard objects from element events. A push of gift_card creates the current
 * card, each pop of a recognised child element sets one field on it from the element text, and the
 * pop of gift_card appends it to the list. reset creates the list and must come before the first
 * card is closed. A child pop before any gift_card push has no card to write to. Element names
 * that are not recognised are ignored.
 */
package app.giftcard;

import app.util.AppUtils;
import app.xml.dialog.ElementStack;
import com.dsi.v2.bll.giftcards.GiftCard;
import com.dsi.v2.bll.tickets.DsiDateTime;

import java.util.ArrayList;

public class GiftCardParser extends ElementStack {

    public ArrayList<GiftCard> cards;
    public GiftCard card;

    @Override
    public void finish() {
    }

    @Override
    public void popElement(String name, String text) {
        // Numeric fields use Double.parseDouble and Integer.valueOf, which throw
        // NumberFormatException on empty or non-numeric text, so those elements must carry a value
        // whenever they are present.
        if (name.equalsIgnoreCase("gift_card_balance")) {
            this.card.setBalance(Double.parseDouble(text));
        } else if (name.equalsIgnoreCase("gift_card_gift_card_id")) {
            this.card.setGiftCardId(text);
        } else if (name.equalsIgnoreCase("gift_card_last_client_id")) {
            this.card.setCode(text);
        } else if (name.equalsIgnoreCase("gift_card_last_client_name")) {
            this.card.setUsedBy(text);
        } else if (name.equalsIgnoreCase("gift_card_last_edit")) {
            // The three date elements and the expiration flag are skipped when blank, which leaves
            // the card's existing value in place.
            if (!AppUtils.isBlank(text)) {
                this.card.setIssueDate(new DsiDateTime(text));
            }
        } else if (name.equalsIgnoreCase("gift_card_last_ticket_id")) {
            this.card.setRank(Integer.valueOf(text));
        } else if (name.equalsIgnoreCase("gift_card_last_used")) {
            if (!AppUtils.isBlank(text)) {
                this.card.setLastUsedDate(new DsiDateTime(text));
            }
        } else if (name.equalsIgnoreCase("gift_card_guid")) {
            this.card.setDescription(text);
        } else if (name.equalsIgnoreCase("gift_card_comment")) {
            this.card.setComment(text);
        } else if (name.equalsIgnoreCase("gift_card_last_edit_employee")) {
            this.card.setNote(text);
        } else if (name.equalsIgnoreCase("gift_card_last_edit_employee_id")) {
            this.card.setType(Integer.valueOf(text));
        } else if (name.equalsIgnoreCase("gift_card_expires")) {
            if (!AppUtils.isBlank(text)) {
                this.card.setExpirationDate(new DsiDateTime(text));
            }
        } else if (name.equalsIgnoreCase("gift_card_require_expiration")) {
            if (!AppUtils.isBlank(text)) {
                // Boolean.valueOf yields true only for "true" in any letter case, so "TRUE" maps
                // to true while "yes" or "1" map to false.
                this.card.setExpirationRequired(Boolean.valueOf(text));
            }
        } else if (name.equalsIgnoreCase("gift_card_pk")) {
            this.card.setPk(text);
        } else if (name.equalsIgnoreCase("gift_card")) {
            this.cards.add(this.card);
        }
    }

    @Override
    public void reset() {
        cards = new ArrayList<GiftCard>();
    }

    @Override
    public void pushElement(String name, String text) {
        if (name.equalsIgnoreCase("gift_card")) {
            this.card = new GiftCard();
        } else if (name.equalsIgnoreCase("gift_card_history_action")) {
        }
    }

    public ArrayList<GiftCard> getCards() {
        return this.cards;
    }
}
