package app.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.login.SessionInfo;
import app.reports.FavoriteReportItem;
import app.settings2.AppConfig;
import app.settings2.LocalSettings;

import com.dsi.v2.bll.clients.ClientSimple;
import com.dsi.v2.bll.employees.Employee;
import com.dsi.v2.bll.employees.EmployeeSimple;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Records saved through DataAccess the way the login and client sync save them, read back with the
 * queries the app makes (the logged-in employee, role permissions, feature tags, client search).
 */
@RunWith(RobolectricTestRunner.class)
public class DataAccessTest {

    @Before
    public void emptyStore() {
        DataAccess.resetDatabase();
    }

    private static SessionInfo permission(int id, boolean held) {
        SessionInfo permission = new SessionInfo();
        permission.setPermissionId(id);
        permission.setName("Permission " + id);
        permission.setEnabled(held);
        return permission;
    }

    private static LocalSettings feature(int key, boolean shown, boolean on) {
        LocalSettings feature = new LocalSettings();
        feature.setCount(key);
        feature.setConnected(shown);
        feature.setSaved(on);
        return feature;
    }

    @Test
    public void loginSetupGivesTheLoggedInEmployeePermissionsAndFeatureTags() {
        AppConfig config = new AppConfig();
        config.setSessionCount(77);
        config.setCustomerName("Salon");
        Employee owner = new Employee();
        owner.setEmployeeId(5);
        owner.setFirstName("Ann");
        ArrayList<SessionInfo> permissions = new ArrayList<>();
        permissions.add(permission(203, true));
        permissions.add(permission(36, false));
        ArrayList<LocalSettings> features = new ArrayList<>();
        features.add(feature(12, false, true));
        features.add(feature(14, true, false));

        DataAccess.saveEmployeeSetup(config, owner, new ArrayList<FavoriteReportItem>(),
                new ArrayList<EmployeeSimple>(), permissions, features);

        Realm realm = Realm.getDefaultInstance();
        Employee loggedIn = DataAccess.getLoggedInEmployee(realm);
        assertNotNull(loggedIn);
        assertEquals(5, loggedIn.getEmployeeId());
        assertEquals("Salon", DataAccess.getLicenseSettings(realm).getCustomerName());
        assertTrue(DataAccess.getPermission(203, realm).isEnabled());
        assertFalse(DataAccess.getPermission(36, realm).isEnabled());
        // A permission the login did not list is not held.
        assertNull(DataAccess.getPermission(99, realm));
        // Feature 12 is hidden, 14 shown; a key the login did not list counts as visible.
        assertFalse(DataAccess.isFeatureVisible(12, realm));
        assertTrue(DataAccess.isFeatureVisible(14, realm));
        assertTrue(DataAccess.isFeatureVisible(40, realm));
        assertTrue(DataAccess.isFeatureEnabled(12, realm));
        assertFalse(DataAccess.isAnyFeatureEnabled(realm, 14, 40));

        // A second login as another employee leaves one logged-in employee.
        Employee other = new Employee();
        other.setEmployeeId(6);
        DataAccess.saveEmployeeSetup(config, other, new ArrayList<FavoriteReportItem>(),
                new ArrayList<EmployeeSimple>(), permissions, features);
        assertEquals(6, DataAccess.getLoggedInEmployee(Realm.getDefaultInstance()).getEmployeeId());
    }

    /**
     * A login whose role list has no row for permission 203 (see every employee): only the
     * logged-in employee is visible, as without the permission.
     */
    @Test
    public void withoutPermission203OnlyTheLoggedInEmployeeIsVisible() {
        Employee owner = new Employee();
        owner.setEmployeeId(5);
        ArrayList<SessionInfo> permissions = new ArrayList<>();
        permissions.add(permission(36, true));
        DataAccess.saveEmployeeSetup(new AppConfig(), owner, new ArrayList<FavoriteReportItem>(),
                new ArrayList<EmployeeSimple>(), permissions, new ArrayList<LocalSettings>());

        assertEquals(java.util.Collections.singleton(5), DataAccess.getVisibleEmployeeIds(Realm.getDefaultInstance()));
    }

    private static ClientSimple client(int id, String first, String last, boolean inactive) {
        ClientSimple client = new ClientSimple();
        client.setId(id);
        client.setFirstName(first);
        client.setLastName(last);
        // The list's search string (client_search_string) and inactive flag (client_inactive).
        client.setDisplayName(first + " " + last + " 555-0100");
        client.setActive(inactive);
        return client;
    }

    @Test
    public void savedClientsAreFoundBySearchAndId() {
        Realm realm = Realm.getDefaultInstance();
        DataAccess.saveRealmObject(client(1, "Ann", "Smith", false), realm);
        DataAccess.saveRealmObject(client(2, "Bob", "Smithers", true), realm);
        DataAccess.saveRealmObject(client(3, "Cy", "Jones", false), realm);
        // Saving the same client again replaces it.
        DataAccess.saveRealmObject(client(3, "Cy", "Jonas", false), realm);

        List<ClientSimple> found = DataAccess.searchClients("smith", false, realm);
        assertEquals(1, found.size());
        assertEquals(1, found.get(0).getId());
        assertEquals(2, DataAccess.searchClients("SMITH", true, realm).size());
        assertEquals("Jonas", DataAccess.getClientById(3, realm).getLastName());
        assertEquals(2, DataAccess.searchClients("", false, realm).size());
    }
}
