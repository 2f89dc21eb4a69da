package com.dsi.v2.ui.login;

import static app.appointment.LoggedInServer.waitFor;
import static com.dsi.v2.ui.login.AccountServer.dialog;
import static com.dsi.v2.ui.login.AccountServer.shows;
import static com.dsi.v2.ui.login.AccountServer.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.appointment.LoggedInServer;
import app.data.DataAccess;
import app.data.results.ApiConfig;
import app.login.AccountCommands;
import app.login.ui.AvatarGalleryPageFragment;
import app.login.ui.EmployeeAvatarAdapter;
import app.login.ui.EmployeeAvatarDialog;
import app.login.ui.UserOptionsDialog;
import app.resources.ViewIds;
import app.ui.base.BaseFragment;
import app.util.AppPreferences;
import app.util.AppUtils;

import com.dsi.v2.bll.login.LoginCommand;
import com.dsi.v2.ui.home.MainActivity;

import io.realm.Realm;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.Store;
import server.Xml;

/**
 * The quick login of a shared device on which two employees have logged in: the avatar gallery,
 * an employee's password login, changing an avatar (save_employee_avatar), the login options and
 * logging out (employee_logout).
 */
@RunWith(RobolectricTestRunner.class)
public class QuickLoginTest {

    @Rule
    public AccountServer api = new AccountServer();

    public Store.Business business;
    public int leeId;

    private static void logIn(String email, String password) throws Exception {
        LoginCommand command = new LoginCommand();
        command.setUserName(email);
        command.updatePassword(password, null);
        command.setProjectType(ApiConfig.ENVIRONMENT_CUSTOM);
        assertFalse(AccountCommands.employeeLoginWithOptions(command, null).isFailed());
    }

    /**
     * Lee, then the demo business's owner, log in on this device.
     */
    @Before
    public void twoEmployeesLoggedInHere() throws Exception {
        business = api.server.store.business(api.server.store.login(Store.DEMO_EMAIL).businessId);
        Store.Table employees = business.table("employee");
        leeId = employees.newId();
        employees.put(leeId, new Xml("employee")
                .add("employee_id", leeId)
                .add("employee_first_name", "Lee")
                .add("employee_last_name", "Chan")
                .add("employee_ab_name", "Lee C")
                .add("employee_active", true)
                .add("employee_show_on_app", true)
                .add("employee_has_online_user_account", true)
                .add("employee_is_user_account_active", true)
                .add("employee_web_e_mail", "lee@cuts.example")
                .add("employee_category", "Stylist"));
        api.server.store.logins.put(Store.key("lee@cuts.example"), new Store.Login("lee@cuts.example",
                AppUtils.md5Salted("leepass"), business.id, leeId, false));
        logIn("lee@cuts.example", "leepass");
        logIn(Store.DEMO_EMAIL, Store.DEMO_PASSWORD);
    }

    /**
     * The employee's tile in the gallery once it is laid out.
     */
    private static View tileOf(QuickLoginActivity quick, String name) {
        if (quick.selectUserFragment == null || quick.selectUserFragment.pages == null) {
            return null;
        }
        for (BaseFragment page : quick.selectUserFragment.pages) {
            RecyclerView list = page instanceof AvatarGalleryPageFragment ? ((AvatarGalleryPageFragment) page).recyclerView : null;
            for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
                RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
                if (holder instanceof EmployeeAvatarAdapter.AvatarViewHolder
                        && name.equals(((EmployeeAvatarAdapter.AvatarViewHolder) holder).nameText.getText().toString())) {
                    return ((EmployeeAvatarAdapter.AvatarViewHolder) holder).avatarLayout;
                }
            }
        }
        return null;
    }

    @Test
    public void anEmployeePicksTheirAvatarAndLogsInWithThePassword() {
        QuickLoginActivity quick = Robolectric.buildActivity(QuickLoginActivity.class).setup().get();
        waitFor("Lee's tile", () -> tileOf(quick, "Lee Chan") != null);

        tileOf(quick, "Lee Chan").performClick();
        waitFor("the password screen", () -> quick.quickLoginFragment != null && quick.quickLoginFragment.isAdded()
                && quick.quickLoginFragment.passwordField != null);
        assertEquals("lee@cuts.example", quick.quickLoginFragment.employeeEmailView.getText().toString());
        quick.quickLoginFragment.passwordField.setText("leepass");
        quick.quickLoginFragment.loginButton.performClick();

        assertNotNull(started(quick, MainActivity.class));
        assertEquals(leeId, api.server.store.session(ApiConfig.getCurrentSessionKey()).login.employeeId);
    }

    /** The soft keyboard's done key on the password (an editor action with no key event) logs in. */
    @Test
    public void theKeyboardsDoneKeyLogsIn() {
        QuickLoginActivity quick = Robolectric.buildActivity(QuickLoginActivity.class).setup().get();
        waitFor("Lee's tile", () -> tileOf(quick, "Lee Chan") != null);
        tileOf(quick, "Lee Chan").performClick();
        waitFor("the password screen", () -> quick.quickLoginFragment != null && quick.quickLoginFragment.isAdded()
                && quick.quickLoginFragment.passwordField != null);
        quick.quickLoginFragment.passwordField.setText("leepass");
        quick.quickLoginFragment.passwordField.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);

        assertNotNull(started(quick, MainActivity.class));
        assertEquals(leeId, api.server.store.session(ApiConfig.getCurrentSessionKey()).login.employeeId);
    }

    /**
     * From the home screen's Switch User: the toolbar's buttons, an avatar changed, the login
     * options saved, and the logout.
     */
    @Test
    public void avatarOptionsAndLogOut() {
        MainActivity home = LoggedInServer.home();
        shadowOf(home).clickMenuItem(ViewIds.login_menu_info);
        QuickLoginActivity quick = (QuickLoginActivity) LoggedInServer.next(home);
        waitFor("the owner's tile", () -> tileOf(quick, "Demo Owner") != null);
        // Each shown toolbar button lies inside the bar with its word and a width to tap.
        View bar = (View) quick.getSupportActionBar().getCustomView().getParent();
        int[] at = new int[2];
        bar.getLocationInWindow(at);
        for (android.widget.Button button : new android.widget.Button[] {quick.logoutButton, quick.optionsButton, quick.editButton}) {
            if (button.isShown()) {
                int[] b = new int[2];
                button.getLocationInWindow(b);
                assertTrue(button.getText() + " " + button.getWidth() + "x" + button.getHeight(), button.getWidth() > button.getTextSize() * 2
                        && button.getHeight() > button.getTextSize() && b[1] >= at[1] && b[1] + button.getHeight() <= at[1] + bar.getHeight());
            }
        }

        // In edit mode a tile opens the avatar picker; the pick is saved on the server.
        LoggedInServer.tap(quick, "Edit");
        waitFor("the edit tiles", () -> quick.editMode && tileOf(quick, "Demo Owner") != null);
        tileOf(quick, "Demo Owner").performClick();
        EmployeeAvatarDialog picker = dialog(quick, QuickLoginActivity.changeAvatarTag);
        quick.onPageSelected2(6);
        ((AlertDialog) picker.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        int ownerId = api.server.store.login(Store.DEMO_EMAIL).employeeId;
        waitFor("the saved avatar", () -> !shows(quick, QuickLoginActivity.changeAvatarTag)
                && DataAccess.getEmployeeById(ownerId, Realm.getDefaultInstance()).getAvatarIndex() == 6);
        Xml avatar = ((Xml) business.table("employee").get(ownerId)).child("employee_avatar");
        assertNotNull(avatar);
        assertEquals(6, avatar.intValue("employee_avatar_value", 0));
        assertEquals(6, DataAccess.getEmployeeById(ownerId, Realm.getDefaultInstance()).getAvatarIndex());

        // The login options are kept only when saved.
        quick.optionsButton.performClick();
        UserOptionsDialog options = dialog(quick, QuickLoginActivity.userOptionsTag);
        options.ticketCheckoutSwitch.setChecked(true);
        options.inactivitySwitch.setChecked(true);
        ((AlertDialog) options.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppPreferences.isLoginRequiredAfterTicketCheckout());
        assertTrue(AppPreferences.isLoginRequiredAfterInactivity());

        String session = ApiConfig.getCurrentSessionKey();
        quick.logoutButton.performClick();
        waitFor("the server's logout", () -> api.server.store.session(session) == null);
        assertNull(api.server.store.session(session));
    }
}
