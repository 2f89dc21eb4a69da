/*
 * Shows a log-out button to a user who is not active and passes the press to the activity.
 * onAttach requires the activity to be both a MainActivity2 and a LogOutListener. The click calls
 * onLogOut only while the fragment is attached.
 */
package app.login.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.ui.base.BaseFragment;
import app.ui.base.MainActivity2;

public class UserNotActiveFragment extends BaseFragment implements View.OnClickListener {

    private View view;
    private Button logoutButton;
    private LogOutListener listener;

    public UserNotActiveFragment() {
        // Required empty public constructor
    }

    public static UserNotActiveFragment newInstance() {
        return new UserNotActiveFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // findViews must run before setListeners, which reads logoutButton.
        view = inflater.inflate(LayoutIds.user_not_active, container, false);
        findViews();
        setListeners();
        setupViews();
        return view;
    }

    private void setupViews() {

    }

    private void setListeners() {
        logoutButton.setOnClickListener(this);
    }

    private void findViews() {
        logoutButton = (Button) view.findViewById(ViewIds.CreateAccountUserNotActiveLogOutButton);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the activity is not a MainActivity2.
        final MainActivity2 host = (MainActivity2) context;
        this.listener = (LogOutListener) context;
    }

    @Override
    public void onClick(final View view) {

        // isAdded stops a late click from reaching the activity after detachment.
        if (view == logoutButton && (listener != null && isAdded())) {
            listener.onLogOut();
        }
    }

    public interface LogOutListener {
        void onLogOut();
    }
}
