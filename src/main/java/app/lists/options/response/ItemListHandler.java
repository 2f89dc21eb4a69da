/*
 * Wraps an OptionItemParser for one type prefix by adding it to the inherited listeners; getItems
 * returns that parser's list.
 */
package app.lists.options.response;

import app.xml.dialog.XmlResponseHandler;

import com.dsi.v2.bll.lists.DsiListItem;

import java.util.ArrayList;

public class ItemListHandler extends XmlResponseHandler {

	public OptionItemParser handler;

	public ItemListHandler(String prefix) {
		handler = new OptionItemParser(prefix);
		listeners.add(handler);
	}
	
	public ArrayList<DsiListItem> getItems() {
		return handler.getItems();
	}
}
