/*
 * Feeds one response to both a card parser and a history parser and merges their output into a
 * single GiftCard.
 */
package app.giftcard;

import app.util.AppUtils;
import app.xml.dialog.XmlResponseHandler;
import com.dsi.v2.bll.giftcards.GiftCard;

public class GiftCardReader extends XmlResponseHandler {

	public GiftCardParser cardParser;
	public GiftCardHistoryParser historyParser;

	public GiftCardReader() {
		this.cardParser = new GiftCardParser();
		this.historyParser = new GiftCardHistoryParser();
		this.listeners.add(this.cardParser);
		this.listeners.add(this.historyParser);
	}

	/**
	 * Returns a new empty GiftCard when no card was parsed. Otherwise it returns the first card
	 * with the full history list attached, so with two cards and five entries the first card gets
	 * all five.
	 */
	public GiftCard getGiftCard() {
		GiftCard result = new GiftCard();
		if (!AppUtils.isEmptyArrayList(this.cardParser.getCards())) {
			result = this.cardParser.getCards().get(0);
			result.setHistories(this.historyParser.getHistories());
		}
		return result;
	}
}
