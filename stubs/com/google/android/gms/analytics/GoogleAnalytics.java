// Stand-in for com.google.android.gms.analytics.GoogleAnalytics (Google Analytics for Android): the
// real library can't be had here, so this plain stand-in is compiled into the app instead. It
// sends nothing; it records the activity starts and stops reported to it.
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private final List<String> reports = new ArrayList<>();
    private boolean dryRun;
    private boolean appOptOut;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public synchronized void reportActivityStart(Activity activity) {
        if (!appOptOut) {
            reports.add("start:" + activity.getClass().getName());
        }
    }

    public synchronized void reportActivityStop(Activity activity) {
        if (!appOptOut && activity != null) {
            reports.add("stop:" + activity.getClass().getName());
        }
    }

    /** The activity starts and stops reported so far, oldest first. */
    public synchronized List<String> getReports() {
        return Collections.unmodifiableList(new ArrayList<>(reports));
    }

    public void setDryRun(boolean dryRun) {
        this.dryRun = dryRun;
    }

    public boolean isDryRunEnabled() {
        return dryRun;
    }

    public void setAppOptOut(boolean optOut) {
        this.appOptOut = optOut;
    }

    public boolean getAppOptOut() {
        return appOptOut;
    }
}
