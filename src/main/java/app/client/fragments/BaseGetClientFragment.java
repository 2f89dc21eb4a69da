/*
 * Loads a client for modifying in a dialog fragment and reports the loaded Client to the host
 * activity through PosActionListener.onClientSaved. The BaseGetCommand travels in the fragment
 * arguments under "command" and is read back in initViews. The inner task reads that command from
 * the outer fragment only when fetch runs, so initViews must have set it before then. The fragment
 * passes itself as the task's host, and the task's onResult hands the response back through the
 * host's callback, which leads on to onTaskSuccess.
 */
package app.client.fragments;

import android.content.Context;
import android.os.Bundle;

import app.data.results.ApiResponse;
import app.sync.ClientCommands;
import app.tasks.CallbackActivityHost;
import app.tasks.LoginRetryTask;
import app.tasks.ResultTask;
import app.ui.base.BaseActionDialogFragment;
import app.ui.base.PosActionListener;

import com.dsi.v2.bll.clients.Client;
import com.dsi.v2.ui.application.commands.BaseGetCommand;

public class BaseGetClientFragment extends BaseActionDialogFragment {


  public LoadBaseGetClientTask loadTask;
  public BaseGetCommand command;
  public PosActionListener listener;

  /**
   * Static accessor that the inner task uses to read the outer fragment's command at fetch time,
   * not when the task is built.
   */
  public static BaseGetCommand getCommand(BaseGetClientFragment baseGetClientFragment) {
    return baseGetClientFragment.command;
  }

  public static BaseGetClientFragment newInstance(BaseGetCommand baseGetCommand) {
    BaseGetClientFragment fragment = new BaseGetClientFragment();
    Bundle args = new Bundle();
    args.putParcelable("command", baseGetCommand);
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

  @Override public void initData() {
    loadTask = new LoadBaseGetClientTask(this);
    loadTask.execute();
  }

  @Override public void onTaskSuccess(ApiResponse result0) {
    // Expects a Client at result index 0; any other type there fails the cast before the listener
    // is reached.
    Client client = (Client) result0.getResult(0);

    // The listener is copied to a local before the null check, so the check and the call use the
    // same reference.
    PosActionListener listener = this.listener;
    if (listener != null) {
      listener.onClientSaved(client);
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
  * Load for modifying
  * ~~~~~~~~~~~~~~~~~~~~~~
  * */
  public class LoadBaseGetClientTask extends LoginRetryTask {

    public CallbackActivityHost host;


    public LoadBaseGetClientTask(CallbackActivityHost host) {
      super(host);
      this.host = host;
    }

    @Override
    public ResultTask prepare() {
      return new LoadBaseGetClientTask(host);
    }

    @Override public void onResult(ApiResponse result0) {
      host.getCallback().setAndProcess(result0);
    }

    @Override public ApiResponse fetch() throws Exception {
      return ClientCommands.getClientForModifying(getCommand(BaseGetClientFragment.this), dialogs);
    }

  }
}
