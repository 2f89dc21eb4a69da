/*
 * Loads the membership list for the command passed through newInstance and hands it to the
 * attached activity. initData creates and runs a MembershipListLoader. Its fetch sends the command
 * to MembershipListService, and its onResult passes the response to the host's callback.
 * onTaskSuccess takes the list at result index 0 and gives it to the PosActionListener. When the
 * session expires, the listener gets an empty list instead.
 */
package app.membership.list2;

import android.content.Context;
import android.os.Bundle;

import app.data.results.ApiResponse;
import app.ui.base.BaseActionDialogFragment;
import app.tasks.CallbackActivityHost;
import app.ui.base.PosActionListener;
import app.tasks.LoginRetryTask;
import app.tasks.ResultTask;
import app.membership.list.MembershipListService;

import com.dsi.v2.ui.memberships.commands.GetMembershipListCommand;

import java.util.ArrayList;

public class MembershipListFragment extends BaseActionDialogFragment {

    public GetMembershipListCommand command;
    public PosActionListener listener;
    public MembershipListLoader loader;

    @Override
    public void onSessionExpired() {
        // The listener gets an empty list when the session has expired.
        if (listener != null) {
            listener.onMembershipsLoaded(new ArrayList<>());
        }
    }
    @Override
    public void initViews() {
        if (getArguments() != null) {
            // Reads back the command that newInstance stored under the same key. Without arguments
            // the field stays null, and fetch passes that null to the service.
            command = getArguments().getParcelable("command");
        }
    }
    @Override
    public ResultTask getTask() {
        return loader;
    }
    @Override
    public void initData() {
        loader = new MembershipListLoader(this);
        loader.execute();
    }
    @Override
    public void onTaskSuccess(ApiResponse result) {
        // This is a raw, unchecked cast, so if a different type sits at index 0 it fails here with
        // ClassCastException.
        ArrayList memberships = (ArrayList) result.getResult(0);
        if (listener != null) {
            listener.onMembershipsLoaded(memberships);
        }
    }

    public static MembershipListFragment newInstance(GetMembershipListCommand command) {
        MembershipListFragment fragment = new MembershipListFragment();
        Bundle args = new Bundle();
        args.putParcelable("command", command);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The activity must implement PosActionListener; otherwise this cast throws
        // ClassCastException during attach.
        listener = (PosActionListener) context;
    }

    public class MembershipListLoader extends LoginRetryTask {

        public CallbackActivityHost host;

        public MembershipListLoader(CallbackActivityHost callbackHost) {
            super(callbackHost);
            host = callbackHost;
        }

        @Override
        public ResultTask prepare() {
            // Returns a new loader bound to the same host rather than handing back this instance.
            return new MembershipListLoader(host);
        }

        @Override
        public void onResult(ApiResponse result) {
            host.getCallback().setAndProcess(result);
        }

        @Override
        public ApiResponse fetch() throws Exception {
            // Reads the outer fragment's command at the time fetch runs, together with the
            // inherited dialogs field.
            return MembershipListService.fetchMembershipList(command, dialogs);
        }
    }
}
