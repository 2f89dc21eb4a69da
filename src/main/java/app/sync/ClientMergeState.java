/*
 * Keeps merge selection state in a single enum constant, so every user of CLIPBOARD shares one set
 * of selected clients, one set of clients already received and one merging flag. The add and get
 * methods create the sets lazily. setMerging(false) or reset replaces both sets with empty ones.
 */
package app.sync;

import com.dsi.v2.bll.clients.ClientSimple;
import com.dsi.v2.bll.clients.DsiClient;

import java.util.HashSet;

// Holds the clients picked for a merge and those already received.
public enum ClientMergeState {		
	
	CLIPBOARD;
	
	public boolean isMerging;
	
	public HashSet<ClientSimple> mergingClients;
	
	public HashSet<DsiClient> receivedClients;
	
	public void addClient(ClientSimple client) {
		if (this.mergingClients==null) this.mergingClients = new HashSet<ClientSimple>();
		this.mergingClients.add(client);
	}
	
	public void addReceivedClient(DsiClient client) {
		if (this.receivedClients==null) this.receivedClients = new HashSet<DsiClient>();
		this.receivedClients.add(client);
	}
	
	public HashSet<ClientSimple> getMergingClients() {
		if (this.mergingClients==null) this.mergingClients = new HashSet<ClientSimple>();
		return mergingClients;
	}
	
	/**
	 * Names are joined in HashSet order and the final comma and space are cut off; Ann and Bob
	 * give Selected: Ann, Bob, though possibly in the other order.
	 */
	public String getMergingClientsText() {
		if (this.getMergingClients().isEmpty()) {
			return "Which clients do you want to merge?";
		} else {
			String result = "Selected: ";
			for (ClientSimple client : this.mergingClients) {
				result+=client.getFullName() + ", ";
			}
			result = result.substring(0, result.length()-2);
			return result;
		}
	}
	
	/**
	 * Returns the first selected client whose id is not among the received clients' ids, or null
	 * when all have been received or none is selected. With selected ids 5 and 7 and a received
	 * client 5, it returns client 7.
	 */
	public ClientSimple getNextClientForMerge() {
		HashSet<Integer> ints = new HashSet<Integer>();
		for (DsiClient client : this.getReceivedClients()) {
			ints.add(client.getClientId());
		}
		for (ClientSimple client :  this.getMergingClients()) {
			if (!ints.contains(client.getId())) {
				return client;
			}
		}
		return null;
	}
	
	public HashSet<DsiClient> getReceivedClients() {
		if (this.receivedClients==null) this.receivedClients = new HashSet<DsiClient>();
		return receivedClients;
	}

	public boolean isMerging() {
		return isMerging;
	}
	
	public void removeClient(ClientSimple client) {
		if (this.mergingClients!=null) {
			this.mergingClients.remove(client);
		}
	}
	
	public void reset() {
		this.setMerging(false);
	}

	/**
	 * Turning merging on keeps the current sets; turning it off empties both.
	 */
	public void setMerging(boolean isMerging) {
		this.isMerging = isMerging;
		if (!isMerging) {
			this.mergingClients = new HashSet<ClientSimple>();
			this.receivedClients = new HashSet<DsiClient>();
		}
	}

}
