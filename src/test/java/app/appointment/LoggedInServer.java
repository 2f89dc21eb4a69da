package app.appointment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import app.data.results.ApiConfig;
import app.data.results.ApiResponse;
import app.login.AccountCommands;
import app.util.AppPreferences;

import com.dsi.v2.bll.login.LoginCommand;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import server.ApiServer;
import server.Store;
import server.Xml;

/**
 * The stand-in web API on a free port, the app pointed at it (custom environment) and the demo
 * owner logged in through the app's own login call, for the book, schedule and time clock tests.
 */
public class LoggedInServer extends ExternalResource {

    public ApiServer server;

    @Override
    protected void before() throws Throwable {
        server = new ApiServer().start(0);
        AppPreferences.setCustomApiIpAddress("127.0.0.1");
        AppPreferences.setCustomApiLiveAccessPort(String.valueOf(server.getPort()));
        AppPreferences.setCustomApiPosApiPort(String.valueOf(server.getJsonPort()));
        ApiConfig.setEnvironment(ApiConfig.ENVIRONMENT_CUSTOM, RuntimeEnvironment.getApplication());
        forgetLocalBroadcasts();
        // The device's database (the in-memory Realm stand-in) lives as long as the JVM, but each
        // test has a new server: the book would first show the appointments of a test run earlier
        // (ids this server does not have) until its own load. Emptied, as on a fresh install.
        app.data.DataAccess.resetDatabase();
        logIn();
    }

    /**
     * LocalBroadcastManager is one per process (a static instance on the first application), so
     * the receivers of activities that a test class earlier in this JVM left open (never
     * destroyed) would still get this test's broadcasts. Dropped so that each test starts with
     * the receivers of its own screens only.
     */
    public static void forgetLocalBroadcasts() {
        try {
            java.lang.reflect.Field instance = androidx.localbroadcastmanager.content.LocalBroadcastManager.class.getDeclaredField("mInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError("LocalBroadcastManager's instance", e);
        }
    }

    /**
     * The app's login call; the login reply brings the business's employees to the device.
     */
    public void logIn() throws Exception {
        LoginCommand login = new LoginCommand();
        login.userName = Store.DEMO_EMAIL;
        login.password = app.util.AppUtils.md5Salted(Store.DEMO_PASSWORD);
        login.setProjectType(ApiConfig.ENVIRONMENT_CUSTOM);
        ApiResponse response = AccountCommands.employeeLoginWithOptions(login, null);
        assertFalse("demo login", response.isFailed());
    }

    @Override
    protected void after() {
        settleBackgroundTasks();
        server.stop();
    }

    /**
     * The app's AsyncTasks share one pool for the whole JVM (and execute() runs them one at a
     * time): a task this test left running would take its reply, or hold the queue, in the next
     * test. So would a texting reply still on its way (the sync answers with this server's address
     * and would point the next test's client here after the stop). The home screen is never closed
     * here, so the texting subscriptions are ended as the session's end does (MainActivity.onDestroy),
     * then the main looper runs until the calls are done (bounded; what is still running then is
     * left), and what their callbacks subscribed is ended too.
     */
    public static void settleBackgroundTasks() {
        app.texting.TextingManager.getInstance().cancelAll();
        java.util.concurrent.ThreadPoolExecutor pool = (java.util.concurrent.ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR;
        java.util.concurrent.ThreadPoolExecutor texting = app.texting.AmplifyHelper.client == null ? null
                : (java.util.concurrent.ThreadPoolExecutor) app.texting.AmplifyHelper.client.executor;
        long end = System.currentTimeMillis() + 5000;
        do {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        } while ((pool.getActiveCount() > 0 || !pool.getQueue().isEmpty() || texting != null && texting.getActiveCount() > 0)
                && System.currentTimeMillis() < end);
        app.texting.TextingManager.getInstance().cancelAll();
        if (pool.getActiveCount() > 0) {
            System.err.println("settleBackgroundTasks: still running: " + pool.getActiveCount());
        }
    }

    /**
     * The demo business's records of one kind, as the server keeps them.
     */
    public Store.Table table(String kind) {
        return server.store.business(server.store.login(Store.DEMO_EMAIL).businessId).table(kind);
    }

    /**
     * Another employee of the demo business, shown on the book (the device gets it at the next
     * logIn).
     */
    public int addEmployee(String firstName, String lastName) {
        Store.Table employees = table("employee");
        int id = employees.newId();
        employees.put(id, new Xml("employee")
                .add("employee_id", id)
                .add("employee_pk", id)
                .add("employee_first_name", firstName)
                .add("employee_last_name", lastName)
                .add("employee_ab_name", firstName + " " + lastName.substring(0, 1))
                .add("employee_active", true)
                .add("employee_show_on_app", true)
                .add("employee_category", "Stylist")
                .add("employee_app_book_order", id)
                .add("employee_guid", java.util.UUID.randomUUID().toString()));
        return id;
    }

    public int ownerId() {
        return server.store.login(Store.DEMO_EMAIL).employeeId;
    }

    public Xml record(String kind, int id) {
        return table(kind).get(id);
    }

    /**
     * A ticket as the app records it (Ticket.toRecord's tags) with one service item of the owner,
     * kept by the server under its id; it is on the book from start for the given minutes.
     */
    public Xml addTicket(int ticketId, java.time.LocalDateTime start, int minutes, boolean closed) {
        Xml ticket = new Xml("ticket")
                .add("ticket_id", ticketId)
                .add("ticket_guid", "ticket-guid-" + ticketId)
                .add("ticket_client_id", 7)
                .add("ticket_client_first_name", "Ann")
                .add("ticket_client_last_name", "Lee")
                .add("ticket_client_address1", "1 Main Street")
                .add("ticket_client_city", "Springfield")
                .add("ticket_client_state", "IL")
                .add("ticket_client_zip", "62701")
                .add("ticket_date_scheduled", Store.format(start.toLocalDate().atStartOfDay()))
                .add("ticket_is_closed", closed)
                .add(new Xml("ticket_item_list").add(new Xml("ticket_item")
                        .add("ticket_item_id", ticketId + "-1")
                        .add("ticket_item_description", "Haircut")
                        .add("ticket_item_ps", "S")
                        .add("ticket_item_employee_id", ownerId())
                        .add("ticket_item_start_time", Store.format(start))
                        .add("ticket_item_end_time", Store.format(start.plusMinutes(minutes)))));
        table("ticket").put(ticketId, ticket);
        return ticket;
    }

    /**
     * The message of the alert the app shows (MessageAlerts.showAlertFragment), or null.
     */
    public static String alertMessage(androidx.fragment.app.FragmentActivity activity) {
        androidx.fragment.app.Fragment alert = activity.getSupportFragmentManager().findFragmentByTag("Alert");
        return alert == null || alert.getArguments() == null ? null : alert.getArguments().getString("message");
    }

    /**
     * FileProvider keeps the roots it read (external storage among them) in a static cache for the
     * life of the process, while each test gets its own storage folder; a test class run earlier in
     * this JVM leaves its folder there. Dropped so that the provider reads the current folders.
     */
    public static void forgetFileProviderRoots() {
        try {
            java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            java.util.Map<?, ?> roots = (java.util.Map<?, ?>) cache.get(null);
            synchronized (roots) {
                roots.clear();
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError("FileProvider's root cache", e);
        }
    }

    /**
     * Runs the main looper (task results, dialogs) until the condition holds; the app's tasks
     * call the server on background threads.
     */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            // The looper's clock moves on too, so animations (the option drawer) finish.
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        fail("timed out waiting for " + what);
    }

    /**
     * The home screen as a user reaches it: StartActivity, then Login (the demo login typed into
     * its form when the form shows), then each activity started on the way until MainActivity.
     */
    public static com.dsi.v2.ui.home.MainActivity home() {
        android.app.Activity screen = org.robolectric.Robolectric.buildActivity(com.dsi.v2.ui.login.StartActivity.class).setup().get();
        while (!(screen instanceof com.dsi.v2.ui.home.MainActivity)) {
            if (screen instanceof com.dsi.v2.ui.login.Login) {
                com.dsi.v2.ui.login.Login login = (com.dsi.v2.ui.login.Login) screen;
                waitFor("the login", () -> login.loginFragment != null || org.robolectric.Shadows.shadowOf(login).peekNextStartedActivity() != null
                        || (login.introTourFragment != null && login.introTourFragment.loginButton != null));
                if (org.robolectric.Shadows.shadowOf(login).peekNextStartedActivity() == null) {
                    com.dsi.v2.ui.login.AccountServer.submitLogin(login, Store.DEMO_EMAIL, Store.DEMO_PASSWORD);
                }
            }
            screen = next(screen);
        }
        // The home screen's first sync (clients, pets, services, products to the device's
        // database, which the lists read) runs to its end, as a user waits for it.
        com.dsi.v2.ui.home.MainActivity home = (com.dsi.v2.ui.home.MainActivity) screen;
        waitFor("the first sync", () -> !home.syncInProgress);
        return home;
    }

    /**
     * The next activity that the screen starts, built and shown as the system would.
     */
    public static android.app.Activity next(android.app.Activity from) {
        waitFor("an activity started by " + from.getClass().getSimpleName(),
                () -> org.robolectric.Shadows.shadowOf(from).peekNextStartedActivity() != null);
        android.content.Intent intent = org.robolectric.Shadows.shadowOf(from).getNextStartedActivity();
        try {
            Class<? extends android.app.Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(android.app.Activity.class);
            android.app.Activity activity = org.robolectric.Robolectric.buildActivity(type, intent).setup().get();
            ShadowLooper.idleMainLooper();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Taps the shown view that reads the text (or the nearest clickable view around it).
     */
    public static void tap(android.app.Activity screen, String text) {
        android.view.View[] found = new android.view.View[1];
        waitFor("\"" + text + "\" on " + screen.getClass().getSimpleName(), () -> (found[0] = shown(screen.getWindow().getDecorView(), text)) != null);
        android.view.View view = found[0];
        while (!view.isClickable() && view.getParent() instanceof android.view.View) {
            view = (android.view.View) view.getParent();
        }
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static android.view.View shown(android.view.View view, String text) {
        if (view.getVisibility() != android.view.View.VISIBLE) {
            return null;
        }
        if (view instanceof android.widget.TextView && text.equals(String.valueOf(((android.widget.TextView) view).getText()))) {
            return view;
        }
        if (text.equals(String.valueOf(view.getContentDescription()))) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.view.View child = shown(group.getChildAt(i), text);
                if (child != null) {
                    return child;
                }
            }
        }
        return null;
    }
}
