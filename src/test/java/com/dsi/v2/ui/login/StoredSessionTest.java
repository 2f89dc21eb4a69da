package com.dsi.v2.ui.login;

import static app.appointment.LoggedInServer.alertMessage;
import static app.appointment.LoggedInServer.waitFor;
import static com.dsi.v2.ui.login.AccountServer.openLogin;
import static com.dsi.v2.ui.login.AccountServer.shows;
import static com.dsi.v2.ui.login.AccountServer.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import app.data.results.ApiConfig;
import app.login.AccountCommands;
import app.resource.update.ResourceListLoaderFragment;
import app.util.AppUtils;

import com.dsi.v2.bll.login.LoginCommand;
import com.dsi.v2.ui.home.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start with a login kept from an earlier run: the kept session is taken up again
 * (get_session); when the server no longer knows it, the kept email and password log in anew.
 */
@RunWith(RobolectricTestRunner.class)
public class StoredSessionTest {

    private static final String EMAIL = "kim@cuts.example";

    @Rule
    public AccountServer api = new AccountServer();

    /**
     * A login through the app's own call, as the login form makes it: the command and the session
     * key stay on the device.
     */
    private String earlierLogin() throws Exception {
        api.account("Kim's Cuts", EMAIL, "secret1");
        LoginCommand command = new LoginCommand();
        command.setUserName(EMAIL);
        command.updatePassword("secret1", null);
        command.setProjectType(ApiConfig.ENVIRONMENT_CUSTOM);
        command.setFromNewAccount(true);
        assertFalse(AccountCommands.employeeLoginWithOptions(command, null).isFailed());
        return ApiConfig.getCurrentSessionKey();
    }

    @Test
    public void theKeptSessionOpensTheHomeScreen() throws Exception {
        String key = earlierLogin();

        Login login = openLogin();

        assertNotNull(started(login, MainActivity.class));
        assertEquals(key, ApiConfig.getCurrentSessionKey());
        assertEquals(1, api.server.store.sessions.size());
        // The restored session brings no lists, so they are loaded afresh.
        waitFor("the resource loader", () -> shows(login, ResourceListLoaderFragment.class.getSimpleName()));
    }

    /**
     * With the server stopped the kept session can't be taken up: the start says so and shows the
     * login form, with no new login tried.
     */
    @Test
    public void withTheServerStoppedTheStartSaysSo() throws Exception {
        earlierLogin();
        api.server.stop();

        Login login = openLogin();

        waitFor("the connection message", () -> alertMessage(login) != null);
        assertEquals(ApiConfig.CONNECTION_ERROR, alertMessage(login));
        waitFor("the login form", () -> login.loginFragment != null && login.loginFragment.isAdded());
        assertNull(shadowOf(login).peekNextStartedActivity());
    }

    @Test
    public void anExpiredSessionLogsInAgainWithTheKeptLogin() throws Exception {
        String key = earlierLogin();
        api.server.store.closeSession(key);

        Login login = openLogin();

        assertNotNull(started(login, MainActivity.class));
        String renewed = ApiConfig.getCurrentSessionKey();
        assertNotEquals(key, renewed);
        assertNotNull(api.server.store.session(renewed));
        assertEquals(AppUtils.md5Salted("secret1"), api.server.store.session(renewed).login.password);
        assertNull(login.getSupportFragmentManager().findFragmentByTag(ResourceListLoaderFragment.class.getSimpleName()));
    }
}
