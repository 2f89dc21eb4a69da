/*
 * Sends a pet delete request from an action dialog, then brings the local Realm in line before
 * reporting the merged client to the activity. PetCommandTask's fetch delegates to
 * PetRequests.deletePet. onTaskSuccess reads the Client as result 0. When syncing is not disabled,
 * it removes that client's pet records and any pet ids listed in result 1 from the Realm.
 * listener4.onClientMerged then receives the client.
 */
package app.pet.command;

import android.content.Context;
import android.os.Bundle;

import app.data.DataAccess;
import app.data.results.ApiResponse;
import c.g.u.a.pets.PetRequests;
import app.tasks.CallbackActivityHost;
import app.tasks.LoginRetryTask;
import app.tasks.ResultTask;
import app.ui.base.BaseActionDialogFragment;
import app.ui.base.PosActionListener;
import app.util.AppPreferences;
import app.util.AppUtils;

import com.dsi.v2.bll.clients.Client;
import com.dsi.v2.ui.pets.commands.PetCommand;

import java.util.ArrayList;

public class PetCommandFragment extends BaseActionDialogFragment {


  public PetCommandTask task;
  public PetCommand command;

  public boolean online;
  public PosActionListener listener4;

  public static PetCommandFragment newInstance(PetCommand command) {
    PetCommandFragment fragment = new PetCommandFragment();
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
  public ResultTask getTask() {
    return task;
  }

  @Override
  public void initData() {
    task = new PetCommandTask(this);
    task.execute();
  }

  @Override
  public void onTaskSuccess(ApiResponse apiResponse) {
    online = AppPreferences.isSyncingDisabled(getActivity());
    Client client = ((Client) apiResponse.getResult(0));
    // Starts as an empty list, so a missing or unreadable result 1 leaves nothing to delete.
    ArrayList deletedPetIds = new ArrayList<>();

    if (!online) {
      handleError(client);

      // Any exception from reading or casting result 1 is swallowed, and the empty list is kept.
      try {
        deletedPetIds = (ArrayList) apiResponse.getResult(1);
      } catch (Exception e) {

      }

      // Only a non-empty id list reaches deletePetsByIds.
      if (!AppUtils.isEmptyList(deletedPetIds)) {
        DataAccess.deletePetsByIds(deletedPetIds, getRealm());
      }
    }

    if (listener4 != null) {
      listener4.onClientMerged(client);
    }
  }

  /**
   * Removes the client's getPetSimples from the Realm, and does so only when getSortedPets is not
   * empty.
   */
  public void handleError(Client client) {
    if (!AppUtils.isEmptyArrayList(client.getSortedPets())) {
      DataAccess.deleteObjects(client.getPetSimples(), getRealm());
    }
  }

  public class PetCommandTask extends LoginRetryTask {
    public CallbackActivityHost host;

    public PetCommandTask(CallbackActivityHost host) {
      super(host);
      this.host = host;
    }

    @Override
    public ResultTask prepare() {
      return new PetCommandTask(host);
    }

    @Override
    public void onResult(ApiResponse response) {
      host.getCallback().setAndProcess(response);
    }

    @Override
    public ApiResponse fetch() throws Exception {
      return PetRequests.deletePet(command, dialogs);
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // The cast throws if the attaching activity does not implement PosActionListener.
    listener4 = (PosActionListener) context;
  }
}
