/*
 * Loads a client for viewing and reports it through onClientFlagChanged, together with the
 * command's include-details flag. The command comes in through the arguments and is read in
 * initViews. The inner task fetches through ClientCommands.getClientForViewing, reading the
 * command from the outer fragment at fetch time, and onResult routes the response back through the
 * host callback to onTaskSuccess. ClientViewFragment reuses all of this and only changes the
 * listener call.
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
import com.dsi.v2.ui.clients.commands.GetClientForViewingCommand;

public class ClientForViewingFragment extends BaseActionDialogFragment {


  public LoadClientForViewingTask loadTask;
  public GetClientForViewingCommand command;
  public PosActionListener listener;

  /**
   * Static accessor used by the inner task; it returns null if initViews found no arguments.
   */
  public static GetClientForViewingCommand getCommand(
      ClientForViewingFragment clientForViewingFragment) {
    return clientForViewingFragment.command;
  }

  public static ClientForViewingFragment newInstance(
      GetClientForViewingCommand getClientForViewingCommand) {
    ClientForViewingFragment fragment = new ClientForViewingFragment();
    Bundle args = new Bundle();
    args.putParcelable("command", getClientForViewingCommand);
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
    loadTask = new LoadClientForViewingTask(this);
    loadTask.execute();
  }

  @Override public void onTaskSuccess(ApiResponse result0) {
    Client client = (Client) result0.getResult(0);
    PosActionListener listener = this.listener;
    if (listener != null) {
      // The command is read again here, so it must still be set when the task succeeds; the flag
      // comes from the same command the task fetched with.
      listener.onClientFlagChanged(client, command.isIncludeDetails());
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
  * Load for viewing
  * ~~~~~~~~~~~~~~~~~~~~~~
  * */
  public class LoadClientForViewingTask extends LoginRetryTask {

    public CallbackActivityHost host;

    public LoadClientForViewingTask(CallbackActivityHost host) {
      super(host);
      this.host = host;
    }

    @Override
    public ResultTask prepare() {
      // Returns a new task on the same host, and that task reads the same fragment's command.
      return new LoadClientForViewingTask(host);
    }

    @Override public void onResult(ApiResponse result0) {
      host.getCallback().setAndProcess(result0);
    }

    @Override public ApiResponse fetch() throws Exception {
      return ClientCommands.getClientForViewing(getCommand(ClientForViewingFragment.this), dialogs);
    }

  }
}
