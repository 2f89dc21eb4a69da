/*
 * Saves each new Firebase messaging token passed to onNewToken into the app preferences.
 */
package com.dsi.v2.ui.notifications;

import app.util.AppPreferences;

import com.google.firebase.messaging.FirebaseMessagingService;

public class DsiFirebaseInstanceIdService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String token) {
        AppPreferences.setFirebaseMessagingToken(this, token);
    }
}
