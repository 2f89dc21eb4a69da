/*
 * Lets a user enter a sign-up code to join a business, read where codes come from, or ask for a
 * new one. onAttach takes the activity both as the MainActivity2 that runs task fragments and as
 * the OnRequestNewCodeListener, so the activity must implement both. The verify button and the
 * keyboard action both call submitCode. It rejects a blank code and otherwise starts a
 * ValidateDaySmartAccountFragment with the code.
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

import app.login.tasks.ValidateDaySmartAccountFragment;
import app.resources.ColorResources;
import app.resources.DrawableRes;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.ui.base.BaseFragment;
import app.ui.base.MainActivity2;
import app.ui.dialogs.MessageAlerts;
import app.util.AppUtils;

import com.dsi.v2.ui.login.commands.ValidateDaySmartAccountRequestCommand;

public class SignUpCodeFragment extends BaseFragment implements View.OnClickListener {

    private View view;
    private ImageView questionMarkImage;
    private ImageView logoImage;
    private EditText codeEditText;
    private Button verifyButton;
    private TextView requestNewCodeText;
    private MainActivity2 host;
    /**
     * Set in onAttach and called when the user asks for a new code.
     */
    OnRequestNewCodeListener listener;

    public SignUpCodeFragment() {
        // Required empty public constructor
    }

    public static SignUpCodeFragment newInstance() {
        return new SignUpCodeFragment();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState) {

        view = inflater.inflate(LayoutIds.create_account_signup_code, container, false);
        findViews();
        setListeners();
        // Runs after findViews because it styles requestNewCodeText and fills logoImage.
        showHeader();
        return view;
    }

    private void showHeader() {
        // Colors the request-new-code text as a link, using the host as the context.
        AppUtils.applyColorSpan(requestNewCodeText,
                                host,
                                ColorResources.launch_hyperlink_text_color);
        com.bumptech.glide.Glide.with(host)
                .load(DrawableRes.logo)
                .fitCenter()
                .centerInside()
                .into(logoImage);
    }

    private void setListeners() {
        questionMarkImage.setOnClickListener(this);
        verifyButton.setOnClickListener(this);
        requestNewCodeText.setOnClickListener(this);
        codeEditText.setOnEditorActionListener(editorActionListener);
    }

    private void findViews() {
        questionMarkImage = (ImageView) view.findViewById(ViewIds.CreateAccountSignUpCodeQuestionMark);
        verifyButton = (Button) view.findViewById(ViewIds.CreateAccountSignUpCodeVerifyCodeButton);
        requestNewCodeText =
                (TextView) view.findViewById(ViewIds.CreateAccountSignUpCodeRequestNewCodeText);
        codeEditText = (EditText) view.findViewById(ViewIds.CreateAccountSignUpCodeEditText);

        final View header = view.findViewById(ViewIds.CreateAccountAccountLogoHeader);
        logoImage = (ImageView) header.findViewById(ViewIds.CreateAccountHeaderLogo);
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        this.host = (MainActivity2) context;
        // Throws ClassCastException if the activity does not implement OnRequestNewCodeListener.
        this.listener = (OnRequestNewCodeListener) context;
    }

    @Override
    public void onClick(final View view) {
        // The three checks are separate ifs, but a view matches at most one of them; PROGRAMNAME
        // in the help text is swapped by AppUtils.replaceProgramName before display.
        if (view == questionMarkImage) {
            // show alert dialog explaining the sign up code to the user
            MessageAlerts.showAlertFragment(AppUtils.replaceProgramName("An admin user at your business can allow you to join the business by sending you an e-mail with a sign up code.\n\nThis can be initiated from the Employees list screen in PROGRAMNAME or in the User Management section of the PROGRAMNAME Account website."),
                                            "How do I get this code?",
                                            host.getSupportFragmentManager());
        }
        if (view == verifyButton) {
            submitCode();
        }
        // isAdded keeps a click that arrives after detachment from reaching the activity.
        if (view == requestNewCodeText && (listener != null && isAdded())) {
            listener.onRequestNewCode();
        }
    }

    private void submitCode() {
        final String code = codeEditText.getText().toString();

        // A blank code stops here with a toast and starts no task.
        if (AppUtils.isBlank(code)) {
            showToast("Please enter the sign up code");
            return;
        }

        // Starts no task when the host is missing or the fragment is no longer attached.
        if (host != null && isAdded()) {
            host.startTaskFragment(ValidateDaySmartAccountFragment.newInstance(
                    new ValidateDaySmartAccountRequestCommand(code)));
        }
    }

    TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
            try {
                // Ignores any key event other than ACTION_DOWN so one Enter press submits once; a
                // null event from an IME action submits.
                if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                }
            } catch (final Exception e) {
                return false;
            }
            submitCode();
            return true;
        }
    };

    public interface OnRequestNewCodeListener {
        void onRequestNewCode();
    }
}
