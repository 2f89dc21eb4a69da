/*
 * Collects, in order, the text of every closing "deleted_service_id" element anywhere in the
 * document, keeping duplicates; opening tags and finish are ignored.
 */
package c.g.u.a.servicelist.parse;

import app.xml.dialog.ElementStack;

import java.util.ArrayList;

// handler for the list of deleted service ids embedded in the response
public class DeletedServiceIdHandler extends ElementStack {
	public ArrayList<String> deletedServiceIds;

	@Override
	public void finish() {
		
	}
	@Override
	public void pushElement(String element, String value) {
		
	}
	@Override
	public void popElement(String element, String value) {
		if (element.equalsIgnoreCase("deleted_service_id"))
			deletedServiceIds.add(value);
	}
	@Override
	public void reset() {
		// Each reset starts a new empty list, dropping ids from any earlier parse.
		deletedServiceIds = new ArrayList<String>();
	}	
	public ArrayList<String> getDeletedServiceIds() {
		return deletedServiceIds;
	}
}
