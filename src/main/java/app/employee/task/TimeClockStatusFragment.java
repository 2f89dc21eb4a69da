/*
 * Fetches an employee's time-clock status in a dialog fragment and reports it to the host
 * activity. The command comes from the "command" argument in initViews; initData starts a
 * LoadStatusTask whose fetch delegates to TimeClockCommands with that command. The response goes
 * to the owner's callback, and onTaskSuccess passes the first result to the host as a
 * TimeClockEntry.
 */
package app.employee.task;

import android.content.Context;
import android.os.Bundle;

import app.data.results.ApiResponse;
import app.tasks.CallbackActivityHost;
import app.tasks.LoginRetryTask;
import app.tasks.ResultTask;
import app.timeclock.TimeClockCommands;
import app.ui.base.BaseActionDialogFragment;
import app.ui.base.PosActionListener;

import com.dsi.v2.bll.timeclock.TimeClockEntry;
import com.dsi.v2.ui.employees.commands.GetTimeClockStatusCommand;

public class TimeClockStatusFragment extends BaseActionDialogFragment {

  public GetTimeClockStatusCommand command;
  public LoadStatusTask loadTask;
  public PosActionListener listener;

  public static TimeClockStatusFragment newInstance(GetTimeClockStatusCommand command) {
    TimeClockStatusFragment frag = new TimeClockStatusFragment();
    Bundle args = new Bundle();
    args.putParcelable("command", command);
    frag.setArguments(args);

    return frag;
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
    loadTask = new LoadStatusTask(this);
    loadTask.execute();
  }

  /**
   * An inner, non-static class so fetch can read the enclosing fragment's command at run time.
   */
  public class LoadStatusTask extends LoginRetryTask {
    public CallbackActivityHost owner;

    public LoadStatusTask(CallbackActivityHost owner) {
      super(owner);
      this.owner = owner;
    }

    @Override public ResultTask prepare() {
      // A fresh, unstarted task for the same owner; the command is again read from the fragment
      // when it runs.
      return new LoadStatusTask(owner);
    }

    @Override public void onResult(ApiResponse response) {
      owner.getCallback().setAndProcess(response);
    }

    @Override public ApiResponse fetch() throws Exception {
      return TimeClockCommands.getTimeClockStatus(command, dialogs);
    }
  }

  @Override public void onTaskSuccess(ApiResponse response) {
    // The cast assumes result 0 is a TimeClockEntry.
    TimeClockEntry entry = (TimeClockEntry) response.getResult(0);
    // The host is told only while this fragment is still added, so a reply arriving after it is
    // removed is dropped.
    if (listener != null && isAdded()) {
      listener.onClockEntryUpdated(entry);
    }
  }

  @Override public void onAttach(Context context) {
    super.onAttach(context);
    listener = (PosActionListener) context;
  }
}
