/*
 * Reuses ClientForViewingFragment's load of a client for viewing but reports the result through
 * onClientArchived instead of onClientFlagChanged. newInstance2 exists because the inherited
 * newInstance would build the parent class, not this one.
 */
package app.client.fragments;

import android.os.Bundle;

import app.data.results.ApiResponse;
import app.ui.base.PosActionListener;

import com.dsi.v2.bll.clients.Client;
import com.dsi.v2.ui.clients.commands.GetClientForViewingCommand;

public class ClientViewFragment extends ClientForViewingFragment {

  public static ClientViewFragment newInstance2(GetClientForViewingCommand getClientForViewingCommand) {
    ClientViewFragment fragment = new ClientViewFragment();
    Bundle args = new Bundle();
    args.putParcelable("command", getClientForViewingCommand);
    fragment.setArguments(args);
    return fragment;
  }

  @Override public void onTaskSuccess(ApiResponse result0) {
    Client client = (Client) result0.getResult(0);

    PosActionListener listener = this.listener;
    if (listener != null) {
      listener.onClientArchived(client);
    }
  }

}
