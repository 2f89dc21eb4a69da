/*
 * Wraps a GiftCardParser in a response handler by registering it in the inherited listeners list,
 * so getGiftCards returns whatever cards that parser collected.
 */
package app.giftcard;

import app.xml.dialog.XmlResponseHandler;
import com.dsi.v2.bll.giftcards.GiftCard;

import java.util.ArrayList;

public class GiftCardListReader extends XmlResponseHandler {

	public GiftCardParser parser;

	public GiftCardListReader() {
		this.parser = new GiftCardParser();
		this.listeners.add(this.parser);
	}

	public ArrayList<GiftCard> getGiftCards() {
		return this.parser.getCards();
	}
}
