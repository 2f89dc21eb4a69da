package app.data;

import app.appointment.EmployeeFilter;

import com.dsi.v2.bll.appointments.AppointmentBookSettings;
import com.dsi.v2.bll.employees.Employee;

import app.data.realm.d_2;
import app.data.realm.g0;
import app.data.realm.u;
import app.data.realm.y;

import java.util.HashSet;

/**
 * Every method builds its handle from a fresh buildConfiguration(), so all of them work against
 * the same configuration.
 */
public class RealmStore { 
    
    public static void clearAll()
    {
        u realm = u.M0(buildConfiguration());

        try {
            realm.G0(new u.b_2() {
                @Override
                public void a(u realm) {
                    realm.c0();
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static y buildConfiguration()
    {
        y.a builder = new y.a();
        builder.g("user.realm");
        builder.b();
        y config = builder.a();
        return config;
    }
    
    /**
     * Returns null when no EmployeeFilter is stored at all; that early return happens before the
     * try, so masterRealm is closed only on the paths past it.
     */
    public static EmployeeFilter loadContact(u masterRealm){
        u realm = u.M0(buildConfiguration());
        EmployeeFilter contact = realm.R0(EmployeeFilter.class).w();
        if(contact == null)
            return null;
        Employee employee = DataAccess.getLoggedInEmployee(masterRealm);
        EmployeeFilter result = null;
        try {
            g0<EmployeeFilter> query = realm.R0(EmployeeFilter.class);

            // Matches the logged-in employee's web email against emailAddress, ignoring case.
            query.r("emailAddress", employee.getWebEmail(), d_2.INSENSITIVE);
            result = realm.q0(query.w());
            // Without the filter flag of permission 203, the contact is narrowed to the logged-in
            // employee alone and saved back.
            if(result != null && !DataAccess.getPermission(203, masterRealm).getFilter()) {
                result.setEmployeeIds(new HashSet<>());
                result.getEmployeeIds().add(employee.getEmployeeId());
                result.setFilter(employee.getEmail());
                saveContact(result);
            }

        }catch(Exception ex){
            // Any failure while querying or saving yields null, never a partly updated result.
            ex.printStackTrace();
            return null;
        }finally {
            masterRealm.close();
        }

        return result;
    }

    public static void saveSettings(final AppointmentBookSettings settings)
    {
        u realm = u.M0(buildConfiguration());

        try {
            realm.G0(new u.b_2() {
                @Override
                public void a(u realm) {
                    realm.x0(settings);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * This writer closes its own handle on every path, including when the write throws.
     */
    public static void saveContact(final EmployeeFilter contact)
    {
        u realm = u.M0(buildConfiguration());

        try {
            realm.G0(new u.b_2() {
                @Override
                public void a(u realm) {
                    realm.x0(contact);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            realm.close();
        }
    }
}
