/*
 * Collects one import result per client element. pushElement starts a new ClientImport, and
 * popElement sets its phone id and success flag from the child elements, then appends it when the
 * client element closes. reset must run first to create the list.
 */
package app.client.load;

import com.dsi.v2.bll.clients.ClientImport;

import app.xml.dialog.ElementStack;

import java.util.ArrayList;

// Reads the result of each imported client.
public class ClientImportParser extends ElementStack {

	public ArrayList<ClientImport> imports;
	
	public ClientImport currentImport;
			
	@Override
	public void finish() {		
	}

	@Override
	public void popElement(String name, String value) {		
		if (name.equalsIgnoreCase("client")) {		
			this.imports.add(this.currentImport);
		} else if (name.equalsIgnoreCase("client_import_results_phone_id")) {
			this.currentImport.setPhoneId(value);
		} else if (name.equalsIgnoreCase("client_import_results_sucessfully_added")) {
			// Boolean.parseBoolean yields false for anything but true in any case, including blank
			// text.
			this.currentImport.setSelected(Boolean.parseBoolean(value));
		} 
	}

	@Override
	public void reset() {
		this.imports = new ArrayList<ClientImport>();
	}

	@Override
	public void pushElement(String name, String value) {
		if (name.equalsIgnoreCase("client")) {
			currentImport = new ClientImport();
		}
	}

	public ArrayList<ClientImport> getImports() {
		return imports;
	}
}
