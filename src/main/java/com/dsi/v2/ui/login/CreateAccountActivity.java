/*
 * Hosts the account-creation flow and the login that follows it, reacting to callbacks from the
 * sign-up and login fragments. On create it may start a background task that registers for a
 * Firebase instance ID token. The listener stores that token in firebaseToken and in preferences,
 * and onLoginSubmitted passes whatever value the field holds to the login command. A requested or
 * failed login shows the subscription-expired fragment, and a completed login saves the command
 * and shows the not-active fragment. onViewCreated2 saves appointment book settings and replaces
 * this task with MainActivity.
 */
package com.dsi.v2.ui.login;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.NonNull;

import app.resources.BoolIds;
import app.resources.LayoutIds;
import app.data.RealmStore;
import app.util.AppPreferences;
import app.util.AppState;
import app.ui.base.MainActivity2;
import app.ui.dialogs.MessageAlerts;
import app.login.ui.ContactInfoFragment;
import app.login.ui.RequestSignUpCodeDialog;
import app.login.ui.SignUpCodeFragment;
import app.login.ui.SubscriptionExpiredFragment;
import app.login.ui.UserNotActiveFragment;
import app.login.tasks.LoginFragment2;

import com.dsi.v2.bll.appointments.AppointmentBookSettings;
import com.dsi.v2.bll.login.DaySmartAccountRequest;
import com.dsi.v2.bll.login.LoginCommand;
import com.dsi.v2.ui.home.MainActivity;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

public class CreateAccountActivity extends MainActivity2 implements SignUpCodeFragment.OnRequestNewCodeListener {

    /**
     * Null until the token listener reports success; read by onLoginSubmitted.
     */
    public String firebaseToken;
    public UserNotActiveFragment notActiveFragment;
    public SubscriptionExpiredFragment subscriptionExpiredFragment;

    /**
     * Runs fetchPushToken off the main thread. The token arrives later through the listener, not
     * when this task finishes, so onPostExecute does nothing beyond the default.
     */
    public class TokenFetchTask extends AsyncTask<Void, Void, Void> {

        @Override
        public Void doInBackground(Void... params) {

            fetchPushToken();
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);

        }
    }

    public void onOfflineDismissed() {

    }

    @Override
    public void onCreateUserAccountRequested() {

    }

    @Override
    public void onLoginRequested(LoginCommand loginCommand) {

        // Shows the expired screen with trial set to true; onLoginFailed takes the same path with
        // false.
        showSubscriptionExpired(true, loginCommand);
    }


    @Override
    public void onLoginSubmitted(DaySmartAccountRequest request) {

        LoginCommand loginCommand = new LoginCommand(request, this);
        // Uses the token as last set by the listener; before the listener succeeds this is the
        // initial null.
        loginCommand.setServerAddress(firebaseToken);
        startTaskFragment(LoginFragment2.newInstance(loginCommand));
    }

    @Override
    public void onAccountCreated() {

    }

    @Override
    public void onPasswordEntryRequested(DaySmartAccountRequest request) {

    }

    /**
     * Only registers a completion listener and returns. A failed task leaves firebaseToken and the
     * stored preference unchanged, and any exception thrown while registering is printed and
     * ignored.
     */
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
                            AppPreferences.setFirebaseMessagingToken(CreateAccountActivity.this, firebaseToken);
                        }
                    });
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    @Override
    public void onViewCreated2() {

        // Settings built from the current employee are stored before leaving. The NEW_TASK and
        // CLEAR_TASK flags then drop this task, so back cannot return to account creation, and
        // finish closes this instance.
        AppointmentBookSettings appointmentBookSettings = new AppointmentBookSettings(getEmployee(), true);
        RealmStore.saveSettings(appointmentBookSettings);

        Intent mainActivity = new Intent(this, MainActivity.class);
        mainActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(mainActivity);
        finish();
    }

    public void showSubscriptionExpired(final boolean trial, final LoginCommand loginCommand) {

        // The action bar is hidden at once, while the fragment swap waits 200 ms on the main
        // thread. The swap then calls popBackStackSafely twice before placing the expired fragment
        // under the tag SubscriptionExpiredFragment.
        getSupportActionBar().hide();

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

        getSupportActionBar().hide();
        // Persists the command through AppPreferences before switching to the not-active screen.
        AppPreferences.saveLoginCommand(loginCommand);
        notActiveFragment = UserNotActiveFragment.newInstance();
        replaceFragmentInContainer(notActiveFragment, "CreateAccountNotActiveFragment", true);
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

        // Both this method and onScrollTop end the session through AppState.logout.
        AppState.logout();
    }

    @Override
    public void onSignUpCodeSent() {

        MessageAlerts.showAlertFragment("Check your e-mail for a new sign up code.", "Request Successful", getSupportFragmentManager());
    }

    @Override
    public void onScrollTop() {

        AppState.logout();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Phones are locked to portrait; when the is_tablet resource is true, the orientation is
        // left free.
        if (!getResources().getBoolean(BoolIds.is_tablet)) {

            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        setContentView(LayoutIds.fragment_base);

        getSupportActionBar().hide();

        if (savedInstanceState != null) {

            ContactInfoFragment createFragment = (ContactInfoFragment) getSupportFragmentManager().findFragmentByTag("CreateAccountStep1");

        }

        GoogleApiAvailability api = GoogleApiAvailability.getInstance();

        // The token task runs only when Play Services reports SUCCESS; otherwise firebaseToken
        // stays null for the whole activity.
        if (api.isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS) {
            new TokenFetchTask().execute();
        }
    }
}
