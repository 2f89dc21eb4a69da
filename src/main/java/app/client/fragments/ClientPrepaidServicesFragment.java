/*
 * Requests a client's prepaid services from the JSON session API and hands the host a list of
 * PrepaidService objects. The command is kept in the arguments, read in initViews and captured by
 * the static task in initData, so initViews must run first. fetch parses the body with Gson into a
 * PrePaidListResponse at result 0, and onResult routes it through the host callback. onTaskSuccess
 * then converts each PrePaidItem one to one.
 */
package app.client.fragments;

import android.content.Context;
import android.os.Bundle;

import app.client.model.PrePaidItem;
import app.client.model.PrePaidListResponse;
import app.data.results.ApiResponse;
import app.tasks.CallbackActivityHost;
import app.tasks.LoginRetryTask;
import app.tasks.ResultTask;
import app.ui.base.BaseActionDialogFragment;
import app.ui.base.PosActionListener;
import com.google.gson.Gson;
import call.adapter.ResponseHandler;

import com.dsi.v2.bll.api.ApiRequest;
import com.dsi.v2.bll.clients.PrepaidService;
import com.dsi.v2.ui.clients.commands.GetClientPrepaidServicesCommand;

import java.util.ArrayList;

/**
 * Background load of a client's prepaid services. The listener gets the converted list; nothing is
 * sent when the task starts, as the hosts open the prepaid screen on onPrepaidServicesLoaded.
 */
public class ClientPrepaidServicesFragment extends BaseActionDialogFragment {


  public LoadPrepaidServicesTask loadTask;
  public GetClientPrepaidServicesCommand command;
  public PosActionListener listener;

  public static ClientPrepaidServicesFragment newInstance(
      GetClientPrepaidServicesCommand clientPrepaidServicesCommand) {
    ClientPrepaidServicesFragment fragment = new ClientPrepaidServicesFragment();
    Bundle args = new Bundle();
    args.putParcelable("command", clientPrepaidServicesCommand);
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

  @Override public boolean isBackgroundTask(){
    return true;
  }

  @Override public void initData() {
    loadTask = new LoadPrepaidServicesTask(this, command);
    loadTask.execute();
  }

  @Override public void onTaskSuccess(ApiResponse result0) {
    PrePaidListResponse paidListResponse = (PrePaidListResponse) result0.getResult(0);

    // Conversion and delivery happen only while the fragment is added. For example, three prepaid
    // items become three PrepaidService objects in the same order, and a null response or null
    // list still sends an empty list.
    if (listener != null  && isAdded()) {
      ArrayList<PrepaidService> items = new ArrayList<>();
      if (paidListResponse != null && paidListResponse.getPrePaidList() != null) {
        for (PrePaidItem prepaidItem : paidListResponse.getPrePaidList()) {
          items.add(new PrepaidService(prepaidItem));
        }
      }

      listener.onPrepaidServicesLoaded(items);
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
  * Load prepaid services for client
  * ~~~~~~~~~~~~~~~~~~~~~~
  * */
  public static class LoadPrepaidServicesTask extends LoginRetryTask {

    public CallbackActivityHost host;
    public GetClientPrepaidServicesCommand command;

    /**
     * Keeps the command with the task so prepare can build an identical task without the fragment.
     */
    public LoadPrepaidServicesTask(CallbackActivityHost host,
        GetClientPrepaidServicesCommand command) {
      super(host);
      this.host = host;
      this.command = command;
    }

    @Override
    public ResultTask prepare() {
      return new LoadPrepaidServicesTask(host, command);
    }

    @Override public void onResult(ApiResponse result0) {
      host.getCallback().setAndProcess(result0);
    }

    @Override public ApiResponse fetch() throws Exception {
      ApiRequest.AppService service =
          ApiRequest.buildSessionRetrofit().create(ApiRequest.AppService.class);

      ApiResponse apiResponse2 =
          ResponseHandler.fetchActionDialogs(service.getPrepaidServices(command));
      // The body is parsed only on success; a failed response is returned without any result at
      // index 0.
      if (!apiResponse2.isFailed()) {
        Gson parser = new Gson();
        PrePaidListResponse response =
            parser.fromJson(apiResponse2.getBody(), PrePaidListResponse.class);

        apiResponse2.addResult(response);
      }

      return apiResponse2;
    }
  }
}
