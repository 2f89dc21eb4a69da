/*
 * Final sign-up step: shows which company and email an account request covers, takes a password
 * and starts registration. newInstance stores the request in the arguments, onCreate reads it back
 * and onAttach keeps the host activity. Android calls both before onCreateView, whose description
 * and logo read request and host. The finish button and the keyboard action both go through
 * submitPassword, which checks and hashes the password and hands a
 * RegisterNewDaySmartAccountCommand to the host.
 */
package app.login.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.login.tasks.RegisterAccountFragment;
import app.resources.DrawableRes;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.ui.base.BaseFragment;
import app.ui.base.MainActivity2;
import app.ui.dialogs.MessageAlerts;
import app.util.AppUtils;

import com.dsi.v2.bll.login.DaySmartAccountRequest;
import com.dsi.v2.ui.login.commands.RegisterNewDaySmartAccountCommand;

public class CreatePasswordFragment extends BaseFragment implements View.OnClickListener {

    private View view;
    private TextView descriptionText;
    private Button finishButton;
    private EditText passwordText;
    private MainActivity2 host;
    /**
     * Filled from the arguments in onCreate; showDescription dereferences it, so the fragment must
     * be built through newInstance.
     */
    private DaySmartAccountRequest request;
    private ImageView logoImage;

    public CreatePasswordFragment() {
        // Required empty public constructor
    }

    /**
     * Keeping the request in the arguments rather than a plain field lets it survive when the
     * system recreates the fragment.
     */
    public static CreatePasswordFragment newInstance(final DaySmartAccountRequest request) {
        final CreatePasswordFragment fragment = new CreatePasswordFragment();
        final Bundle args = new Bundle();
        args.putParcelable("account_request", request);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState) {

        // Views must be found before listeners are attached and text is shown, hence this order.
        view = inflater.inflate(LayoutIds.create_account_password, container, false);

        findViews();
        setListeners();
        showDescription();

        return view;
    }

    private void showDescription() {
        // Bolds the company name and email with inline HTML, then converts the string to a
        // Spanned.
        final Spanned text = AppUtils.fromHtmlCompat(
                "You'll be joining <b>" +
                        request.getCompanyName() +
                        "</b>. <br /> If this is correct, please create a password for <b>" +
                        request.getEmail() +
                        "</b> to continue.");
        descriptionText.setText(text);

        loadLogo();
    }

    private void loadLogo() {
        com.bumptech.glide.Glide.with(host).load(DrawableRes.logo).fitCenter().centerInside().into(logoImage);
    }

    private void setListeners() {
        finishButton.setOnClickListener(this);
        passwordText.setOnEditorActionListener(editorActionListener);
    }

    private void findViews() {
        descriptionText = (TextView) view.findViewById(ViewIds.CreateAccountPasswordDescriptionText);
        finishButton = (Button) view.findViewById(ViewIds.CreateAccountPasswordFinishButton);
        passwordText = (EditText) view.findViewById(ViewIds.CreateAccountPasswordPasswordText);

        // The logo sits inside an included header view, so it is looked up within that header.
        final View header = view.findViewById(ViewIds.CreateAccountAccountLogoHeader);
        logoImage = (ImageView) header.findViewById(ViewIds.CreateAccountHeaderLogo);
    }

    private void submitPassword() {
        final String password = passwordText.getText().toString();

        // Checks run in order: a blank entry gets a toast, fewer than 6 characters gets an alert,
        // anything else is hashed.
        if (AppUtils.isBlank(password)) {
            showToast("Please enter a password");
            return;
        }
        // Length counts the text as typed, while the hash below is taken from the trimmed text.
        if (password.length() < 6) {
            MessageAlerts.showAlertFragment("Passwords must be at least 6 characters.",
                                            "Invalid Password",
                                            host.getSupportFragmentManager());
            return;
        }

        final String saltPassword = AppUtils.md5Salted(password.trim());
        if (!AppUtils.isBlank(saltPassword)) {
            // Start the register account task with the encrypted password and the request's session
            host.startTaskFragment(RegisterAccountFragment.newInstance(
                    new RegisterNewDaySmartAccountCommand(request.getRequestCode(),
                            saltPassword)));
            // Returning here means the hashing-error alert below appears only when the salted hash
            // comes back blank.
            return;
        }

        MessageAlerts.showAlertFragment("Please enter a different password",
                                        "Error Encrypting Password",
                                        host.getSupportFragmentManager());

    }

    TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
            try {
                // Ignores any key event other than ACTION_DOWN, such as the Enter release, so one
                // press submits once; an IME action with a null event submits.
                if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                }
            } catch (final Exception e) {
                return false;
            }
            submitPassword();

            // Returning true marks the action as handled so the keyboard does not also act on it.
            return true;
        }
    };

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // Throws ClassCastException unless the activity is a MainActivity2.
        this.host = (MainActivity2) context;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            request = getArguments().getParcelable("account_request");
        }
    }

    @Override
    public void onClick(final View view) {
        // Compares by identity, so only the finish button triggers a submit.
        if (view == finishButton) {
            submitPassword();
        }
    }
}
