/*
 * Builds DsiListItem objects from SAX element events whose paths are the type prefix joined to
 * fixed suffixes. pushElement starts a new item on a prefix_option element, popElement copies each
 * field's text into that item, and the item is appended to the list when the option element
 * closes. reset must run before the first option closes, since items starts out null.
 */
package app.lists.options.response;

import app.xml.dialog.ElementStack;
import app.util.AppUtils;

import com.dsi.v2.bll.lists.DsiListItem;

import java.util.ArrayList;

public class OptionItemParser extends ElementStack {

	public String prefix;
	public ArrayList<DsiListItem> items;
	public DsiListItem item;

	public OptionItemParser(String prefix) {
		this.prefix = prefix;
	}

	public ArrayList<DsiListItem> getItems() {
		return items;
	}

	@Override
	public void finish() {
	}

	@Override
	public void popElement(String path, String text) {
		// The whole path is matched without regard to case, so with prefix K both k_OPTION_ITEM
		// and K_option_item set the name.
		if (path.equalsIgnoreCase(prefix + "_option_item")) {
			item.setName(text);
		} else if (path.equalsIgnoreCase(prefix + "_option_order")) {
			// Order text that is not a plain integer makes parseInt throw, whereas the type field
			// below goes through the AppUtils helper instead.
			item.setOrder(Integer.parseInt(text));
		} else if (path.equalsIgnoreCase(prefix + "_option_guid")) {
			item.setGuid(text);
		} else if (path.equalsIgnoreCase(prefix + "_option_type_name")) {
				item.setTypeName(text);
		} else if (path.equalsIgnoreCase(prefix + "_option_type")) {
			item.setType(AppUtils.parseIntOrDefault(text));
		} else if (path.equalsIgnoreCase(prefix + "_option_uuid")) {
			item.setDetail(text);
		} else if (path.equalsIgnoreCase(prefix + "_option")) {
			items.add(item);
		}
	}

	@Override
	public void pushElement(String path, String text) {
		if (path.equalsIgnoreCase(prefix + "_option")) {
			item = new DsiListItem();
		}
	}

	@Override
	public void reset() {
		items = new ArrayList<DsiListItem>();
	}
}
