/*
 * Turns incoming Firebase data messages into ticket notifications. onMessageReceived reads
 * ticket_id, message, title and type from the data map and stores the ticket id in the shared
 * ticketId field. It then calls showNotification, which reads that field, so the field must be set
 * first. showNotification builds four task-stack PendingIntents and attaches some of them
 * depending on the message type. shouldUseQuickLogin decides, for each intent, whether it opens
 * QuickLoginActivity or MainActivity.
 */
package com.dsi.v2.ui.notifications;

import io.realm.Realm;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import app.resources.BoolIds;
import app.resources.DrawableRes;
import app.data.DataAccess;
import app.util.AppApplication;
import app.util.AppPreferences;
import app.util.AppState;
import app.util.AppUtils;

import com.dsi.v2.bll.tickets.DsiDateTime;
import com.dsi.v2.ui.home.MainActivity;
import com.dsi.v2.ui.login.QuickLoginActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;


import java.util.Calendar;
import java.util.Random;

public class DsiFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Written by onMessageReceived for each message and never reset. showNotification reads it as
     * an intent extra and, for types 0 to 2, as the notification id.
     */
    public int ticketId;

    public final void showNotification(String message, String title, int cloudMessageType) {
        // The four intents have the same target class and differ only in their extras, which
        // PendingIntent matching ignores. Separate random request codes keep FLAG_UPDATE_CURRENT
        // from giving them all the last intent's extras.
        int notificationId = new Random().nextInt();
        int notificationId1 = new Random().nextInt();
        int notificationId2 = new Random().nextInt();
        int notificationId3 = new Random().nextInt();

        Intent newTicketIntent = new Intent(this, shouldUseQuickLogin() ? QuickLoginActivity.class : MainActivity.class);
        // The notification_option extra tells the launched activity which path was taken: 3 for
        // tapping a ticket notification, 1 for Accept, 2 for Reject and 4 for opening the app with
        // no ticket.
        newTicketIntent.putExtra("notification_option", 3);
        newTicketIntent.putExtra("ticket_id", ticketId);

        Intent acceptTicketIntent = new Intent(this, shouldUseQuickLogin() ? QuickLoginActivity.class : MainActivity.class);
        acceptTicketIntent.putExtra("notification_option", 1);
        acceptTicketIntent.putExtra("ticket_id", ticketId);

        Intent rejectTicketIntent = new Intent(this, shouldUseQuickLogin() ? QuickLoginActivity.class : MainActivity.class);
        rejectTicketIntent.putExtra("notification_option", 2);
        rejectTicketIntent.putExtra("ticket_id", ticketId);

        Intent openAppIntent = new Intent(this, shouldUseQuickLogin() ? QuickLoginActivity.class : MainActivity.class);
        openAppIntent.putExtra("notification_option", 4);

        // addParentStack puts the activity's manifest-declared parents beneath it, so Back leads
        // to them if any are declared.
        PendingIntent newTicketPendingIntent = TaskStackBuilder.create(DsiFirebaseMessagingService.this)
                .addParentStack(shouldUseQuickLogin() ? QuickLoginActivity.class : MainActivity.class)
                .addNextIntent(newTicketIntent)
                .getPendingIntent(notificationId, PendingIntent.FLAG_UPDATE_CURRENT);

        PendingIntent acceptTicketPendingIntent = TaskStackBuilder.create(DsiFirebaseMessagingService.this)
                .addParentStack(shouldUseQuickLogin() ? QuickLoginActivity.class : MainActivity.class)
                .addNextIntent(acceptTicketIntent)
                .getPendingIntent(notificationId1, PendingIntent.FLAG_UPDATE_CURRENT);

        PendingIntent rejectTicketPendingIntent = TaskStackBuilder.create(DsiFirebaseMessagingService.this)
                .addParentStack(shouldUseQuickLogin() ? QuickLoginActivity.class : MainActivity.class)
                .addNextIntent(rejectTicketIntent)
                .getPendingIntent(notificationId2, PendingIntent.FLAG_UPDATE_CURRENT);

        PendingIntent openAppPendingIntent = TaskStackBuilder.create(DsiFirebaseMessagingService.this)
                .addParentStack(shouldUseQuickLogin() ? QuickLoginActivity.class : MainActivity.class)
                .addNextIntent(openAppIntent)
                .getPendingIntent(notificationId3, PendingIntent.FLAG_UPDATE_CURRENT);

        // The package name is the channel id passed to every builder, and the version name is the
        // channel's user-visible name.
        String packageName = AppApplication.getInstance().settings.getPackageName();
        String versionName = AppApplication.getInstance().settings.getVersionName();

        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from API 26. Creating a channel whose id already exists does not add
        // a second one, so this can run on every message.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(packageName, versionName, NotificationManager.IMPORTANCE_DEFAULT);
            mNotificationManager.createNotificationChannel(mChannel);
        }

        Notification notification = null;

        // Only type 0 gets Accept and Reject buttons. Types 1 and 2 build the same notification,
        // which opens the ticket when tapped. Any type other than 0 to 3 posts nothing.
        if (cloudMessageType == 0) {
            notification = new NotificationCompat.Builder(DsiFirebaseMessagingService.this, packageName)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                    .setSmallIcon(DrawableRes.ic_stat_name)
                    .setContentText(message)
                    .setContentTitle(title)
                    .setDefaults(Notification.DEFAULT_SOUND)
                    .setContentIntent(newTicketPendingIntent)
                    .addAction(DrawableRes.ic_thumb_up, "Accept", acceptTicketPendingIntent)
                    .addAction(DrawableRes.ic_thumb_down, "Reject", rejectTicketPendingIntent)
                    .setAutoCancel(true)
                    .build();
            // Because the ticket id is the notification id, a newer message about the same ticket
            // replaces the notification already shown.
            mNotificationManager.notify(ticketId, notification);
        } else if (cloudMessageType == 1) {
            notification = new NotificationCompat.Builder(DsiFirebaseMessagingService.this, packageName)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                    .setSmallIcon(DrawableRes.ic_stat_name)
                    .setContentText(message)
                    .setContentTitle(title)
                    .setDefaults(Notification.DEFAULT_SOUND)
                    .setContentIntent(newTicketPendingIntent)
                    .setAutoCancel(true)
                    .build();
            mNotificationManager.notify(ticketId, notification);
        } else if (cloudMessageType == 2) {
            notification = new NotificationCompat.Builder(DsiFirebaseMessagingService.this, packageName)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                    .setSmallIcon(DrawableRes.ic_stat_name)
                    .setContentText(message)
                    .setContentTitle(title)
                    .setDefaults(Notification.DEFAULT_SOUND)
                    .setContentIntent(newTicketPendingIntent)
                    .setAutoCancel(true)
                    .build();
            mNotificationManager.notify(ticketId, notification);
        } else if (cloudMessageType == 3) {
            // Type 3 opens the app without a ticket id. It is posted under the random
            // notificationId3, so each such message adds a new notification instead of replacing
            // one.
            notification = new NotificationCompat.Builder(DsiFirebaseMessagingService.this, packageName)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                    .setSmallIcon(DrawableRes.ic_stat_name)
                    .setContentText(message)
                    .setContentTitle(title)
                    .setDefaults(Notification.DEFAULT_SOUND)
                    .setContentIntent(openAppPendingIntent)
                    .setAutoCancel(true)
                    .build();
            mNotificationManager.notify(notificationId3, notification);
        }
    }

    /**
     * This is evaluated again for every intent and parent stack. It returns true if a login was
     * required to select a user. Otherwise it can return true only on a tablet once AppState is
     * ready, and then only if the last activity is over five minutes old, a login is required
     * after inactivity and an employee is still logged in.
     */
    public final boolean shouldUseQuickLogin() {
        if (AppPreferences.wasRequiredToLoginToSelectUser()) {
            return true;
        } else if (AppState.isReady() && getResources().getBoolean(BoolIds.is_tablet)) {
            // Example: at 10:07 the cutoff is 10:02. A last activity at 10:00 is before it and
            // goes on to the employee check, while one at 10:04 falls through to false.
            DsiDateTime fiveMinutesBeforeNow = new DsiDateTime();
            fiveMinutesBeforeNow.addMinutes(-5);

            Calendar lastActivity = AppPreferences.getLastActivityDateTime().getCalendar();
            Calendar autoLockTime = fiveMinutesBeforeNow.getCalendar();

            if (lastActivity.before(autoLockTime) && AppPreferences.isLoginRequiredAfterInactivity()) {
                // This Realm instance is opened just for the lookup and closed in finally, so it
                // is released whether the method returns or throws.
                Realm realm = Realm.getDefaultInstance();
                try {
                    return DataAccess.getLoggedInEmployee(realm) != null;
                } finally {
                    realm.close();
                }
            }
        }
        return false;
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        // A missing or non-numeric value gets whatever default parseIntOrDefault supplies.
        ticketId = AppUtils.parseIntOrDefault(message.getData().get("ticket_id"));
        String assignedEmployeeBody = message.getData().get("message");
        String title = message.getData().get("title");
        int cloudMessageType = AppUtils.parseIntOrDefault(message.getData().get("type"));

        // A type 2 message whose ticket id equals AppState.rowCount() is dropped without a
        // notification, and every other message goes on to showNotification.
        if (ticketId == AppState.rowCount() && cloudMessageType == 2) {
            return;
        }

        showNotification(assignedEmployeeBody, title, cloudMessageType);
    }
}
