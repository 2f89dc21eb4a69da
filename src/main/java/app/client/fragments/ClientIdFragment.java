/*
 * Fetches one client by id over the JSON session API, stores it in the shared ClientMergeState
 * clipboard, and then tells the host to continue with onLoadMore. The command travels in the
 * arguments and is captured by the static task in initData. fetch parses the body with Gson into a
 * GetClientResponse added as result 0, and onResult routes it through the host callback to
 * onTaskSuccess.
 */
package app.client.fragments;

import android.content.Context;
import android.os.Bundle;

import app.data.results.ApiResponse;
import app.sync.ClientMergeState;
import app.tasks.CallbackActivityHost;
import app.tasks.LoginRetryTask;
import app.tasks.ResultTask;
import app.ui.base.BaseActionDialogFragment;
import app.ui.base.PosActionListener;
import com.google.gson.Gson;
import call.adapter.ResponseHandler;

import com.dsi.v2.bll.api.ApiRequest;
import com.dsi.v2.ui.clients.apiresponses.GetClientResponse;
import com.dsi.v2.ui.clients.commands.ClientIdCommand;

/**
 * Declares CallbackActivityHost directly so the fragment can be passed as the task's host.
 */
public class ClientIdFragment extends BaseActionDialogFragment implements CallbackActivityHost {


  public LoadClientByIdTask loadTask;
  public ClientIdCommand clientIdCommand;
  public PosActionListener listener;

  public static ClientIdFragment newInstance(ClientIdCommand clientIdCommand) {
    ClientIdFragment fragment = new ClientIdFragment();
    Bundle args = new Bundle();
    args.putParcelable("command", clientIdCommand);
    fragment.setArguments(args);
    return fragment;
  }

  @Override public void initViews() {
    if (getArguments() != null) {
      clientIdCommand = getArguments().getParcelable("command");
    }
  }

  @Override public ResultTask getTask() {
    return loadTask;
  }

  @Override public void initData() {
    loadTask = new LoadClientByIdTask(this, clientIdCommand);
    loadTask.execute();
  }

  @Override public void onTaskSuccess(ApiResponse result0) {
    GetClientResponse getClientResponse = (GetClientResponse) result0.getResult(0);
    // The client is added to the clipboard before the listener check, so it is stored even when
    // the fragment is no longer added; only the onLoadMore notice is skipped then.
    ClientMergeState.CLIPBOARD.addReceivedClient(getClientResponse.getClient());
    if (listener != null  && isAdded()) {
      listener.onLoadMore();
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
  public static class LoadClientByIdTask extends LoginRetryTask {

    /**
     * Both fields are final, so prepare rebuilds the task with exactly the host and command this
     * one started with.
     */
    public final CallbackActivityHost host;
    public final ClientIdCommand command;

    public LoadClientByIdTask(CallbackActivityHost host, ClientIdCommand command) {
      super(host);
      this.command = command;
      this.host = host;
    }

    @Override public ResultTask prepare() {
      return new LoadClientByIdTask(host, command);
    }

    @Override public void onResult(ApiResponse result0) {
      host.getCallback().setAndProcess(result0);
    }

    @Override public ApiResponse fetch() throws Exception {
      ApiRequest.AppService service =
          ApiRequest.buildSessionRetrofit().create(ApiRequest.AppService.class);

      ApiResponse result0 = ResponseHandler.fetchActionDialogs(service.getClient(command));
      // Only a successful response is parsed; a failed one goes back with nothing added at index
      // 0.
      if (!result0.isFailed()) {
        Gson parser = new Gson();
        GetClientResponse getSaleResponse =
            parser.fromJson(result0.getBody(),
                GetClientResponse.class);
        result0.addResult(getSaleResponse);
      }

      return result0;
    }

  }
}
