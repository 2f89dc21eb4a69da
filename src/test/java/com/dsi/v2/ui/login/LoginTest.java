package com.dsi.v2.ui.login;

import static app.appointment.LoggedInServer.alertMessage;
import static app.appointment.LoggedInServer.waitFor;
import static com.dsi.v2.ui.login.AccountServer.dialog;
import static com.dsi.v2.ui.login.AccountServer.loginForm;
import static com.dsi.v2.ui.login.AccountServer.openLogin;
import static com.dsi.v2.ui.login.AccountServer.shows;
import static com.dsi.v2.ui.login.AccountServer.started;
import static com.dsi.v2.ui.login.AccountServer.submitLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.appointment.LoggedInServer;
import app.data.results.ApiConfig;
import app.login.tasks.ApiRequestFragment;
import app.login.ui.CustomApiUrlDialogFragment;
import app.login.ui.ForgotPasswordDialog;
import app.login.ui.LoginFragment;
import app.resources.StringResources;
import app.util.AppPreferences;

import com.dsi.v2.ui.application.WebViewActivity;
import com.dsi.v2.ui.home.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.Store;
import server.Xml;
import server.paths.LoginPaths;

/**
 * Logging in from the start screen against the stand-in web API: the login form
 * (employee_login_with_options), its local checks, the server's refusal, the ended trial with the
 * account page (get_account_management_url), the password reset (request_password_reset) and the
 * hidden environment picker that points the app at a server; logging out back to the form.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private static final String EMAIL = "kim@cuts.example";
    private static final String PASSWORD = "secret1";

    @Rule
    public AccountServer api = new AccountServer();

    private static void dismissAlert(Login login) {
        ((DialogFragment) login.getSupportFragmentManager().findFragmentByTag("Alert")).dismiss();
        waitFor("the alert closed", () -> alertMessage(login) == null);
    }

    @Test
    public void emailAndPasswordOpenTheHomeScreen() {
        api.account("Kim's Cuts", EMAIL, PASSWORD);
        Login login = openLogin();

        submitLogin(login, EMAIL, PASSWORD);

        Intent home = started(login, MainActivity.class);
        assertTrue(home.getBooleanExtra("justLoggedIn", false));
        // The session the server opened is the one the app sends with its calls.
        Store.Session session = api.server.store.session(ApiConfig.getCurrentSessionKey());
        assertNotNull(session);
        assertEquals(EMAIL, session.login.email);
        assertEquals(EMAIL, AppPreferences.getLoginCommand().getUserName());
    }

    /**
     * More -> Log Out -> Log Out: the server's session ends and the login form shows; the kept
     * login does not log back in.
     */
    @Test
    public void logOutShowsTheLoginForm() {
        MainActivity home = LoggedInServer.home();
        String session = ApiConfig.getCurrentSessionKey();

        LoggedInServer.tap(home, "More");
        // The More tab's setup request has its answer before Log Out is tapped.
        waitFor("the setup request", () -> {
            ApiRequestFragment setup = (ApiRequestFragment) home.getSupportFragmentManager().findFragmentByTag("getsetup");
            return setup != null && setup.task != null && setup.task.getStatus() == AsyncTask.Status.FINISHED;
        });
        LoggedInServer.tap(home, "Log Out");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Login login = (Login) LoggedInServer.next(home);
        waitFor("the login form", () -> login.loginFragment != null && login.loginFragment.isVisible());
        waitFor("the server's logout", () -> api.server.store.session(session) == null);
        assertNull(shadowOf(login).peekNextStartedActivity());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        api.account("Kim's Cuts", EMAIL, PASSWORD);
        Login login = openLogin();

        submitLogin(login, EMAIL, "not-it");

        waitFor("the server's answer", () -> alertMessage(login) != null);
        assertEquals(LoginPaths.WRONG_LOGIN, alertMessage(login));
        assertTrue(login.loginFragment.isVisible());
        assertNull(shadowOf(login).peekNextStartedActivity());
        assertTrue(api.server.store.sessions.isEmpty());
    }

    @Test
    public void aMissingOrMalformedEmailIsNotSent() {
        Login login = openLogin();

        submitLogin(login, "", PASSWORD);
        waitFor("the required fields message", () -> alertMessage(login) != null);
        assertEquals(login.getString(StringResources.login_fieldrequired_message), alertMessage(login));

        dismissAlert(login);
        submitLogin(login, "kim-at-cuts", PASSWORD);
        waitFor("the invalid email message", () -> alertMessage(login) != null);
        assertEquals(login.getString(StringResources.alertdialog_invalidemail_message), alertMessage(login));
        assertNull(shadowOf(login).peekNextStartedActivity());
    }

    /**
     * The gate stays: an ended trial (the server's dialog 826) keeps the login out and shows the
     * expired screen, whose button opens the account page.
     */
    @Test
    public void anEndedTrialShowsTheExpiredScreenAndTheAccountPage() {
        Store.Business business = api.account("Kim's Cuts", EMAIL, PASSWORD);
        business.dateAdded = business.dateAdded.minusDays(Store.TRIAL_DAYS + 5);
        Login login = openLogin();

        submitLogin(login, EMAIL, PASSWORD);

        waitFor("the expired screen", () -> shows(login, "SubscriptionExpiredFragment"));
        assertTrue(login.subscriptionExpiredFragment.isTrial);
        assertTrue(api.server.store.sessions.isEmpty());
        assertNull(shadowOf(login).peekNextStartedActivity());

        login.subscriptionExpiredFragment.accountButton.performClick();

        Intent page = started(login, WebViewActivity.class);
        assertTrue(page.getStringExtra("url").endsWith("/account/" + business.id));
    }

    @Test
    public void forgotPasswordSendsTheResetForAKnownEmail() {
        Store.Business business = api.account("Kim's Cuts", EMAIL, PASSWORD);
        Login login = openLogin();
        LoginFragment form = loginForm(login);
        form.emailText.setText(EMAIL);

        form.forgotPasswordText.performClick();
        ForgotPasswordDialog dialog = dialog(login, "ForgotPassword");
        assertEquals(EMAIL, dialog.emailText.getText().toString());
        dialog.resetButton.performClick();

        waitFor("the confirmation", () -> alertMessage(login) != null);
        assertEquals("Please check your e-mail for instructions on resetting your password", alertMessage(login));
        Xml reset = (Xml) business.table("password_reset").list().get(0);
        assertEquals(EMAIL, reset.text("password_reset_email"));

        // An address no account uses gets the server's answer.
        dismissAlert(login);
        dialog.emailText.setText("nobody@cuts.example");
        dialog.resetButton.performClick();
        waitFor("the server's answer", () -> alertMessage(login) != null);
        assertTrue(alertMessage(login).startsWith("No account uses"));
        assertEquals(1, business.table("password_reset").list().size());
    }

    /**
     * Twenty-one taps on the logo open the environment picker; "Custom" asks for the address,
     * after which the login reaches the server at that address.
     */
    @Test
    public void theEnvironmentPickerPointsTheAppAtTheServer() {
        api.account("Kim's Cuts", EMAIL, PASSWORD);
        String port = String.valueOf(api.server.getPort());
        AppPreferences.setCustomApiIpAddress("");
        ApiConfig.setEnvironment(ApiConfig.ENVIRONMENT_PUBLIC, RuntimeEnvironment.getApplication());
        Login login = openLogin();
        LoginFragment form = loginForm(login);

        for (int tap = 0; tap <= 20; tap++) {
            form.logoImage.performClick();
        }
        ListView modes = ((AlertDialog) dialog(login, "mode").getDialog()).getListView();
        modes.performItemClick(modes.getAdapter().getView(7, null, modes), 7, 7);

        CustomApiUrlDialogFragment custom = dialog(login, "dialog");
        custom.ipAddressField.setText("127.0.0.1");
        custom.livePortField.setText(port);
        custom.posPortField.setText(port);
        custom.saveButton.performClick();

        assertEquals(ApiConfig.ENVIRONMENT_CUSTOM, ApiConfig.getEnvironment());
        assertEquals("127.0.0.1", AppPreferences.getCustomApiIpAddress());
        submitLogin(login, EMAIL, PASSWORD);
        assertNotNull(started(login, MainActivity.class));
    }
}
