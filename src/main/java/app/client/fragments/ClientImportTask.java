package app.client.fragments;

import app.client.importlist.ClientImportList;
import c.g.u.b.d.notes.NoteScreenHost;
import app.data.results.ApiResponse;
import app.sync.ClientCommands;
import app.tasks.LoginRetryTask;
import app.tasks.ResultTask;

/**
 * Imports the given client list and passes the response to the host's action handler.
 */
public class ClientImportTask extends LoginRetryTask {

    public NoteScreenHost host;
    public ClientImportList importList;

    public ClientImportTask(NoteScreenHost host, ClientImportList importList) {
        super(host);
        this.host = host;
        this.importList = importList;

    }

    @Override
    public ResultTask prepare() {
        // Returns a new task with the same host and list rather than reusing this instance.
        return new ClientImportTask(host, importList);
    }

    @Override
    public void onResult(ApiResponse result) {
        host.getActionHandler().setAndProcess(result);
    }

    @Override
    public ApiResponse fetch() throws Exception {

        // Sends the action dialogs the base task holds for a repeated call.
        return ClientCommands.importClientList(importList, dialogs);
    }
}
