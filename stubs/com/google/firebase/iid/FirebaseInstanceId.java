// Stand-in for com.google.firebase.iid.FirebaseInstanceId (Firebase instance ids): the real library
// can't be had here, so this plain stand-in is compiled into the app instead.
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.UUID;

/**
 * The app's Firebase instance id and push token: made once per process and kept until
 * deleteInstanceId, so every request gives the same pair.
 */
public class FirebaseInstanceId {

    private static FirebaseInstanceId instance;

    private String id;
    private String token;

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    private synchronized void ensure() {
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 22);
            token = id + ":APA91b" + UUID.randomUUID().toString().replace("-", "");
        }
    }

    public synchronized String getId() {
        ensure();
        return id;
    }

    /** The current token. */
    public synchronized String getToken() {
        ensure();
        return token;
    }

    /** A task that completes with the id and token. */
    public Task<InstanceIdResult> getInstanceId() {
        final String currentId;
        final String currentToken;
        synchronized (this) {
            ensure();
            currentId = id;
            currentToken = token;
        }
        TaskCompletionSource<InstanceIdResult> source = new TaskCompletionSource<>();
        source.setResult(new InstanceIdResult() {
            @Override
            public String getId() {
                return currentId;
            }

            @Override
            public String getToken() {
                return currentToken;
            }
        });
        return source.getTask();
    }

    /** Drops the id and token; the next request makes new ones. */
    public synchronized void deleteInstanceId() {
        id = null;
        token = null;
    }
}
