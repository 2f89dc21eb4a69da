/*
 * Drives the login screen: startup routing, credential and session-key login, password reset,
 * environment switching and the four-step new-account wizard, all through callbacks from the
 * fragments and dialogs it hosts. On a fresh start it may fetch a Firebase token in the
 * background. showInitialScreen then picks a splash with automatic login, the login form or the
 * intro tour. Login and account work run in task fragments started by startTaskFragment, and their
 * outcomes return through callbacks such as onViewCreated2, onLoginCompleted and onLoginFailed.
 * Fragment fields are re-found by tag after recreation.
 */
package com.dsi.v2.ui.login;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.resources.BoolIds;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.data.results.ApiConfig;
import app.data.DataAccess;
import app.util.AppPreferences;
import app.util.AppState;
import app.util.AppUtils;
import app.ui.base.MainActivity2;
import app.ui.dialogs.MessageAlerts;
import app.ui.dialogs.OptionSelectDialog;
import app.employee.task.EmployeeListFragment;
import app.login.ui.AccountFormFragment;
import app.login.ui.CompanySizeFragment;
import app.login.ui.ContactInfoFragment;
import app.login.ui.CreatePasswordFragment;
import app.login.ui.CredentialsFragment;
import app.login.ui.CustomApiUrlDialogFragment;
import app.login.ui.ForgotPasswordDialog;
import app.login.ui.IntroTourFragment;
import app.login.ui.LoginFragment;
import app.login.ui.MarketingOptionsFragment;
import app.login.ui.RequestSignUpCodeDialog;
import app.login.ui.SignUpCodeFragment;
import app.login.ui.SplashFragment;
import app.login.ui.StartWizardFragment;
import app.login.ui.SubscriptionExpiredFragment;
import app.login.ui.UserNotActiveFragment;
import app.login.tasks.BaseStringFragment;
import app.login.tasks.CreateUserAccountFragment;
import app.login.tasks.LoginFragment2;
import app.login.tasks.ResetPasswordFragment;
import app.login.tasks.StringCommandFragment;
import app.ui.reports.fetch.ReportDataFragment;
import app.resource.update.ResourceListLoaderFragment;

import com.dsi.v2.bll.login.DaySmartAccountRequest;
import com.dsi.v2.bll.login.LoginCommand;
import com.dsi.v2.bll.login.NewAccount;
import com.dsi.v2.ui.application.WebViewActivity;
import com.dsi.v2.ui.application.commands.BaseStringCommand;
import com.dsi.v2.ui.home.MainActivity;
import com.dsi.v2.ui.login.commands.CreateUserAccountCommand;
import com.dsi.v2.ui.login.commands.ResetPasswordCommand;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

public class Login extends MainActivity2 implements LoginFragment.LoginListener,
        ForgotPasswordDialog.ForgotPasswordListener, OptionSelectDialog.OptionSelectListener,
        CustomApiUrlDialogFragment.CustomApiUrlListener, SignUpCodeFragment.OnRequestNewCodeListener, IntroTourFragment.IntroTourListener,
UserNotActiveFragment.LogOutListener, AccountFormFragment.AccountFormListener, StartWizardFragment.StartWizardListener {

    public SplashFragment loginSplashFragment;
    public LoginFragment loginFragment;
    public IntroTourFragment introTourFragment;
    public SubscriptionExpiredFragment subscriptionExpiredFragment;
    /**
     * Set only when showInitialScreen starts an automatic login. It is cleared by onViewCreated2
     * when it opens QuickLoginActivity and by onScrollTop when the user returns to the login form.
     */
    public boolean quickLoginPending;

    public StartWizardFragment welcomeFragment;

    public SignUpCodeFragment enterSignUpCodeFragment;
    public CreatePasswordFragment enterPasswordFragment;
    public ContactInfoFragment createAccountStep1Fragment;
    public CompanySizeFragment createAccountStep2Fragment;
    public MarketingOptionsFragment createAccountStep3Fragment;
    public CredentialsFragment createAccountStep4Fragment;
    public UserNotActiveFragment notActiveFragment;

    /**
     * The in-progress account shared by the wizard steps; each step callback replaces it with the
     * object the step returned and hands it to the next fragment.
     */
    public NewAccount newAccount;
    /**
     * Written by the token listener and null until it succeeds; copied into each login command
     * passed to LoginFragment2.
     */
    public String firebaseToken;

    @Override
    public void onLoginRequested(LoginCommand loginCommand) {

        showSubscriptionExpired(true, loginCommand);
    }

    /**
     * Registers the token listener off the main thread, then shows the first screen on the main
     * thread; the token may still be on its way when showInitialScreen runs.
     */
    public class StartupTask extends AsyncTask<Void, Void, Void> {

        @Override
        public Void doInBackground(Void... voids) {

            fetchPushToken();
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            showInitialScreen();
        }
    }

    @Override
    public void onSkipWizard() {

        // Skipping the wizard logs in again with the command last saved in preferences, with the
        // current token attached.
        LoginCommand saved = AppPreferences.getLoginCommand();
        saved.setServerAddress(firebaseToken);
        startTaskFragment(LoginFragment2.newInstance(saved));
    }

    @Override
    public void onCustomUrlSaved() {

        showSnackbar("Custom Mode Selected");

        // The custom environment is set only after the URL dialog saves, and the login form, if
        // attached, is switched to choice 8.
        ApiConfig.setEnvironment(ApiConfig.ENVIRONMENT_CUSTOM, this);
        if (loginFragment != null && loginFragment.isAdded()) {

            loginFragment.selectLanguage(8);
        }
    }

    @Override
    public void onSyncStarted() {

        MessageAlerts.showAlertFragment("Please check your e-mail for instructions on resetting your password", "Message Successfully Sent", getSupportFragmentManager());
    }

    @Override
    public void onLoginRequested2(LoginCommand loginCommand) {

        loginWithCommand(loginCommand);
    }

    @Override
    public void onForgotPasswordRequested(String currentEmail) {

        ForgotPasswordDialog dialog = ForgotPasswordDialog.newInstance(currentEmail);
        showGiftCardDialog(dialog, "ForgotPassword");
    }

    @Override
    public void onLogoTapLimitReached() {

        // Eight choices; onItemSelected2 maps list position p to mode p + 1, so the last entry,
        // Custom, becomes mode 8.
        String[] options = new String[]{"Public", "Dev", "Stage", "Accept", "Avery", "Blake", "Casey", "Custom"};
        showGiftCardDialog(OptionSelectDialog.newInstanceCancelable(options, false), "mode");
    }

    @Override
    public void onResetWithEmptyEmail() {

        MessageAlerts.showAlertFragment("Please enter a valid e-mail address", "Invalid e-mail", getSupportFragmentManager());
    }

    @Override
    public void onResetRequested(String encodedEmail) {

        // The e-mail string from the dialog is passed unchanged into the reset command.
        startTaskFragment(ResetPasswordFragment.newInstance(new ResetPasswordCommand(encodedEmail)));
    }

    @Override
    public void onJoinClicked() {

        enterSignUpCodeFragment = SignUpCodeFragment.newInstance();
        replaceFragmentInContainer(enterSignUpCodeFragment, "CreateAccountEnterSignUpCodeFragment", true);
    }

    @Override
    public void onLoginSubmitted(DaySmartAccountRequest request) {

        LoginCommand loginCommand = new LoginCommand(request, this);
        loginCommand.setServerAddress(firebaseToken);
        startTaskFragment(LoginFragment2.newInstance(loginCommand));
    }

    @Override
    public void onContactInfoSaved(NewAccount contactInfo) {

        // Wizard step 1 to 2: stores the contact details and opens the company-size step with
        // them.
        newAccount = contactInfo;
        createAccountStep2Fragment = CompanySizeFragment.newInstance(contactInfo);
        replaceFragmentInContainer(createAccountStep2Fragment, "CreateAccountStep2", true);
    }

    @Override
    public void onRefreshRequested() {

        onScrollTop();
    }

    public void fetchPushToken() {

        try {
            FirebaseInstanceId.getInstance().getInstanceId()
                    .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                        @Override
                        public void onComplete(@NonNull Task<InstanceIdResult> task) {
                            if (!task.isSuccessful()) {

                                return;
                            }

                            // Get new Instance ID token
                            String token = task.getResult().getToken();
                            firebaseToken = token;
                            AppPreferences.setFirebaseMessagingToken(Login.this, firebaseToken);
                        }
                    });
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    @Override
    public void onViewCreated2() {

        // An automatic login that had to pick a user goes to QuickLoginActivity and clears the
        // flag. That branch skips finish, though CLEAR_TASK already removes this task's
        // activities. The normal path opens MainActivity with justLoggedIn set and closes this
        // activity.
        if (AppPreferences.wasRequiredToLoginToSelectUser() && quickLoginPending) {

            Intent launcher = new Intent(this, QuickLoginActivity.class);
            launcher.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(launcher);
            quickLoginPending = false;
            return;
        }

        Intent mainActivity = new Intent(this, MainActivity.class);
        mainActivity.putExtra("justLoggedIn", true);
        mainActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(mainActivity);
        finish();
    }

    /**
     * Resumes a saved session: sets the API environment from the command's project type and starts
     * the session-key task. It then marks the command as coming from a new account and saves it,
     * which keeps it eligible for the quick path in showInitialScreen.
     */
    public final void startTokenLogin(final LoginCommand loginCommand, String sessionKey) {

        ApiConfig.setEnvironment(loginCommand.getProjectType(), this);
        startTaskFragment(BaseStringFragment.newInstance(new BaseStringCommand(sessionKey)));
        loginCommand.setFromNewAccount(true);
        AppPreferences.saveLoginCommand(loginCommand);
    }


    public void checkPlayServicesAndStart() {

        GoogleApiAvailability api = GoogleApiAvailability.getInstance();

        // Without Play Services no token is fetched and the first screen is shown at once.
        if (api.isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS) {

            StartupTask task = new StartupTask();
            task.execute();
        } else {

            showInitialScreen();
        }
    }

    @Override
    public void onOfflineModeChanged(boolean isOnline) {

        // Going offline swaps in fresh loader fragments for resources, employees and report data;
        // online or offline, navigation then continues through onViewCreated2.
        if (!isOnline) {

            replaceTagFragment(ResourceListLoaderFragment.newInstance(), ResourceListLoaderFragment.class.getSimpleName());
            replaceTagFragment(EmployeeListFragment.newInstance(), EmployeeListFragment.class.getSimpleName());
            replaceTagFragment(ReportDataFragment.newInstance(), ReportDataFragment.class.getSimpleName());
        }

        onViewCreated2();
    }

    /**
     * postDelayed runs the fragment change 200 ms after the current callback. Two
     * popBackStackSafely calls then clear screens above, and the expired fragment goes under the
     * tag that onCreate and onBackPressed look up.
     */
    public void showSubscriptionExpired(final boolean trial, final LoginCommand loginCommand) {

        hideActionBar();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                popBackStackSafely();
                popBackStackSafely();
                subscriptionExpiredFragment = SubscriptionExpiredFragment.newInstance(trial, loginCommand);
                replaceFragmentInContainer(subscriptionExpiredFragment, "SubscriptionExpiredFragment", false);
            }
        }, 200);
    }

    @Override
    public void onLoginCompleted(LoginCommand loginCommand) {

        hideActionBar();
        notActiveFragment = UserNotActiveFragment.newInstance();
        replaceFragmentInContainer(notActiveFragment, "CreateAccountNotActiveFragment", true);
    }


    public final void loginWithCommand(LoginCommand loginCommand) {

        // The environment is chosen from the command before AppState is cleared and the login task
        // starts, so the task runs against that environment.
        ApiConfig.setEnvironment(loginCommand.getProjectType(), this);
        AppState.clearAll();
        loginCommand.setServerAddress(firebaseToken);
        startTaskFragment(LoginFragment2.newInstance(loginCommand));
    }

    public void showInitialScreen() {

        // commitAllowingStateLoss lets each swap run even after state has been saved. An
        // IllegalStateException from any branch is swallowed, leaving the current screen as it
        // was.
        try {

            LoginCommand saved = AppPreferences.getLoginCommand();
            // Quick path example: a saved command with fromNewAccount true and a non-blank
            // password shows the splash and logs in automatically. With a non-blank session key
            // and an unchanged build it reuses the session; otherwise it does a full login.
            if (saved.isFromNewAccount() && !AppUtils.isBlank(saved.getPassword())) {

                quickLoginPending = true;
                hideActionBar();
                loginSplashFragment = SplashFragment.newInstance();
                getSupportFragmentManager().beginTransaction().replace(ViewIds.fragment_container, loginSplashFragment, "LoginSplashFragment").commitAllowingStateLoss();
                String sessionKey = AppPreferences.getSessionKey();
                if (!AppUtils.isBlank(sessionKey) && !AppPreferences.hasBuildChanged(this)) {

                    startTokenLogin(saved, sessionKey);
                } else {

                    loginWithCommand(saved);
                }

            } else if (!AppPreferences.isFirstLaunch(this)) {

                // A returning user sees the login form; an existing instance is re-read by tag
                // instead of being replaced.
                if (loginFragment == null) {

                    loginFragment = LoginFragment.newInstance();
                    getSupportFragmentManager().beginTransaction().replace(ViewIds.fragment_container, loginFragment, "LoginFragment").commitAllowingStateLoss();
                } else {

                    loginFragment = (LoginFragment) getSupportFragmentManager().findFragmentByTag("LoginFragment");
                }

            } else {

                // First launch shows the intro tour, created once and otherwise re-read by tag.
                if (introTourFragment == null) {

                    introTourFragment = IntroTourFragment.newInstance();
                    getSupportFragmentManager().beginTransaction().replace(ViewIds.fragment_container, introTourFragment, "IntroTourFragment").commitAllowingStateLoss();
                } else {

                    introTourFragment = (IntroTourFragment) getSupportFragmentManager().findFragmentByTag("IntroTourFragment");
                }
            }
        } catch (IllegalStateException ex) {
        }
    }

    public void showLoginFragment() {

        // A new form is pushed only when none exists or the current one is not visible, so
        // repeated calls do not stack copies.
        if (loginFragment == null || !loginFragment.isVisible()) {

            loginFragment = LoginFragment.newInstance();
            replaceFragmentInContainer(loginFragment, "LoginFragment", true);
        }
    }

    @Override
    public void onCredentialsSaved(NewAccount contactInfo) {

        newAccount = contactInfo;
        // Step 4 hands the e-mail to a string-command task; the account itself is created later by
        // onCreateUserAccountRequested from the same newAccount.
        startTaskFragment(StringCommandFragment.newInstance(new BaseStringCommand(contactInfo.getEmail())));
    }

    @Override
    public void onRequestNewCode() {

        RequestSignUpCodeDialog dialog = RequestSignUpCodeDialog.newInstance("");
        showGiftCardDialog(dialog, "RequestSignUpCodeDialogFragment");
    }

    @Override
    public void onLoginFailed(LoginCommand loginCommand) {

        showSubscriptionExpired(false, loginCommand);
    }

    @Override
    public void onRefreshComplete() {

        showLoginFragment();
    }

    @Override
    public void onSignUpCodeSent() {

        MessageAlerts.showAlertFragment("Check your e-mail for a new sign up code.", "Request Successful", getSupportFragmentManager());
    }

    @Override
    public void onLoginClicked() {

        loginFragment = LoginFragment.newInstance();
        replaceFragmentInContainer(loginFragment, "LoginFragment", true);
    }

    @Override
    public void onAccountCreated() {

        // Local date records and client, product, service and pet data are cleared before the
        // welcome screen, so the new account starts with none of them.
        DataAccess.deleteAllDateRecords(getSession());
        DataAccess.clearClientsProductsServicesPets(getSession());

        welcomeFragment = StartWizardFragment.newInstance(newAccount);
        replaceFragmentInContainer(welcomeFragment, "CreateAccountWelcomeFragment", true);
    }

    @Override
    public void onPasswordEntryRequested(DaySmartAccountRequest request) {

        enterPasswordFragment = CreatePasswordFragment.newInstance(request);
        replaceFragmentInContainer(enterPasswordFragment, "CreateAccountEnterPasswordFragment", true);
    }

    @Override
    public void onMarketingSaved(NewAccount marketingOptions) {

        newAccount = marketingOptions;
        createAccountStep4Fragment = CredentialsFragment.newInstance(newAccount);
        replaceFragmentInContainer(createAccountStep4Fragment, "CreateAccountStep4", true);
    }

    @Override
    public void onScrollTop() {

        // Going back to the login form cancels any pending automatic-login routing.
        quickLoginPending = false;
        showLoginFragment();
    }

    @Override
    public void onMessageShown(String url) {

        // Closes the current screen first, then opens the page. Request code 99 ties the result to
        // onActivityResult, which reruns showInitialScreen only on RESULT_OK.
        popBackStackSafely();
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url", url);
        startActivityForResult(intent, 99);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 99 && resultCode == RESULT_OK) {

            showInitialScreen();
        }
    }

    @Override
    public void onBackPressed() {

        // On the expired screen, back pops two entries and puts a fresh login form in the
        // container with a plain commit. On the welcome screen back does nothing, and elsewhere
        // the default behaviour applies.
        if (subscriptionExpiredFragment != null && subscriptionExpiredFragment.isVisible()) {

            loginFragment = LoginFragment.newInstance();
            popBackStackSafely();
            popBackStackSafely();
            getSupportFragmentManager().beginTransaction().replace(ViewIds.fragment_container, loginFragment, "LoginFragment").commit();
        } else if (welcomeFragment != null && welcomeFragment.isVisible()) {
            // back is ignored while the welcome screen is shown
        } else {

            super.onBackPressed();
        }
    }

    @Override
    public void onItemSelected2(int position) {

        // Example: position 2 gives mode 3 and the snackbar Stage Mode Selected. Position 7 gives
        // mode 8, which opens the custom URL dialog and skips the snackbar and the language
        // change.
        int mode = position + 1;
        String selection = "";

        if (mode == 1) {

            selection = "Public Mode Selected";
        } else if (mode == 2) {

            selection = "Dev Mode Selected";
        } else if (mode == 3) {

            selection = "Stage Mode Selected";
        } else if (mode == 4) {

            selection = "Accept Mode Selected";
        } else if (mode == 5) {

            selection = "Avery Mode Selected";
        } else if (mode == 6) {

            selection = "Blake Mode Selected";
        } else if (mode == 7) {

            selection = "Casey Mode Selected";
        } else if (mode == 8) {

            CustomApiUrlDialogFragment dialog = new CustomApiUrlDialogFragment();
            dialog.show(getSupportFragmentManager(), "dialog");
        }

        // Every mode, including 8, is applied at once; for 8, onCustomUrlSaved later applies
        // ENVIRONMENT_CUSTOM.
        ApiConfig.setEnvironment(mode, this);

        if (loginFragment != null && loginFragment.isAdded() && mode != 8) {

            loginFragment.selectLanguage(mode);
        }

        if(mode != 8) {

            showSnackbar(selection);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.fragment_base);

        if(!getResources().getBoolean(BoolIds.is_tablet)) {

            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        hideActionBar();

        // A fresh start runs the startup routing. After recreation the fragment manager already
        // holds the fragments, so only the fields are re-bound by tag for the visibility checks in
        // onBackPressed.
        if (savedInstanceState == null) {
            // init main view fragment

            checkPlayServicesAndStart();
        } else {

            loginFragment = (LoginFragment) getSupportFragmentManager().findFragmentByTag("LoginFragment");
            introTourFragment = (IntroTourFragment) getSupportFragmentManager().findFragmentByTag("IntroTourFragment");
            loginSplashFragment = (SplashFragment) getSupportFragmentManager().findFragmentByTag("LoginSplashFragment");
            subscriptionExpiredFragment = (SubscriptionExpiredFragment) getSupportFragmentManager().findFragmentByTag("SubscriptionExpiredFragment");
            notActiveFragment = (UserNotActiveFragment) getSupportFragmentManager().findFragmentByTag("CreateAccountNotActiveFragment");
            createAccountStep1Fragment = (ContactInfoFragment) getSupportFragmentManager().findFragmentByTag("CreateAccountStep1");
            enterSignUpCodeFragment = (SignUpCodeFragment) getSupportFragmentManager().findFragmentByTag("CreateAccountEnterSignUpCodeFragment");
            enterPasswordFragment = (CreatePasswordFragment) getSupportFragmentManager().findFragmentByTag("CreateAccountEnterPasswordFragment");
            welcomeFragment = (StartWizardFragment) getSupportFragmentManager().findFragmentByTag("CreateAccountWelcomeFragment");
        }
    }

    @Override
    public void onSizeSaved(NewAccount companySize) {

        newAccount = companySize;
        // Wizard step 2 to 3; onMarketingSaved moves from step 3 to 4 the same way as
        // onContactInfoSaved.
        createAccountStep3Fragment = MarketingOptionsFragment.newInstance(companySize);
        replaceFragmentInContainer(createAccountStep3Fragment, "CreateAccountStep3", true);
    }

    @Override
    public void onSignUpClicked() {

        // Starting sign-up discards any earlier wizard data by creating a new NewAccount.
        newAccount = new NewAccount();
        createAccountStep1Fragment = ContactInfoFragment.newInstance(newAccount);
        replaceFragmentInContainer(createAccountStep1Fragment, "CreateAccountStep1", true);
    }

    @Override
    public void onCreateUserAccountRequested() {

        // Creation uses the newAccount built up by the wizard steps.
        startTaskFragment(CreateUserAccountFragment.newInstance(new CreateUserAccountCommand(newAccount)));
    }

    @Override
    public void onLogOut() {

        // Calls popBackStackSafely three times to unwind the screens stacked during login.
        popBackStackSafely();
        popBackStackSafely();
        popBackStackSafely();
    }
}
