/*
 * Loads a client's appointment list in the background and hands the host activity a flat list of
 * AppointmentTicket items through onItemsSelected. The command is stored in the arguments, read in
 * initViews, and captured by the static task when initData creates it, so initViews has to run
 * first or the task carries a null command. fetch calls the session Retrofit service, parses the
 * JSON body with Gson into a TicketListResponse and adds it as result 0. onResult then routes the
 * response through the host callback to onTaskSuccess.
 */
package app.client.fragments;

import android.content.Context;
import android.os.Bundle;

import app.appointment.status.EmployeeTimeBlock;
import app.appointment.status.TicketListResponse;
import app.appointment.status.TicketSummary;
import app.data.results.ApiResponse;
import app.tasks.CallbackActivityHost;
import app.tasks.LoginRetryTask;
import app.tasks.ResultTask;
import app.tickets.ui.AppointmentTicket;
import app.ui.base.BaseActionDialogFragment;
import app.ui.base.PosActionListener;
import com.google.gson.Gson;
import call.adapter.ResponseHandler;

import com.dsi.v2.bll.api.ApiRequest;
import com.dsi.v2.ui.clients.commands.GetClientAppointmentListCommand;

import java.util.ArrayList;

public class ClientAppointmentListFragment extends BaseActionDialogFragment {


  public LoadAppointmentListTask loadTask;
  public GetClientAppointmentListCommand command;
  public PosActionListener listener;

  public static ClientAppointmentListFragment newInstance(
      GetClientAppointmentListCommand clientAppointmentListCommand) {
    ClientAppointmentListFragment fragment = new ClientAppointmentListFragment();
    Bundle args = new Bundle();
    args.putParcelable("command", clientAppointmentListCommand);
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
    loadTask = new LoadAppointmentListTask(this, command);
    loadTask.execute();
  }

  @Override public void onSessionExpired() {
    // The host receives an empty list when the session has expired.
    if (listener != null  && isAdded()) {
      listener.onItemsSelected(new ArrayList<>());
    }
  }

  @Override public void onTaskSuccess(ApiResponse result0) {
    TicketListResponse ticketListResponse = (TicketListResponse) result0.getResult(0);

    // The listener is only called while the fragment is still added, so a response that arrives
    // after it is removed is dropped.
    if (listener != null  && isAdded()) {
      ArrayList<AppointmentTicket> items = new ArrayList<>();

      // Tickets come first and time blocks after them; for example, two tickets and one time block
      // give three items in that order. Time blocks are only read when the ticket list itself is
      // non-null. A null response or a null ticket list still sends an empty list to the listener.
      if (ticketListResponse != null && ticketListResponse.getTicketList() != null) {
        for (TicketSummary ticketSummary : ticketListResponse.getTicketList()) {
          items.add(new AppointmentTicket(ticketSummary));
        }

        if (ticketListResponse.getTimeBlockList() != null) {
          for (EmployeeTimeBlock timeBlock : ticketListResponse.getTimeBlockList()) {
            items.add(new AppointmentTicket(timeBlock));
          }
        }
      }

      listener.onItemsSelected(items);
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
  * Load appointment list for client
  * ~~~~~~~~~~~~~~~~~~~~~~
  * */
  public static class LoadAppointmentListTask extends LoginRetryTask {

    public CallbackActivityHost host;
    public GetClientAppointmentListCommand command;

    /**
     * The static task keeps the command it was built with, so prepare can rebuild an identical
     * task without going back to the fragment.
     */
    public LoadAppointmentListTask(CallbackActivityHost host,
        GetClientAppointmentListCommand command) {
      super(host);
      this.host = host;
      this.command = command;
    }

    @Override
    public ResultTask prepare() {
      return new LoadAppointmentListTask(host, command);
    }

    @Override public void onResult(ApiResponse result0) {
      host.getCallback().setAndProcess(result0);
    }

    @Override public ApiResponse fetch() throws Exception {
      ApiRequest.AppService service =
          ApiRequest.buildSessionRetrofit().create(ApiRequest.AppService.class);

      ApiResponse apiResponse2 =
          ResponseHandler.fetchActionDialogs(service.getClientAppointmentList(command));
      // Only a successful response is parsed; a failed one is returned with nothing added at index
      // 0.
      if (!apiResponse2.isFailed()) {
        Gson parser = new Gson();
        TicketListResponse response =
            parser.fromJson(apiResponse2.getBody(), TicketListResponse.class);

        apiResponse2.addResult(response);
      }

      return apiResponse2;
    }
  }
}
