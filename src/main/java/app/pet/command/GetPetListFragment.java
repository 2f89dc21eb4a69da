/*
 * Loads the pet search list in the background and stores it, sorted, in the application state.
 * initData starts a GetPetListTask on AsyncTask's thread pool executor, so the task can run
 * alongside other tasks instead of waiting in the serial queue. The task's execute2 calls
 * PetRequests.getPetSearchList with the command, and onResult dispatches the response to the
 * host's callback. onResultSuccess then sorts result 0, sets it and caches it.
 */
package app.pet.command;

import android.os.AsyncTask;
import android.os.Bundle;

import app.data.results.ApiResponse;
import c.g.u.a.pets.PetRequests;
import app.tasks.CallbackHost;
import app.tasks.LoginRetryCommandTask;
import app.ui.base.BaseRealmFragment;
import app.util.AppState;
import app.util.AppUtils;

import com.dsi.v2.ui.pets.commands.GetPetListCommand;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;

public class GetPetListFragment extends BaseRealmFragment {
  public GetPetListTask task;
  public GetPetListCommand command;

  public static GetPetListFragment newInstance(GetPetListCommand command) {
    GetPetListFragment fragment = new GetPetListFragment();
    Bundle args = new Bundle();
    args.putParcelable("command", command);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void initViews() {
    if (getArguments() != null) {
      command = getArguments().getParcelable("command");
    }
  }

  @Override
  public void initData() {
    task = new GetPetListTask(this, command);
    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
  }

  @SuppressWarnings("unchecked")
  @Override
  public void onResultSuccess(ApiResponse response) {
    // An empty results list leaves the stored pet list as it was.
    if (!AppUtils.isEmptyArrayList(response.getResults())) {
      ArrayList results = (ArrayList) response.getResults().get(0);
      // Sorts in place by the elements' natural order, so they must be Comparable. The same sorted
      // list is then both set and cached.
      Collections.sort(results);
      AppState.setPetList(results);
      AppState.cachePetList(results);
    }
  }

  /**
   * Static, and holds the host only weakly, so a pending task does not keep a destroyed fragment
   * alive. onResult drops the response once the host has been collected.
   */
  public static class GetPetListTask extends LoginRetryCommandTask {
    public GetPetListCommand command;
    public WeakReference<CallbackHost> host;

    public GetPetListTask(CallbackHost host, GetPetListCommand command) {
      super(host);
      this.host = new WeakReference<>(host);
      this.command = command;
    }

    @Override
    public void onResult(ApiResponse response) {
      if (host != null && host.get() != null) {
        host.get().getCallback().dispatch(response);
      }
    }

    @Override
    public ApiResponse execute2() throws Exception {
      return PetRequests.getPetSearchList(command, 200, null);
    }
  }
}
