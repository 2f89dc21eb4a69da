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

import com.dsi.v2.ui.creditcard.commands.SaveCreditCardSettingsCommand;

/**
 * Fragment to handle saving the credit card settings
 */
public class SaveCreditCardSettingsFragment extends BaseActionDialogFragment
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
   * The command data to save the settings
   */
  public SaveCreditCardSettingsCommand command;

  /**
   * The task for this fragment
   */
  public SaveCreditCardSettingsTask task;

  /**
   * Create a new instance of the fragment for the given command
   *
   * @param command the command to send
   * @return the created instance
   */
  public static SaveCreditCardSettingsFragment newInstance(SaveCreditCardSettingsCommand command)
  {
    // The command goes into the arguments bundle so it survives recreation, and initViews restores
    // it from there.
    SaveCreditCardSettingsFragment fragment = new SaveCreditCardSettingsFragment();

    Bundle args = new Bundle();
    args.putParcelable(ARG_COMMAND, command);
    fragment.setArguments(args);

    return fragment;
  }

  @Override
  public void initViews()
  {
    // Without arguments the command stays null, yet onTaskSuccess and the task's fetch dereference
    // it.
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
    // This inner task holds no command and reads the fragment's field when fetch runs.
    task = new SaveCreditCardSettingsTask(this);
    task.execute();
  }

  /**
   * Handles the returned api result and relays the saved settings to the listener
   *
   * @param result the api result
   */
  @Override
  public void onTaskSuccess(ApiResponse result)
  {
    if (listener != null && isAdded())
    {
      // The listener receives the settings that were sent in the command, not anything read back
      // from the response.
      listener.onCardSettingsUpdated(command.getSettings());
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
  public class SaveCreditCardSettingsTask extends LoginRetryTask
  {

    /**
     * The host that owns this task
     */
    public CallbackActivityHost owner;

    /**
     * Constructor
     *
     * @param owner the class that owns the task
     */
    public SaveCreditCardSettingsTask(CallbackActivityHost owner)
    {
      super(owner);
      this.owner = owner;
    }

    /**
     * Creates an instance of this fetch
     *
     * @return a copy of the task
     */
    @Override
    public ResultTask prepare()
    {
      // The retry copy keeps the owner and still reads the command from the enclosing fragment.
      return new SaveCreditCardSettingsTask(owner);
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
      // The command is read from the enclosing fragment at this point, on the background thread.
      return BralaVanRequests.saveCreditCardSettings(command, dialogs);
    }
  }
}
