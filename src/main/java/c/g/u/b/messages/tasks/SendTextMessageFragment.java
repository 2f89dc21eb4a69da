/*
 * Sends a text message through the session API on a background task and reports the parsed reply
 * to the host activity. newInstance stores the command in the arguments, initViews reads it back,
 * and initData starts a SendTextMessageTask. The task posts the command and, on success, appends a
 * SendTextMessageResponse parsed from the body. It then dispatches the result to the fragment's
 * callback if the fragment is still referenced. onResultSuccess hands the first result to the
 * PosActionListener host through onTextSent.
 */
package c.g.u.b.messages.tasks;

import android.content.Context;
import android.os.Bundle;

import app.data.results.ApiResponse;
import app.tasks.CallbackHost;
import app.tasks.LoginRetryCommandTask;
import app.ui.base.BaseRealmFragment;
import app.ui.base.PosActionListener;
import call.adapter.ResponseHandler;

import com.google.gson.Gson;

import com.dsi.v2.bll.api.ApiRequest;
import com.dsi.v2.bll.texting.SendTextMessageResponse;
import com.dsi.v2.ui.texting.commands.SendTextMessageCommand;

import java.lang.ref.WeakReference;

public class SendTextMessageFragment extends BaseRealmFragment {


    public SendTextMessageFragment() {
        // Required empty public constructor
    }

    public static SendTextMessageFragment newInstance(SendTextMessageCommand command) {
        SendTextMessageFragment fragment = new SendTextMessageFragment();
        Bundle args = new Bundle();
        // Stored under "command", the same key initViews reads.
        args.putParcelable("command", command);
        fragment.setArguments(args);

        return fragment;
    }

    public SendTextMessageCommand command;

    public SendTextMessageTask sendTask;

    public PosActionListener listener;

    @Override
    public void onResultReceived(ApiResponse response) {
    }

    @Override
    public void initViews() {
        if (getArguments() != null) {

            // Leaves command null when no arguments were set.
            command = getArguments().getParcelable("command");
        }
    }

    @Override
    public void initData() {
        sendTask = new SendTextMessageTask(this, command);
        // The plain execute call runs on AsyncTask's default serial executor, so sends queue
        // behind other serial tasks.
        sendTask.execute();
    }

    @Override
    public void onResultSuccess(ApiResponse response) {

        // Reads the object at index 0 that execute2 added, before the attached check, so the cast
        // runs even when the host is gone.
        SendTextMessageResponse sendResponse = (SendTextMessageResponse) response.getResult(0);

        if (listener != null && isAdded()) {
            listener.onTextSent(sendResponse);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException unless the host activity implements PosActionListener.
        listener = (PosActionListener)context;
    }

    public static class SendTextMessageTask extends LoginRetryCommandTask {

        /**
         * A weak reference, so a pending send does not keep a destroyed fragment alive; its result
         * is then dropped.
         */
        public WeakReference<CallbackHost> fragmentRef;
        public SendTextMessageCommand command;

        @Override
        public void onResult(ApiResponse result) {

            if (fragmentRef != null && fragmentRef.get() != null) {

                fragmentRef.get().getCallback().dispatch(result);
            }
        }

        @Override
        public ApiResponse execute2() throws Exception {

            // Uses the session Retrofit client for the send request.
            ApiRequest.ApiService service = ApiRequest.buildSessionRetrofit().create(ApiRequest.ApiService.class);

            ApiResponse result = ResponseHandler.fetchActionDialogs(service.sendTextMessage(command));

            // Only a successful response body is parsed into a SendTextMessageResponse and
            // appended to the results.
            if (! result.isFailed()) {

                Gson parser = new Gson();
                result.addResult(parser.fromJson(result.getBody(), SendTextMessageResponse.class));
            }

            return result;
        }

        public SendTextMessageTask(CallbackHost fragment, SendTextMessageCommand command) {
            super(fragment);

            this.fragmentRef = new WeakReference<>(fragment);
            this.command = command;
        }
    }
}
