package app.creditcard.fragments;

import android.content.Context;
import android.os.Bundle;

import app.bralavan.BralaVanRequests;
import app.data.results.ApiResponse;
import app.ui.base.BaseActionDialogFragment;
import app.ui.base.PosActionListener;
import app.tasks.CallbackActivityHost;
import app.tasks.LoginRetryTask;
import app.tasks.ResultTask;

import com.dsi.v2.ui.creditcard.commands.SaveBralaVanDeviceCommand;

/**
 * Fragment to handle saving the BralaVan device
 */
public class SaveBralaVanDeviceFragment extends BaseActionDialogFragment
{

  /**
   * The argument key for the command
   */
  private final static String ARG_COMMAND = "command";

  /**
   * The listener for the activity
   */
  public PosActionListener listener;

  /**
   * The command data to save the device
   */
  public SaveBralaVanDeviceCommand command;

  /**
   * The task for this fragment
   */
  public SaveBralaVanDeviceTask task;

  /**
   * Create a new instance of the fragment for the given command
   *
   * @param command the command to send
   * @return the created instance
   */
  public static SaveBralaVanDeviceFragment newInstance(SaveBralaVanDeviceCommand command)
  {
    // The command goes into the arguments bundle so it survives recreation, and initViews restores
    // it from there.
    SaveBralaVanDeviceFragment fragment = new SaveBralaVanDeviceFragment();

    Bundle args = new Bundle();
    args.putParcelable(ARG_COMMAND, command);
    fragment.setArguments(args);

    return fragment;
  }

  @Override
  public void initViews()
  {
    // Without arguments the command stays null, and initData passes it to the task unchanged.
    if (getArguments() != null)
    {
      // get parcels for usages
      command = getArguments().getParcelable(ARG_COMMAND);
    }
  }

  @Override
  public ResultTask getTask()
  {
    return task;
  }

  /**
   * Initialize the task and begin fetching data
   */
  @Override
  public void initData()
  {
    // This task is static and captures the command when it is constructed, not when fetch runs.
    task = new SaveBralaVanDeviceTask(this, command);
    task.execute();
  }

  /**
   * Handles the returned api result and notifies the listener
   *
   * @param result the api result
   */
  @Override
  public void onTaskSuccess(ApiResponse result)
  {
    // Only the callback is sent. Nothing in the result is read.
    if (listener != null && isAdded())
    {
      listener.onSnackbarDismissed();
    }
  }

  /**
   * Stores the attached activity as the POS action listener.
   *
   * @param context the context of the activity that we are attached to
   */
  @Override
  public void onAttach(Context context)
  {
    super.onAttach(context);
    // The host activity must implement PosActionListener, or this cast throws ClassCastException.
    listener = (PosActionListener) context;
  }

  /**
   * The task
   */
  public static class SaveBralaVanDeviceTask extends LoginRetryTask
  {

    /**
     * The host that owns this task
     */
    public CallbackActivityHost owner;

    /**
     * The command data to save the device
     */
    public SaveBralaVanDeviceCommand command;

    /**
     * Constructor
     *
     * @param owner the class that owns the task
     * @param command the command data to save the device
     */
    public SaveBralaVanDeviceTask(CallbackActivityHost owner, SaveBralaVanDeviceCommand command)
    {
      super(owner);
      this.owner = owner;
      this.command = command;
    }

    /**
     * Creates an instance of this fetch
     *
     * @return a copy of the task
     */
    @Override
    public ResultTask prepare()
    {
      // The retry copy shares the same owner and the same command instance.
      return new SaveBralaVanDeviceTask(owner, command);
    }

    /**
     * Handles the result of the request
     *
     * @param result the result of the api request
     */
    @Override
    public void onResult(ApiResponse result)
    {
      owner.getCallback().setAndProcess(result);
    }

    /**
     * Runs the request in the background
     *
     * @return the result of the request
     * @throws Exception if the execution fails
     */
    @Override
    public ApiResponse fetch() throws Exception
    {
      // This uses the task's own command, captured in the constructor, not the fragment's field.
      return BralaVanRequests.saveDevice(command, dialogs);
    }
  }
}
