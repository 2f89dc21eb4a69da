package app.creditcard.fragments;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import call.adapter.ResponseHandler;
import app.data.results.ApiResponse;
import app.ui.base.BaseRealmFragment;
import app.ui.base.PosActionListener;
import app.tasks.CallbackHost;
import app.tasks.CommandTask;

import com.dsi.v2.bll.api.ApiRequest;
import com.dsi.v2.bll.creditcard.CreditCardDeviceConnectionStatusResponse;
import com.dsi.v2.ui.creditcard.commands.GetBralaVanDeviceConnectionStatusCommand;

import com.google.gson.Gson;

import java.lang.ref.WeakReference;

/**
 * Fragment to handle fetching the device status
 */
public class GetBralaVanDeviceConnectionStatusFragment extends BaseRealmFragment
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
   * The command data
   */
  public GetBralaVanDeviceConnectionStatusCommand command;

  /**
   * The task for this fragment
   */
  public GetBralaVanDeviceConnectionStatusTask task;

  /**
   * Create a new instance of the fragment for the given command
   *
   * @param command the command to send
   * @return the created instance
   */
  public static GetBralaVanDeviceConnectionStatusFragment newInstance(GetBralaVanDeviceConnectionStatusCommand command)
  {
    // The command goes into the arguments bundle so it survives recreation, and loadArguments
    // restores it from there.
    GetBralaVanDeviceConnectionStatusFragment fragment = new GetBralaVanDeviceConnectionStatusFragment();

    Bundle args = new Bundle();
    args.putParcelable(ARG_COMMAND, command);
    fragment.setArguments(args);

    return fragment;
  }

  @Override
  public void initViews()
  {
    // Without arguments the command stays null, yet both result handlers call command.getDevice().
    if (getArguments() != null)
    {
      // get parcels for usages
      command = getArguments().getParcelable(ARG_COMMAND);
    }
  }

  /**
   * Initialize the task and begin fetching data
   */
  @Override
  public void initData()
  {
    // This task is static and captures the command when it is constructed.
    task = new GetBralaVanDeviceConnectionStatusTask(this, command);
    // The task runs on the shared thread pool, not the default serial executor. The status check
    // then does not wait behind other AsyncTasks started with execute().
    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
  }

  /**
   * Handles the returned api result. Takes the connection status and relays the device to the listener
   *
   * @param result the api result containing the connection status
   */
  @Override
  public void onResultSuccess(ApiResponse result)
  {
    // Index 0 holds the status parsed in fetchResult. The null check covers a result that holds no
    // parsed status.
    CreditCardDeviceConnectionStatusResponse response = (CreditCardDeviceConnectionStatusResponse) result.getResult(0);
    if (response != null)
    {
      // The device inside the command is updated in place before it is passed on.
      command.getDevice().updateConnectionStatus(response);
      // When a status was reported, the updated device goes to onCardDeviceRemoved.
      listener.onCardDeviceRemoved(command.getDevice());
    }
  }

  /**
   * Marks the device as ready and relays it to the listener
   *
   * @param result the api result
   */
  @Override
  public void onResultReceived(ApiResponse result)
  {
    // The parsed status is not used here. A new status with ready set to true is given to the
    // device instead.
    CreditCardDeviceConnectionStatusResponse response = new CreditCardDeviceConnectionStatusResponse();
    response.setReady(true);

    // This is the same device object held by the command, and it is the one handed to
    // onCardDeviceSelected.
    command.getDevice().updateConnectionStatus(response);
    listener.onCardDeviceSelected(command.getDevice());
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
  public static class GetBralaVanDeviceConnectionStatusTask extends CommandTask
  {

    /**
     * The weak reference to the fragment that launched this task
     */
    public WeakReference<CallbackHost> fragmentRef;

    /**
     * The command data
     */
    public GetBralaVanDeviceConnectionStatusCommand command;

    /**
     * Constructor
     *
     * @param fragment a reference to the fragment that launched the task
     * @param command the command data
     */
    public GetBralaVanDeviceConnectionStatusTask(CallbackHost fragment, GetBralaVanDeviceConnectionStatusCommand command)
    {
      super(fragment);
      // The reference is weak so that this field does not keep the fragment alive while the
      // request runs.
      fragmentRef = new WeakReference<>(fragment);
      this.command = command;
    }

    /**
     * Handles the result of the request
     *
     * @param result the result of the api request
     */
    @Override
    public void onResult(ApiResponse result)
    {
      // If the fragment has already been collected, the result is dropped without delivery.
      if (fragmentRef != null && fragmentRef.get() != null)
      {
        fragmentRef.get().getCallback().dispatch(result);
      }
    }

    /**
     * Runs the request in the background and parses the connection status
     *
     * @return the result of the request
     * @throws Exception if the execution fails
     */
    @Override
    public ApiResponse execute2() throws Exception
    {
      ApiRequest.ApiService service = ApiRequest.buildSessionRetrofit().create(ApiRequest.ApiService.class);
      ApiResponse result = ResponseHandler.fetchActionDialogs(service.getBralaVanDeviceStatus(command));

      // The body is parsed only on success. A failed result is returned without a status at index
      // 0.
      if (!result.isFailed())
      {
        Gson converter = new Gson();
        CreditCardDeviceConnectionStatusResponse status = converter.fromJson(result.getBody(), CreditCardDeviceConnectionStatusResponse.class);
        result.addResult(status);
      }

      return result;
    }
  }
}
