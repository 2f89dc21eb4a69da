// Stand-in for com.google.android.gms.iid.InstanceID (the old Google Cloud Messaging instance id):
// the real library can't be had here, so this plain stand-in is compiled into the app instead.
package com.google.android.gms.iid;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * An instance id for the app, and the tokens it grants: one per sender and scope, kept until
 * deleted, so asking twice gives the same token.
 */
public class InstanceID {

    private static InstanceID instance;

    private final String id = UUID.randomUUID().toString().replace("-", "").substring(0, 11);
    private final long creationTime = System.currentTimeMillis();
    private final Map<String, String> tokens = new HashMap<>();

    public static synchronized InstanceID getInstance(Context context) {
        if (instance == null) {
            instance = new InstanceID();
        }
        return instance;
    }

    public String getId() {
        return id;
    }

    public long getCreationTime() {
        return creationTime;
    }

    public synchronized String getToken(String authorizedEntity, String scope) throws IOException {
        return getToken(authorizedEntity, scope, null);
    }

    public synchronized String getToken(String authorizedEntity, String scope, Bundle extras) throws IOException {
        if (authorizedEntity == null || authorizedEntity.isEmpty()) {
            throw new IOException("INVALID_PARAMETERS");
        }
        String key = authorizedEntity + "|" + scope;
        String token = tokens.get(key);
        if (token == null) {
            token = id + ":" + UUID.randomUUID().toString().replace("-", "");
            tokens.put(key, token);
        }
        return token;
    }

    public synchronized void deleteToken(String authorizedEntity, String scope) throws IOException {
        tokens.remove(authorizedEntity + "|" + scope);
    }
}
