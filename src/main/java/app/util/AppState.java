package app.util;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import app.data.DataAccess;
import app.resources.BoolIds;
import app.theme.ThemeItem;
import io.realm.Realm;

import com.dsi.v2.bll.clients.ClientSimple;
import com.dsi.v2.bll.employees.Employee;
import com.dsi.v2.bll.pets.Pet;
import com.dsi.v2.bll.pets.PetSimple;
import com.dsi.v2.bll.photos.Photo;
import com.dsi.v2.bll.products.ProductSimple;
import com.dsi.v2.bll.services.ServiceSimple;
import com.dsi.v2.bll.tickets.DsiDateTime;
import com.dsi.v2.bll.tickets.TicketSearch;
import com.dsi.v2.bll.tips.TipSearch;
import com.dsi.v2.ui.login.Login;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * The app's shared state, in two parts.
 *
 * The static part is the in-memory session state that screens hand to each other: the selected
 * date and employee, the lists loaded while syncing is disabled, the search boxes each list
 * screen keeps across recreation, the saved tab of each tab container, and the session flags.
 * clearAll empties it; logout also marks the session as logged out.
 *
 * An instance is the brand settings of the running app (names, domain, help addresses). The
 * Application holds it in its settings field and getInstance returns that object; a brand
 * subclass such as BodyArtAppState overrides what differs.
 */
public class AppState {

    // ========================================================================================
    // Brand settings (instance)
    // ========================================================================================

    public final Context context;
    public String appName;

    public AppState(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.appName = readAppName(this.context);
    }

    private static String readAppName(Context context) {
        try {
            CharSequence label = context.getApplicationInfo().loadLabel(context.getPackageManager());
            if (label != null && !AppUtils.isBlank(label)) {
                return label.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "Appointment Book";
    }

    public static AppState getInstance() {
        return AppApplication.getInstance().settings;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getDisplayName() {
        return AppUtils.isBlank(appName) ? readAppName(context) : appName;
    }

    /**
     * The name that replaces PROGRAMNAME in texts, and is sent as the program of new accounts.
     */
    public String getProgramName() {
        return getDisplayName();
    }

    /**
     * Identifies the app build to the push notification registration.
     */
    public String getProgramCode() {
        return "V2";
    }

    /**
     * Second-level domain of the brand's websites: https://online.&lt;domain&gt;.com.
     */
    public String getDomainName() {
        return "example";
    }

    /**
     * Domain of the online booking sites: https://online.&lt;subdomain&gt;.com.
     */
    public String getSubdomain() {
        return getDomainName();
    }

    public String getPackageName() {
        return context.getPackageName();
    }

    public String getVersionName() {
        return AppUtils.getVersionName(context);
    }

    public String getFolderPrefix() {
        return getDisplayName();
    }

    public String getNotesLabel() {
        return "Notes";
    }

    public String getHelpUrl() {
        return "https://help." + getDomainName() + ".com";
    }

    public String getHelpDocsUrl() {
        return "https://help." + getDomainName() + ".com/docs";
    }

    public String getLiveChatUrl() {
        return "https://help." + getDomainName() + ".com/chat";
    }

    public String getOnlineBookingHelpUrl() {
        return "https://help." + getDomainName() + ".com/online-booking";
    }

    public String getReputationBaseUrl() {
        return "https://portal." + getDomainName() + ".com";
    }

    /**
     * Sender id of the cloud messaging project the app registers with.
     */
    public String getSenderId() {
        return "000000000000";
    }

    public boolean isMainBrand() {
        return true;
    }

    public boolean isIrisBrand() {
        return false;
    }

    public boolean isRaBrand() {
        return true;
    }

    public boolean usesBoothRenterLabels() {
        return true;
    }

    /**
     * The selected employees of the appointment book and ticket list: the live id set of the
     * shared ticket search, so changes here change that search.
     */
    public HashSet<Integer> getEmployeeIds() {
        return weekCount().getEmployeeIds();
    }

    // ========================================================================================
    // Session state (static)
    // ========================================================================================

    /**
     * Start and end of the appointment list range, with the text shown for it: the dates of the
     * ticket search that the list page loads with (enabled: all dates).
     */
    public static class DateRange {

        public DsiDateTime getStart() {
            return getTicketSearch().getStartDate();
        }

        public void setStart(DsiDateTime start) {
            getTicketSearch().setStartDate(start);
        }

        public DsiDateTime getEnd() {
            return getTicketSearch().getEndDate();
        }

        public void setEnd(DsiDateTime end) {
            getTicketSearch().setEndDate(end);
        }

        public boolean isEnabled() {
            return getTicketSearch().isAllDates();
        }

        public void setEnabled(boolean enabled) {
            getTicketSearch().setAllDates(enabled);
        }

        /**
         * "All Dates" without both ends; one day alone; otherwise start - end, with the year only
         * outside the current year.
         */
        public String getLabel() {
            return getTicketSearch().getDateLabel();
        }
    }

    // ---- session ----
    private static boolean loggedIn;
    private static boolean sessionExpired;
    private static boolean retrying;
    private static boolean loading;
    private static boolean bookingOn;
    private static boolean amazonAuthPending;
    private static boolean singleEmployee;
    private static boolean independentContractor;
    private static boolean recentlyAdded;
    private static boolean settingsChanged;
    private static boolean mapViewChanged;
    private static boolean employeesChanged;
    private static boolean clientsModified;
    private static boolean needsRefresh;
    private static String baseApiUrl = "";
    private static int timeOffset;
    private static int customerId;
    private static int lastCheckInTicketId;
    private static int checkInAppointmentId;
    private static DsiDateTime lastWorkDate;

    // ---- dates and selection ----
    private static DsiDateTime selectedDate;
    private static DsiDateTime reportStartDate;
    private static DsiDateTime reportEndDate;
    private static DateRange dateRange = new DateRange();
    private static int selectedEmployeeId;
    private static int offsetCount;

    // ---- saved tab positions ----
    private static int resultTabPosition;
    private static int scheduleTabPosition;
    private static int businessTabPosition;
    private static int reportsTabPosition;
    private static int messageTabPosition;
    private static int appointmentBookPage;
    private static int marketingTabPosition;

    // ---- lists kept in memory ----
    private static ArrayList<ClientSimple> clients = new ArrayList<>();
    private static ArrayList<ProductSimple> products = new ArrayList<>();
    private static ArrayList<ProductSimple> productResults = new ArrayList<>();
    private static ArrayList<ServiceSimple> services = new ArrayList<>();
    private static ArrayList<PetSimple> petList = new ArrayList<>();
    private static ArrayList<PetSimple> ticketPetList = new ArrayList<>();
    private static ArrayList<?> petSearchResults = new ArrayList<>();
    private static ArrayList<Pet> pets = new ArrayList<>();
    private static ArrayList<?> pendingItems = new ArrayList<>();
    private static ArrayList<Photo> ticketPhotos = new ArrayList<>();
    private static ArrayList<Photo> petPhotoList = new ArrayList<>();

    // ---- searches ----
    private static SearchBox clientsSearch;
    private static SearchBox clientListSearch;
    private static SearchBox clientDialogSearch;
    private static SearchBox clientsFilter;
    private static SearchBox productSearch;
    private static SearchBox productPickerSearch;
    private static SearchBox packageSearch;
    private static SearchBox serviceSearch;
    private static SearchBox itemsSearch;
    private static SearchBox resourcesFilter;
    private static SearchBox giftCardSearch;
    private static SearchBox petSearch;
    private static SearchBox ticketPetSearch;
    private static SearchBox messageSearch;
    private static SearchBox expenseCategory;
    private static SearchBox sentEmailSearch;
    private static TicketSearch ticketSearch;
    private static TipSearch tipSearch;
    private static TicketSearch onlineRequestSearch;

    static {
        resetSearches();
    }

    private static void resetSearches() {
        clientsSearch = new SearchBox("", "Search Clients");
        clientListSearch = new SearchBox("", "Search Clients");
        clientDialogSearch = new SearchBox("", "Search Clients");
        clientsFilter = new SearchBox("", "Filter");
        productSearch = new SearchBox("", "Search Products");
        productPickerSearch = new SearchBox("", "Search Products");
        packageSearch = new SearchBox("", "Search Packages");
        serviceSearch = new SearchBox("", "Search Services");
        itemsSearch = new SearchBox("", "Search Services");
        resourcesFilter = new SearchBox("", "Search Resources");
        giftCardSearch = new SearchBox("", "Search Gift Cards");
        petSearch = new SearchBox("", "Search Pets");
        ticketPetSearch = new SearchBox("", "Search Pets");
        messageSearch = new SearchBox("", "Search Messages");
        expenseCategory = new SearchBox("", "Category");
        sentEmailSearch = new SearchBox("", "Search Emails");
        tipSearch = null;
        ticketSearch = null;
        onlineRequestSearch = null;
    }

    /**
     * Empties every list, search, selection and flag of the session. The brand settings stay.
     */
    public static synchronized void clearAll() {
        sessionExpired = false;
        retrying = false;
        loading = false;
        bookingOn = false;
        amazonAuthPending = false;
        singleEmployee = false;
        independentContractor = false;
        recentlyAdded = false;
        settingsChanged = false;
        mapViewChanged = false;
        employeesChanged = false;
        clientsModified = false;
        needsRefresh = false;
        timeOffset = 0;
        customerId = 0;
        lastCheckInTicketId = 0;
        checkInAppointmentId = 0;
        lastWorkDate = null;

        selectedDate = null;
        reportStartDate = null;
        reportEndDate = null;
        dateRange = new DateRange();
        selectedEmployeeId = 0;
        offsetCount = 0;

        resultTabPosition = 0;
        scheduleTabPosition = 0;
        businessTabPosition = 0;
        reportsTabPosition = 0;
        messageTabPosition = 0;
        appointmentBookPage = 0;
        marketingTabPosition = 0;

        clients = new ArrayList<>();
        products = new ArrayList<>();
        productResults = new ArrayList<>();
        services = new ArrayList<>();
        petList = new ArrayList<>();
        ticketPetList = new ArrayList<>();
        petSearchResults = new ArrayList<>();
        pets = new ArrayList<>();
        pendingItems = new ArrayList<>();
        ticketPhotos = new ArrayList<>();
        petPhotoList = new ArrayList<>();

        resetSearches();
    }

    /**
     * Ends the session on this device: the session state is emptied and marked logged out. The
     * session key stays with ApiConfig, so a logout request already started can still send it.
     */
    public static synchronized void logout() {
        clearAll();
        loggedIn = false;
    }

    /**
     * No stored session is left: logs out and opens the login screen as a new task.
     */
    public static void handleMissingSession() {
        logout();
        Context context = AppApplication.getInstance().getApplicationContext();
        Intent intent = new Intent(context, Login.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    public static boolean isLoggedIn() {
        return loggedIn;
    }

    public static void setLoggedIn(boolean value) {
        loggedIn = value;
    }

    /**
     * True once a login has completed in this process and not been logged out.
     */
    public static boolean isReady() {
        return loggedIn;
    }

    public static void setSessionExpired(boolean value) {
        sessionExpired = value;
    }

    /**
     * True after a request came back with an expired session that logging in again did not fix.
     */
    public static boolean hasLoginFailed() {
        return sessionExpired;
    }

    public static void setRetrying(boolean value) {
        retrying = value;
    }

    public static void setLoading(boolean value) {
        loading = value;
    }

    /**
     * Menus stay closed while an item is being added or a redemption is retried.
     */
    public static boolean isMenuDisabled() {
        return loading || retrying;
    }

    public static boolean isOffline() {
        try {
            ConnectivityManager manager = (ConnectivityManager) AppApplication.getInstance()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager == null) {
                return false;
            }
            NetworkInfo info = manager.getActiveNetworkInfo();
            return info == null || !info.isConnected();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Avatars are loaded from their addresses only while the device is online; otherwise the
     * initials are drawn.
     */
    public static boolean useGlide() {
        return !isOffline();
    }

    public static boolean isBookingOn() {
        return bookingOn;
    }

    public static void setBookingOn(boolean value) {
        bookingOn = value;
    }

    public static boolean isAmazonAuthPending() {
        return amazonAuthPending;
    }

    public static void setAmazonAuthPending(boolean value) {
        amazonAuthPending = value;
    }

    public static void setSettingsChanged(boolean value) {
        settingsChanged = value;
    }

    public static void setMapViewChanged(boolean value) {
        mapViewChanged = value;
    }

    public static void setEmployeesChanged(boolean value) {
        employeesChanged = value;
    }

    public static void setClientsModified(boolean value) {
        clientsModified = value;
    }

    public static void setNeedsRefresh(boolean value) {
        needsRefresh = value;
    }

    public static void setBaseApiUrl(String url) {
        baseApiUrl = url;
    }

    /**
     * The account's API address given at login, used as the card processor endpoint.
     */
    public static String getBaseUrl() {
        return baseApiUrl;
    }

    public static String baseUrl() {
        return baseApiUrl;
    }

    // ---- account facts from the login ----

    public static void setSingleEmployee(boolean value) {
        singleEmployee = value;
    }

    public static void setSingleActiveEmployee(boolean value) {
        singleEmployee = value;
    }

    /**
     * The business has a single active employee ("Just Me!").
     */
    public static boolean isTicketFlagOn() {
        return singleEmployee;
    }

    public static boolean isSmallBusiness() {
        return singleEmployee;
    }

    /**
     * With one employee there is nobody else to pick for a time block.
     */
    public static boolean isEmployeeFieldHidden() {
        return singleEmployee;
    }

    public static void setIndependentContractor(boolean value) {
        independentContractor = value;
    }

    /**
     * The account is an independent contractor (booth renter) working on their own book.
     */
    public static boolean isXFlag() {
        return independentContractor;
    }

    public static void setRecentlyAdded(boolean value) {
        recentlyAdded = value;
    }

    /**
     * The account was created within the last 30 days, so its setup steps are offered.
     */
    public static boolean isSearchAllowed() {
        return recentlyAdded;
    }

    /**
     * Minutes between the business's time zone and the device's.
     */
    public static void setTimeOffset(int minutes) {
        timeOffset = minutes;
    }

    public static int syncFlag() {
        return timeOffset;
    }

    /**
     * The customer (account) id from the login.
     */
    public static void setSelectedIndex(int id) {
        customerId = id;
    }

    public static int ticketFlag() {
        return customerId;
    }

    public static void setLastWorkDate(DsiDateTime date) {
        lastWorkDate = date;
    }

    public static DsiDateTime getLastWorkDate() {
        return lastWorkDate;
    }

    /**
     * The ticket this device just checked in; its own check-in notification is not shown again.
     */
    public static void recordCheckIn(int ticketId) {
        lastCheckInTicketId = ticketId;
    }

    public static int rowCount() {
        return lastCheckInTicketId;
    }

    public static void setCheckInAppointmentId(int appointmentId) {
        checkInAppointmentId = appointmentId;
    }

    public static int getCheckInAppointmentId() {
        return checkInAppointmentId;
    }

    // ---- the logged-in employee ----

    private static Employee loggedInEmployee() {
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            return DataAccess.getLoggedInEmployee(realm);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
    }

    /**
     * The logged-in user is not an admin of the business (user_is_admin, which the login stores
     * as the employee's hidden-from-customers flag), so they see their own profile and schedule.
     */
    public static boolean isEmployeeLogin() {
        Employee employee = loggedInEmployee();
        return employee != null && !employee.isHiddenFromCustomers();
    }

    public static boolean isEmployeeUser() {
        return isEmployeeLogin();
    }

    public static boolean isViewingOwnProfile() {
        return isEmployeeLogin();
    }

    // ---- device ----

    /**
     * True on an Elo point-of-sale device.
     */
    public static boolean isElo() {
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.trim();
        String brand = Build.BRAND == null ? "" : Build.BRAND.trim();
        return manufacturer.toLowerCase().startsWith("elo") || brand.equalsIgnoreCase("elo");
    }

    /**
     * Elo devices carry the barcode scanner.
     */
    public static boolean isScannerConnected() {
        return isElo();
    }

    public static boolean isTablet() {
        try {
            return AppApplication.getInstance().getResources().getBoolean(BoolIds.is_tablet);
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isLargeTablet() {
        try {
            return AppApplication.getInstance().getResources().getBoolean(BoolIds.is_large_tablet);
        } catch (Exception e) {
            return false;
        }
    }

    public static int getScreenHeight() {
        return AppUtils.getScreenHeight(AppApplication.getInstance());
    }

    /**
     * Card payments run against the processor's test system.
     */
    public static boolean isDebugMode() {
        return AppPreferences.getBooleanPreference(AppApplication.getInstance(), "CMJPreferences", "card_test_mode", false);
    }

    public static void disableFlag(boolean testMode) {
        AppPreferences.savePreferenceBoolean(AppApplication.getInstance(), "CMJPreferences", "card_test_mode", testMode);
    }

    /**
     * Remote-access (RA) builds use the brand's main help texts.
     */
    public static boolean isRaApp() {
        return getInstance().isRaBrand();
    }

    // ---- app lifecycle ----

    /**
     * The time the app left the screen counts as the last activity for the inactivity lock.
     */
    public static void onAppPaused() {
        AppPreferences.setLastActivityDateTime(new DsiDateTime());
        AppPreferences.setAppWasInBackground(true);
    }

    public static void onAppResumed() {
        AppPreferences.setAppWasInBackground(false);
    }

    /**
     * The app came back from the background with someone logged in.
     */
    public static boolean isInactivityLockEnabled() {
        return loggedIn && AppPreferences.wasAppInBackground();
    }

    // ---- theme ----

    public static ThemeItem getThemeInfo() {
        ArrayList<ThemeItem> themes = ThemeItem.defaultThemes();
        int saved = AppPreferences.getTheme(AppApplication.getInstance());
        for (ThemeItem theme : themes) {
            if (theme.getThemeResId() == saved) {
                return theme;
            }
        }
        return themes.get(0);
    }

    /**
     * The theme dialogs open with.
     */
    public static ThemeItem getCurrentTheme() {
        return getThemeInfo();
    }

    // ---- dates ----

    /**
     * The day shown by the appointment book. The object is shared: moving it moves the book.
     */
    public static synchronized DsiDateTime getSelectedDate() {
        if (selectedDate == null) {
            selectedDate = new DsiDateTime();
        }
        return selectedDate;
    }

    public static synchronized void setSelectedDate(DsiDateTime date) {
        selectedDate = date;
    }

    public static DsiDateTime getStartDate() {
        return getSelectedDate();
    }

    /**
     * A new object for the current day and time on each call.
     */
    public static DsiDateTime getToday() {
        return new DsiDateTime();
    }

    public static DateRange getDateRange() {
        return dateRange;
    }

    public static void setReportStartDate(DsiDateTime date) {
        reportStartDate = date;
    }

    public static void setReportEndDate(DsiDateTime date) {
        reportEndDate = date;
    }

    /**
     * Start of the report period last requested; today before any request.
     */
    public static DsiDateTime startHour() {
        return reportStartDate != null ? reportStartDate : new DsiDateTime();
    }

    public static DsiDateTime clientFlag() {
        return reportEndDate != null ? reportEndDate : new DsiDateTime();
    }

    // ---- selected employee ----

    public static int getSelectedEmployeeId() {
        return selectedEmployeeId;
    }

    public static void setSelectedEmployeeId(int id) {
        selectedEmployeeId = id;
    }

    public static int offsetCount() {
        return selectedEmployeeId;
    }

    public static int getOffsetCount() {
        return offsetCount;
    }

    public static void setOffsetCount(int value) {
        offsetCount = value;
    }

    // ---- saved tab positions ----

    /**
     * Services / Products / Packages / Gift Cards tabs.
     */
    public static void setSelectedTab(int position) {
        resultTabPosition = position;
    }

    public static int selectedDate() {
        return resultTabPosition;
    }

    public static int getLaunchMode() {
        return resultTabPosition;
    }

    public static int getTabletType() {
        return resultTabPosition;
    }

    /**
     * Schedule / Employees / Resources / Tips tabs.
     */
    public static void setScheduleTabPosition(int position) {
        scheduleTabPosition = position;
    }

    public static int getScheduleTabPosition() {
        return scheduleTabPosition;
    }

    public static int getActivePage() {
        return scheduleTabPosition;
    }

    public static int getDisplayMode() {
        return scheduleTabPosition;
    }

    public static int petPhotos() {
        return scheduleTabPosition;
    }

    public static int getViewMode() {
        return scheduleTabPosition;
    }

    /**
     * Payroll / Marketing / Expenses tabs.
     */
    public static void setBusinessTabPosition(int position) {
        businessTabPosition = position;
    }

    public static int getBusinessTabPosition() {
        return businessTabPosition;
    }

    public static int services() {
        return businessTabPosition;
    }

    public static int getFilterId() {
        return businessTabPosition;
    }

    /**
     * Dashboard / Favorite Reports / All Reports tabs.
     */
    public static void setSelectedReportsTab(int position) {
        reportsTabPosition = position;
    }

    public static int getSelectedReportsTab() {
        return reportsTabPosition;
    }

    public static int tabletFlag() {
        return reportsTabPosition;
    }

    public static int getDeviceMode() {
        return reportsTabPosition;
    }

    public static void setMessageTab(int position) {
        messageTabPosition = position;
    }

    public static int getMessageTab() {
        return messageTabPosition;
    }

    /**
     * Day / 3 days / week / month / list pages of the appointment book.
     */
    public static void setCurrentPage(int position) {
        appointmentBookPage = position;
    }

    public static int getSavedPage() {
        return appointmentBookPage;
    }

    public static int getCurrentPageIndex() {
        return appointmentBookPage;
    }

    public static int getCalendarMode() {
        return appointmentBookPage;
    }

    public static int getCurrentTab() {
        return appointmentBookPage;
    }

    /**
     * Recurring / One-Time campaign tabs.
     */
    public static void setRowCount(int position) {
        marketingTabPosition = position;
    }

    public static int loggedIn() {
        return marketingTabPosition;
    }

    // ---- clients ----

    public static void setClients(ArrayList<ClientSimple> list) {
        clients = list != null ? list : new ArrayList<ClientSimple>();
    }

    public static ArrayList<ClientSimple> getClients() {
        return clients;
    }

    public static ArrayList<ClientSimple> getCachedClients() {
        return clients;
    }

    public static ArrayList<ClientSimple> productsSearchNoAdd() {
        return clients;
    }

    public static void setPendingItems(ArrayList<?> items) {
        pendingItems = items != null ? items : new ArrayList<>();
    }

    // ---- products ----

    public static void setProducts(ArrayList<ProductSimple> list) {
        products = list != null ? list : new ArrayList<ProductSimple>();
    }

    public static ArrayList<ProductSimple> getProducts() {
        return products;
    }

    public static ArrayList<ProductSimple> getPackagesSearch() {
        return products;
    }

    public static void setProductsSearchResults(ArrayList<ProductSimple> list) {
        productResults = list != null ? list : new ArrayList<ProductSimple>();
    }

    public static ArrayList<ProductSimple> getProductResults() {
        return productResults;
    }

    // ---- services ----

    public static void setServices(ArrayList<ServiceSimple> list) {
        services = list != null ? list : new ArrayList<ServiceSimple>();
    }

    public static void setServicesSearchNoAdd(ArrayList<ServiceSimple> list) {
        setServices(list);
    }

    public static ArrayList<ServiceSimple> resourcesSearch() {
        return services;
    }

    public static ArrayList<ServiceSimple> getResourcesSearch() {
        return services;
    }

    // ---- pets ----

    public static void setPetList(ArrayList<PetSimple> list) {
        petList = list != null ? list : new ArrayList<PetSimple>();
    }

    public static ArrayList<PetSimple> getPetList() {
        return petList;
    }

    public static void cachePetList(ArrayList<PetSimple> list) {
        ticketPetList = list != null ? new ArrayList<>(list) : new ArrayList<PetSimple>();
    }

    public static ArrayList<PetSimple> getTicketPetList() {
        return ticketPetList;
    }

    public static void setPetSearchResults(ArrayList<?> results) {
        petSearchResults = results != null ? results : new ArrayList<>();
    }

    public static void setPetSearchResultsWithDetails(ArrayList<?> results) {
        petSearchResults = results != null ? results : new ArrayList<>();
    }

    /**
     * The pets of the client on the ticket being edited.
     */
    public static void setPets(ArrayList<Pet> list) {
        pets = list != null ? list : new ArrayList<Pet>();
    }

    public static void setPetsForClient(ArrayList<Pet> list) {
        setPets(list);
    }

    public static void storePets(ArrayList<Pet> list) {
        setPets(list);
    }

    public static ArrayList<Pet> getPets() {
        return pets;
    }

    public static ArrayList<Pet> getClientPets() {
        return pets;
    }

    // ---- photos ----

    /**
     * Keeps a client's primary photo, replacing one with the same id. Null is ignored.
     */
    public static synchronized void addTicketPhoto(Photo photo) {
        if (photo == null) {
            return;
        }
        removeTicketPhoto(photo.getId());
        ticketPhotos.add(photo);
    }

    public static synchronized void removeTicketPhoto(int photoId) {
        for (Iterator<Photo> it = ticketPhotos.iterator(); it.hasNext(); ) {
            if (it.next().getId() == photoId) {
                it.remove();
            }
        }
    }

    public static synchronized Photo findTicketPhoto(int photoId) {
        for (Photo photo : ticketPhotos) {
            if (photo.getId() == photoId) {
                return photo;
            }
        }
        return null;
    }

    /**
     * Keeps a pet's primary photo, one per pet. Null is ignored.
     */
    public static synchronized void addPetPhoto(Photo photo) {
        if (photo == null) {
            return;
        }
        removePetPhoto(photo.getPetId());
        petPhotoList.add(photo);
    }

    public static synchronized void removePetPhoto(int petId) {
        for (Iterator<Photo> it = petPhotoList.iterator(); it.hasNext(); ) {
            if (it.next().getPetId() == petId) {
                it.remove();
            }
        }
    }

    public static synchronized Photo findPetPhoto(int petId) {
        for (Photo photo : petPhotoList) {
            if (photo.getPetId() == petId) {
                return photo;
            }
        }
        return null;
    }

    /**
     * Drops the kept photos of the given clients and pets after their photos were deleted.
     */
    public static synchronized void shortName(Set<Integer> clientIds, Set<Integer> petIds) {
        for (Iterator<Photo> it = ticketPhotos.iterator(); it.hasNext(); ) {
            Photo photo = it.next();
            if (clientIds != null && clientIds.contains(photo.getClientId())) {
                it.remove();
            }
        }
        for (Iterator<Photo> it = petPhotoList.iterator(); it.hasNext(); ) {
            Photo photo = it.next();
            if (petIds != null && petIds.contains(photo.getPetId())) {
                it.remove();
            }
        }
    }

    // ---- searches ----

    public static SearchBox getClientsSearch() {
        return clientsSearch;
    }

    public static SearchBox clients() {
        return clientsSearch;
    }

    public static SearchBox getSearchText() {
        return clientsSearch;
    }

    public static SearchBox getFilterText() {
        return clientsFilter;
    }

    public static SearchBox getClientListSearch() {
        return clientListSearch;
    }

    public static SearchBox getClientDialogSearch() {
        return clientDialogSearch;
    }

    public static SearchBox getProductSearch() {
        return productSearch;
    }

    /**
     * The product search of the ticket item picker, shared by its list and search pages.
     */
    public static SearchBox getClientsSearchPhoneAlt() {
        return productPickerSearch;
    }

    public static SearchBox getProductState() {
        return productPickerSearch;
    }

    public static SearchBox getPackageSearchBox() {
        return packageSearch;
    }

    /**
     * The service search of the ticket item picker.
     */
    public static SearchBox allSearch() {
        return serviceSearch;
    }

    public static SearchBox getServiceState() {
        return serviceSearch;
    }

    public static SearchBox getItemsSearch() {
        return itemsSearch;
    }

    public static SearchBox ticketSearchFilter() {
        return resourcesFilter;
    }

    public static SearchBox getGiftCardSearchBox() {
        return giftCardSearch;
    }

    public static SearchBox getPetSearchBox() {
        return petSearch;
    }

    public static SearchBox getTicketPetSearchBox() {
        return ticketPetSearch;
    }

    public static SearchBox getMessageSearch() {
        return messageSearch;
    }

    /**
     * The expense category chosen as the list filter; its text is the category name.
     */
    public static SearchBox getCategorySearch() {
        return expenseCategory;
    }

    public static SearchBox pageSize() {
        return sentEmailSearch;
    }

    /**
     * The tip list filter, built on first use for the logged-in employee and today.
     */
    public static synchronized TipSearch tipSearchInstance() {
        if (tipSearch == null) {
            Realm realm = Realm.getDefaultInstance();
            try {
                tipSearch = new TipSearch(realm);
            } finally {
                realm.close();
            }
        }
        return tipSearch;
    }

    /**
     * The ticket list filter, built on first use for the logged-in employee and today.
     */
    public static synchronized TicketSearch getTicketSearch() {
        if (ticketSearch == null) {
            ticketSearch = newTicketSearch(false);
        }
        return ticketSearch;
    }

    public static TicketSearch weekCount() {
        return getTicketSearch();
    }

    /**
     * The online request list filter: pending requests of every visible employee.
     */
    public static synchronized TicketSearch getOnlineRequestSearch() {
        if (onlineRequestSearch == null) {
            onlineRequestSearch = newTicketSearch(true);
        }
        return onlineRequestSearch;
    }

    private static TicketSearch newTicketSearch(boolean pending) {
        Realm realm = Realm.getDefaultInstance();
        try {
            return new TicketSearch(pending, realm);
        } finally {
            realm.close();
        }
    }
}
