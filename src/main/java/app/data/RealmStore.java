/*
 * Static helpers that read and write app-local records in the Realm file set up by
 * buildConfiguration. Every method opens its own instance from that configuration and closes it in
 * finally. Writes run inside a transaction with copyToRealmOrUpdate, and exceptions are printed
 * rather than thrown. loadEmployeeFilter reads the filter for the logged-in employee and may save
 * a narrowed copy back through saveEmployeeFilter.
 */
package app.data;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmQuery;
import app.appointment.EmployeeFilter;

import com.dsi.v2.bll.appointments.AppointmentBookSettings;
import com.dsi.v2.bll.employees.Employee;


import java.util.HashSet;

public class RealmStore { 
    
    /**
     * Deletes every object in this file in one transaction. A failure is printed and the instance
     * is still closed.
     */
    public static void clearAll()
    {
        Realm realm = Realm.getInstance(buildConfiguration());

        try {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    realm.deleteAll();
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            realm.close();
        }
    }

    public static RealmConfiguration buildConfiguration()
    {
        RealmConfiguration.Builder builder = new RealmConfiguration.Builder();
        builder.name("user.realm");
        // A schema change deletes the stored file instead of migrating it, so everything held here
        // can be lost after an upgrade.
        builder.deleteRealmIfMigrationNeeded();
        return builder.build();
    }
    
    /**
     * Returns a detached copy of the stored filter whose emailAddress matches the logged-in
     * employee's web email, ignoring case. It returns null when nothing is stored or when any step
     * throws. Without permission 203, the filter is cut down to that employee's id and email and
     * saved back before it is returned.
     */
    public static EmployeeFilter loadEmployeeFilter(Realm masterRealm){
        Realm realm = Realm.getInstance(buildConfiguration());
        EmployeeFilter contact = realm.where(EmployeeFilter.class).findFirst();
        // When no filter is stored at all, it returns early and masterRealm stays open on this
        // path. The other paths close masterRealm in finally.
        if(contact == null) {
            realm.close();
            return null;
        }
        Employee employee = DataAccess.getLoggedInEmployee(masterRealm);
        EmployeeFilter result = null;
        try {
            RealmQuery<EmployeeFilter> query = realm.where(EmployeeFilter.class);

            query.equalTo("emailAddress", employee.getWebEmail(), Case.INSENSITIVE);
            // The copy is unmanaged, so the setters below work outside a transaction and keep
            // working after realm closes.
            result = realm.copyFromRealm(query.findFirst());
            if(result != null && !DataAccess.getPermission(203, masterRealm).isEnabled()) {
                result.setEmployeeIds(new HashSet<>());
                result.getEmployeeIds().add(employee.getEmployeeId());
                result.setFilter(employee.getWebEmail());
                saveEmployeeFilter(result);
            }

        }catch(Exception ex){
            ex.printStackTrace();
            return null;
        }finally {
            // The caller's masterRealm is closed here along with the local instance.
            masterRealm.close();
            realm.close();
        }

        return result;
    }

    /**
     * Inserts or replaces the settings object by primary key in one transaction. Failures are
     * printed and the instance still closes.
     */
    public static void saveSettings(final AppointmentBookSettings settings)
    {
        Realm realm = Realm.getInstance(buildConfiguration());

        try {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    realm.copyToRealmOrUpdate(settings);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            realm.close();
        }
    }


    /**
     * Uses the same write path as saveSettings. loadEmployeeFilter calls it while its own instance
     * of this file is still open.
     */
    public static void saveEmployeeFilter(final EmployeeFilter contact)
    {
        Realm realm = Realm.getInstance(buildConfiguration());

        try {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    realm.copyToRealmOrUpdate(contact);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            realm.close();
        }
    }
}
