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

import com.dsi.v2.ui.creditcard.commands.TestBralaVanSettingsCommand;

/**
 * Fragment to handle testing the BralaVan settings
 */
public class TestBralaVanSettingsFragment extends BaseActionDialogFragment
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
   * The command data to test the settings
   */
  public TestBralaVanSettingsCommand command;

  /**
   * The task for this fragment
   */
  public TestBralaVanSettingsTask task;

  /**
   * Create a new instance of the fragment for validating the settings information
   *
   * @param command the command to send
   * @return the created instance
   */
  public static TestBralaVanSettingsFragment newInstance(TestBralaVanSettingsCommand command)
  {
    // The command goes into the arguments bundle so it survives recreation, and initViews restores
    // it from there.
    TestBralaVanSettingsFragment fragment = new TestBralaVanSettingsFragment();

    Bundle args = new Bundle();
    args.putParcelable(ARG_COMMAND, command);
    fragment.setArguments(args);

    return fragment;
  }

  @Override
  public void initViews()
  {
    // Without arguments the command stays null, and getCommand then returns null to the task.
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
    // This inner task reads the command through getCommand when fetch runs, so initViews must
    // already have loaded it.
    task = new TestBralaVanSettingsTask(this);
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
    // Only onClosed is sent. Nothing in the result is read.
    if (listener != null && isAdded())
    {
      listener.onClosed();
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
   * Gets the command object associated with this fragment
   *
   * @param fragment the fragment to get the command for
   * @return the command data used to run the task
   */
  public static TestBralaVanSettingsCommand getCommand(TestBralaVanSettingsFragment fragment)
  {
    // The inner task reads the command through this accessor. It returns null until initViews has
    // loaded the arguments.
    return fragment.command;
  }

  /**
   * The task
   */
  public class TestBralaVanSettingsTask extends LoginRetryTask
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
    public TestBralaVanSettingsTask(CallbackActivityHost owner)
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
      // The retry copy keeps the same owner and still reaches the same enclosing fragment.
      return new TestBralaVanSettingsTask(owner);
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
      // TestBralaVanSettingsFragment.this names the enclosing fragment, and its command is read
      // here on the background thread.
      return BralaVanRequests.validateSettings(getCommand(TestBralaVanSettingsFragment.this), dialogs);
    }
  }
}
