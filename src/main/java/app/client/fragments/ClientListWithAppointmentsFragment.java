/*
 * Loads clients that have appointments in a date range and delivers them to the host through
 * onClientsLoaded, after resolving each client's employee name from the fragment's Realm. Unlike
 * the dialog fragments, this one extends BaseRealmFragment and uses a LoginRetryCommandTask whose
 * execute2 calls ClientCommands directly. The task holds its host weakly and dispatches the
 * response through the host callback. The fragment's two result hooks then hand the listener
 * either an empty list or the loaded one.
 */
package app.client.fragments;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import app.data.results.ApiResponse;
import app.sync.ClientCommands;
import app.tasks.CallbackHost;
import app.tasks.LoginRetryCommandTask;
import app.ui.base.BaseRealmFragment;
import app.ui.base.PosActionListener;
import app.util.AppUtils;

import com.dsi.v2.bll.clients.ClientWithAppointmentSummary;
import com.dsi.v2.ui.clients.commands.GetClientListWithAppointmentsInDateRangeCommand;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ClientListWithAppointmentsFragment extends BaseRealmFragment {


  public LoadClientListWithAppointmentsTask loadTask;
  public GetClientListWithAppointmentsInDateRangeCommand command;
  public PosActionListener listener;

  public static ClientListWithAppointmentsFragment newInstance(
      GetClientListWithAppointmentsInDateRangeCommand baseClientListWithAppointmentsCommand) {
    ClientListWithAppointmentsFragment fragment = new ClientListWithAppointmentsFragment();
    Bundle args = new Bundle();
    args.putParcelable("command", baseClientListWithAppointmentsCommand);
    fragment.setArguments(args);
    return fragment;
  }

  @Override public void initViews() {
    if (getArguments() != null) {
      command = getArguments().getParcelable("command");
    }
  }

  @Override public void initData() {
    loadTask = new LoadClientListWithAppointmentsTask(this, command);
    // The thread pool executor lets this load run alongside other AsyncTasks instead of waiting in
    // the default serial queue.
    loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
  }

  @Override public void onResultReceived(ApiResponse result0) {
    // Sends an empty list rather than null, so the listener receives a list object from this hook
    // too.
    if (listener != null  && isAdded()) {
      listener.onClientsLoaded(new ArrayList<ClientWithAppointmentSummary>());
    }
  }

  @Override public void onResultSuccess(ApiResponse result0) {
    if (listener != null  && isAdded()) {
      ArrayList<ClientWithAppointmentSummary> clients =
          (ArrayList<ClientWithAppointmentSummary>) result0.getResult(0);
      // Employee name resolution needs the Realm and is skipped when AppUtils reports the list
      // empty; the list is passed on to the listener either way.
      if (!AppUtils.isEmptyArrayList(clients)) {
        for (ClientWithAppointmentSummary client : clients) {
          client.resolveEmployeeName(getRealm());
        }
      }
      listener.onClientsLoaded(clients);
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
  * Load Client List With Appointments in Date Range
  * ~~~~~~~~~~~~~~~~~~~~~~
  * */
  public static class LoadClientListWithAppointmentsTask extends LoginRetryCommandTask {

    /**
     * A weak reference, so a pending task does not keep the fragment from being collected; once
     * the fragment is gone, onResult drops the response.
     */
    public WeakReference<CallbackHost> hostRef;
    public GetClientListWithAppointmentsInDateRangeCommand command;

    public LoadClientListWithAppointmentsTask(
        CallbackHost host,
        GetClientListWithAppointmentsInDateRangeCommand command) {
      super(host);
      hostRef = new WeakReference<>(host);
      this.command = command;
    }

    @Override public void onResult(ApiResponse result0) {
      if (hostRef != null && hostRef.get() != null) {
        hostRef.get().getCallback().dispatch(result0);
      }
    }

    @Override public ApiResponse execute2() throws Exception {
      return ClientCommands.getClientListWithAppointmentsInDateRange(command);
    }
  }
}
