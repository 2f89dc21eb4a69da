/*
 * Stores filter settings as a Realm object: a set of employee IDs, a show-all flag, a day count
 * and an hour count, keyed by the filter string. The realmGet$ and realmSet$ methods read and
 * write the fields directly, and every public getter and setter goes through them. Both
 * constructors set the default counts, and only the Employee constructor also creates the ID list,
 * seeded with that employee's ID.
 */
package app.appointment;


import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmField;
import io.realm.app_appointment_EmployeeFilterRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;
import com.dsi.v2.bll.employees.Employee;

import java.util.HashSet;

public class EmployeeFilter extends RealmObject implements app_appointment_EmployeeFilterRealmProxyInterface {


    public int dayCount;
    public boolean showAll;
    public int hourCount;
    /**
     * Null after the no-argument constructor until setEmployeeIds is called. The Employee
     * constructor always leaves an empty or one-item list.
     */
    public RealmList<Integer> employeeIds;

    public EmployeeFilter () {
        // a managed proxy sets up its object context before the defaults are applied
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Both constructors set these same defaults, 7 and 22, so a filter built either way starts
        // with equal counts.
        this.realmSet$dayCount(7);
        this.realmSet$hourCount(22);
    }

    public int getDayCount() {
        return realmGet$dayCount();
    }

    public String getFilter() {
        return realmGet$filter();
    }

    public RealmList<Integer> getEmployeeIds() {
        return realmGet$employeeIds();
    }

    public int getHourCount() {
        return realmGet$hourCount();
    }

    /**
     * Compares the ID list, the show-all flag, the day count and the hour count, but not the
     * filter string, so filters for two different employees with the same settings count as the
     * same. The lists are compared with equals, and this filter's list must be non-null or the
     * first line throws.
     */
    public boolean hasSameSettings(EmployeeFilter employeeFilter) {
        if (!realmGet$employeeIds().equals(employeeFilter.getEmployeeIds()))
            return false;
        if (this.realmGet$showAll() != employeeFilter.isShowAll())
            return false;
        if (this.realmGet$dayCount() != employeeFilter.getDayCount())
            return false;
        if (this.realmGet$hourCount() != employeeFilter.getHourCount())
            return false;
        return true;
    }

    public boolean isShowAll() {
        return realmGet$showAll();
    }

    public void setFilter(String filter) {
        realmSet$filter(filter);

    }

    /**
     * Replaces any earlier list with a fresh one and copies the set into it, so IDs never repeat.
     * Their order follows the HashSet's iteration, which is not defined.
     */
    public void setEmployeeIds(HashSet<Integer> ids) {
        realmSet$employeeIds(new RealmList<Integer>());
        realmGet$employeeIds().addAll(ids);
    }

    public void setHourCount(int hourCount) {
        realmSet$hourCount(hourCount);
    }

    public void setShowAll(boolean showAll) {
        realmSet$showAll(showAll);
    }

    public void setDayCount(int dayCount) {
        realmSet$dayCount(dayCount);

    }

    public EmployeeFilter(Employee employee) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        this.realmSet$dayCount(7);
        this.realmSet$hourCount(22);
        this.realmSet$employeeIds(new RealmList<Integer>());
        // With a null employee the filter key stays null and the ID list stays empty.
        if (employee != null) {
            this.realmSet$filter(employee.getWebEmail());
            this.realmGet$employeeIds().add(Integer.valueOf(employee.getEmployeeId()));
        }
    }

    @Override
    public void realmSet$dayCount(int i) {
        this.dayCount = i;
    }

    @Override
    public void realmSet$showAll(boolean b) {
        this.showAll = b;
    }

    @Override
    public int realmGet$hourCount() {
        return hourCount;
    }

    @Override
    public void realmSet$hourCount(int i) {
        this.hourCount = i;
    }

    @Override
    public boolean realmGet$showAll() {
        return showAll;
    }

    @Override
    public RealmList realmGet$employeeIds() {
        return employeeIds;
    }

    @Override
    public void realmSet$employeeIds(RealmList realmList) {
        this.employeeIds = realmList;
    }

    @Override
    public String realmGet$filter() {
        return filter;
    }

    @Override
    public void realmSet$filter(String s) {
        this.filter = s;
    }

    /**
     * Read and written through realmGet$filter() and realmSet$filter(). It holds the employee's
     * web email: RealmStore finds the filter by it under the stored name emailAddress, and saves it
     * over the one held for it.
     */
    @PrimaryKey
    @RealmField("emailAddress")
    public String filter;

    @Override
    public int realmGet$dayCount() {
        return dayCount;
    }
}
