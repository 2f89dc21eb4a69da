package app.util;

import android.content.Context;

import app.settings2.AppConfig;

import com.dsi.v2.bll.employees.Employee;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Feature flags of the app. The hosted flag service is not used: the flags come from FLAGS, the
 * settings that ship with the app, so every build decides its flags itself. init records which
 * account and employee the flags are read for; flags the settings do not name read as off.
 */
public class LaunchDarklyHelper {

    /**
     * The flags the app reads, and their values in this build.
     */
    public static final Map<String, Boolean> FLAGS;

    static {
        Map<String, Boolean> flags = new HashMap<>();
        flags.put("android-two-way-texting", Boolean.TRUE);
        flags.put("android-two-way-texting-enabled", Boolean.TRUE);
        FLAGS = Collections.unmodifiableMap(flags);
    }

    private static LaunchDarklyHelper instance;

    public Context context;
    public int customerId;
    public int employeeId;
    public String userKey;
    public boolean initialized;

    public static synchronized LaunchDarklyHelper getInstance() {
        if (instance == null) {
            instance = new LaunchDarklyHelper();
        }
        return instance;
    }

    /**
     * Called after each login with the account and the employee who logged in. The user key is
     * "customerId:employeeId".
     */
    public synchronized void init(Context context, AppConfig account, Employee employee) {
        this.context = context != null ? context.getApplicationContext() : null;
        this.customerId = account != null ? account.getSessionCount() : 0;
        this.employeeId = employee != null ? employee.getEmployeeId() : 0;
        this.userKey = customerId + ":" + employeeId;
        this.initialized = true;
    }

    /**
     * The value of a flag; off for a flag this build does not set.
     */
    public boolean getBoolFlag(String flagKey) {
        Boolean value = FLAGS.get(flagKey);
        return value != null && value;
    }
}
