package app.creditcard.fragments;

import android.content.Context;
import android.os.Bundle;

import call.adapter.ResponseHandler;
import app.data.results.ApiResponse;
import app.ui.base.BaseActionDialogFragment;
import app.ui.base.PosActionListener;
import app.tasks.CallbackActivityHost;
import app.tasks.LoginRetryTask;
import app.tasks.ResultTask;

import com.dsi.v2.bll.api.ApiRequest;
import com.dsi.v2.bll.creditcard.ProcessTransactionResponse;
import com.dsi.v2.ui.creditcard.commands.ProcessCreditCardTransactionCommand;

import com.google.gson.Gson;

/**
 * Fragment to handle processing a credit card transaction
 */
public class ProcessCreditCardFragment extends BaseActionDialogFragment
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
   * The command data to process the credit card
   */
  public ProcessCreditCardTransactionCommand command;

  /**
   * The task for this fragment
   */
  public ProcessCreditCardTask task;

  /**
   * Create a new instance of the fragment for the given command
   *
   * @param command the command to send
   * @return the created instance
   */
  public static ProcessCreditCardFragment newInstance(ProcessCreditCardTransactionCommand command)
  {
    // The command goes into the arguments bundle so it survives recreation, and initViews restores
    // it from there.
    ProcessCreditCardFragment fragment = new ProcessCreditCardFragment();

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
    // This task is static and captures the command when it is constructed. Reassigning the field
    // later does not reach a task that is already built.
    task = new ProcessCreditCardTask(this, command);
    task.execute();
  }

  /**
   * Handles the returned api result. Takes the transaction response and relays it to the listener
   *
   * @param result the api result containing the transaction response
   */
  @Override
  public void onTaskSuccess(ApiResponse result)
  {
    // Index 0 holds the ProcessTransactionResponse that fetch adds, and fetch adds it only when
    // the request did not fail.
    ProcessTransactionResponse response = (ProcessTransactionResponse) result.getResult(0);

    // Delivery is skipped once the fragment is no longer added.
    if (listener != null && isAdded())
    {
      listener.onPaymentProcessed(response);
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
  public static class ProcessCreditCardTask extends LoginRetryTask
  {

    /**
     * The host that owns this task
     */
    public CallbackActivityHost owner;

    /**
     * The command data to process the credit card
     */
    public ProcessCreditCardTransactionCommand command;

    /**
     * Constructor
     *
     * @param owner the class that owns the task
     * @param command the command data to process the credit card
     */
    public ProcessCreditCardTask(CallbackActivityHost owner, ProcessCreditCardTransactionCommand command)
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
      return new ProcessCreditCardTask(owner, command);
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
     * Runs the request in the background and parses the transaction response
     *
     * @return the result of the request
     * @throws Exception if the execution fails
     */
    @Override
    public ApiResponse fetch() throws Exception
    {
      ApiRequest.ApiService service = ApiRequest.buildSessionRetrofit().create(ApiRequest.ApiService.class);
      ApiResponse result = ResponseHandler.fetchActionDialogs(service.processCardReaderTransaction(command));

      // The body is parsed only on success. A failed result is returned without a parsed response.
      if (!result.isFailed())
      {
        // Gson maps the JSON body onto ProcessTransactionResponse by field name and skips JSON
        // fields the class lacks.
        Gson converter = new Gson();
        ProcessTransactionResponse response = converter.fromJson(result.getBody(), ProcessTransactionResponse.class);
        result.addResult(response);
      }

      return result;
    }
  }
}
