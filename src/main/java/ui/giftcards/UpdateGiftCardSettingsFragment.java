/*
 * Saves gift card settings through the update_gift_card_settings path. newInstance puts an
 * UpdateGiftCardSettingsCommand in the arguments, initViews reads it back, and initData starts the
 * task. That task sends the settings as XML with the session key. Unlike the other gift card
 * tasks, it does not parse the reply, so on success the listener is only told through
 * onDataChanged that data changed.
 */
package ui.giftcards;

import android.content.Context;
import android.os.Bundle;

import app.data.results.ApiConfig;
import app.data.results.ApiResponse;
import app.data.results.RequestBuilder;
import app.ui.base.BaseActionDialogFragment;
import app.ui.base.PosActionListener;
import app.tasks.CallbackActivityHost;
import app.tasks.LoginRetryTask;
import app.tasks.ResultTask;

import com.dsi.v2.ui.giftcards.commands.UpdateGiftCardSettingsCommand;

public class UpdateGiftCardSettingsFragment extends BaseActionDialogFragment {

  public PosActionListener listener12;
  /**
   * Null until initViews reads it from the arguments; fetch needs it set.
   */
  public UpdateGiftCardSettingsCommand command;
  public UpdateGiftCardSettingsTask task;

  public static UpdateGiftCardSettingsCommand getCommand(UpdateGiftCardSettingsFragment fragment) {
    return fragment.command;
  }

  /**
   * Stores the command under "command", the key initViews later reads.
   */
  public static UpdateGiftCardSettingsFragment newInstance(UpdateGiftCardSettingsCommand command) {
    UpdateGiftCardSettingsFragment fragment = new UpdateGiftCardSettingsFragment();
    Bundle args = new Bundle();
    args.putParcelable("command", command);
    fragment.setArguments(args);
    return fragment;
  }

  public class UpdateGiftCardSettingsTask extends LoginRetryTask {
    public CallbackActivityHost host;

    public UpdateGiftCardSettingsTask(CallbackActivityHost host) {
      super(host);
      this.host = host;
    }

    @Override
    public ResultTask prepare() {
      return new UpdateGiftCardSettingsTask(host);
    }

    @Override
    public void onResult(ApiResponse response) {
      this.host.getCallback().setAndProcess(response);
    }

    @Override
    public ApiResponse fetch() throws Exception {
      ApiResponse response;
      RequestBuilder builder = new RequestBuilder();
      builder.setPath("update_gift_card_settings");
      builder.putString("session_key", ApiConfig.getCurrentSessionKey());
      // The command's settings are turned into a record and then into XML text, which is sent as
      // the gift_card_settings parameter.
      builder.putString("gift_card_settings", command.getSettings().toRecord().toXml());
      builder.setActionDialogs(dialogs);
      response = ApiConfig.execute(builder);
      // The body is not parsed and no result is added, so onTaskSuccess must not read any result.
      return response;
    }
  }

  @Override
  public void initViews() {
    if(getArguments()!=null){
      command = getArguments().getParcelable("command");
    }
  }

  @Override
  public void initData() {
    task = new UpdateGiftCardSettingsTask(this);
    task.execute();
  }

  @Override
  public ResultTask getTask() {
    return task;
  }

  @Override
  public void onTaskSuccess(ApiResponse response) {
    // Sends no data with the notice; the listener only learns that something changed.
    if (listener12 != null) {
      listener12.onDataChanged();
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Throws ClassCastException when the attaching Context does not implement PosActionListener.
    listener12 = (PosActionListener) context;
  }
}
