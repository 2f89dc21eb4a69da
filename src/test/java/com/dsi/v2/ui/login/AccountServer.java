package com.dsi.v2.ui.login;

import static app.appointment.LoggedInServer.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.data.results.ApiConfig;
import app.login.ui.IntroTourFragment;
import app.login.ui.LoginFragment;
import app.util.AppPreferences;
import app.util.AppUtils;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import server.ApiServer;
import server.Store;

/**
 * The stand-in web API on a free port with the app pointed at it (custom environment), nobody
 * logged in; and the steps a user takes from the start screen to the login form.
 */
public class AccountServer extends ExternalResource {

    public ApiServer server;

    @Override
    protected void before() throws Throwable {
        server = new ApiServer().start(0);
        AppPreferences.setCustomApiIpAddress("127.0.0.1");
        AppPreferences.setCustomApiLiveAccessPort(String.valueOf(server.getPort()));
        AppPreferences.setCustomApiPosApiPort(String.valueOf(server.getJsonPort()));
        ApiConfig.setEnvironment(ApiConfig.ENVIRONMENT_CUSTOM, RuntimeEnvironment.getApplication());
        ApiConfig.setCurrentSessionKey(null);
        ApiConfig.setNpsSurvey(null);
        ApiConfig.setMobileDeviceFeedback(null);
    }

    @Override
    protected void after() {
        app.appointment.LoggedInServer.settleBackgroundTasks();
        server.stop();
    }

    /**
     * A business whose owner logs in with the email and password (kept as the app sends it: the
     * salted hash).
     */
    public Store.Business account(String company, String email, String password) {
        return server.store.createAccount(company, "Kim", "Park", email, AppUtils.md5Salted(password));
    }

    /**
     * The launcher screen, then the login activity it hands on to, once its first screen shows. A
     * login screen that starts a new login screen on opening (no stored session) is followed to it.
     */
    public static Login openLogin() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Intent next = shadowOf(start).getNextStartedActivity();
        Login opened = Robolectric.buildActivity(Login.class, next).setup().get();
        while ((next = shadowOf(opened).peekNextStartedActivity()) != null && next.getComponent() != null
                && Login.class.getName().equals(next.getComponent().getClassName())) {
            opened = Robolectric.buildActivity(Login.class, shadowOf(opened).getNextStartedActivity()).setup().get();
        }
        Login login = opened;
        waitFor("the first screen", () -> login.introTourFragment != null || login.loginFragment != null
                || login.loginSplashFragment != null);
        return login;
    }

    /**
     * The login form, through the intro tour's login button on a first start.
     */
    public static LoginFragment loginForm(Login login) {
        IntroTourFragment tour = login.introTourFragment;
        if (tour != null && tour.isAdded() && (login.loginFragment == null || !login.loginFragment.isAdded())) {
            waitFor("the intro tour", () -> tour.loginButton != null);
            tour.loginButton.performClick();
        }
        waitFor("the login form", () -> login.loginFragment != null && login.loginFragment.isAdded()
                && login.loginFragment.emailText != null);
        return login.loginFragment;
    }

    public static void type(Activity activity, int viewId, String text) {
        ((EditText) activity.findViewById(viewId)).setText(text);
    }

    /**
     * Types the email and password into the login form and presses the button.
     */
    public static void submitLogin(Login login, String email, String password) {
        LoginFragment form = loginForm(login);
        form.emailText.setText(email);
        form.passwordText.setText(password);
        form.submitButton.performClick();
    }

    /**
     * The intent with which the screen starts that activity, once it does (other starts, such as a
     * web page, are passed over).
     */
    public static Intent started(Activity activity, Class<? extends Activity> screen) {
        Intent[] found = new Intent[1];
        waitFor(screen.getSimpleName(), () -> {
            Intent next;
            while (found[0] == null && (next = shadowOf(activity).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * The dialog fragment under that tag once its dialog shows (and has taken over its buttons).
     */
    @SuppressWarnings("unchecked")
    public static <T extends DialogFragment> T dialog(FragmentActivity activity, String tag) {
        waitFor(tag, () -> {
            Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
            return fragment instanceof DialogFragment && fragment.isAdded() && ((DialogFragment) fragment).getDialog() != null
                    && ((DialogFragment) fragment).getDialog().isShowing();
        });
        ShadowLooper.idleMainLooper();
        return (T) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    public static boolean shows(FragmentActivity activity, String tag) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        return fragment != null && fragment.isAdded();
    }

}
