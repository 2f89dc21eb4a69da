/*
 * Reads a list of clients plus one sync status. Each client element yields a ClientSimple filled
 * from its closing child elements. client_count and last_client_sync_date are written into a
 * single ListItemBase instead. reset creates both the list and the status object and must run
 * before parsing.
 */
package app.client.load;

import com.dsi.v2.bll.clients.ClientSimple;

import app.xml.dialog.ElementStack;
import app.util.AppUtils;
import app.util.ListItemBase;

import java.util.ArrayList;

// Reads a client list together with its count and last sync date.
 public class ClientParser extends ElementStack {

	public ArrayList<ClientSimple> clients;
	public ListItemBase syncStatus;
	
	public ClientSimple currentClient;
			
	@Override
	public void finish() {		
	}

	@Override
	public void popElement(String name, String value) {		
		if (name.equalsIgnoreCase("client")) {		
			this.clients.add(this.currentClient);
		} else if (name.equalsIgnoreCase("client_first_name")) {
			this.currentClient.setFirstName(value);
		} else if (name.equalsIgnoreCase("client_full_name")) {
			this.currentClient.setFullName(value);
		}  else if (name.equalsIgnoreCase("client_id")) {
			this.currentClient.setId(Integer.parseInt(value));
		} else if (name.equalsIgnoreCase("client_last_name")) {
			this.currentClient.setLastName(value);
		} else if (name.equalsIgnoreCase("client_guid")) {
			this.currentClient.setClientId(value);
		} else if (name.equalsIgnoreCase("client_search_string")) {
			this.currentClient.setDisplayName(value);
		} else if (name.equalsIgnoreCase("client_e_mail")) {
			this.currentClient.setEmail(value);
		} else if (name.equalsIgnoreCase("client_cell_phone")) {
			this.currentClient.setCellPhone(value);
		} else if (name.equalsIgnoreCase("client_last_visit")) {
			this.currentClient.setLastVisit(value);
		} else if (name.equalsIgnoreCase("client_inactive")) {
			this.currentClient.setActive(Boolean.parseBoolean(value));
		} else if (name.equalsIgnoreCase("client_primary_photo_display_thumbnail_url")) {
			this.currentClient.setThumbnailUrl(value);
		} else if (name.equalsIgnoreCase("client_count")) {
			// Integer.valueOf throws NumberFormatException on blank or non-numeric counts, and it
			// is not caught here.
			this.syncStatus.setPosition(Integer.valueOf(value));
		} else if (name.equalsIgnoreCase("last_client_sync_date") && !AppUtils.isBlank(value)) {
			this.syncStatus.setDateTime(value);
		}
	}

	@Override
	public void reset() {
		this.clients = new ArrayList<ClientSimple>();
		// The status object is recreated on each reset so that a count or date from an earlier
		// parse does not carry over.
		this.syncStatus = new ListItemBase(1);
	}

	@Override
	public void pushElement(String name, String value) {
		if (name.equalsIgnoreCase("client")) {
			currentClient = new ClientSimple();
		}
	}

	public ArrayList<ClientSimple> getClients() {
		return clients;
	}
	
	public ListItemBase getSyncStatus() {
		return syncStatus;
	}
}
