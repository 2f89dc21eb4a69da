/*
 * Lets one known employee sign in by entering only a password. The screen shows the employee's
 * name, email and, when a local record has one, their avatar. Logging in takes the stored
 * LoginCommand, fills in the shown email and the typed password, and starts a LoginFragment2 task.
 * Taps on the switch-employee text and the info icon go to the host's QuickLoginListener, and
 * onViewReady tells the host when the view has been built. The employee comes from the arguments
 * the first time and from saved state on recreation; the transition name is read only from the
 * arguments.
 */
package app.login.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.data.DataAccess;
import app.login.tasks.LoginFragment2;
import app.photos.net.ProgressWheelDrawable;
import app.resources.ColorResources;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.ui.base.BaseFragment;
import app.ui.base.MainActivity2;
import app.util.AppPreferences;
import app.util.AppUtils;

import com.dsi.v2.bll.employees.EmployeeSimple;
import com.dsi.v2.bll.login.LoginCommand;

public class QuickLoginFragment extends BaseFragment implements View.OnClickListener {

	// UI
	public View rootView;
	public TextView employeeNameView;
	public TextView employeeEmailView;
	public ImageView infoIcon;
	public EditText passwordField;
	public Button loginButton;
	public TextView switchEmployeeView;
	public ImageView avatarView;

	// Misc/Interactions
	public QuickLoginListener listener;
	public MainActivity2 host;
	public EmployeeSimple employee;
	/**
	 * Optional; it is applied to the avatar only when it is not blank.
	 */
	public String transitionName;

	public QuickLoginFragment() {

	}

	public static QuickLoginFragment newInstance(EmployeeSimple employee, String transition) {
		QuickLoginFragment fragment = new QuickLoginFragment();

		Bundle arguments = new Bundle();
		arguments.putParcelable("employee", employee);

		// The key is left out when no transition is given, so getString later returns null and no
		// transition name is set.
		if (transition != null)
			arguments.putString("trans", transition);

		fragment.setArguments(arguments);

		return fragment;
	}

	public final void findViews() {
		employeeNameView = rootView.findViewById(ViewIds.QuickLoginEmployeeNameTextView);
		employeeEmailView = rootView.findViewById(ViewIds.QuickLoginEmployeeEmailTextView);
		infoIcon = rootView.findViewById(ViewIds.QuickLoginInfoIcon);
		passwordField = rootView.findViewById(ViewIds.QuickLoginPasswordEditText);
		loginButton = rootView.findViewById(ViewIds.QuickLoginLoginButton);
		switchEmployeeView = rootView.findViewById(ViewIds.QuickLoginSwitchEmployeeTextView);
		avatarView = rootView.findViewById(ViewIds.QuickLoginAvatar);
	}

	public final void bindListeners() {
		loginButton.setOnClickListener(this);
		infoIcon.setOnClickListener(this);
		switchEmployeeView.setOnClickListener(this);

		// The password field's keyboard action uses the same login path as the login button.
		passwordField.setOnEditorActionListener(editorActionListener);
	}

	/**
	 * Fires at most once per key press: an ACTION_UP event returns false, so only the ACTION_DOWN
	 * half starts a login. Any event, or a null one from the soft keyboard, counts, whatever the actionId.
	 */
	public TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// The event may be null for a soft keyboard action, which starts a login
			try {
				if (event != null && event.getAction() != KeyEvent.ACTION_DOWN)
					return false;
			} catch (Exception e) {
				return false;
			}

			attemptLogin();

			return true;
		}  // End of onEditorAction(TextView v,int actionId,KeyEvent event)
	};

	public final void applyTransition() {
		// Colors the switch-employee text white through a span before the avatar's transition name
		// is set.
		AppUtils.applyColorSpan(switchEmployeeView, host, ColorResources.white);

		// Lets the avatar take part in a shared-element transition under that name; on recreation
		// the field is never read again, so no name is set.
		if (!AppUtils.isBlank(transitionName))
			avatarView.setTransitionName(transitionName);
	}  // End of applyTransition()

	public final void bindEmployee() {
		employeeNameView.setText(employee.getFullName());
		employeeEmailView.setText(employee.getWebEmail());

		// The avatar is looked up by the employee's id in local data for the current session, not
		// taken from the passed-in object.
		EmployeeSimple ourEmployee = DataAccess.getEmployeeById(employee.getId(), getSession());

		// Loads only when a local record exists and has a non-zero avatar resource; otherwise the
		// image view keeps what the layout gives it. Disk caching is turned off for this load, and
		// a progress wheel shows until the image arrives.
		if (ourEmployee != null && ourEmployee.getAvatarResourceId(host) != 0)
			com.bumptech.glide.Glide.with(host)
					.load(ourEmployee.getAvatarResourceId(host))
					.placeholder(new ProgressWheelDrawable(host, 75.0F))
					.fitCenter()
					.centerInside()
					.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
					.into(avatarView);
	}

	public final void attemptLogin() {
		// A blank password only shows a toast and starts no task.
		if (AppUtils.isBlank(passwordField.getText().toString()))
			showToast("Please enter a password");

		else {
			LoginCommand command = AppPreferences.getLoginCommand();
			// The user name is taken from the email shown on screen, which bindEmployee filled
			// from getWebEmail.
			command.setUserName(employeeEmailView.getText().toString());
			command.updatePassword(passwordField.getText().toString(), host);

			host.startTaskFragment(LoginFragment2.newInstance(command));
		}

	}  // End of attemptLogin()

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		// Both casts throw ClassCastException unless the activity is a MainActivity2 implementing
		// QuickLoginListener; onCreateView later calls listener without a null check.
		host = (MainActivity2) context;
		listener = (QuickLoginListener) context;
	}  // End of onAttach(Context context)

	@Override
	public void onClick(View v) {
		if (v == loginButton)
			attemptLogin();

		else if (v == switchEmployeeView) {
			// Forwarded only while the fragment is still added and a listener is present.
			if (listener != null && isAdded())
				listener.onSwitchEmployee();
		} else if (v == infoIcon)
			if (listener != null && isAdded())
				listener.onInfoRequested(employee.getWebEmail());

	}  // End of onClick(View v)

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(LayoutIds.quick_login, container, false);

		// The transition name is read only on a first creation; recreation restores just the
		// employee.
		if (savedInstanceState == null) {
			if (getArguments() != null) {
				employee = getArguments().getParcelable("employee");
				transitionName = getArguments().getString("trans");
			}

		} else
			employee = savedInstanceState.getParcelable("employee");

		// findViews must run first, because the other three steps use the views it looks up.
		findViews();
		bindListeners();
		applyTransition();
		bindEmployee();

		// Called after every view is bound, so the host sees a fully filled screen.
		listener.onViewReady();

		return rootView;
	}  // End of onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState)

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		rootView = null;
	}  // End of onDestroyView()

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		if (employee != null)
			outState.putParcelable("employee", employee);

	}  // End of onSaveInstanceState(Bundle outState)

	public interface QuickLoginListener {
		void onInfoRequested(String email);

		void onSwitchEmployee();

		void onViewReady();
	}

}
