package com.dsi.v2.ui.login;

import static app.appointment.LoggedInServer.alertMessage;
import static app.appointment.LoggedInServer.waitFor;
import static com.dsi.v2.ui.login.AccountServer.dialog;
import static com.dsi.v2.ui.login.AccountServer.openLogin;
import static com.dsi.v2.ui.login.AccountServer.shows;
import static com.dsi.v2.ui.login.AccountServer.started;
import static com.dsi.v2.ui.login.AccountServer.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.TextView;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.data.results.ApiConfig;
import app.login.ui.RequestSignUpCodeDialog;
import app.resources.ViewIds;
import app.util.AppUtils;

import com.dsi.v2.ui.home.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.Store;
import server.Xml;

/**
 * Getting an account from the start screen: joining a business with a sign-up code (request a
 * code, validate it, create the password) and creating a new business with the sign-up wizard
 * (try_get_daysmart_account, create_new_account), each ending on the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    @Rule
    public AccountServer api = new AccountServer();

    private static void dismissAlert(Login login) {
        ((DialogFragment) login.getSupportFragmentManager().findFragmentByTag("Alert")).dismiss();
        waitFor("the alert closed", () -> alertMessage(login) == null);
    }

    private static void click(Login login, int viewId) {
        login.findViewById(viewId).performClick();
    }

    @Test
    public void anInvitedEmployeeJoinsWithASignUpCode() {
        Store.Business business = api.account("Kim's Cuts", "kim@cuts.example", "secret1");
        Store.Table employees = business.table("employee");
        int employeeId = employees.newId();
        employees.put(employeeId, new Xml("employee")
                .add("employee_id", employeeId)
                .add("employee_first_name", "Lee")
                .add("employee_last_name", "Chan")
                .add("employee_ab_name", "Lee C")
                .add("employee_active", true)
                .add("employee_show_on_app", true)
                .add("employee_has_online_user_account", true)
                .add("employee_web_e_mail", "lee@cuts.example")
                .add("employee_category", "Stylist"));
        Login login = openLogin();
        login.introTourFragment.joinText.performClick();
        waitFor("the sign up code screen", () -> login.enterSignUpCodeFragment != null && login.enterSignUpCodeFragment.isVisible());

        // A code the server does not know is refused with its message.
        type(login, ViewIds.CreateAccountSignUpCodeEditText, "NOPE2345");
        click(login, ViewIds.CreateAccountSignUpCodeVerifyCodeButton);
        waitFor("the refusal", () -> alertMessage(login) != null);
        assertTrue(alertMessage(login).startsWith("The sign up code is not valid"));
        dismissAlert(login);

        click(login, ViewIds.CreateAccountSignUpCodeRequestNewCodeText);
        RequestSignUpCodeDialog ask = dialog(login, "RequestSignUpCodeDialogFragment");
        ask.emailField.setText("lee@cuts.example");
        ((AlertDialog) ask.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the request's answer", () -> alertMessage(login) != null);
        assertEquals("Check your e-mail for a new sign up code.", alertMessage(login));
        dismissAlert(login);

        String code = ((Xml) business.table("account_request").list().get(0)).text("account_request_code");
        type(login, ViewIds.CreateAccountSignUpCodeEditText, code);
        click(login, ViewIds.CreateAccountSignUpCodeVerifyCodeButton);
        waitFor("the password screen", () -> login.enterPasswordFragment != null && login.enterPasswordFragment.isVisible());
        String description = ((TextView) login.findViewById(ViewIds.CreateAccountPasswordDescriptionText)).getText().toString();
        assertTrue(description, description.contains("Kim's Cuts") && description.contains("lee@cuts.example"));

        type(login, ViewIds.CreateAccountPasswordPasswordText, "newpass1");
        click(login, ViewIds.CreateAccountPasswordFinishButton);

        assertNotNull(started(login, MainActivity.class));
        assertEquals(AppUtils.md5Salted("newpass1"), api.server.store.login("lee@cuts.example").password);
        assertEquals(employeeId, api.server.store.session(ApiConfig.getCurrentSessionKey()).login.employeeId);
    }

    @Test
    public void theWizardCreatesATrialBusiness() {
        api.account("Kim's Cuts", "kim@cuts.example", "secret1");
        Login login = toTheCredentialsStep();
        int businesses = api.server.store.businesses.size();
        // An email that already has an account is refused by the server before anything is made.
        type(login, ViewIds.CreateAccountEmailAddress, "kim@cuts.example");
        type(login, ViewIds.CreateAccountPasswordEditText, "groom123");
        click(login, ViewIds.CreateAccountNextButton);
        waitFor("the refusal", () -> alertMessage(login) != null);
        assertTrue(alertMessage(login).startsWith("An account already uses"));
        assertEquals(businesses, api.server.store.businesses.size());
        dismissAlert(login);

        type(login, ViewIds.CreateAccountEmailAddress, "ann@grooming.example");
        click(login, ViewIds.CreateAccountNextButton);
        waitFor("the welcome step", () -> login.welcomeFragment != null && login.welcomeFragment.isVisible());

        Store.Login owner = api.server.store.login("ann@grooming.example");
        assertNotNull(owner);
        assertEquals(AppUtils.md5Salted("groom123"), owner.password);
        Store.Business business = api.server.store.business(owner.businessId);
        assertEquals("Ann's Grooming", business.companyName);
        assertTrue(business.isTrial());
        assertEquals(Store.TRIAL_DAYS, business.trialDaysRemaining());
        Xml sent = (Xml) business.table("new_account").list().get(0);
        assertEquals("2-4", sent.text("new_account_employees"));
        assertEquals("1", sent.child("interested_feature_list").text("interested_feature"));

        // Skipping the set-up wizard logs the new owner in.
        login.welcomeFragment.skipWizardText.performClick();
        assertNotNull(started(login, MainActivity.class));
        assertEquals("ann@grooming.example", api.server.store.session(ApiConfig.getCurrentSessionKey()).login.email);
    }

    /** Sign Up from the intro, Ann's Grooming's contact, size and marketing steps, to the credentials step. */
    private Login toTheCredentialsStep() {
        Login login = openLogin();
        login.introTourFragment.signUpButton.performClick();

        waitFor("the contact step", () -> login.createAccountStep1Fragment != null && login.createAccountStep1Fragment.isVisible());
        type(login, ViewIds.CreateAccountFullNameEditText, "Ann Lee");
        type(login, ViewIds.CreateAccountBusinessNameEditText, "Ann's Grooming");
        type(login, ViewIds.CreateAccountPhoneNumberEditText, "5551234567");
        click(login, ViewIds.CreateAccountNextButton);

        waitFor("the size step", () -> login.createAccountStep2Fragment != null && login.createAccountStep2Fragment.isVisible());
        click(login, ViewIds.CreateAccountSize2Button);
        click(login, ViewIds.CreateAccountNextButton);

        waitFor("the marketing step", () -> login.createAccountStep3Fragment != null && login.createAccountStep3Fragment.isVisible());
        click(login, ViewIds.CreateAccountEmailMarketingButton);
        click(login, ViewIds.CreateAccountNextButton);

        waitFor("the credentials step", () -> login.createAccountStep4Fragment != null && login.createAccountStep4Fragment.isVisible());
        return login;
    }

    @Test
    public void theTermsLinkOpensTheTermsPage() throws Exception {
        Login login = toTheCredentialsStep();
        click(login, ViewIds.CreateAccountTermsTextView);
        TermsAndConditionsActivity terms = Robolectric.buildActivity(TermsAndConditionsActivity.class,
                started(login, TermsAndConditionsActivity.class)).setup().get();
        assertEquals("Terms and Conditions", terms.getSupportActionBar().getTitle().toString());
        try (InputStream page = terms.getAssets().open("html/license.html")) {
            String html = new String(page.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(html, html.contains("<title>Terms and Conditions</title>"));
        }
    }
}
