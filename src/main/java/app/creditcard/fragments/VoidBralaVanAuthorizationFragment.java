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

import com.dsi.v2.ui.creditcard.commands.VoidBralaVanAuthorizationCommand;

/**
 * Fragment to handle voiding an authorization on BralaVan
 */
public class VoidBralaVanAuthorizationFragment extends BaseActionDialogFragment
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
   * The command data to void the payment
   */
  public VoidBralaVanAuthorizationCommand command;

  /**
   * The task for this fragment
   */
  public VoidBralaVanAuthorizationTask task;

  /**
   * Create a new instance of the fragment for the given command
   *
   * @param command the command to send
   * @return the created instance
   */
  public static VoidBralaVanAuthorizationFragment newInstance(VoidBralaVanAuthorizationCommand command)
  {
    // The command goes into the arguments bundle so it survives recreation, and initViews restores
    // it from there.
    VoidBralaVanAuthorizationFragment fragment = new VoidBralaVanAuthorizationFragment();

    Bundle args = new Bundle();
    args.putParcelable(ARG_COMMAND, command);
    fragment.setArguments(args);

    return fragment;
  }

  @Override
  public void onResultHandled(ApiResponse result)
  {
    // This adds nothing beyond the base class handling of the result.
    super.onResultHandled(result);
  }

  @Override
  public void initViews()
  {
    // Without arguments the command stays null, yet the task's fetch passes it on.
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
    task = new VoidBralaVanAuthorizationTask(this);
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
    if (listener != null && isAdded())
    {
      // onCheckoutDone is sent without reading anything from the result.
      listener.onCheckoutDone();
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
  public class VoidBralaVanAuthorizationTask extends LoginRetryTask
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
    public VoidBralaVanAuthorizationTask(CallbackActivityHost owner)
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
      return new VoidBralaVanAuthorizationTask(owner);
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
      return BralaVanRequests.voidAuthorization(command, dialogs);
    }
  }
}
