/*
 * Shows the email and password login form. onCreate loads the saved LoginCommand from
 * AppPreferences, and onCreateView binds the views, wires the listeners, applies branding and
 * prefills the email from that command. attemptLogin copies the trimmed entries into the command,
 * shows an alert and stops if a field is missing or the user name is invalid, and otherwise hands
 * the command to the host through onLoginRequested2. Other taps go to the LoginListener or open
 * AboutFragment. The host must be a MainActivity2 that implements LoginListener.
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

import com.dsi.v2.bll.login.LoginCommand;

import app.resources.DrawableRes;
import app.resources.LayoutIds;
import app.resources.StringResources;
import app.resources.ViewIds;
import app.settings3.AboutFragment;
import app.ui.base.BaseFragment;
import app.ui.base.MainActivity2;
import app.ui.dialogs.MessageAlerts;
import app.util.AppPreferences;
import app.util.AppUtils;
import com.bumptech.glide.Glide;

public class LoginFragment extends BaseFragment implements View.OnClickListener {

	public EditText emailText;
	public EditText passwordText;
	public Button submitButton;
	public Button createAccountButton;
	public TextView joinText;
	public TextView forgotPasswordText;
	public ImageView logoImage;
	public ImageView questionMarkImage;
	/**
	 * Number of logo taps counted so far, capped at 20. See the logo branch in onClick.
	 */
	public int logoTapCount;
	public LoginListener listener;
	public MainActivity2 host;
    public View rootView;

	/**
	 * Saved login command from preferences. attemptLogin fills it in and passes it to the host.
	 */
	public LoginCommand loginCommand;

    public static LoginFragment newInstance() {
        return new LoginFragment();
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Get the login info from persistent storage
		loginCommand = AppPreferences.getLoginCommand();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		host = (MainActivity2) context;
		listener = (LoginListener) context;
	}

    /**
     * Hook called at the end of applyBranding, once the views are bound and branded. A subclass
     * can override it to adjust those views.
     */
    public void onViewsBound() {
        // Does nothing here
    }

	public TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// event is null when the action comes from the soft keyboard's action button, which
			// logs in. For a hardware key, only ACTION_DOWN logs in, so the key-up does not submit
			// a second time.
			try {
				if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
					return false;
				}
			} catch (Exception ex) {
				return false;
			}
			attemptLogin();
			return true;
		}
	};

	public void applyBranding() {
		AppUtils.applyPrimaryAccent(joinText, host);
		AppUtils.applyPrimaryAccent(forgotPasswordText, host);
        Glide.with(host).load(DrawableRes.logo).fitCenter().centerInside().into(logoImage);
        // Turns off the click sound, so the repeated logo taps counted in onClick are silent.
        logoImage.setSoundEffectsEnabled(false);
        onViewsBound();
	}

	// Gets the user's email from persistent store and populates the box
	public void populateEmail() {
		// When no command is stored, the email box is left as it is.
		if(loginCommand != null){
			emailText.setText(loginCommand.getUserName());
		}
	}

	public final void attemptLogin() {
		// Copy the entered credentials into the login command
		loginCommand.setUserName(emailText.getText().toString().trim());
		// The password is trimmed before it is stored, just like the user name.
		loginCommand.updatePassword(passwordText.getText().toString().trim(), host);

		// Basic validation, ensure that user has entered both a username and password
		if (!loginCommand.hasCredentials() || passwordText.getText().toString().trim().length() == 0) {
			MessageAlerts.showAlertFragment(getString(StringResources.login_fieldrequired_message),
					getString(StringResources.alertdialog_fieldrequired_title), host.getSupportFragmentManager());
			return;
		}

		// Validate the username is an email
		if (!loginCommand.isValidUserName()) {
            MessageAlerts.showAlertFragment(getString(StringResources.alertdialog_invalidemail_message),
                    getString(StringResources.alertdialog_invalidemail_title), host.getSupportFragmentManager());
			return;
		} else {
			// Marks the command before handing it off. The host is notified only while the
			// fragment is attached.
			loginCommand.setFromNewAccount(true);
			if (listener != null && isAdded()) {
                listener.onLoginRequested2(loginCommand);
            }
		}
	}

	public void setClickListeners() {
		submitButton.setOnClickListener(this);
		createAccountButton.setOnClickListener(this);
        joinText.setOnClickListener(this);
		forgotPasswordText.setOnClickListener(this);
		passwordText.setOnEditorActionListener(editorActionListener);
		logoImage.setOnClickListener(this);
		// findViewById returns null when the layout lacks this view, so its click listener is
		// attached only when the view is present.
		if (questionMarkImage != null) {
			questionMarkImage.setOnClickListener(this);
		}
	}

	public void selectLanguage(int language) {
		// Sets the project type on the command and saves the same value as the remote access mode.
		loginCommand.setProjectType(language);
		AppPreferences.setRemoteAccessMode(language, host);
	}

	public void bindViews() {
		emailText = (EditText) rootView.findViewById(ViewIds.LoginEmailText);
		passwordText = (EditText) rootView.findViewById(ViewIds.LoginPasswordText);
		submitButton = (Button) rootView.findViewById(ViewIds.LoginSubmitButton);
		joinText = (TextView) rootView.findViewById(ViewIds.LoginJoinBusinessText);
		forgotPasswordText = (TextView) rootView.findViewById(ViewIds.LoginForgotPasswordText);
		createAccountButton = (Button) rootView.findViewById(ViewIds.LoginCreateAccountButton);
        // The logo is found in two steps, inside the header view.
        logoImage = (ImageView) rootView.findViewById(ViewIds.CreateAccountLoginLogoHeader).findViewById(ViewIds.CreateAccountHeaderLogo);
		questionMarkImage = (ImageView) rootView.findViewById(ViewIds.CreateAccountSignUpCodeQuestionMark);
	}

	@Override
	public void onClick(View view) {
		if (view == submitButton) {// Press submit
			attemptLogin();
		} else if (view == joinText) {
			if (listener != null) {
                listener.onJoinClicked();
			}
		} else if (view == forgotPasswordText) {
			if (listener != null && isAdded()) {
                // Passes whatever is in the email box at the moment of the tap.
                listener.onForgotPasswordRequested(emailText.getText().toString());
			}
		} else if (view == logoImage) { // Press logo image
			// The first 20 taps only raise the count from 0 to 20. The 21st tap, and every tap
			// after it, calls onLogoTapLimitReached. The count is never reset here.
			if (logoTapCount >= 20) {
			    if (listener != null && isAdded()) {
                    listener.onLogoTapLimitReached();
                }
			} else {
				logoTapCount++;
			}
		} else if (view == questionMarkImage) { // Press question mark
			if (host != null) {
				// Opens AboutFragment in the host's container under the tag "AboutFragment".
				host.replaceFragmentInContainer(new AboutFragment(), "AboutFragment", true);
			}
		} else if (view == createAccountButton) {// Press create account
			if (listener != null) {
				listener.onSignUpClicked();
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(LayoutIds.login_fragment, container, false);
        // Branding must come after bindViews because it styles the bound views, and applyBranding
        // calls onViewsBound last.
        hideActionBar();
		bindViews();
		setClickListeners();
		applyBranding();
		populateEmail();
		return rootView;
	}

	public interface LoginListener {
        void onLoginRequested2(LoginCommand command);
        void onForgotPasswordRequested(String email);
        void onLogoTapLimitReached();
        void onJoinClicked();
        void onSignUpClicked();
    }
}
