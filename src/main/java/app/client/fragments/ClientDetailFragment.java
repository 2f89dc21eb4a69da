/*
 * Loads one client by id for viewing over the XML request API and reports it to the host through
 * onClientSynced. The command from the arguments supplies the id, and the inner task reads it from
 * the outer fragment when fetch runs. fetch posts get_client_for_viewing with the current session
 * key and that id, then parses the XML body with a SAX ClientLoader. The parsed client becomes
 * result 0, and onResult routes the response through the host callback to onTaskSuccess.
 */
package app.client.fragments;

import android.content.Context;
import android.os.Bundle;

import app.client.load.ClientLoader;
import app.data.results.ApiConfig;
import app.data.results.ApiResponse;
import app.data.results.RequestBuilder;
import app.tasks.CallbackActivityHost;
import app.tasks.LoginRetryTask;
import app.tasks.ResultTask;
import app.ui.base.BaseActionDialogFragment;
import app.ui.base.PosActionListener;

import com.dsi.v2.bll.clients.Client;
import com.dsi.v2.ui.application.commands.BaseGetCommand;

import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class ClientDetailFragment extends BaseActionDialogFragment {


  public LoadClientDetailTask loadTask;
  public BaseGetCommand command;
  public PosActionListener listener;

  public static ClientDetailFragment newInstance(BaseGetCommand mBaseGetClientCommand) {
    ClientDetailFragment fragment = new ClientDetailFragment();
    Bundle args = new Bundle();
    args.putParcelable("command", mBaseGetClientCommand);
    fragment.setArguments(args);
    return fragment;
  }

  public static BaseGetCommand getCommand(ClientDetailFragment clientDetailFragment) {
    return clientDetailFragment.command;
  }

  @Override public void initViews() {
    if (getArguments() != null) {
      command = getArguments().getParcelable("command");
    }
  }

  @Override public ResultTask getTask() {
    return loadTask;
  }

  @Override public void initData() {
    loadTask = new LoadClientDetailTask(this);
    loadTask.execute();
  }

  @Override public void onTaskSuccess(ApiResponse result0) {
    Client client = (Client) result0.getResult(0);
    // The listener is copied to a local before the null check, so the check and the call use the
    // same reference.
    PosActionListener listener = this.listener;

    if (listener != null) {
      listener.onClientSynced(client);
    }
  }

  @Override public void onAttach(Context context) {
    super.onAttach(context);
    // This makes sure that the host activity has implemented the callback interface
    // If not, it throws an exception
    listener = (PosActionListener) context;
  }


  /*
   * ~~~~~~~~~~~~~~~~~~~~~~
   * Load Client by id
   * ~~~~~~~~~~~~~~~~~~~~~~
   * */
  public class LoadClientDetailTask extends LoginRetryTask {

    public CallbackActivityHost host;

    public LoadClientDetailTask(CallbackActivityHost host) {
      super(host);
      this.host = host;
    }

    @Override public ResultTask prepare() {
      return new LoadClientDetailTask(host);
    }

    @Override public void onResult(ApiResponse result0) {
      host.getCallback().setAndProcess(result0);
    }

    @Override public ApiResponse fetch() throws Exception {
      RequestBuilder request = new RequestBuilder();
      request.setPath("get_client_for_viewing");
      request.putString("session_key", ApiConfig.getCurrentSessionKey());
      // getCommand reads the outer fragment's command at this point, so this throws if initViews
      // left it null.
      request.putInt("client_id", getCommand(ClientDetailFragment.this).getId());

      // The inherited dialogs are set on the request before it is executed.
      request.setActionDialogs(dialogs);

      ApiResponse result0 = ApiConfig.execute(request);
      // A failed response is returned unparsed and with no result, so nothing is added at index 0.
      if (!result0.isFailed()) {
        // The SAX reader streams the body string into ClientLoader as its content handler, and the
        // client is taken from the loader once parsing has finished.
        SAXParserFactory spf = SAXParserFactory.newInstance();
        SAXParser sp = spf.newSAXParser();
        XMLReader xr = sp.getXMLReader();
        ClientLoader loader = new ClientLoader();
        xr.setContentHandler(loader);
        xr.parse(new InputSource(new StringReader(result0.getBody())));

        // The single result, at index 0, matching the cast in onTaskSuccess.
        result0.addResult(loader.getClient());
      }

      return result0;
    }

  }
}
