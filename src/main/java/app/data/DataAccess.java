/*
 * Reads and writes the app's local Realm store as static helpers: employees and resources, clients
 * and pets, services, products, list items, settings and feature flags, client imports, text
 * conversations, photos, suppliers and appointments. Readers build a RealmQuery, detach matches
 * with copyFromRealm and often sort or wrap them, so callers get plain objects. Many readers and
 * writers also close the Realm instance they are handed, so a caller must not use that instance
 * afterwards; a few open and close their own default instance instead. Many save methods delete a
 * whole table and copy the new list in, some on a background transaction. The client, pet, service
 * and product searches require every space-separated token to appear in a searchString field and
 * cut results at 1000.
 */
package app.data;

import androidx.annotation.Nullable;

import app.common.StringUtils;
import lib.common.text.TextUtils2;
import org.joda.time.DateTime;
import app.util.SearchBox;
import app.util.ListItemBase;
import app.appointment.AppointmentRecord;
import app.settings.ProductFeature;
import app.appointment.status.TicketLineItem;
import app.login.SessionInfo;
import app.tickets.ui.AppointmentTicket;
import app.util.AppUtils;
import app.util.AppState;
import app.appointment.EmployeeFilter;
import app.sync.ClientRecord;
import app.settings.CustomerSetupFeature;
import app.settings2.LocalSettings;
import app.settings2.AppConfig;
import app.reports.FavoriteReportItem;
import app.appointment.AppointmentDetails;
import app.appointment.AppointmentMarker;
import app.product.PurchasedProduct;
import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import com.dsi.v2.bll.appointments.Appointment;
import com.dsi.v2.bll.clients.ClientImport;
import com.dsi.v2.bll.clients.ClientPurchasedService;
import com.dsi.v2.bll.clients.ClientSimple;
import com.dsi.v2.bll.clients.DsiAddress;
import com.dsi.v2.bll.creditcard.BralaVanDevice;
import com.dsi.v2.bll.creditcard.BralaVanDeviceType;
import com.dsi.v2.bll.employees.Employee;
import com.dsi.v2.bll.employees.EmployeeSimple;
import com.dsi.v2.bll.expense.ExpenseCategory;
import com.dsi.v2.bll.expense.ExpensePaymentMethod;
import com.dsi.v2.bll.lists.DsiListItem;
import com.dsi.v2.bll.lists.GetListResponse;
import com.dsi.v2.bll.loyaltypoints.LoyaltyPointsReward;
import com.dsi.v2.bll.packages.PackageCategoryList;
import com.dsi.v2.bll.pets.PetSimple;
import com.dsi.v2.bll.photos.Photo;
import com.dsi.v2.bll.products.ClientPurchasedProduct;
import com.dsi.v2.bll.products.ProductSimple;
import com.dsi.v2.bll.resources.ResourceCategory;
import com.dsi.v2.bll.resources.ResourceSimple;
import com.dsi.v2.bll.services.EmployeeLevel;
import com.dsi.v2.bll.services.EmployeeLevelListContainer;
import com.dsi.v2.bll.services.ServiceCategory;
import com.dsi.v2.bll.services.ServiceColorCode;
import com.dsi.v2.bll.services.ServiceSimple;
import com.dsi.v2.bll.settings.NewSettings;
import com.dsi.v2.bll.settings.Settings;
import com.dsi.v2.bll.suppliers.SupplierSimple;
import com.dsi.v2.bll.texting.Conversation;
import com.dsi.v2.bll.texting.TextMessage;
import com.dsi.v2.bll.texting.TextMessageError;
import com.dsi.v2.bll.tickets.DsiDateTime;
import com.dsi.v2.ui.appointments.commands.GetAppointmentsCommand;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Holds only static methods and no fields, so every piece of state these helpers touch lives in
 * Realm, in AppState or in RealmStore.
 */
public class DataAccess {

    /**
     * Turns null into an empty string and replaces each '(', ')' and '-' with a space, leaving all
     * other characters alone. For example "(555) 123-4567" becomes " 555  123 4567". Callers then
     * split on single spaces, so a replaced character next to a space yields an empty token in the
     * split array.
     */
    public static String normalizeSearchText(String search) {
        if (search == null) return "";
        return search.replaceAll("[()-]", " ");
    }

    //region Employee Access
    public static void saveEmployees(final ArrayList<EmployeeSimple> employees, Realm realm) {
        try {
            // Upserts each employee on a background transaction and returns before that
            // transaction runs. Nothing is deleted, so stored employees missing from the list
            // stay. Only exceptions thrown while the transaction is being queued reach the catch.
            realm.executeTransactionAsync(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    realm.copyToRealmOrUpdate(employees);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks the id up through getEmployeeOrResourceById, so a resource id also counts. A missing
     * id or a lookup error leaves the answer false. The callee already closes the realm, and the
     * finally block here closes it again.
     */
    @Nullable
    public static boolean isEmployeeActive(int employeeId, Realm realm) {
        boolean isEmployeeActive = false;
        try {
            EmployeeSimple employee = getEmployeeOrResourceById(employeeId, realm);
            if (employee != null) {
                isEmployeeActive = employee.isActive();
            }
        } catch (IllegalArgumentException e) {
            // ignored, the employee counts as inactive
        } finally {
            realm.close();
        }
        return isEmployeeActive;
    }

    /**
     * Returns a detached copy of the first EmployeeSimple with this employeeId. When none matches,
     * findFirst gives null and copyFromRealm rejects it with an IllegalArgumentException, which
     * the catch turns into a null result. Resources are not searched, unlike
     * getEmployeeOrResourceById. Closes the realm it was given.
     */
    @Nullable
    public static EmployeeSimple getEmployeeById(int employeeId, Realm realm) {
        EmployeeSimple employee = null;
        try {
            RealmQuery<EmployeeSimple> rq = realm.where(EmployeeSimple.class);
            rq.equalTo("employeeId", employeeId);
            employee = rq.findFirst();
            employee = realm.copyFromRealm(employee);
        } catch (IllegalArgumentException e) {
            return null;
        } finally {
            realm.close();
        }
        return employee;
    }

    /**
     * Tries employees first. Only when no employee has the id is ResourceSimple searched by
     * resourceID, and a hit is wrapped as an EmployeeSimple. So if an employee and a resource
     * share id 7, the employee is returned. Returns null when neither table matches. Closes the
     * realm.
     */
    @Nullable
    public static EmployeeSimple getEmployeeOrResourceById(int id, Realm realm) {
        EmployeeSimple employee = null;
        try {
            RealmQuery<EmployeeSimple> rqEmployee = realm.where(EmployeeSimple.class);
            rqEmployee.equalTo("employeeId", id);
            EmployeeSimple realmEmployee = rqEmployee.findFirst();
            if (realmEmployee == null) {
                RealmQuery<ResourceSimple> rqResource = realm.where(ResourceSimple.class);
                rqResource.equalTo("resourceID", id);
                ResourceSimple realmResource = rqResource.findFirst();
                if (realmResource != null) {
                    realmResource = realm.copyFromRealm(realmResource);
                    employee = new EmployeeSimple(realmResource);
                }
            } else {
                employee = realm.copyFromRealm(realmEmployee);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } finally {
            realm.close();
        }
        return employee;
    }

    /**
     * Builds the list in two blocks. First come matching employees that are active and shown on
     * the appointment book, sorted by rankComparator. Then active matching resources follow in
     * query order, each wrapped as EmployeeSimple. Ids without a match are dropped. The list is
     * never null; after an IllegalArgumentException it holds whatever was added before. Closes the
     * realm.
     */
    @Nullable
    public static ArrayList<EmployeeSimple> getEmployeesAndResourcesByIds(List<Integer> ids, Realm realm) {
        ArrayList<EmployeeSimple> employees = new ArrayList<>();
        try {
            RealmQuery<EmployeeSimple> rqEmployee = realm.where(EmployeeSimple.class);
            rqEmployee.in("employeeId",
                    ids.toArray(new Integer[ids.size()]));
            rqEmployee.equalTo("active", true);
            rqEmployee.equalTo("showOnAppointmentBook", true);

            RealmResults<EmployeeSimple> realmEmployees = rqEmployee.findAll();

            RealmQuery<ResourceSimple> rqResource = realm.where(ResourceSimple.class);
            rqResource.in("resourceID",
                    ids.toArray(new Integer[ids.size()]));
            rqResource.equalTo("active", true);

            RealmResults<ResourceSimple> realmResources = rqResource.findAll();

            if (!AppUtils.isEmptyCollection(realmEmployees)) {
                employees.addAll(realm.copyFromRealm(realmEmployees));
                Collections.sort(employees, EmployeeSimple.rankComparator);
            }
            if (!AppUtils.isEmptyCollection(realmResources)) {
                ArrayList<ResourceSimple> tempResources = new ArrayList<ResourceSimple>(realm.copyFromRealm(realmResources));
                for (ResourceSimple resource : tempResources
                ) {
                    employees.add(new EmployeeSimple(resource));
                }
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } finally {
            realm.close();
        }
        return employees;
    }

    /**
     * Returns active employees shown on the appointment book, ordered by appointmentBookOrder.
     * When includeResources is set, all resources are appended after them in their natural sort
     * order, wrapped as EmployeeSimple. Unlike getEmployeesAndResourcesByIds, resources here are
     * not filtered by active.
     */
    public static ArrayList<EmployeeSimple> getEmployeesForAppointmentBook(Realm realm, boolean includeResources) {
        ArrayList<EmployeeSimple> employees = new ArrayList<>();
        RealmQuery<EmployeeSimple> rq = realm.where(EmployeeSimple.class);
        rq.equalTo("active", true)
                .equalTo("showOnAppointmentBook", true);
        rq.sort("appointmentBookOrder");
        RealmResults<EmployeeSimple> result = rq.findAll();
        if (result != null) {
            employees = new ArrayList<>(realm.copyFromRealm(result));
        }
        if (includeResources) {
            // getResources closes the realm, so it stays the last Realm call in this method. The
            // employee copies were detached before this point and remain usable.
            ArrayList<ResourceSimple> resources = getResources(realm);
            Collections.sort(resources);
            if (!AppUtils.isEmptyList(resources)) {
                for (ResourceSimple r : resources
                ) {
                    employees.add(new EmployeeSimple(r));
                }
            }
        }
        return employees;
    }

    /**
     * Sorts all EmployeeSimple rows by their natural order. When addAll is set and there are at
     * least two, it puts a synthetic entry with id 0 named All at index 0. With one employee no
     * All entry is added, while two employees give three entries with All first. A query failure
     * yields an empty list.
     */
    public static ArrayList<EmployeeSimple> getEmployeesWithAll(boolean addAll, Realm realm) {
        ArrayList<EmployeeSimple> employees = new ArrayList<>();
        try {
            RealmQuery<EmployeeSimple> rq = realm.where(EmployeeSimple.class);
            RealmResults<EmployeeSimple> result = rq.findAll();
            employees = (ArrayList<EmployeeSimple>) realm.copyFromRealm(result);
            Collections.sort(employees);

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (employees != null && employees.size() > 1 && addAll) {
            Collections.sort(employees);
            employees.add(0, new EmployeeSimple(0, "All"));
        }

        return employees;
    }

    //region Get active employees
    public static ArrayList<EmployeeSimple> getActiveEmployees(Realm realm) {
        // Keeps only rows with active true, detached and sorted by EmployeeSimple's natural order.
        // An error leaves the list empty.
        ArrayList<EmployeeSimple> employees = new ArrayList<>();
        try {
            RealmQuery<EmployeeSimple> rq = realm.where(EmployeeSimple.class);
            rq.equalTo("active", true);
            RealmResults<EmployeeSimple> result = rq.findAll();
            employees = (ArrayList<EmployeeSimple>) realm.copyFromRealm(result);
            Collections.sort(employees);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return employees;
    }

    /**
     * Uses the same filter as getActiveEmployees, but prepends the id 0 All entry whenever two or
     * more active employees exist. There is no flag to suppress it, unlike getEmployeesWithAll.
     */
    public static ArrayList<EmployeeSimple> getActiveEmployeesWithAll(Realm realm) {
        ArrayList<EmployeeSimple> employees = new ArrayList<>();
        try {
            RealmQuery<EmployeeSimple> rq = realm.where(EmployeeSimple.class);
            rq.equalTo("active", true);
            RealmResults<EmployeeSimple> result = rq.findAll();
            employees = (ArrayList<EmployeeSimple>) realm.copyFromRealm(result);
            Collections.sort(employees);

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (employees != null && employees.size() > 1) {
            employees.add(0, new EmployeeSimple(0, "All"));
        }

        return employees;
    }
    //endregion

    //region Get employees with Account Active = true
    public static ArrayList<EmployeeSimple> getAccountActiveEmployees(Realm realm) {
        // Filters on accountActive rather than active, so this list and getActiveEmployees can
        // differ on the same data. The result is sorted, and empty on failure.
        ArrayList<EmployeeSimple> employees = new ArrayList<>();
        try {
            RealmQuery<EmployeeSimple> rq = realm.where(EmployeeSimple.class);
            rq.equalTo("accountActive", true);
            RealmResults<EmployeeSimple> result = rq.findAll();
            employees = (ArrayList<EmployeeSimple>) realm.copyFromRealm(result);
            Collections.sort(employees);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return employees;
    }

    /**
     * Reuses getAccountActiveEmployees and puts the id 0 All entry in front when at least two
     * employees are returned.
     */
    public static ArrayList<EmployeeSimple> getEmployeesWithAllAccountActive(Realm realm) {
        ArrayList<EmployeeSimple> employees = getAccountActiveEmployees(realm);
        if (employees != null && employees.size() > 1) {
            employees.add(0, new EmployeeSimple(0, "All"));
        }

        return employees;
    }
    //endregion

    public static HashSet<Integer> getVisibleEmployeeIds(Realm realm) {
        // Returns the ids of the employees the current user may see. When permission 203 exists
        // and is enabled, that is every account-active employee. Otherwise it is only the
        // logged-in employee's id, or an empty set if no employee is flagged as logged in. A
        // missing permission row counts as not enabled.
        HashSet<Integer> result = new HashSet<>();
        SessionInfo permission = getPermission(203, realm);
        Boolean canAccess = permission != null && permission.isEnabled();
        if (canAccess) {
            ArrayList<EmployeeSimple> employees = getAccountActiveEmployees(realm);
            if (!AppUtils.isEmptyList(employees)) {
                for (EmployeeSimple employee : employees
                ) {
                    result.add(employee.getId());
                }
            }
        } else {
            Employee loggedIn = getLoggedInEmployee(realm);
            if (loggedIn != null) {
                result.add(loggedIn.getEmployeeId());
            }

        }
        return result;
    }

    /**
     * Counts rows of the Employee table, not EmployeeSimple, and answers true only for two or
     * more. Errors give false.
     */
    public static boolean hasMultipleEmployees(Realm realm) {
        try {
            RealmResults<Employee> employees = realm.where(Employee.class).findAll();
            if (employees != null && employees.size() > 1)
                return true;
            else return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Rebuilds the stored EmployeeFilter from the ids selected in AppState. It gathers two groups:
     * active appointment-book employees whose ids are selected, sorted by rankComparator, and
     * resources whose ids are already in the filter. When both groups are empty it falls back to
     * the logged-in employee. It then adds all their ids to the filter's set and saves the filter.
     * Ids already in the filter are kept, so the filter only grows. With no stored filter,
     * resources are skipped and nothing is saved. Closes the realm.
     */
    @Nullable
    public static void syncAppointmentBookFilter(Realm realm) {
        ArrayList<EmployeeSimple> employees = new ArrayList<>();
        List<Integer> selectedIds = new ArrayList<>(AppState.getInstance().getEmployeeIds());
        EmployeeFilter filter = RealmStore.loadEmployeeFilter(realm);
        try {
            RealmQuery<EmployeeSimple> rqEmployee = realm.where(EmployeeSimple.class);
            rqEmployee.equalTo("active", true);
            rqEmployee.equalTo("showOnAppointmentBook", true);
            rqEmployee.in("employeeId",
                    selectedIds.toArray(new Integer[selectedIds.size()]));

            RealmResults<EmployeeSimple> realmEmployees = rqEmployee.findAll();

            RealmQuery<ResourceSimple> rqResource = realm.where(ResourceSimple.class);
            // Without a filter the resource query gets no id condition, so it is only executed
            // when a filter exists, as the ternary below checks.
            if (filter != null) {
                rqResource.in("resourceID",
                        filter.getEmployeeIds().toArray(new Integer[filter.getEmployeeIds().size()]));
            }

            RealmResults<ResourceSimple> realmResources = filter != null ? rqResource.findAll() : null;

            if (!AppUtils.isEmptyCollection(realmEmployees)) {
                employees.addAll(realm.copyFromRealm(realmEmployees));
                Collections.sort(employees, EmployeeSimple.rankComparator);
            }
            if (!AppUtils.isEmptyCollection(realmResources)) {
                ArrayList<ResourceSimple> tempResources = new ArrayList<ResourceSimple>(realm.copyFromRealm(realmResources));
                for (ResourceSimple resource : tempResources
                ) {
                    employees.add(new EmployeeSimple(resource));
                }
            }
            // fall back to the logged in employee when nothing matches
            if (employees.isEmpty()) {
                employees.add(new EmployeeSimple(getLoggedInEmployee(realm)));
            }
            // A HashSet merges the old filter ids with the ids found above, so each id is stored
            // once however often it appears.
            if (filter != null) {
                HashSet<Integer> filterIds = new HashSet<>();
                filterIds.addAll(filter.getEmployeeIds());
                for (EmployeeSimple employee : employees
                ) {
                    filterIds.add(employee.getId());
                }
                filter.setEmployeeIds(filterIds);
                RealmStore.saveEmployeeFilter(filter);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } finally {
            realm.close();
        }
    }

    /**
     * Recomputes the selected employee ids held in AppState. It keeps selected ids of active
     * employees that are not shown on the appointment book and adds every employee whose id is in
     * the stored filter. When both groups are empty it falls back to the logged-in employee. The
     * deduplicated ids are then written back. Resources are not looked up here. Closes the realm.
     */
    @Nullable
    public static void syncSelectedEmployees(Realm realm) {
        ArrayList<EmployeeSimple> employees = new ArrayList<>();
        List<Integer> selectedIds = new ArrayList<>(AppState.getInstance().getEmployeeIds());
        EmployeeFilter filter = RealmStore.loadEmployeeFilter(realm);
        try {
            RealmQuery<EmployeeSimple> rqEmployee = realm.where(EmployeeSimple.class);
            rqEmployee.equalTo("active", true);
            // Matches only selected employees hidden from the appointment book. Employees on the
            // book enter the result through the filter query below, which has no active or book
            // condition.
            rqEmployee.equalTo("showOnAppointmentBook", false);
            rqEmployee.in("employeeId",
                    selectedIds.toArray(new Integer[selectedIds.size()]));

            RealmResults<EmployeeSimple> realmEmployees = rqEmployee.findAll();

            RealmQuery<EmployeeSimple> rqFiltered = realm.where(EmployeeSimple.class);
            if (filter != null) {
                rqFiltered.in("employeeId",
                        filter.getEmployeeIds().toArray(new Integer[filter.getEmployeeIds().size()]));
            }

            RealmResults<EmployeeSimple> realmFiltered = filter != null ? rqFiltered.findAll() : null;

            if (!AppUtils.isEmptyCollection(realmEmployees)) {
                employees.addAll(realm.copyFromRealm(realmEmployees));
            }
            if (!AppUtils.isEmptyCollection(realmFiltered)) {
                employees.addAll(realm.copyFromRealm(realmFiltered));
            }
            // fall back to the logged in employee when nothing matches
            if (employees.isEmpty()) {
                employees.add(new EmployeeSimple(getLoggedInEmployee(realm)));
            }
            HashSet<Integer> employeeIds = new HashSet<>();
            for (EmployeeSimple employee : employees
            ) {
                employeeIds.add(employee.getId());
            }
            // Clears and refills the collection AppState returns instead of replacing it. The
            // shared collection changes in place, so every holder of that reference sees the new
            // ids.
            AppState.getInstance().getEmployeeIds().clear();
            AppState.getInstance().getEmployeeIds().addAll(employeeIds);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } finally {
            realm.close();
        }
    }
    //endregion

    //region ClientSimple Access
    public static List<ClientSimple> searchClients(String query, boolean includeInactive, Realm realm) {

        // Every space-separated token of the normalized query must appear, ignoring case,
        // somewhere in searchString. So "smith jo" matches a client whose searchString holds both
        // "smith" and "jo". Inactive clients are dropped unless includeInactive is set. Results
        // are ordered by last name, then first name.
        String[] sortFields = new String[]{
                "lastName",
                "firstName"
        };
        Sort[] sortOrders = new Sort[]{
                Sort.ASCENDING,
                Sort.ASCENDING
        };
        query = normalizeSearchText(query);

        RealmQuery<ClientSimple> clientResults = realm.where(ClientSimple.class);
        if (!AppUtils.isEmptyString(query)) {
            String[] queryArray = query.split(" ");
            for (String q : queryArray
            ) {
                clientResults.contains("searchString", q, Case.INSENSITIVE);
            }
        }
        if (!includeInactive) {
            clientResults.equalTo("inactive", false);
        }
        clientResults.sort(sortFields, sortOrders);

        //Limit to 1000 results
        RealmResults<ClientSimple> clients = clientResults.findAll();
        // Past 1000 matches, only the first 1000 in last-name, first-name order are returned;
        // otherwise all matches come back as detached copies.
        if (clients.size() > 1000) {
            return clients.subList(0, 1000);
        }
        return realm.copyFromRealm(clients);
    }

    /**
     * Returns a detached copy of the client with this clientId, or null when there is none. The
     * realm stays open.
     */
    public static ClientSimple getClientById(int clientId, Realm realm) {
        ClientSimple client = null;
        try {
            RealmQuery<ClientSimple> rq = realm.where(ClientSimple.class);
            rq.equalTo("clientId", clientId);
            ClientSimple realmClient = rq.findFirst();
            if (realmClient != null) {
                client = realm.copyFromRealm(realmClient);
            }

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return client;
    }

    public static String getClientDisplayName(int clientId, Realm realm) {
        String clientName = null;
        RealmQuery<ClientSimple> rq = realm.where(ClientSimple.class);
        rq.equalTo("clientId", clientId);
        ClientSimple client = rq.findFirst();
        if (client != null) {
            if (client.getThumbnailUrl() != null) {
                clientName = client.getThumbnailUrl();
            }
        }
        return clientName;
    }

    /**
     * Unlike searchClients, the whole normalized query is matched as one substring of
     * searchString, using RealmQuery's default case-sensitive contains. The first hit is returned,
     * or null when nothing matches.
     */
    public static ClientSimple findClientByQuery(String query, Realm realm) {

        ClientSimple client = null;
        query = normalizeSearchText(query);

        try {
            RealmQuery<ClientSimple> rq = realm.where(ClientSimple.class);
            rq.contains("searchString", query);
            ClientSimple realmClient = rq.findFirst();
            if (realmClient != null) {
                client = realm.copyFromRealm(realmClient);
            }

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return client;
    }

    /**
     * Produces client-only rows for a pet list. Clients matching the query whose clientId owns no
     * pet in pets are each wrapped as a PetSimple, sorted by last then first name. For example, if
     * pets holds pets of clients 3 and 5 and clients 3, 5 and 8 match, only client 8 yields an
     * entry. An empty pets list excludes no client.
     */
    public static ArrayList<PetSimple> searchPetsByClientName(String query, ArrayList<PetSimple> pets, Realm realm) {
        ArrayList<PetSimple> results = new ArrayList<>();
        LinkedHashSet<Integer> clientIds = new LinkedHashSet<>();
        for (PetSimple p : pets
        ) {
            clientIds.add(p.getClientId());
        }
        String[] sortFields = new String[]{
                "lastName",
                "firstName"
        };
        Sort[] sortOrders = new Sort[]{
                Sort.ASCENDING,
                Sort.ASCENDING
        };
        query = normalizeSearchText(query);

        RealmQuery<ClientSimple> clientResults = realm.where(ClientSimple.class);
        if (!AppUtils.isEmptyString(query)) {
            String[] queryArray = query.split(" ");
            for (String q : queryArray
            ) {
                clientResults
                        .contains("searchString", q, Case.INSENSITIVE);

                // The inactive filter sits inside the token loop, so it applies only when the
                // query has text. A null or empty query, which is what getPets passes, lets
                // inactive clients through. Each token adds the same condition again.
                clientResults.equalTo("inactive", false);
            }
        }
        if (clientIds.size() > 0) {
            // not() negates only the next condition, so this excludes clients already represented
            // by a pet in the list.
            clientResults.not();
            clientResults.in("clientId",
                    clientIds.toArray(new Integer[clientIds.size()]));
        }
        clientResults.sort(sortFields, sortOrders);
        RealmResults<ClientSimple> clients = clientResults.findAll();
        List<ClientSimple> clientList = realm.copyFromRealm(clients);
        for (ClientSimple c : clientList
        ) {
            PetSimple pet = new PetSimple(c);
            results.add(pet);
        }

        return results;
    }

    /**
     * Lists pets by name, without inactive ones unless includeInactive is set. When includeClients
     * is set, it appends an entry for each client who owns no pet in that list, found through
     * searchPetsByClientName with no query. The cut to 1000 happens after that append, so with
     * 1000 or more pets no client entry survives.
     */
    public static List<PetSimple> getPets(boolean includeInactive, boolean includeClients, Realm realm) {
        RealmQuery<PetSimple> petResults = realm.where(PetSimple.class);
        if (!includeInactive) {
            petResults.equalTo("petInactive", false);
        }
        petResults.sort("petName");
        RealmResults<PetSimple> pets = petResults.findAll();
        ArrayList<PetSimple> results = new ArrayList<>(realm.copyFromRealm(pets));
        if (includeClients) {
            ArrayList<PetSimple> clientEntries = searchPetsByClientName(null, results, realm);
            if (!AppUtils.isEmptyCollection(clientEntries)) {
                results.addAll(clientEntries);
            }
        }
        //Limit to 1000 results
        if (results.size() > 1000) {
            return results.subList(0, 1000);
        }
        return results;
    }

    /**
     * Searches pets by their own text and by their owners. An empty normalized query defers to
     * getPets. Otherwise it finds the clients matching the query and collects every pet of those
     * clients as ownerPets. Separately it finds pets whose petSearchString holds every token,
     * leaving out the owner pets. Both sets are merged and sorted. Client entries for matching
     * clients without a listed pet are added when includeClients is set, and the list is cut to
     * 1000.
     */
    public static List<PetSimple> searchPets(SearchBox searchBox, boolean includeClients, Realm realm) {
        ArrayList<PetSimple> results = new ArrayList<>();
        RealmQuery<PetSimple> petResults = realm.where(PetSimple.class);
        String query = normalizeSearchText(searchBox.getQuery());
        if (AppUtils.isEmptyString(query)) {
            return getPets(searchBox.isIncludeInactive(), includeClients, realm);
        }
        // searchClients already cuts at 1000 and skips inactive clients, so owner pets come only
        // from those clients.
        List<ClientSimple> clients = searchClients(query, false, realm);
        LinkedHashSet<Integer> clientIds = new LinkedHashSet<>();
        LinkedHashSet<Integer> petIds = new LinkedHashSet<>();
        for (ClientSimple c : clients
        ) {
            clientIds.add(c.getId());
        }
        RealmQuery<PetSimple> ownerPetQuery = realm.where(PetSimple.class);
        RealmResults<PetSimple> ownerPets;
        if (clientIds.size() > 0) {
            ownerPetQuery.in("clientId",
                    clientIds.toArray(new Integer[clientIds.size()]));
            ownerPets = ownerPetQuery.findAll();
            for (PetSimple p : ownerPets
            ) {
                petIds.add(p.getId());
            }
        } else {
            ownerPets = null;
        }
        // pets of the matching clients are added separately below
        if (petIds.size() > 0) {
            // Keeps the owner pets out of the text query, so a pet that matches both by owner and
            // by its own text is added only once, through ownerPets.
            petResults.not();
            petResults.in("petId",
                    petIds.toArray(new Integer[petIds.size()]));
        }
        // Each token must appear in petSearchString, ignoring case, the same all-tokens rule the
        // client search uses.
        String[] queryArray = String.valueOf(query).split(" ");
        for (String q : queryArray
        ) {
            petResults.contains("petSearchString", q, Case.INSENSITIVE);
        }
        if (!searchBox.isIncludeInactive()) {
            petResults.equalTo("petInactive", false);
        }
        results.addAll(realm.copyFromRealm(petResults.findAll()));
        // Past 1000 entries the list is sorted and returned at once, uncut and without client
        // entries. The same early return can happen again after the owner pets are added below.
        if (results.size() > 1000) {
            Collections.sort(results);
            return results;
        }
        if (!AppUtils.isEmptyCollection(ownerPets)) {
            results.addAll(realm.copyFromRealm(ownerPets));
            if (results.size() > 1000) {
                Collections.sort(results);
                return results;
            }
        }
        Collections.sort(results);
        if (includeClients) {
            // Runs after the sort, so client entries always follow the pets. A client owning any
            // pet already in results gets no entry.
            ArrayList<PetSimple> clientEntries = searchPetsByClientName(query, results, realm);
            if (!AppUtils.isEmptyCollection(clientEntries)) {
                results.addAll(clientEntries);
            }
        }
        //Limit to 1000 results
        if (results.size() > 1000) {
            return results.subList(0, 1000);
        }
        return results;
    }
    //endregion

    //region Service Access

    public static List<ServiceSimple> searchServices(String query, boolean onlyFavorites, Realm realm) {
        // Uses the same all-tokens rule as searchClients, but the query is not normalized first,
        // so "(" or "-" stay part of a token. Inactive services are always excluded, and favorites
        // are required only when onlyFavorites is set. Results are ordered by description and cut
        // at 1000.
        RealmQuery<ServiceSimple> serviceResults = realm.where(ServiceSimple.class);
        if (!AppUtils.isEmptyString(query)) {
            String[] queryArray = query.split(" ");
            for (String q : queryArray
            ) {
                serviceResults.contains("searchString", q, Case.INSENSITIVE);
            }
        }
        serviceResults.equalTo("inactive", false);
        if (onlyFavorites) {
            serviceResults.equalTo("favorite", onlyFavorites);
        }
        serviceResults.sort("description");

        //Limit to 1000 results
        RealmResults<ServiceSimple> services = serviceResults.findAll();
        if (services.size() > 1000) {
            return services.subList(0, 1000);
        }
        return realm.copyFromRealm(services);
    }

    /**
     * Returns a detached copy of the service whose serviceId string equals the argument. It gives
     * null when none matches or when the query fails, because every exception is swallowed. Closes
     * the realm.
     */
    public static ServiceSimple getServiceById(String serviceId, Realm realm) {
        ServiceSimple service = null;
        try {
            RealmQuery<ServiceSimple> rq = realm.where(ServiceSimple.class);
            rq.equalTo("serviceId", serviceId);
            ServiceSimple realmService = rq.findFirst();
            if (realmService != null) {
                service = realm.copyFromRealm(realmService);
            }

        } catch (Exception e) {
            // ignored, no service is returned
        } finally {
            realm.close();
        }
        return service;
    }

    /**
     * Reads the query and both flags from a SearchBox. Unlike searchServices, inactive services
     * are included when the box asks for them. The query is used as typed, without
     * normalizeSearchText.
     */
    public static List<ServiceSimple> searchFilteredServices(SearchBox searchBox, Realm realm) {
        String query = searchBox.getQuery();
        boolean checkFavorites = searchBox.isFavoritesOnly();
        boolean includeInactives = searchBox.isIncludeInactive();
        RealmQuery<ServiceSimple> serviceResults = realm.where(ServiceSimple.class);
        if (!AppUtils.isEmptyString(query)) {
            String[] queryArray = query.split(" ");
            for (String q : queryArray
            ) {
                serviceResults.contains("searchString", q, Case.INSENSITIVE);
            }
        }
        if (!includeInactives) {
            serviceResults.equalTo("inactive", false);
        }
        if (checkFavorites) {
            serviceResults.equalTo("favorite", true);
        }
        serviceResults.sort("description");

        //Limit to 1000 results
        RealmResults<ServiceSimple> services = serviceResults.findAll();
        if (services.size() > 1000) {
            return services.subList(0, 1000);
        }
        return realm.copyFromRealm(services);
    }

    //endregion

    //region Product Access
    public static List<ProductSimple> searchProducts(String query, boolean includeInactive, boolean onlyFavorites, Realm realm) {
        // Matches products by all query tokens in searchString, ignoring case. includeInactive and
        // onlyFavorites add optional filters. Results are ordered by description and cut at 1000.
        RealmQuery<ProductSimple> productResults = realm.where(ProductSimple.class);
        if (!AppUtils.isEmptyString(query)) {
            String[] queryArray = query.split(" ");
            for (String q : queryArray
            ) {
                productResults.contains("searchString", q, Case.INSENSITIVE);
            }
        }
        if (!includeInactive) {
            productResults.equalTo("inactive", false);
        }
        if (onlyFavorites) {
            productResults.equalTo("favorite", onlyFavorites);
        }
        productResults.sort("description");

        //Limit to 1000 results
        RealmResults<ProductSimple> products = productResults.findAll();
        if (products.size() > 1000) {
            return products.subList(0, 1000);
        }
        return realm.copyFromRealm(products);
    }

    /**
     * Works like searchProducts with includeInactive fixed to false.
     */
    public static List<ProductSimple> searchActiveProducts(String query, boolean onlyFavorites, Realm realm) {
        RealmQuery<ProductSimple> productResults = realm.where(ProductSimple.class);
        if (!AppUtils.isEmptyString(query)) {
            String[] queryArray = query.split(" ");
            for (String q : queryArray
            ) {
                productResults.contains("searchString", q, Case.INSENSITIVE);
            }
        }
        productResults.equalTo("inactive", false);
        if (onlyFavorites) {
            productResults.equalTo("favorite", onlyFavorites);
        }
        productResults.sort("description");

        //Limit to 1000 results
        RealmResults<ProductSimple> products = productResults.findAll();
        if (products.size() > 1000) {
            return products.subList(0, 1000);
        }
        return realm.copyFromRealm(products);

    }

    /**
     * Products are keyed by the string field psid. Returns a detached copy or null, printing any
     * error. Closes the realm.
     */
    public static ProductSimple getProductById(String productId, Realm realm) {
        ProductSimple product = null;
        try {
            RealmQuery<ProductSimple> rq = realm.where(ProductSimple.class);
            rq.equalTo("psid", productId);
            ProductSimple realmProduct = rq.findFirst();
            if (realmProduct != null) {
                product = realm.copyFromRealm(realmProduct);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            realm.close();
        }
        return product;
    }
    //endregion

    //region Realm List Helpers

    @Nullable
    public static DsiDateTime getDateByObjectType(int objectType, Realm realm) {
        // Reads the lastSyncDate of the first ListItemBase row for this objectType and parses it
        // into a DsiDateTime. A missing row or an empty date gives null. A parse failure is
        // caught, so it also gives null.
        DsiDateTime lastSync = null;
        try {
            RealmQuery<ListItemBase> rq = realm.where(ListItemBase.class);
            rq.equalTo("objectType", objectType);
            ListItemBase date = rq.findFirst();
            if (date != null) {
                date = realm.copyFromRealm(date);
                if (date != null) {
                    if (!AppUtils.isEmptyString(date.getLastSyncDate())) {
                        lastSync = new DsiDateTime(date.getLastSyncDate());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lastSync;
    }

    /**
     * Returns the greatest lastSyncDate across all ListItemBase rows except objectType 5. Dates
     * that are empty or fail to parse are skipped, the rest are sorted in DsiDateTime's natural
     * order, and the last one is taken. It returns null when none is usable. For example, one
     * unparseable date and two valid ones yield the later of the two valid ones in that order.
     */
    public static DsiDateTime getLatestDateForObjectType(Realm realm) {
        ArrayList<ListItemBase> dates = new ArrayList<>();
        try {
            RealmQuery<ListItemBase> rq = realm.where(ListItemBase.class);
            rq.notEqualTo("objectType", 5);
            RealmResults<ListItemBase> result = rq.findAll();
            dates = (ArrayList<ListItemBase>) realm.copyFromRealm(result);

        } catch (Exception e) {
            e.printStackTrace();
        }
        ArrayList<DsiDateTime> dsiDates = new ArrayList<>();
        for (ListItemBase date : dates
        ) {
            if (!AppUtils.isEmptyString(date.getLastSyncDate())) {
                try {
                    dsiDates.add(new DsiDateTime(date.getLastSyncDate()));
                } catch (Exception e) {
                    continue;//If date is invalid, skip it
                }
            }
        }
        if (!AppUtils.isEmptyList(dsiDates)) {
            Collections.sort(dsiDates);
            return dsiDates.get(dsiDates.size() - 1);
        }
        return null;
    }

    /**
     * Uses the same selection as getLatestDateForObjectType, but over lastChangeDate instead of
     * lastSyncDate.
     */
    public static DsiDateTime getLatestDate(Realm realm) {
        ArrayList<ListItemBase> dates = new ArrayList<>();

        try {
            RealmQuery<ListItemBase> rq = realm.where(ListItemBase.class);
            rq.notEqualTo("objectType", 5);
            RealmResults<ListItemBase> result = rq.findAll();
            dates = (ArrayList<ListItemBase>) realm.copyFromRealm(result);

        } catch (Exception e) {
            e.printStackTrace();
        }
        ArrayList<DsiDateTime> dsiDates = new ArrayList<>();
        for (ListItemBase date : dates
        ) {
            if (!AppUtils.isEmptyString(date.getLastChangeDate())) {
                try {
                    dsiDates.add(new DsiDateTime(date.getLastChangeDate()));
                } catch (Exception e) {
                    continue;//If date is invalid, skip it
                }
            }
        }
        if (!AppUtils.isEmptyList(dsiDates)) {
            Collections.sort(dsiDates);
            return dsiDates.get(dsiDates.size() - 1);
        }
        return null;
    }

    /**
     * Removes every ListItemBase row in one synchronous transaction. Afterwards
     * getDateByObjectType and both latest-date readers return null.
     */
    public static void deleteAllDateRecords(Realm realm) {
        try {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    realm.where(ListItemBase.class).findAll().deleteAllFromRealm();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //endregion

    //region Access for List Items

    //region Expense Categories
    public static void saveExpenseCategories(final List<ExpenseCategory> categories, Realm realm) {
        // Replaces the ExpenseCategory table. Existing rows are deleted first, so categories
        // absent from the new list disappear. There is no catch, so on failure Realm rolls the
        // transaction back and the exception reaches the caller.
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.where(ExpenseCategory.class).findAll().deleteAllFromRealm();
                realm.copyToRealmOrUpdate(categories);
            }
        });
    }

    /**
     * Wraps each stored expense category as a DsiListItem and sorts the wrapped items. A failed
     * read produces an empty list.
     */
    public static ArrayList<DsiListItem> getExpenseCategoryItems(Realm realm) {
        ArrayList<ExpenseCategory> expenseCategories = new ArrayList<>();
        try {
            RealmQuery<ExpenseCategory> rq = realm.where(ExpenseCategory.class);
            RealmResults<ExpenseCategory> realmCategories = rq.findAll();
            expenseCategories = (ArrayList<ExpenseCategory>) realm.copyFromRealm(realmCategories);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ArrayList<DsiListItem> categoryItems = new ArrayList<>();
        for (ExpenseCategory category : expenseCategories
        ) {
            categoryItems.add(new DsiListItem(category));
        }
        Collections.sort(categoryItems);
        return categoryItems;
    }
    //endregion

    //region Payment Methods
    public static void saveExpensePaymentMethods(final List<ExpensePaymentMethod> methods, Realm realm) {
        // Deletes all payment methods and inserts the new ones with copyToRealm rather than the
        // upsert used for categories. Exceptions propagate to the caller.
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.where(ExpensePaymentMethod.class).findAll().deleteAllFromRealm();
                realm.copyToRealm(methods);
            }
        });
    }

    /**
     * Stores both expense lists from one response in a single transaction, so either both tables
     * change or neither. Each list is replaced only when present: a null category list leaves
     * stored categories as they were. Before copying, every item's order is set to its list index,
     * so [Travel, Meals, Fuel] get orders 0, 1 and 2. That keeps the response's ordering once the
     * rows are stored.
     */
    public static void saveExpenseLists(final GetListResponse response, Realm realm) {
        if (response != null) {
            try {
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        List<ExpenseCategory> categories = response.getExpenseCategories();
                        if (categories != null) {
                            for (int i = 0; i < response.getExpenseCategories().size(); i++) {
                                response.getExpenseCategories().get(i).setOrder(i);
                            }
                            realm.delete(ExpenseCategory.class);
                            realm.copyToRealm(response.getExpenseCategories());
                        }
                        if (response.getExpensePaymentMethods() != null) {
                            for (int i = 0; i < response.getExpensePaymentMethods().size(); i++) {
                                response.getExpensePaymentMethods().get(i).setOrder(i);
                            }
                            realm.delete(ExpensePaymentMethod.class);
                            realm.copyToRealm(response.getExpensePaymentMethods());
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads list items of type 4 from its own default Realm instance, which it closes. Items named
     * cash, credit card, gift card or check in any letter case are dropped, and so are items with
     * an empty name.
     */
    public static ArrayList<DsiListItem> getPaymentMethodItems() {
        ArrayList<DsiListItem> paymentMethods = new ArrayList<>();
        Realm realm = Realm.getDefaultInstance();
        try {
            RealmQuery<DsiListItem> rq = realm.where(DsiListItem.class);
            rq.equalTo("type", 4);
            rq
                    .and()
                    .notEqualTo("name", "cash", Case.INSENSITIVE)
                    .and()
                    .notEqualTo("name", "credit card", Case.INSENSITIVE)
                    .and()
                    .notEqualTo("name", "gift card", Case.INSENSITIVE)
                    .and()
                    .notEqualTo("name", "")
                    .and()
                    .notEqualTo("name", "check", Case.INSENSITIVE);

            RealmResults<DsiListItem> realmMethods = rq.findAll();
            paymentMethods = (ArrayList<DsiListItem>) realm.copyFromRealm(realmMethods);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            realm.close();
        }
        return paymentMethods;
    }

    /**
     * Converts stored expense payment methods to DsiListItem and sorts them. The list is empty on
     * read failure.
     */
    public static ArrayList<DsiListItem> getExpensePaymentMethodItems(Realm realm) {
        ArrayList<ExpensePaymentMethod> methods = new ArrayList<>();
        try {
            RealmQuery<ExpensePaymentMethod> rq = realm.where(ExpensePaymentMethod.class);
            RealmResults<ExpensePaymentMethod> realmMethods = rq.findAll();
            methods = (ArrayList<ExpensePaymentMethod>) realm.copyFromRealm(realmMethods);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ArrayList<DsiListItem> methodItems = new ArrayList<>();
        for (ExpensePaymentMethod method : methods
        ) {
            methodItems.add(new DsiListItem(method));
        }
        Collections.sort(methodItems);
        return methodItems;
    }
    //endregion

    //region Package Categories
    public static void savePackageCategories(final List<PackageCategoryList> categories, Realm realm) {
        // Replaces all package categories in one synchronous transaction; rows not in the list are
        // deleted.
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.where(PackageCategoryList.class).findAll().deleteAllFromRealm();
                realm.copyToRealmOrUpdate(categories);
            }
        });
    }

    /**
     * Sorts the stored categories by their natural order, then wraps them as DsiListItem in that
     * order. A read failure gives an empty list.
     */
    public static ArrayList<DsiListItem> getPackageCategoryItems(Realm realm) {
        ArrayList<PackageCategoryList> packageCategories = new ArrayList<>();
        try {
            RealmQuery<PackageCategoryList> rq = realm.where(PackageCategoryList.class);
            RealmResults<PackageCategoryList> realmCategories = rq.findAll();
            packageCategories = (ArrayList<PackageCategoryList>) realm.copyFromRealm(realmCategories);
            Collections.sort(packageCategories);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ArrayList<DsiListItem> categoryItems = new ArrayList<>();
        for (PackageCategoryList category : packageCategories
        ) {
            categoryItems.add(new DsiListItem(category));
        }
        Collections.sort(packageCategories);
        return categoryItems;
    }
    //endregion

    //region Resource Categories
    public static void saveResourceCategories(final List<ResourceCategory> categories, Realm realm) {
        // Replaces resource categories the same way, deleting first and then upserting in one
        // transaction.
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.where(ResourceCategory.class).findAll().deleteAllFromRealm();
                realm.copyToRealmOrUpdate(categories);
            }
        });
    }

    /**
     * Sorts resource categories by their own natural order, then wraps them as list items. The
     * list is empty on failure.
     */
    public static ArrayList<DsiListItem> getResourceCategoryItems(Realm realm) {
        ArrayList<ResourceCategory> categories = new ArrayList<>();
        try {
            RealmQuery<ResourceCategory> rq = realm.where(ResourceCategory.class);
            RealmResults<ResourceCategory> realmCategories = rq.findAll();
            categories = (ArrayList<ResourceCategory>) realm.copyFromRealm(realmCategories);
            Collections.sort(categories);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ArrayList<DsiListItem> categoryItems = new ArrayList<>();
        for (ResourceCategory category : categories
        ) {
            categoryItems.add(new DsiListItem(category));
        }
        return categoryItems;
    }
    //endregion

    //region Service Categories
    public static void saveServiceCategories(final List<ServiceCategory> categories, Realm realm) {
        // Replaces service categories the same way, deleting first and then upserting in one
        // transaction.
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.where(ServiceCategory.class).findAll().deleteAllFromRealm();
                realm.copyToRealmOrUpdate(categories);
            }
        });
    }

    /**
     * Service categories are sorted before wrapping, so the returned items keep that order.
     */
    public static ArrayList<DsiListItem> getServiceCategoryItems(Realm realm) {
        ArrayList<ServiceCategory> categories = new ArrayList<>();
        try {
            RealmQuery<ServiceCategory> rq = realm.where(ServiceCategory.class);
            RealmResults<ServiceCategory> realmCategories = rq.findAll();
            categories = (ArrayList<ServiceCategory>) realm.copyFromRealm(realmCategories);
            Collections.sort(categories);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ArrayList<DsiListItem> categoryItems = new ArrayList<>();
        for (ServiceCategory category : categories
        ) {
            categoryItems.add(new DsiListItem(category));
        }
        Collections.sort(categories);
        return categoryItems;
    }
    //endregion

    //region Get DsiList Items
    public static void saveListItemsOfSeveralTypes(final ArrayList<DsiListItem> listItems, Realm realm) {
        // Opens and closes its own default Realm instance. In one transaction it deletes every
        // DsiListItem of types 4, 5, 2, 1 and 6, then upserts the given items. Stored items of any
        // other type survive, while given items of any type are upserted.
        Realm realmInstance = Realm.getDefaultInstance();
        realmInstance.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.where(DsiListItem.class)
                        .beginGroup()
                        .equalTo("type", 4).or()
                        .equalTo("type", 5).or()
                        .equalTo("type", 2).or()
                        .equalTo("type", 1).or()
                        .equalTo("type", 6)
                        .endGroup()
                        .findAll().deleteAllFromRealm();
                realm.copyToRealmOrUpdate(listItems);
            }
        });
        realmInstance.close();
    }

    public static void saveListItemsTypes(final ArrayList<DsiListItem> listItems, Realm realm) {
        // Works like saveListItemsOfSeveralTypes, but type 6 is not in the deleted group. Stored
        // type 6 items are kept and only changed if listItems holds them.
        Realm realmInstance = Realm.getDefaultInstance();
        realmInstance.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.where(DsiListItem.class)
                        .beginGroup()
                        .equalTo("type", 4).or()
                        .equalTo("type", 5).or()
                        .equalTo("type", 2).or()
                        .equalTo("type", 1)
                        .endGroup()
                        .findAll().deleteAllFromRealm();
                realm.copyToRealmOrUpdate(listItems);
            }
        });
        realmInstance.close();
    }

    /**
     * Returns detached items of one type from a default instance it opens and closes. The order is
     * whatever Realm returns; a failure gives an empty list.
     */
    public static ArrayList<DsiListItem> getListItemsByType(int typeId) {
        ArrayList<DsiListItem> typeItems = new ArrayList<>();
        Realm realm = Realm.getDefaultInstance();
        try {
            RealmQuery<DsiListItem> rq = realm.where(DsiListItem.class);
            rq.equalTo("type", typeId);
            RealmResults<DsiListItem> realmCategories = rq.findAll();
            typeItems = (ArrayList<DsiListItem>) realm.copyFromRealm(realmCategories);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            realm.close();
        }
        return typeItems;
    }

    /**
     * Works like getListItemsByType, but sorts the result by DsiListItem's natural order.
     */
    public static ArrayList<DsiListItem> getSortedListItemsByType(int typeId) {
        ArrayList<DsiListItem> typeItems = new ArrayList<>();
        Realm realm = Realm.getDefaultInstance();
        try {
            RealmQuery<DsiListItem> rq = realm.where(DsiListItem.class);
            rq.equalTo("type", typeId);
            RealmResults<DsiListItem> realmCategories = rq.findAll();
            typeItems = (ArrayList<DsiListItem>) realm.copyFromRealm(realmCategories);
            Collections.sort(typeItems);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            realm.close();
        }
        return typeItems;
    }

    public static void saveListItemsByType(final ArrayList<DsiListItem> listItems, int typeId, Realm realm) {
        // Replaces just one type: in one transaction it deletes stored items of typeId and upserts
        // listItems. The anonymous transaction can capture typeId because the parameter is never
        // reassigned.
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                RealmQuery<DsiListItem> rq = realm.where(DsiListItem.class);
                rq.equalTo("type", typeId);
                rq.findAll().deleteAllFromRealm();
                realm.copyToRealmOrUpdate(listItems);
            }
        });
    }
    //endregion
    //endregion

    //region Client Import Access
    public static List<ClientImport> getPendingClientImports(Realm realm, int clientImportLimit) {
        // Returns detached copies of at most clientImportLimit imports with syncStatus 0, in query
        // order. The loop stops at the limit or the last index, whichever comes first. So 120
        // pending with a limit of 50 give 50, 10 pending give 10, and a limit of 0 gives none.
        // Closes the realm.
        List<ClientImport> clientImports = new ArrayList<>();
        try {
            RealmQuery<ClientImport> rq = realm.where(ClientImport.class);
            rq.equalTo("syncStatus", 0);
            RealmResults<ClientImport> resultClientImports = rq.findAll();
            for (int i = 0; i < clientImportLimit && i <= resultClientImports.size() - 1; i++) {
                clientImports.add(realm.copyFromRealm(resultClientImports.get(i)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            realm.close();
        }
        return clientImports;
    }

    /**
     * Returns all imports with the given syncStatus, detached. On failure the catch returns the
     * empty list. The finally block closes the realm after either return value is computed.
     */
    public static ArrayList<ClientImport> getClientImportsByStatus(Realm realm, int status) {
        ArrayList<ClientImport> cImports = new ArrayList<>();
        try {
            RealmQuery<ClientImport> rq = realm.where(ClientImport.class);
            rq.equalTo("syncStatus", status);
            return (ArrayList<ClientImport>) realm.copyFromRealm(rq.findAll());
        } catch (Exception e) {
            e.printStackTrace();
            return cImports;
        } finally {
            realm.close();
        }
    }

    public static void updateClientImportStatus(Realm realm, final List<ClientImport> clients, final int status) {
        try {
            // Runs all updates in one transaction, matching each given client by contactId against
            // its phone id while ignoring case. If any client has no stored row, findFirst returns
            // null and the call on it throws. Realm then cancels the whole transaction, no row
            // changes, and the exception is printed.
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    for (int i = 0; i < clients.size(); i++) {
                        RealmQuery<ClientImport> rq = realm.where(ClientImport.class);
                        rq.equalTo("contactId", clients.get(i).getPhoneId(), Case.INSENSITIVE);
                        ClientImport client = rq.findFirst();
                        client.setClientType(status);
                        realm.insertOrUpdate(client);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            realm.close();
        }
    }

    /**
     * Counts every stored import regardless of status and closes the realm when counting succeeds.
     * An error returns 0.
     */
    public static int countClientImports(Realm realm) {
        try {
            RealmResults<ClientImport> result = realm.where(ClientImport.class).findAll();
            int count = result.size();
            realm.close();
            return count;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Counts imports with the given syncStatus and closes the realm when counting succeeds. An
     * error returns 0.
     */
    public static int countClientImportsByStatus(Realm realm, int status) {
        try {
            RealmQuery<ClientImport> rq = realm.where(ClientImport.class);
            rq.equalTo("syncStatus", status);
            RealmResults<ClientImport> result = rq.findAll();
            int count = result.size();
            realm.close();
            return count;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Deletes imports whose syncStatus is 2 in a synchronous transaction, then closes the realm.
     */
    public static void deleteSyncedClientImports(Realm realm) {
        try {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    RealmQuery<ClientImport> rq = realm.where(ClientImport.class);
                    rq.equalTo("syncStatus", 2);
                    RealmResults<ClientImport> results = rq.findAll();

                    results.deleteAllFromRealm();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            realm.close();
        }
    }

    /**
     * Builds an SQL IN-list from the phone id of every stored import. Each value is wrapped in
     * single quotes with embedded quotes doubled, and the items are joined by commas inside
     * parentheses. For ids ab'c and 42 the result is ('ab''c','42'). A null phone id becomes the
     * text null through String.valueOf. Returns null when there are no imports or the read failed.
     * Closes the realm.
     */
    public static String getClientImportContactsSql(Realm realm) {
        List<String> contacts = new ArrayList<>();
        try {
            RealmResults<ClientImport> resultClients = realm.where(ClientImport.class).findAll();
            List<ClientImport> clients = realm.copyFromRealm(resultClients);
            for (ClientImport c : clients
            ) {
                contacts.add(c.getPhoneId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            realm.close();
        }
        if (contacts.size() > 0) {
            String sql = "";
            for (String contact : contacts
            ) {
                // single quotes are doubled inside the SQL literal
                sql += ("'" + String.valueOf(contact).replace("'", "''") + "',");
            }
            // Strips the comma left after the last entry before the parentheses are added.
            if (sql.endsWith(",")) {
                sql = sql.substring(0, sql.length() - 1);
            }
            sql = "(" + sql + ")";
            return sql;
        }
        return null;
    }

    public static void deleteClientsByIds(final List<Integer> clientIds, Realm realm) {
        try {
            // Deletes clients whose clientId is in the list within one synchronous transaction.
            // The realm stays open.
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    RealmQuery<ClientSimple> rq = realm.where(ClientSimple.class);
                    rq.in("clientId",
                            clientIds.toArray(new Integer[clientIds.size()]));
                    rq.findAll().deleteAllFromRealm();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void deleteProductsByIds(final List<String> productIds, Realm realm) {
        try {
            // Removes products keyed by the string psid the same way, in one transaction.
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    RealmQuery<ProductSimple> rq = realm.where(ProductSimple.class);
                    rq.in("psid",
                            productIds.toArray(new String[productIds.size()]));
                    rq.findAll().deleteAllFromRealm();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void deleteServicesByIds(final List<String> serviceIds, Realm realm) {
        try {
            // Removes services keyed by the string serviceId the same way, in one transaction.
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    RealmQuery<ServiceSimple> rq = realm.where(ServiceSimple.class);
                    rq.in("serviceId",
                            serviceIds.toArray(new String[serviceIds.size()]));
                    rq.findAll().deleteAllFromRealm();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void deletePetsByIds(final List<Integer> petIds, Realm realm) {
        try {
            // Removes pets by petId the same way, in one transaction.
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    RealmQuery<PetSimple> rq = realm.where(PetSimple.class);
                    rq.in("petId",
                            petIds.toArray(new Integer[petIds.size()]));
                    rq.findAll().deleteAllFromRealm();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void clearClientsProductsServicesPets(Realm realm) {
        try {
            // Queues one background transaction that empties the client, product, service and pet
            // tables together. It returns before the deletion happens, so an immediate read may
            // still see the old rows.
            realm.executeTransactionAsync(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    realm.where(ClientSimple.class).findAll().deleteAllFromRealm();
                    realm.where(ProductSimple.class).findAll().deleteAllFromRealm();
                    realm.where(ServiceSimple.class).findAll().deleteAllFromRealm();
                    realm.where(PetSimple.class).findAll().deleteAllFromRealm();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //endregion

    //region Service Color Code Access
    public static void saveServiceColorCodes(final List<ServiceColorCode> codes, Realm realm) {
        // Replaces all colour codes in one transaction. Exceptions reach the caller.
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.where(ServiceColorCode.class).findAll().deleteAllFromRealm();
                realm.copyToRealmOrUpdate(codes);
            }
        });
    }

    /**
     * Returns a detached code for colorId, or null when there is none. There is no try block, so
     * query errors propagate; the realm stays open.
     */
    public static ServiceColorCode getServiceColorCode(int colorId, Realm realm) {
        RealmQuery<ServiceColorCode> rq = realm.where(ServiceColorCode.class);
        rq.equalTo("colorId", colorId);
        ServiceColorCode code = rq.findFirst();
        if (code != null) {
            code = realm.copyFromRealm(code);
        }
        return code;
    }

    public static ArrayList<ServiceColorCode> getServiceColorCodes(Realm realm) {
        // Returns all colour codes detached, in query order. The realm stays open.
        RealmResults<ServiceColorCode> colorCodes = realm.where(ServiceColorCode.class).findAll();
        return (ArrayList<ServiceColorCode>) realm.copyFromRealm(colorCodes);
    }
//endregion

    //region Credit Card Utilities

    public static void saveBralaVanDevices(final ArrayList<BralaVanDevice> devices, Realm realm) {
        try {
            // Queues a background replacement of every BralaVanDevice row. The method returns
            // before that transaction runs.
            realm.executeTransactionAsync(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    realm.delete(BralaVanDevice.class);
                    realm.copyToRealm(devices);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the detached device list, or an empty list when the read fails.
     */
    public static ArrayList<BralaVanDevice> getBralaVanDevices(Realm realm) {
        ArrayList<BralaVanDevice> devices = new ArrayList<>();
        try {
            devices = (ArrayList<BralaVanDevice>) realm.copyFromRealm(realm.where(BralaVanDevice.class).findAll());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return devices;
    }

    public static void saveBralaVanDeviceTypes(final ArrayList<BralaVanDeviceType> types, Realm realm) {
        try {
            // Queues a background replacement of every BralaVanDeviceType row, the same way as the
            // devices.
            realm.executeTransactionAsync(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    realm.delete(BralaVanDeviceType.class);
                    realm.copyToRealm(types);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the detached device type list, or an empty list when the read fails.
     */
    public static ArrayList<BralaVanDeviceType> getBralaVanDeviceTypes(Realm realm) {
        ArrayList<BralaVanDeviceType> types = new ArrayList<>();
        try {
            types = (ArrayList<BralaVanDeviceType>) realm.copyFromRealm(realm.where(BralaVanDeviceType.class).findAll());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return types;
    }
    //endregion

    //region Permission Helpers

    public static SessionInfo getPermission(int permissionId, Realm realm) {
        // Finds the SessionInfo row with this permissionId and returns a detached copy. When none
        // exists, findFirst gives null and copyFromRealm throws. The catch prints the trace and
        // returns null, so callers null-check the result, as getVisibleEmployeeIds does.
        SessionInfo permission = null;
        try {
            RealmQuery<SessionInfo> rq = realm.where(SessionInfo.class);
            rq.equalTo("permissionId", permissionId);
            permission = rq.findFirst();
            permission = realm.copyFromRealm(permission);
        } catch (Exception e) {
            e.printStackTrace();
            permission = null;
        }
        return permission;
    }
    //endregion

    //region Settings Access
    public static void saveLicenseAndEmployee(final AppConfig config, final Employee loggedIn, final ArrayList<SessionInfo> reports, final ArrayList<LocalSettings> featureSettings) {
        // Works in two steps on default Realm instances. First every stored Employee has
        // currentlyLoggedIn cleared. Then a second transaction wipes AppConfig, SessionInfo and
        // LocalSettings, refills them from the arguments, and upserts loggedIn with its flag set.
        // The clearing comes first because getLoggedInEmployee takes the first flagged row, so a
        // leftover flag could make it return someone else. If the second transaction fails, no
        // employee stays flagged.
        try {
            Realm realm = Realm.getDefaultInstance();
            RealmResults<Employee> availableEmployees = realm.where(Employee.class).findAll();
            realm.beginTransaction();
            for (Employee employee : availableEmployees
            ) {
                employee.setCurrentlyLoggedIn(false);
            }
            realm.commitTransaction();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sets the flag on the caller's object before it is copied in, so the stored row carries
        // it.
        loggedIn.setCurrentlyLoggedIn(true);
        try {
            Realm.getDefaultInstance().executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    realm.delete(AppConfig.class);
                    realm.delete(SessionInfo.class);
                    realm.delete(LocalSettings.class);
                    realm.copyToRealm(config);
                    realm.copyToRealmOrUpdate(loggedIn);
                    realm.copyToRealm(reports);
                    realm.copyToRealm(featureSettings);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does the same two-step login save as saveLicenseAndEmployee, but the second transaction also
     * replaces FavoriteReportItem and the whole EmployeeSimple table. The employee table is
     * deleted before copyToRealm, so employees missing from the list are gone afterwards.
     */
    public static void saveEmployeeSetup(final AppConfig config, final Employee loggedIn, final ArrayList<FavoriteReportItem> favoriteReports, final ArrayList<EmployeeSimple> employees, final ArrayList<SessionInfo> reports, final ArrayList<LocalSettings> featureSettings) {
        try {
            Realm realm = Realm.getDefaultInstance();
            RealmResults<Employee> availableEmployees = realm.where(Employee.class).findAll();
            realm.beginTransaction();
            for (Employee employee : availableEmployees
            ) {
                employee.setCurrentlyLoggedIn(false);
            }
            realm.commitTransaction();
        } catch (Exception e) {
            e.printStackTrace();
        }
        loggedIn.setCurrentlyLoggedIn(true);
        try {
            Realm.getDefaultInstance().executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    realm.delete(AppConfig.class);
                    realm.delete(FavoriteReportItem.class);
                    realm.delete(EmployeeSimple.class);
                    realm.delete(SessionInfo.class);
                    realm.delete(LocalSettings.class);
                    realm.copyToRealm(config);
                    realm.copyToRealmOrUpdate(loggedIn);
                    realm.copyToRealm(favoriteReports);
                    realm.copyToRealm(employees);
                    realm.copyToRealm(reports);
                    realm.copyToRealm(featureSettings);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a detached copy of the first AppConfig row. findAll never yields null, so an empty
     * table reaches first(), which throws. The catch turns that into a null result.
     */
    @Nullable
    public static AppConfig getLicenseSettings(Realm realm) {
        AppConfig config = null;
        try {
            RealmResults<AppConfig> realmConfig = realm.where(AppConfig.class).findAll();
            if (realmConfig != null) {
                config = realm.copyFromRealm(realmConfig.first());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return config;
    }

    /**
     * Uses the same first-row pattern for NewSettings, giving null when the table is empty or the
     * read fails.
     */
    public static NewSettings getNewSettings(Realm realm) {
        NewSettings newSettings = null;
        try {
            RealmResults<NewSettings> result = realm.where(NewSettings.class).findAll();
            if (result != null) {
                newSettings = realm.copyFromRealm(result.first());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return newSettings;
    }

    public static void saveNewSettings(final NewSettings newSettings, Realm realm) {
        // Queues an asynchronous replacement of the NewSettings rows with this one object. The
        // method returns before the write, so a getNewSettings right after can still see the old
        // row.
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.where(NewSettings.class).findAll().deleteAllFromRealm();
                realm.copyToRealm(newSettings);
            }
        });
    }

    /**
     * Uses the same first-row pattern for Settings, giving null on an empty table or a failed
     * read.
     */
    public static Settings getSettings(Realm realm) {
        Settings settings = null;
        try {
            RealmResults<Settings> realmSettings = realm.where(Settings.class).findAll();
            if (realmSettings != null) {
                settings = realm.copyFromRealm(realmSettings.first());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return settings;
    }

    public static void saveSettings(final Settings settings, Realm realm) {
        // Queues an asynchronous replacement of the Settings rows with this one object. It returns
        // before the write happens.
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.where(Settings.class).findAll().deleteAllFromRealm();
                realm.copyToRealm(settings);
            }
        });
    }

    /**
     * Copies the container's levels-enabled flag into NewSettings only when the stored
     * pricingLevelsEnabled is already "true" or "false" in any letter case. For example, stored
     * TRUE with levels disabled becomes "false", while a null or other value stays untouched. The
     * employee level list is saved in every case, and both writes are asynchronous.
     */
    public static void saveEmployeeLevelContainer(EmployeeLevelListContainer container, Realm realm) {
        NewSettings newSettings = getNewSettings(realm);
        if (newSettings != null && newSettings.getPricingLevelsEnabled() != null
                && (newSettings.getPricingLevelsEnabled().equalsIgnoreCase("true")
                || newSettings.getPricingLevelsEnabled().equalsIgnoreCase("false"))) {
            newSettings.setPricingLevelsEnabled(String.valueOf(container.isEmployeeLevelsEnabled()));
            saveNewSettings(newSettings, realm);
        }
        saveEmployeeLevels(container.getEmployeeLevelList(), realm);
    }

    /**
     * Returns a detached copy of the first Employee flagged currentlyLoggedIn. When none is
     * flagged, copyFromRealm throws on the null and the catch returns null. The realm is left
     * open, so callers can keep querying it.
     */
    @Nullable
    public static Employee getLoggedInEmployee(Realm realm) {
        Employee loggedIn = null;
        try {
            RealmQuery<Employee> rq = realm.where(Employee.class);
            rq.equalTo("currentlyLoggedIn", true);
            loggedIn = rq.findFirst();
            loggedIn = realm.copyFromRealm(loggedIn);
        } catch (Exception e) {
            e.printStackTrace();
            loggedIn = null;
        }
        return loggedIn;
    }

    /**
     * Looks up an EmployeeLevel by its iD field. The result is null when absent or on error.
     */
    public static EmployeeLevel getEmployeeLevelById(int employeeLevelId, Realm realm) {
        EmployeeLevel level = null;
        try {
            RealmQuery<EmployeeLevel> rq = realm.where(EmployeeLevel.class);
            rq.equalTo("iD", employeeLevelId);
            EmployeeLevel object = rq.findFirst();
            if (object != null) {
                level = realm.copyFromRealm(object);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return level;
    }

    public static void saveEmployeeLevels(final ArrayList<EmployeeLevel> levels, Realm realm) {
        try {
            // Queues a background replacement of every EmployeeLevel row. The method returns
            // before it is written.
            realm.executeTransactionAsync(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    realm.delete(EmployeeLevel.class);
                    realm.copyToRealm(levels);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns detached levels sorted by EmployeeLevel's natural order. The list is empty on
     * failure.
     */
    public static ArrayList<EmployeeLevel> getEmployeeLevels(Realm realm) {
        ArrayList<EmployeeLevel> employeeLevels = new ArrayList<>();
        try {
            RealmResults<EmployeeLevel> levels = realm.where(EmployeeLevel.class).findAll();
            employeeLevels = (ArrayList<EmployeeLevel>) realm.copyFromRealm(levels);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!AppUtils.isEmptyList(employeeLevels)) {
            Collections.sort(employeeLevels);
        }
        return employeeLevels;
    }

    /**
     * Defaults to true. A non-positive id skips the lookup and a missing row keeps the default, so
     * only a stored LocalSettings row with this featureKey can hide a feature, through its
     * isConnected value.
     */
    public static boolean isFeatureVisible(int localSettingId, Realm realm) {
        boolean isFeatureVisible = true;
        if (localSettingId > 0) {
            try {
                RealmQuery<LocalSettings> rq = realm.where(LocalSettings.class);
                rq.equalTo("featureKey", localSettingId);
                LocalSettings featureToCheck = rq.findFirst();
                if (featureToCheck != null) {
                    isFeatureVisible = featureToCheck.isConnected();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isFeatureVisible;
    }

    /**
     * Uses the same defaulting as isFeatureVisible, but answers from the row's isSaved value
     * instead.
     */
    public static boolean isFeatureEnabled(int localSettingId, Realm realm) {
        boolean isFeatureEnabled = true;
        if (localSettingId > 0) {
            try {
                RealmQuery<LocalSettings> rq = realm.where(LocalSettings.class);
                rq.equalTo("featureKey", localSettingId);
                LocalSettings featureToCheck = rq.findFirst();
                if (featureToCheck != null) {
                    isFeatureEnabled = featureToCheck.isSaved();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isFeatureEnabled;
    }

    /**
     * Answers true when at least one LocalSettings row has a featureKey among the arguments and
     * enabled set. Duplicate keys are first removed through the HashSet. The initial true is
     * returned only when the query throws, so an error reads as enabled. With keys 3 and 9, a row
     * for 9 with enabled true gives true, while rows that exist but are disabled give false.
     */
    public static boolean isAnyFeatureEnabled(Realm realm, Integer... featureKeys) {
        HashSet<Integer> availableKeys = new HashSet<>(Arrays.asList(featureKeys));
        boolean isAnyFeatureEnabled = true;
        try {
            RealmQuery<LocalSettings> rq = realm.where(LocalSettings.class);
            rq.in("featureKey", availableKeys.toArray(new Integer[availableKeys.size()]));
            rq.equalTo("enabled", true);
            RealmResults<LocalSettings> resultFeatures = rq.findAll();
            if (resultFeatures != null && resultFeatures.size() > 0) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isAnyFeatureEnabled;
    }

    /**
     * Finds the CustomerSetupFeature whose value equals the feature's value and returns its
     * isSetUp. A missing row or an error gives false. Closes the realm in every case.
     */
    public static boolean getSettingFlag(ProductFeature featureKey, Realm realm) {
        boolean isFeatureSet = false;
        try {
            RealmQuery<CustomerSetupFeature> rq = realm.where(CustomerSetupFeature.class);
            rq.equalTo("value", featureKey.getValue());
            CustomerSetupFeature featureToCheck = rq.findFirst();
            if (featureToCheck != null) {
                isFeatureSet = featureToCheck.isSetUp();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
        return isFeatureSet;
    }

    /**
     * Decides whether the ticket schedules anyone other than the logged-in employee. With exactly
     * one scheduled person, any id different from the logged-in one counts. With several, only
     * entries whose isLoaded is false are compared, and the first differing one ends the loop. An
     * empty schedule gives false.
     */
    public static boolean hasOtherEmployeeInSchedule(AppointmentTicket ticket, Realm realm) {
        boolean hasOtherEmployee = false;
        // Runs before getEmployeesForSchedule, because that call closes the realm.
        Employee loggedIn = getLoggedInEmployee(realm);
        ArrayList<EmployeeSimple> scheduledEmployees = getEmployeesForSchedule(ticket, realm);
        if (scheduledEmployees.size() == 1) {
            if (scheduledEmployees.get(0).getId() != loggedIn.getEmployeeId()) {
                hasOtherEmployee = true;
            }
        } else {
            for (EmployeeSimple eS : scheduledEmployees
            ) {
                if (!eS.isLoaded()) {
                    if (eS.getId() != loggedIn.getEmployeeId()) {
                        hasOtherEmployee = true;
                        break;
                    }
                }
            }
        }
        return hasOtherEmployee;

    }

    /**
     * Counts CustomerSetupFeature rows not yet set up. It subtracts one when the
     * CreditCardProcessing feature is among them but AppUtils reports no card processing license.
     * It then returns how far the count exceeds four. For example, 6 rows not set up, one of them
     * CreditCardProcessing with no license, give 5 and thus 1; a count of 4 or less gives 0.
     * Closes the realm.
     */
    public static int countExcessCardProcessing(Realm realm) {
        int licenses = 0;
        try {
            RealmQuery<CustomerSetupFeature> rq = realm.where(CustomerSetupFeature.class);
            rq.equalTo("isSetUp", false);
            RealmResults<CustomerSetupFeature> features = rq.findAll();
            licenses = features.size();
            // Calling where() on the results narrows the rows already fetched, so the
            // CreditCardProcessing check only sees features that are not set up.
            RealmQuery<CustomerSetupFeature> legacyEmv = features.where();
            legacyEmv.equalTo(
                    "value", ProductFeature.CreditCardProcessing.getValue());
            if (legacyEmv.findFirst() != null) {
                if (!AppUtils.hasCardProcessingLicense()) {
                    licenses -= 1;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
        // only features beyond the first four count
        if (licenses >= 4) {
            return licenses - 4;
        }
        return 0;
    }

    /**
     * Replaces all setup features in one transaction. With no catch block, an error reaches the
     * caller, though the finally block closes the realm either way.
     */
    public static void saveSettingsList(final List<CustomerSetupFeature> resultList, Realm realm) {
        try {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    realm.where(CustomerSetupFeature.class).findAll().deleteAllFromRealm();
                    realm.copyToRealmOrUpdate(resultList);
                }
            });
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
    }

    /**
     * Answers true when any reward costs no more than the given points. With rewards at 100 and
     * 250, 120 points give true and 80 give false. Zero or negative points give false without a
     * query.
     */
    public static boolean hasRewardForPoints(int points, Realm realm) {
        boolean hasRewards = false;
        if (points > 0) {
            RealmResults<LoyaltyPointsReward> availableRewards = null;
            try {
                RealmQuery<LoyaltyPointsReward> rq = realm.where(LoyaltyPointsReward.class);
                rq.lessThanOrEqualTo("points", points);
                availableRewards = rq.findAll();
            } catch (Exception e) {
                e.printStackTrace();
            }
            hasRewards = !AppUtils.isEmptyCollection(availableRewards);
        }
        return hasRewards;
    }

    /**
     * Returns features sorted ascending by value, or null when the query throws.
     */
    public static RealmResults<CustomerSetupFeature> getSettingsList(Realm realm) {
        RealmResults<CustomerSetupFeature> availableSettings = null;
        try {
            RealmQuery<CustomerSetupFeature> rq = realm.where(CustomerSetupFeature.class);
            availableSettings = rq.findAll().sort("value", Sort.ASCENDING);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (realm != null) {
                realm.close();
            }
        }

        return availableSettings;
    }
    //endregion

    public static ArrayList<EmployeeSimple> getEmployeesForSchedule(AppointmentTicket ticket, Realm realm) {
        // Collects the distinct employee ids on the ticket's line items, skipping items without an
        // employee. It returns the matching employees, then the matching resources wrapped as
        // EmployeeSimple. An id present in both tables yields two entries. No active or
        // appointment-book filter is applied. Closes the realm.
        ArrayList<EmployeeSimple> employees = new ArrayList<>();
        HashSet<Integer> employeeIds = new HashSet<>();
        if (ticket.getItems() != null) {
            for (TicketLineItem item : ticket.getItems()) {
                if (item.getEmployee() != null) {
                    employeeIds.add(item.getEmployee().getId());
                }
            }
        }
        try {
            RealmQuery<EmployeeSimple> rqEmployee = realm.where(EmployeeSimple.class);
            rqEmployee.in("employeeId",
                    employeeIds.toArray(new Integer[employeeIds.size()]));

            RealmResults<EmployeeSimple> realmEmployees = rqEmployee.findAll();

            RealmQuery<ResourceSimple> rqResource = realm.where(ResourceSimple.class);
            rqResource.in("resourceID",
                    employeeIds.toArray(new Integer[employeeIds.size()]));

            RealmResults<ResourceSimple> realmResources = rqResource.findAll();

            if (!AppUtils.isEmptyCollection(realmEmployees)) {
                employees.addAll(realm.copyFromRealm(realmEmployees));
            }
            if (!AppUtils.isEmptyCollection(realmResources)) {
                ArrayList<ResourceSimple> tempResources = new ArrayList<ResourceSimple>(realm.copyFromRealm(realmResources));
                for (ResourceSimple resource : tempResources
                ) {
                    employees.add(new EmployeeSimple(resource));
                }
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } finally {
            realm.close();
        }
        return employees;
    }

    /**
     * Returns all loyalty rewards detached, in query order. The list is empty on failure.
     */
    public static ArrayList<LoyaltyPointsReward> getLoyaltyRewards(Realm realm) {
        ArrayList<LoyaltyPointsReward> rewards = new ArrayList<>();
        try {
            RealmResults<LoyaltyPointsReward> realmRewards = realm.where(LoyaltyPointsReward.class).findAll();
            rewards = (ArrayList<LoyaltyPointsReward>) realm.copyFromRealm(realmRewards);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rewards;
    }

    /**
     * Reads the client's purchased-product records sorted by descending dateClosed and reduced to
     * one row per itemId. Each is wrapped as ClientPurchasedProduct and the list is sorted by that
     * class's natural order, so the final order comes from that comparison, not the query sort.
     * Closes the realm.
     */
    public static ArrayList<ClientPurchasedProduct> getPurchasedProducts(int clientId, Realm realm) {
        ArrayList<PurchasedProduct> purchasedProductRecords = new ArrayList<>();
        try {
            RealmQuery<PurchasedProduct> rqProduct = realm.where(PurchasedProduct.class);
            rqProduct.equalTo("clientId", clientId);
            rqProduct
                    .sort("dateClosed", Sort.DESCENDING)
                    .distinct("itemId");
            RealmResults<PurchasedProduct> rewardResults = rqProduct.findAll();
            purchasedProductRecords = (ArrayList<PurchasedProduct>) realm.copyFromRealm(rewardResults);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            realm.close();
        }
        ArrayList<ClientPurchasedProduct> products = new ArrayList<>();
        if (purchasedProductRecords != null) {
            for (PurchasedProduct p : purchasedProductRecords
            ) {
                products.add(new ClientPurchasedProduct(p));
            }
        }
        Collections.sort(products);
        return products;
    }

    /**
     * Replaces every loyalty reward in one synchronous transaction. Errors are printed.
     */
    public static void saveLoyaltyRewards(final ArrayList<LoyaltyPointsReward> rewards, Realm realm) {
        try {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    realm.delete(LoyaltyPointsReward.class);
                    realm.copyToRealm(rewards);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same pattern over ClientRecord rows: sorted by descending dateScheduled, one per
     * itemId, wrapped as ClientPurchasedService and then sorted by that class's natural order.
     * Closes the realm.
     */
    public static ArrayList<ClientPurchasedService> getPurchasedServices(int clientId, Realm realm) {
        ArrayList<ClientRecord> purchasedRecords = new ArrayList<>();
        try {
            RealmQuery<ClientRecord> rqRecord = realm.where(ClientRecord.class);
            rqRecord.equalTo("clientId", clientId);
            rqRecord
                    .sort("dateScheduled", Sort.DESCENDING)
                    .distinct("itemId");
            RealmResults<ClientRecord> rqRecordResults = rqRecord.findAll();
            purchasedRecords = (ArrayList<ClientRecord>) realm.copyFromRealm(rqRecordResults);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            realm.close();
        }
        ArrayList<ClientPurchasedService> clientRecords = new ArrayList<>();
        if (purchasedRecords != null) {
            for (ClientRecord r : purchasedRecords
            ) {
                clientRecords.add(new ClientPurchasedService(r));
            }
        }
        Collections.sort(clientRecords);
        return clientRecords;
    }

    /**
     * Deletes every reward whose rewardId equals the given reward's loyalty point id, in one
     * synchronous transaction.
     */
    public static void deleteLoyaltyReward(final LoyaltyPointsReward reward, Realm realm) {
        try {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    RealmQuery<LoyaltyPointsReward> rq = realm.where(LoyaltyPointsReward.class);
                    rq.equalTo("rewardId", reward.getLoyaltyPointId());
                    rq.findAll().deleteAllFromRealm();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empties the ClientRecord table that getPurchasedServices reads, then closes the realm.
     */
    public static void deletePurchasedServices(Realm realm) {
        try {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    realm.delete(ClientRecord.class);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            realm.close();
        }
    }

    //region Resource Access
    public static void saveResources(final List<ResourceSimple> resources, Realm realm) {
        // Queues a background replacement of every resource and closes the passed realm right
        // after queueing. The async transaction runs on its own background instance.
        try {
            realm.executeTransactionAsync(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    realm.delete(ResourceSimple.class);
                    realm.copyToRealmOrUpdate(resources);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            realm.close();
        }
    }

    /**
     * Returns all resources detached and closes the realm, which is why
     * getEmployeesForAppointmentBook makes this its last Realm call.
     */
    public static ArrayList<ResourceSimple> getResources(Realm realm) {
        ArrayList<ResourceSimple> resources = new ArrayList<>();
        try {
            RealmResults<ResourceSimple> realmResources = realm.where(ResourceSimple.class).findAll();
            return (ArrayList<ResourceSimple>) realm.copyFromRealm(realmResources);

        } catch (Exception e) {
            e.printStackTrace();
            return resources;
        } finally {
            realm.close();
        }
    }
    //endregion

    //region Text Communication Access
    public static List<Conversation> getConversationsByArchived(String queryString, int isArchived, Realm realm) {
        // Filters conversations by isArchived, an int flag, and for a non-blank query also by
        // every token appearing in searchString, ignoring case. Results are sorted by
        // Conversation's natural order. No 1000 cut applies here. Closes the realm.
        List<Conversation> results = new ArrayList<>();

        RealmQuery<Conversation> rq = realm.where(Conversation.class);
        try {
            if (!TextUtils2.isBlank(queryString)) {
                String[] queryArray = queryString.split(" ");
                for (String q : queryArray
                ) {
                    rq.contains("searchString", q, Case.INSENSITIVE);
                }
            }
            rq.equalTo("isArchived", isArchived);
            RealmResults<Conversation> conversations = rq.findAll();
            if (conversations != null) {
                results = realm.copyFromRealm(conversations);
                Collections.sort(results);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            if (realm != null) {
                realm.close();
            }
        }
        return results;
    }

    public static void deleteObject(final RealmObject object, Realm realm) {
        try {
            realm.executeTransactionAsync(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    realm.copyToRealmOrUpdate(object);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void deleteObjectsAndClose(final ArrayList<RealmObject> objects, Realm realm) {
        try {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    realm.copyToRealmOrUpdate(objects);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            realm.close();
        }

    }

    public static void deleteObjects(final ArrayList<RealmObject> objects, Realm realm) {
        try {
            realm.executeTransactionAsync(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    realm.copyToRealmOrUpdate(objects);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens and closes its own default instance. With deleteExisting set, the Conversation table
     * is emptied first, which turns the upsert into a full replacement. Otherwise stored
     * conversations not in convos stay. Errors propagate after the finally block closes the realm.
     */
    public static void saveConversations(final ArrayList<Conversation> convos, final boolean deleteExisting) {
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    if (deleteExisting) {
                        realm.where(Conversation.class).findAll().deleteAllFromRealm();
                    }
                    realm.copyToRealmOrUpdate(convos);
                }
            });
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
    }

    /**
     * Returns the detached conversation with this id, with its messages attached as a list. The
     * messages are every TextMessage sharing the conversationId, and each one with non-empty
     * errorJson gets a parsed TextMessageError. The result is null when the id is unknown or
     * anything fails. Closes the realm.
     */
    public static Conversation getConversationById(String id, Realm realm) {
        Conversation conversation = null;
        try {
            RealmQuery<Conversation> rq = realm.where(Conversation.class);
            rq.equalTo("conversationId", id);
            Conversation object = rq.findFirst();
            if (object != null) {
                conversation = realm.copyFromRealm(object);

                RealmQuery<TextMessage> rq2 = realm.where(TextMessage.class);
                rq2.equalTo("conversationId", id);
                RealmResults<TextMessage> rqSentItems = rq2.findAll();

                ArrayList<TextMessage> messages = new ArrayList<>(realm.copyFromRealm(rqSentItems));
                for (TextMessage t : messages
                ) {
                    if (!StringUtils.isEmpty(t.getErrorJson()))
                        t.setError(new TextMessageError(t.getErrorJson()));
                }
                conversation.setMessages(messages);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
        return conversation;
    }

    /**
     * Normalizes the phone with AppUtils first, then matches that same string against
     * displayPhoneNumber in both the conversation table and the message table. Messages are
     * therefore found by phone rather than by conversation id. Closes the realm.
     */
    public static Conversation getConversationByPhone(String phone, Realm realm) {
        phone = AppUtils.normalizePhoneNumber(phone);
        Conversation conversation = null;
        try {
            RealmQuery<Conversation> rq = realm.where(Conversation.class);
            rq.equalTo("displayPhoneNumber", phone);
            Conversation object = rq.findFirst();
            if (object != null) {
                conversation = realm.copyFromRealm(object);

                RealmQuery<TextMessage> rq2 = realm.where(TextMessage.class);
                rq2.equalTo("displayPhoneNumber", phone);
                RealmResults<TextMessage> rqSentItems = rq2.findAll();

                ArrayList<TextMessage> messages = new ArrayList<>(realm.copyFromRealm(rqSentItems));

                for (TextMessage t : messages
                ) {
                    if (!StringUtils.isEmpty(t.getErrorJson()))
                        t.setError(new TextMessageError(t.getErrorJson()));
                }

                conversation.setMessages(messages);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
        return conversation;
    }

    /**
     * Counts conversations whose isRead int is 0, on a default instance it opens and closes.
     * Errors propagate.
     */
    public static int countUnreadConversations() {
        Realm realm = Realm.getDefaultInstance();
        try {
            RealmQuery<Conversation> rq = realm.where(Conversation.class);
            rq.equalTo("isRead", 0);
            RealmResults<Conversation> unreadConversations = rq.findAll();
            return unreadConversations.size();
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
    }
    //endregion

    //region Favorites Access
    public static void saveFavorites(final ArrayList<FavoriteReportItem> resultList, Realm realm) {
        // Replaces every FavoriteReportItem in one synchronous transaction. Errors are printed.
        try {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    realm.delete(FavoriteReportItem.class);
                    realm.copyToRealm(resultList);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns only report items marked isFavorite, detached, on a default instance it closes. It
     * returns an empty list on failure.
     */
    public static ArrayList<FavoriteReportItem> getFavoriteItems(){
        ArrayList<FavoriteReportItem> favoriteItems = new ArrayList<>();
        Realm realm = Realm.getDefaultInstance();
        try {
            RealmQuery<FavoriteReportItem> rq = realm.where(FavoriteReportItem.class);
            rq.equalTo("isFavorite", true);
            RealmResults<FavoriteReportItem> favorites = rq.findAll();
            return (ArrayList<FavoriteReportItem>) realm.copyFromRealm(favorites);
        } catch (Exception e) {
            e.printStackTrace();
            return favoriteItems;
        } finally {
            realm.close();
        }
    }

    /**
     * Returns all favorite report rows, ordered by FavoriteReportItem.sortByCategory. It returns
     * an empty list on failure and closes its own instance.
     */
    public static ArrayList<FavoriteReportItem> getFavoriteItemList(){
        ArrayList<FavoriteReportItem> favoriteItems = new ArrayList<>();
        Realm realm = Realm.getDefaultInstance();
        try {
            RealmQuery<FavoriteReportItem> rq = realm.where(FavoriteReportItem.class);
            RealmResults<FavoriteReportItem> favorites = rq.findAll();
            favoriteItems = FavoriteReportItem.sortByCategory((ArrayList<FavoriteReportItem>) realm.copyFromRealm(favorites));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            realm.close();
        }
        return favoriteItems;
    }

    //endregion

    //region Client Photo Helpers

    public static void savePhoto(final Photo photo, Realm realm) {
        // Updates photo links in up to four separate transactions, so an earlier one stays
        // committed if a later one fails. A client photo sets that client's thumbnail, and a pet
        // photo sets that pet's photo URL. A photo that is not a client photo clears the thumbnail
        // of any client already holding the same URL, ignoring case; one that is not a pet photo
        // does the same for pets. So a pet photo with URL u sets the pet to u and blanks a client
        // that had u.
        if (photo == null
                ) {
            return;
        }
        try {
            if (photo.isClientPhoto()) {
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        RealmQuery<ClientSimple> rq = realm.where(ClientSimple.class);
                        rq.equalTo("clientId", photo.getClientId());
                        // findFirst gives null when the client is missing. The call on it then
                        // throws, Realm cancels this transaction, and the catch skips the
                        // transactions that follow. The pet branch below behaves the same way.
                        ClientSimple client = rq.findFirst();
                        client.setThumbnailUrl(photo.getThumbnailUrl());
                    }
                });
            }
            if (photo.isPetPhoto()) {
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        RealmQuery<PetSimple> rq = realm.where(PetSimple.class);
                        rq.equalTo("petId", photo.getPetId());
                        PetSimple pet = rq.findFirst();
                        pet.setPhotoUrl(photo.getThumbnailUrl());
                    }
                });
            }
            if (!photo.isClientPhoto()) {
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        RealmQuery<ClientSimple> rq = realm.where(ClientSimple.class);
                        rq.equalTo("thumbnailPhotoUrl", (photo.getThumbnailUrl()), Case.INSENSITIVE);
                        ClientSimple client = rq.findFirst();
                        if (client != null) {
                            client.setThumbnailUrl("");
                        }
                    }
                });
            }
            if (!photo.isPetPhoto()) {
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {

                        RealmQuery<PetSimple> rq = realm.where(PetSimple.class);
                        rq.equalTo("thumbnailPhotoUrl", photo.getThumbnailUrl(), Case.INSENSITIVE);
                        PetSimple pet = rq.findFirst();
                        if (pet != null) {
                            pet.setPhotoUrl("");
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //endregion

    //region Supplier Access
    public static ArrayList<SupplierSimple> getSuppliers(Realm realm, boolean addEmptySupplier) {
        // Returns detached suppliers in query order and closes the realm afterwards. When
        // addEmptySupplier is set, a blank-named supplier is inserted at index 0.
        ArrayList<SupplierSimple> results = new ArrayList<>();
        try {
            RealmResults<SupplierSimple> realmResults = realm.where(SupplierSimple.class).findAll();
            results = (ArrayList<SupplierSimple>) realm.copyFromRealm(realmResults);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            realm.close();
        }
        if (addEmptySupplier) {
            SupplierSimple empty = new SupplierSimple();
            empty.setName("");
            results.add(0, empty);
        }
        return results;
    }

    public static void saveSuppliers(final List<SupplierSimple> suppliers, Realm realm) {
        try {
            // Replaces every supplier in one synchronous transaction. Errors are printed.
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    realm.delete(SupplierSimple.class);
                    realm.copyToRealmOrUpdate(suppliers);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //endregion

    public static void saveRealmObject(final RealmObject object, Realm realm){
        // Upserts one object synchronously. copyToRealmOrUpdate needs the object's class to have a
        // primary key; otherwise the exception lands in the catch.
        try {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    realm.copyToRealmOrUpdate(object);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //region AppointmentTicket Helpers

    public static ArrayList<Appointment> getAppointmentsByTicket(int ticketId, Realm realm){
        // Converts every AppointmentRecord with this ticketID to an Appointment and sorts them.
        // The realm stays open, and a read error gives an empty list.
        ArrayList<AppointmentRecord> appointments = new ArrayList<>();
        try {
            RealmQuery<AppointmentRecord> rqAppointments = realm.where(AppointmentRecord.class);
            rqAppointments.equalTo("ticketID", ticketId);
            RealmResults<AppointmentRecord> rqAppointmentsResults = rqAppointments.findAll();
            appointments = (ArrayList<AppointmentRecord>) realm.copyFromRealm(rqAppointmentsResults);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ArrayList<Appointment> results = new ArrayList<>();
        if (!AppUtils.isEmptyList(appointments)) {
            for (AppointmentRecord appointment : appointments) {
                results.add(new Appointment(appointment));
            }
            Collections.sort(results);
        }
        return results;
    }

    public static ArrayList<Appointment> getAppointmentsInRange(GetAppointmentsCommand command, Realm realm) {
        // Selects records whose start or whose end lies between the parsed start and end dates,
        // then narrows those to the command's employee ids. An appointment crossing either bound
        // is included because one of its ends is inside. One that starts before the range and ends
        // after it matches neither test and is left out. The result is converted to Appointment
        // and sorted.
        ArrayList<AppointmentRecord> matchingAppointmentRecords = new ArrayList<AppointmentRecord>();
        try {
            RealmQuery<AppointmentRecord> rqAppointments = realm.where(AppointmentRecord.class);
            rqAppointments.between("startDateTime", AppUtils.parseDate(command.getStartDate()), AppUtils.parseDate(command.getEndDate()));
            rqAppointments.or();
            rqAppointments.between("endDateTime", AppUtils.parseDate(command.getStartDate()), AppUtils.parseDate(command.getEndDate()));

            // Calling where() on the first results applies the employee test on top of the
            // combined date test, so it holds for both date branches.
            RealmQuery<AppointmentRecord> employeesAppointments = rqAppointments.findAll().where();
            employeesAppointments.in("employeeID",
                    command.getEmployeeIds().toArray(new Integer[command.getEmployeeIds().size()]));
            RealmResults<AppointmentRecord> filteredRecords = employeesAppointments.findAll();

            matchingAppointmentRecords = (ArrayList<AppointmentRecord>) realm.copyFromRealm(filteredRecords);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ArrayList<Appointment> results = new ArrayList<>();
        if (!AppUtils.isEmptyList(matchingAppointmentRecords)) {
            for (AppointmentRecord appointmentRecord : matchingAppointmentRecords) {
                results.add(new Appointment(appointmentRecord));
            }
            Collections.sort(results);
        }
        return results;
    }

    /**
     * Returns raw detached records for a ticket, without conversion or sorting. The realm stays
     * open.
     */
    public static ArrayList<AppointmentRecord> getTicketAppointments(int ticketId, Realm realm){
        ArrayList<AppointmentRecord> appointments = new ArrayList<>();
        try {
            RealmQuery<AppointmentRecord> rqAppointments = realm.where(AppointmentRecord.class);
            rqAppointments.equalTo("ticketID", ticketId);
            RealmResults<AppointmentRecord> rqAppointmentsResults = rqAppointments.findAll();
            appointments = (ArrayList<AppointmentRecord>) realm.copyFromRealm(rqAppointmentsResults);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return appointments;
    }

    /**
     * Replaces what is stored for the command's range. deleteAppointmentsInRange first removes
     * every record in it for all employees, then a second transaction inserts one
     * AppointmentRecord per detail. The two run separately, so if the insert fails the range stays
     * empty until the next save.
     */
    public static void saveAppointments(ArrayList<AppointmentDetails> appointmentDetails, GetAppointmentsCommand command, Realm realm) {
        deleteAppointmentsInRange(command, realm);

        try {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    ArrayList<AppointmentRecord> records = new ArrayList<>();
                    for (AppointmentDetails d: appointmentDetails) {
                        records.add(new AppointmentRecord(d));
                    }
                    realm.copyToRealm(records);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the whole TextMessage table, for all conversations, on a default instance it opens
     * and closes. Errors propagate.
     */
    public static void saveTextMessages(final ArrayList<TextMessage> messages) {
        Realm realm = Realm.getDefaultInstance();
        try {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    realm.where(TextMessage.class).findAll().deleteAllFromRealm();
                    realm.copyToRealmOrUpdate(messages);
                }
            });

        } finally {
            if (realm != null) {
                realm.close();
            }
        }
    }

    public static void deleteConversation(final Conversation conversation){
        Realm realm = Realm.getDefaultInstance();
        try{
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    realm.copyToRealmOrUpdate(conversation);
                }
            });

        } finally {
            if (realm != null){
                realm.close();
            }
        }
    }

    /**
     * Deletes records whose start or end falls in the range, for every employee. The end bound is
     * stretched to one millisecond before the same time on the following day, so a parsed end at
     * 00:00 becomes 23:59:59.999 that day and the whole last day is covered. That is wider than
     * the bound getAppointmentsInRange reads with.
     */
    public static void deleteAppointmentsInRange(GetAppointmentsCommand command, Realm realm) {
        try {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    Date startDate = AppUtils.parseDate(command.getStartDate());
                    Date endDate = new DateTime(AppUtils.parseDate(command.getEndDate())).plusDays(1).plusMillis(-1).toDate();
                    RealmQuery<AppointmentRecord> rqAppointments = realm.where(AppointmentRecord.class);
                    rqAppointments.between("startDateTime", startDate, endDate);
                    rqAppointments.or();
                    rqAppointments.between("endDateTime", startDate, endDate);

                    rqAppointments.findAll().deleteAllFromRealm();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void updateTicketAppointments(ArrayList<Appointment> appointments, Realm realm){
        // Does nothing for an empty list, and nothing when no stored record comes back for the id
        // taken from the first appointment.
        if (AppUtils.isEmptyList(appointments)){
            return;
        }

        ArrayList<AppointmentRecord> appointmentList = getTicketAppointments(appointments.get(0).getAppointmentId(), realm);
        if (AppUtils.isEmptyList(appointmentList)){
            return;
        }

        ArrayList<AppointmentRecord> ticketAppointments = appointmentList;

        // Compares every stored record with every incoming appointment, ignoring case on the
        // ticket item id. If several appointments share that id, a record is overwritten once per
        // match and the last match wins.
        for (AppointmentRecord ar : ticketAppointments
        ) {
            for (Appointment a : appointments
            ) {
                if (ar.getLocationName().equalsIgnoreCase(a.getTicketItemId())) {
                    // The record keeps the appointment's ticket item id in locationName and its
                    // start and end in createdDate and createdAt (see AppointmentRecord).
                    ar.setCreatedDate(a.getStartTime().toIsoString());
                    ar.setCreatedAt(a.getEndTime().toIsoString());
                    ar.setStatus(a.getStatus());
                }
            }
        }

        final ArrayList<AppointmentRecord> records = ticketAppointments;

        try {
            // Deletes the stored records for that id and copies the edited list back in one
            // transaction, so the set is replaced rather than duplicated.
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    RealmQuery<AppointmentRecord> rqAppointments = realm.where(AppointmentRecord.class);
                    rqAppointments.equalTo("ticketID", appointments.get(0).getAppointmentId());
                    rqAppointments.findAll().deleteAllFromRealm();
                    realm.copyToRealm(records);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds numbered map markers for the range. It reads records with the same start-or-end and
     * employee test as getAppointmentsInRange and sorts them as Appointment objects. It keeps only
     * those whose single-line address is longer than two characters after trimming. Markers go
     * into a LinkedHashSet, which drops duplicates under AppointmentMarker's equals while keeping
     * sorted order, and are then numbered from 1. For three appointments where the second has a
     * blank address, two markers get indexes 1 and 2.
     */
    public static ArrayList<AppointmentMarker> getScheduleEntries(GetAppointmentsCommand command, Realm realm) {
        //get appointments in range
        ArrayList<AppointmentRecord> matchingAppointmentRecords = new ArrayList<AppointmentRecord>();
        try {
            RealmQuery<AppointmentRecord> rqAppointments = realm.where(AppointmentRecord.class);
            rqAppointments.between("startDateTime", AppUtils.parseDate(command.getStartDate()), AppUtils.parseDate(command.getEndDate()));
            rqAppointments.or();
            rqAppointments.between("endDateTime", AppUtils.parseDate(command.getStartDate()), AppUtils.parseDate(command.getEndDate()));

            RealmQuery<AppointmentRecord> employeesAppointments = rqAppointments.findAll().where();
            employeesAppointments.in("employeeID",
                    command.getEmployeeIds().toArray(new Integer[command.getEmployeeIds().size()]));
            RealmResults<AppointmentRecord> filteredRecords = employeesAppointments.findAll();

            matchingAppointmentRecords = (ArrayList<AppointmentRecord>) realm.copyFromRealm(filteredRecords);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //remove duplicate markers
        LinkedHashSet<AppointmentMarker> scheduleMarkers = new LinkedHashSet<AppointmentMarker>();
        ArrayList<Appointment> appointmentResults = new ArrayList<Appointment>();
        //map appointments to app model
        if (!AppUtils.isEmptyList(matchingAppointmentRecords)) {
            for (AppointmentRecord appointmentRecord : matchingAppointmentRecords) {
                appointmentResults.add(new Appointment(appointmentRecord));
            }

            Collections.sort(appointmentResults);

            for (Appointment appointment : appointmentResults
            ) {
                DsiAddress address = new DsiAddress(appointment);
                if (address.getSingleLineAddress() != null && address.getSingleLineAddress().trim().length() > 2) {
                    // Every marker starts with index 1; the loop below renumbers them in set
                    // order.
                    AppointmentMarker scheduleMarker = new AppointmentMarker(appointment, 1);
                    scheduleMarkers.add(scheduleMarker);
                }
            }
        }
        int orderOfAppointment = 1;
        for (AppointmentMarker s:scheduleMarkers
        ) {
            s.setIndex(orderOfAppointment++);
        }
        return new ArrayList<>(scheduleMarkers);
    }

    //endregion

    //region Database Reset

    public static void clearDatabase(Realm realm) {
        // Deletes every object of every type in one transaction, then closes the realm. RealmStore
        // is left untouched, unlike in resetDatabase.
        try {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    realm.deleteAll();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            realm.close();
        }
    }

    /**
     * Wipes all Realm data on a default instance, then calls RealmStore.clearAll. The catch only
     * prints, so RealmStore is cleared even if the wipe failed.
     */
    public static void resetDatabase() {
        Realm realm = Realm.getDefaultInstance();
        try {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    realm.deleteAll();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        RealmStore.clearAll();
    }
    //endregion

}
