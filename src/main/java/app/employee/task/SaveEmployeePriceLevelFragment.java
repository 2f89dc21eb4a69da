/*
 * Sends an edited employee level container to the server from a dialog fragment and stores the
 * server's reply. The command arrives through the "command" argument, is read in initViews and
 * given to a SaveLevelTask in initData. fetch posts the command's container, and a successful body
 * is parsed into a new container added as result 0. onTaskSuccess saves that container into Realm
 * and then asks the attached host to refresh through onInit.
 */
package app.employee.task;

import android.content.Context;
import android.os.Bundle;

import app.data.DataAccess;
import app.data.results.ApiResponse;
import app.tasks.CallbackActivityHost;
import app.tasks.LoginRetryTask;
import app.tasks.ResultTask;
import app.ui.base.BaseActionDialogFragment;
import app.ui.base.PosActionListener;
import call.adapter.ResponseHandler;

import com.dsi.v2.bll.api.ApiRequest;
import com.dsi.v2.bll.services.EmployeeLevelListContainer;
import com.dsi.v2.ui.employees.commands.SaveEmployeePriceLevelCommand;

import com.google.gson.Gson;

public class SaveEmployeePriceLevelFragment extends BaseActionDialogFragment {

  public SaveEmployeePriceLevelCommand command;
  public SaveLevelTask saveTask;
  public PosActionListener listener;

  public static SaveEmployeePriceLevelFragment newInstance(SaveEmployeePriceLevelCommand command) {
    SaveEmployeePriceLevelFragment frag = new SaveEmployeePriceLevelFragment();
    Bundle args = new Bundle();
    // The key "command" must match the one read back in initViews.
    args.putParcelable("command", command);
    frag.setArguments(args);

    return frag;
  }

  @Override public void initViews() {
    // Without arguments, command stays null and the task is built with a null command.
    if (getArguments() != null) {
      command = getArguments().getParcelable("command");
    }
  }

  @Override public void initData() {
    saveTask = new SaveLevelTask(this, command);
    saveTask.execute();
  }

  /**
   * Exposes the running task to the base dialog; it is null until initData has run.
   */
  @Override public ResultTask getTask() {
    return saveTask;
  }

  @Override public void onTaskSuccess(ApiResponse response) {
    EmployeeLevelListContainer container = (EmployeeLevelListContainer) response.getResult(0);
    // A null first result skips the Realm write, but the host listener is still told to
    // re-initialise.
    if (container != null) {
      DataAccess.saveEmployeeLevelContainer(container, getRealm());
    }

    if (listener != null) {
      listener.onInit();
    }
  }

  @Override public void onAttach(Context context) {
    super.onAttach(context);
    // The host activity must implement PosActionListener; any other host fails here with a
    // ClassCastException.
    listener = (PosActionListener) context;
  }

  public static class SaveLevelTask extends LoginRetryTask {

    public CallbackActivityHost owner;
    public SaveEmployeePriceLevelCommand command;

    public SaveLevelTask(CallbackActivityHost owner, SaveEmployeePriceLevelCommand command) {
      super(owner);
      this.owner = owner;
      this.command = command;
    }

    @Override public ResultTask prepare() {
      // Returns a new, unstarted task carrying the same owner and command, so the request can be
      // issued again with identical input.
      return new SaveLevelTask(owner, command);
    }

    @Override public void onResult(ApiResponse response) {
      owner.getCallback().setAndProcess(response);
    }

    @Override public ApiResponse fetch() throws Exception {
      ApiRequest.ApiService service = ApiRequest.buildSessionRetrofit().create(ApiRequest.ApiService.class);
      // The request body is the command's level container; the reply body is parsed back into an
      // updated container.
      ApiResponse apiResp = ResponseHandler.fetchActionDialogs(service.updateEmployeeLevels(command.getLevelContainer()));

      if (!apiResp.isFailed()) {
        EmployeeLevelListContainer levels = new Gson().fromJson(apiResp.getBody(), EmployeeLevelListContainer.class);
        apiResp.addResult(levels);
      }

      return apiResp;
    }
  }
}
