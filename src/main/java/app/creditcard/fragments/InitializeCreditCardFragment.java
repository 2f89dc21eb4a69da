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

import com.dsi.v2.bll.creditcard.CreditCardSettings;
import com.dsi.v2.bll.tickets.Ticket;
import com.dsi.v2.ui.creditcard.commands.InitializeCreditCardTransactionCommand;

/**
 * Fragment to handle initializing a credit card transaction
 */
public class InitializeCreditCardFragment extends BaseActionDialogFragment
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
   * The command data to initialize the credit card transaction
   */
  public InitializeCreditCardTransactionCommand command;

  /**
   * The task for this fragment
   */
  public InitializeCreditCardTask task;

  /**
   * Create a new instance of the fragment for the given command
   *
   * @param command the command to send
   * @return the created instance
   */
  public static InitializeCreditCardFragment newInstance(InitializeCreditCardTransactionCommand command)
  {
    // The command goes into the arguments bundle, so it must be Parcelable. Android keeps the
    // arguments when it recreates the fragment, and initViews reads the command back from them.
    InitializeCreditCardFragment fragment = new InitializeCreditCardFragment();

    Bundle args = new Bundle();
    args.putParcelable(ARG_COMMAND, command);
    fragment.setArguments(args);

    return fragment;
  }

  @Override
  public void initViews()
  {
    // Without arguments the command stays null, and the task and result handling below both
    // dereference it.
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
    // A new task is made on each call. The task reads the fragment's command field only when fetch
    // runs, so initViews must already have loaded it.
    task = new InitializeCreditCardTask(this);
    task.execute();
  }

  /**
   * Handles the returned api result. Takes a ticket and the credit card settings and relays them to the listener
   *
   * @param result the api result containing a ticket and the settings
   */
  @Override
  public void onTaskSuccess(ApiResponse result)
  {
    // The result is expected to hold the ticket at index 0 and the settings at index 1. Any other
    // order makes these casts throw ClassCastException.
    Ticket ticket = (Ticket) result.getResult(0);
    // The ticket from the command is merged into the returned ticket, and the merged ticket is
    // what the listener receives.
    ticket.merge(command.getTicket());

    CreditCardSettings settings = (CreditCardSettings) result.getResult(1);

    // Delivery is skipped once the fragment is no longer added to its activity.
    if (listener != null && isAdded())
    {
      listener.onTicketPaymentSubmitted(ticket, settings, command.getAmount());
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
  public class InitializeCreditCardTask extends LoginRetryTask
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
    public InitializeCreditCardTask(CallbackActivityHost owner)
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
      // The retry copy keeps the same owner. As an inner class it holds no command of its own and
      // reads the enclosing fragment's field.
      return new InitializeCreditCardTask(owner);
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
      // The command is read from the enclosing fragment here, on the background thread, not when
      // the task was built.
      return BralaVanRequests.initializeTransaction(command, dialogs);
    }
  }
}
