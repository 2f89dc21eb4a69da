/*
 * Builds the AppSync client that the texting classes share through a static field. initialize
 * assembles a configuration JSON from buildConfig, points the client at the AppSync URL stored in
 * AppPreferences and signs requests with a user pool token read from the same store. getClient
 * returns whatever the last initialize built, so initialize has to run before any query, mutation
 * or subscription, and again after the stored URL changes.
 */
package app.texting;

import android.content.Context;

import app.util.AppPreferences;

import com.amazonaws.mobile.config.AWSConfiguration;
import com.amazonaws.mobileconnectors.appsync.AWSAppSyncClient;
import com.amazonaws.mobileconnectors.appsync.sigv4.CognitoUserPoolsAuthProvider;
import com.amazonaws.regions.Regions;

import org.json.JSONObject;

public class AmplifyHelper {

    public static final Regions region = Regions.US_EAST_1;

    public static AWSAppSyncClient client;

    /**
     * Returns the configuration in the shape AWSConfiguration reads, with a single Default AppSync
     * entry using user pool auth; if a put throws, the partly built object is returned as it
     * stands.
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

    /**
     * Null until initialize has run once.
     */
    public static AWSAppSyncClient getClient() {
        return client;
    }

    public static void initialize(Context context) {
        AWSAppSyncClient.Builder builder = AWSAppSyncClient.builder();
        builder.context(context);
        builder.region(region);
        builder.serverUrl(AppPreferences.getAppSyncUrl());

        builder.awsConfiguration(new AWSConfiguration(buildConfig()));

        // The token is read from AppPreferences on every call to getLatestAuthToken(), not captured once at
        // initialize.
        builder.cognitoUserPoolsAuthProvider(new CognitoUserPoolsAuthProvider() {
            @Override
            public String getLatestAuthToken() {
                return AppPreferences.getAppSyncIdToken(context);
            }
        });

        client = builder.build();

    }
}
