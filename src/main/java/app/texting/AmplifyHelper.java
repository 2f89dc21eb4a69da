package app.texting;

import android.content.Context;

import app.util.AppPreferences;

import c.a.x.a.k0.f_2;
import c.a.y.e_2;

import org.json.JSONObject;

/**
 * Holds the one shared client set by initialize; getClient returns null until initialize has run.
 */
public class AmplifyHelper {

    public static final e_2 region = e_2.US_EAST_1;

    public static c.a.x.a.a client;

    /**
     * Any exception while filling the JSON is only printed, so a partly filled object can be
     * returned. ApiUrl is read from AppPreferences each time this runs.
     */
    public static JSONObject buildConfig() {
        JSONObject config = new JSONObject();
        try {
            config.put("UserAgent", "aws-amplify-cli/0.1.0");
            config.put("Version", "1.0");

            JSONObject idm = new JSONObject();
            idm.put("Default", new JSONObject());
            config.put("IdentityManager", idm);

            JSONObject appsync = new JSONObject();
            JSONObject appSyncPool = new JSONObject();
            appSyncPool.put("ApiUrl", AppPreferences.getAppSyncUrl());
            appSyncPool.put("Region", region);
            appSyncPool.put("AuthMode", "AMAZON_COGNITO_USER_POOLS");
            appsync.put("Default", appSyncPool);
            config.put("AppSync", appsync);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return config;
    }

    public static c.a.x.a.a getClient() {
        return client;
    }

    public static void initialize(Context context) {
        c.a.x.a.a.c_2 builder = c.a.x.a.a.b();
        builder.d(context);
        builder.e(region);
        builder.f(AppPreferences.getAppSyncUrl());

        builder.a(new c.a.w.b.a(buildConfig()));

        // The token is read from AppPreferences on every call to a(), not captured once at
        // initialize.
        builder.c(new f_2() {
            @Override
            public String a() {
                return AppPreferences.getAppSyncIdToken(context);
            }
        });

        client = builder.b();

    }
}
