/*
 * Wraps the ClientImport entries to send; the constructor copies them into a new ArrayList, so
 * later changes to the caller's list don't alter it.
 */
package app.client.importlist;

import com.dsi.v2.bll.clients.ClientImport;

import java.util.ArrayList;
import java.util.List;

public class ClientImportList {

    public List<ClientImport> clientImports;

    public ClientImportList(List<ClientImport> clientImports) {
        this.clientImports = new ArrayList<>();
        // A null argument makes addAll throw NullPointerException.
        this.clientImports.addAll(clientImports);
    }

    public List<ClientImport> getClientImports() {
        return clientImports;
    }
}
