package app.util;

import android.app.Application;

import abbi.io.abbisdk.ABBI;
import app.data.DataAccess;
import app.settings2.AppConfig;
import app.texting.AmplifyHelper;
import io.realm.Realm;

import com.dsi.v2.bll.employees.Employee;

/**
 * The Application of the app (named in the manifest). It keeps the one instance for code that
 * has no Context at hand, the brand settings of the build, and starts what the app needs before
 * the first screen: the local database, and the feature flags of a stored login.
 *
 * Brand builds subclass it and replace settings after super.onCreate() (see InkBookApplication).
 */
public class AppApplication extends Application {

    /**
     * Key the app identifies itself with to the web API; sent as "secret_key" with the login.
     */
    public static final String TRACKER_ID = "dsi-v2-android";

    /**
     * Key and secret of the app's account on the in-app guide (campaigns) server.
     */
    public static final String GUIDE_APP_KEY = "dsi-v2-android";
    public static final String GUIDE_APP_SECRET = "dsi-v2-android-guide";

    private static AppApplication instance;

    /**
     * The brand settings (names, domain, help addresses) of this build.
     */
    public AppState settings;

    /**
     * Messaging configuration of the build; the same object as settings unless a brand sets
     * its own.
     */
    public AppState config;

    public static AppApplication getInstance() {
        return instance;
    }

    public static String getTrackerId() {
        return TRACKER_ID;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        settings = new AppState(this);
        config = settings;

        // Screens open the default database without initialising it themselves.
        Realm.init(this);

        // The texting client is built with the messaging sync address saved by the last settings
        // sync (TextingManager.syncSettings builds it anew); the sign-in token is read per request.
        AmplifyHelper.initialize(this);

        // The in-app guide SDK follows the app's screens from the start and loads its campaigns.
        ABBI.start(GUIDE_APP_KEY, GUIDE_APP_SECRET, this);

        // After a restart with a stored login, the feature flags are read for that account and
        // employee again; a new login calls init itself.
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            AppConfig account = DataAccess.getLicenseSettings(realm);
            Employee employee = DataAccess.getLoggedInEmployee(realm);
            if (account != null && employee != null) {
                LaunchDarklyHelper.getInstance().init(this, account, employee);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
    }
}
