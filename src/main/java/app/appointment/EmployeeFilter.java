package app.appointment;


import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmField;
import io.realm.app_appointment_EmployeeFilterRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;
import com.dsi.v2.bll.employees.Employee;

import java.util.HashSet;

/**
 * Holds the employee filter settings. Both constructors start with dayCount 7 and hourCount 22.
 */
public class EmployeeFilter extends RealmObject implements app_appointment_EmployeeFilterRealmProxyInterface {


    public int dayCount;
    public boolean showAll;
    public int hourCount;
    public RealmList<Integer> employeeIds;

    public EmployeeFilter () {
        // a managed proxy sets up its object context before the defaults are applied
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Only the two counts are set here. employeeIds and filter stay unset until their setters
        // run, unlike the Employee constructor.
        this.D0(7);
        this.J1(22);
    }

    public int getDayCount() {
        return q();
    }

    public String getFilter() {
        return n();
    }

    public RealmList<Integer> getEmployeeIds() {
        return P9();
    }

    public int getHourCount() {
        return H1();
    }

    /**
     * The filter string is not compared. Only ids, showAll, dayCount and hourCount decide the
     * result.
     */
    public boolean hasSameSettings(EmployeeFilter employeeFilter) {
        if (!P9().equals(employeeFilter.getEmployeeIds()))
            return false;
        if (this.P1() != employeeFilter.isShowAll())
            return false;
        if (this.q() != employeeFilter.getDayCount())
            return false;
        if (this.H1() != employeeFilter.getHourCount())
            return false;
        return true;
    }

    public boolean isShowAll() {
        return P1();
    }

    public void setFilter(String filter) {
        o(filter);

    }

    public void setEmployeeIds(HashSet<Integer> ids) {
        // Replaces the held ids with a new container instead of adding to the old one.
        m2(new RealmList<Integer>());
        P9().addAll(ids);
    }

    public void setHourCount(int hourCount) {
        J1(hourCount);
    }

    public void setShowAll(boolean showAll) {
        G0(showAll);
    }

    public void setDayCount(int dayCount) {
        D0(dayCount);

    }

    public EmployeeFilter(Employee employee) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        this.D0(7);
        this.J1(22);
        // A container is always assigned here, so it exists even for a null employee. In that case
        // nothing is added and the filter stays null.
        this.m2(new RealmList<Integer>());
        if (employee != null) {
            this.o(employee.getWebEmail());
            this.P9().add(Integer.valueOf(employee.getEmployeeId()));
        }
    }

    @Override
    public void D0(int i) {
        this.dayCount = i;
    }

    @Override
    public void G0(boolean b) {
        this.showAll = b;
    }

    @Override
    public int H1() {
        return hourCount;
    }

    @Override
    public void J1(int i) {
        this.hourCount = i;
    }

    @Override
    public boolean P1() {
        return showAll;
    }

    @Override
    public RealmList P9() {
        return employeeIds;
    }

    @Override
    public void m2(RealmList realmList) {
        this.employeeIds = realmList;
    }

    @Override
    public String n() {
        return filter;
    }

    @Override
    public void o(String s) {
        this.filter = s;
    }

    /**
     * Read and written through n() and o(). It holds the employee's web email: RealmStore finds the
     * filter by it under the stored name emailAddress, and saves it over the one held for it.
     */
    @PrimaryKey
    @RealmField("emailAddress")
    public String filter;

    @Override
    public int q() {
        return dayCount;
    }
}
