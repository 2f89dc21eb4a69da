/*
 * Refreshes the stored client search list in the background and then signals the host through
 * onBackgrounded. The inner task reads the outer fragment's GetClientListCommand at fetch time and
 * posts get_client_search_list with the session key, search text, paging fields and an optional
 * last-sync date. It parses the XML body with ClientSimpleLoader and stores results at fixed
 * indexes: clients at 0, paging at 1 and deleted client ids at 2. The client list may also replace
 * AppState's copy. The listener gets no data on either path, only the onBackgrounded signal.
 */
package app.client.fragments;

import android.content.Context;
import android.os.Bundle;

import app.client.load.ClientSimpleLoader;
import app.data.results.ApiConfig;
import app.data.results.ApiResponse;
import app.data.results.RequestBuilder;
import app.tasks.CallbackActivityHost;
import app.tasks.LoginRetryTask;
import app.tasks.ResultTask;
import app.ui.base.BaseActionDialogFragment;
import app.ui.base.PosActionListener;
import app.util.AppState;

import com.dsi.v2.ui.clients.commands.GetClientListCommand;

import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class ClientListFragment2 extends BaseActionDialogFragment implements CallbackActivityHost {

  public LoadClientListTask loadTask;
  public GetClientListCommand command;
  public PosActionListener listener;

  public static ClientListFragment2 newInstance(GetClientListCommand clientListCommand) {
    ClientListFragment2 fragment = new ClientListFragment2();
    Bundle args = new Bundle();
    args.putParcelable("command", clientListCommand);
    fragment.setArguments(args);
    return fragment;
  }

  @Override public void initViews() {
    if (getArguments() != null) {
      command = getArguments().getParcelable("command");
    }
  }

  @Override public ResultTask getTask() {
    return loadTask;
  }

  @Override public void onSessionExpired() {
    // An expired session replaces the stored clients with an empty list before the host is told,
    // so the host finds no clients rather than the previous list.
    AppState.setClients(new ArrayList<>());
    if (listener != null  && isAdded()) {
      listener.onBackgrounded();
    }
  }

  @Override public void initData() {
    loadTask = new LoadClientListTask(this);
    loadTask.execute();
  }

  @Override public void onTaskSuccess(ApiResponse result0) {
    // Success carries no data to the listener; the results stay in the response and, for a
    // first-index search, in AppState.
    if (listener != null  && isAdded()) {
      listener.onBackgrounded();
    }
  }

  @Override public void onAttach(Context context) {
    super.onAttach(context);
    // This makes sure that the host activity has implemented the callback interface
    // If not, it throws an exception
    listener = (PosActionListener) context;
  }

  @Override public boolean isBackgroundTask(){
    return true;
  }

  /*
  * ~~~~~~~~~~~~~~~~~~~~~~
  * Load Client list from server
  * ~~~~~~~~~~~~~~~~~~~~~~
  * */
  public class LoadClientListTask extends LoginRetryTask {

    public CallbackActivityHost host;

    public LoadClientListTask(CallbackActivityHost host) {
      super(host);
      this.host = host;
    }

    @Override
    public ResultTask prepare() {
      return new LoadClientListTask(host);
    }

    @Override public void onResult(ApiResponse result0) {
      host.getCallback().setAndProcess(result0);
    }

    @Override public ApiResponse fetch() throws Exception {
      RequestBuilder request = new RequestBuilder();
      request.setPath("get_client_search_list");
      request.putString("session_key", ApiConfig.getCurrentSessionKey());

      request.putString("search_value", command.getSearchText());
      request.putString("exclude_inactive", String.valueOf(!command.isActiveOnly()));

      request.putInt("max_results", 0);
      request.putInt("starting_index", command.getMaxResults());

      // The last-sync date is only sent when the command has one; without it the parameter is left
      // out of the request.
      if (command.getDate() != null) {
        request.putDateTime("client_last_sync_date_time", command.getDate());
      }

      request.setActionDialogs(dialogs);

      ApiResponse result0 = ApiConfig.execute(request);
      if (!result0.isFailed()) {
        SAXParserFactory spf = SAXParserFactory.newInstance();
        SAXParser sp = spf.newSAXParser();
        XMLReader xr = sp.getXMLReader();
        ClientSimpleLoader loader = new ClientSimpleLoader();
        xr.setContentHandler(loader);
        xr.parse(new InputSource(new StringReader(result0.getBody())));

        // Only a search from the first index replaces the stored client list
        if (command.getMaxResults() == 0) {
          AppState.setClients(loader.getClients());
        }
        // Results are added in a fixed order, clients at 0, paging at 1 and deleted ids at 2, and
        // any reader of the response must use those indexes.
        result0.addResult(loader.getClients());
        result0.addResult(loader.getPaging());
        result0.addResult(loader.getDeletedClientIds());
      }

      return result0;
    }
  }
}
