// Stand-in for com.google.firebase.crashlytics.FirebaseCrashlytics (Firebase Crashlytics): the
// real library can't be had here, so this plain stand-in is compiled into the app instead. It
// sends nothing: recorded exceptions and log lines are written to the Android log and kept.
package com.google.firebase.crashlytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FirebaseCrashlytics {

    private static final String TAG = "Crashlytics";
    private static FirebaseCrashlytics instance;

    private String userId;
    private final Map<String, String> keys = new LinkedHashMap<>();
    private final List<Throwable> recorded = new ArrayList<>();
    private final List<String> log = new ArrayList<>();

    public static synchronized FirebaseCrashlytics getInstance() {
        if (instance == null) {
            instance = new FirebaseCrashlytics();
        }
        return instance;
    }

    public synchronized void setUserId(String identifier) {
        this.userId = identifier;
    }

    public synchronized String getUserId() {
        return userId;
    }

    public synchronized void setCustomKey(String key, String value) {
        keys.put(key, value);
    }

    public synchronized void setCustomKey(String key, int value) {
        keys.put(key, String.valueOf(value));
    }

    public synchronized void setCustomKey(String key, boolean value) {
        keys.put(key, String.valueOf(value));
    }

    public synchronized void log(String message) {
        log.add(message);
        Log.d(TAG, message);
    }

    public synchronized void recordException(Throwable throwable) {
        if (throwable == null) {
            return;
        }
        recorded.add(throwable);
        Log.w(TAG, "Non-fatal exception recorded" + (userId != null ? " for " + userId : ""), throwable);
    }

    /** The exceptions recorded so far, oldest first. */
    public synchronized List<Throwable> getRecordedExceptions() {
        return Collections.unmodifiableList(new ArrayList<>(recorded));
    }
}
