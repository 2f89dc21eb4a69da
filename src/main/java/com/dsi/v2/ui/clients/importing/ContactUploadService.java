/*
 * Uploads queued contact imports in batches of up to 50 and keeps each record's stored status, a
 * notification and local broadcasts up to date as it goes. onHandleIntent records the total, posts
 * an ongoing notification and calls uploadNextBatch, which loads pending records into
 * pendingContacts and runs a ClientImportTask on them. The result comes back through the
 * ActionHandler. Success goes to processBatch; failure or an empty result goes to
 * markBatchUploaded. Both paths end by calling uploadNextBatch again, until no pending records
 * remain and the finished state is broadcast and shown.
 */
package com.dsi.v2.ui.clients.importing;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.resources.ColorResources;
import app.resources.DrawableRes;
import app.data.results.ApiResponse;
import app.data.DataAccess;
import app.util.AppPreferences;
import app.util.AppState;
import app.util.AppUtils;
import app.ui.base.DialogIntentService;
import app.ui.actions.ActionHandler;
import c.g.u.b.d.notes.NoteScreenHost;
import app.client.importlist.ClientImportList;
import app.client.fragments.ClientImportTask;

import com.dsi.v2.bll.clients.ClientImport;
import com.dsi.v2.ui.login.StartActivity;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

public class ContactUploadService extends DialogIntentService
        implements NoteScreenHost
{
    public NotificationCompat.Builder builder;
    public NotificationManager manager;
    public int total;
    public boolean uploading;

    public ContactUploadService()
    {
        super("ClientUploadService");
    }

    @Override
    public ActionHandler getActionHandler()
    {
        return new ActionHandler(this)
        {
            @Override
            public void handleFailure(ApiResponse message)
            {
                // uploading must be cleared before markBatchUploaded reaches uploadNextBatch, or
                // the guard there refuses the next batch and the import stalls.
                uploading = false;
                markBatchUploaded();
            }

            @Override
            public void handleSuccess(ApiResponse result)
            {
                // Result 0 is cast unchecked to a list of ClientImport; in processBatch, each
                // entry's isSelected flag decides whether it counts as imported.
                ArrayList<ClientImport> list = (ArrayList<ClientImport>) result.getResult(0);
                uploading = false;

                // A null or empty result is handled the same way as handleFailure: the batch is
                // marked failed.
                if (AppUtils.isEmptyList(list))
                {
                    markBatchUploaded();
                } else
                {
                    processBatch(list);
                }
            }
        };
    }

    public void markBatchUploaded()
    {
        // Every record of the current batch is given status 2 before the list is emptied and the
        // next batch is requested.
        if (pendingContacts != null)
        {
            // Import status: 1 = imported, 2 = failed
            DataAccess.updateClientImportStatus(Realm.getDefaultInstance(), pendingContacts, 2);
            pendingContacts.clear();
        }
        int count = DataAccess.countClientImportsByStatus(Realm.getDefaultInstance(), 1);
        broadcastProgress(count, 0);
        uploadNextBatch();
    }

    public void broadcastProgress(int successCount, int importStatus)
    {
        Intent intent = new Intent("ClientUploadService");
        // total is counted once in onHandleIntent and is not recounted during the run.
        intent.putExtra("total", total);
        intent.putExtra("success", successCount);
        intent.putExtra("status", importStatus);
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(this);
        manager.sendBroadcast(intent);
    }

    public void processBatch(List<ClientImport> list)
    {
        List<ClientImport> failed = new ArrayList<>();
        List<ClientImport> passed = new ArrayList<>();

        if (!AppUtils.isEmptyList(list))
        {
            for (ClientImport nc : list)
            {
                // Entries whose isSelected is false are stored with status 2 and the rest with
                // status 1; a null or empty list updates nothing.
                if (!nc.isSelected())
                {
                    failed.add(nc);
                } else
                {
                    passed.add(nc);
                }
            }
        }

        // Store the new status of the passed and failed contacts
        if (!AppUtils.isEmptyList(passed))
        {
            DataAccess.updateClientImportStatus(Realm.getDefaultInstance(), passed, 1);
            AppState.setClientsModified(true);
        }

        if (!AppUtils.isEmptyList(failed))
        {
            DataAccess.updateClientImportStatus(Realm.getDefaultInstance(), failed, 2);
        }

        // Count the contacts imported so far
        int count = DataAccess.countClientImportsByStatus(Realm.getDefaultInstance(), 1);
        // The bar is determinate: with total 120, after two batches that fully passed it shows 100
        // of 120, and notification id 1 replaces the same notification each time.
        builder.setProgress(total, count, false);
        builder.setContentText("Imported " + String.valueOf(count) + " out of " + String.valueOf(total) + " contacts");
        manager.notify(1, builder.build());
        broadcastProgress(count, 0);
        uploadNextBatch();
    }

    public void uploadNextBatch()
    {
        // Keeps a second batch from starting while a ClientImportTask is outstanding; callers must
        // clear the flag first, as both result paths do.
        if (!uploading)
        {
            uploading = true;
            if (pendingContacts == null)
            {
                pendingContacts = new ArrayList<>();
            }
            pendingContacts.clear();

            Realm realm = Realm.getDefaultInstance();

            // With 120 queued records the run sends batches of 50, 50 and 20, then finds none and
            // takes the finishing branch.
            pendingContacts.addAll(DataAccess.getPendingClientImports(realm, 50));

            if (!AppUtils.isEmptyList(pendingContacts))
            {
                runDialogTask(new ClientImportTask(this, new ClientImportList(pendingContacts)), null);
            } else
            {
                // Clears the preference that ContactImportActivity.onResume reads, and sends
                // status 1 so the activity shows the complete header.
                AppPreferences.setImportInProgress(false);
                uploading = false;
                int count = DataAccess.countClientImportsByStatus(realm, 1);
                broadcastProgress(count, 1);
                AppState.setClientsModified(true);
                // onHandleIntent builds the notification before its first call, so with nothing
                // pending this replaces "Import In Progress" at once.
                if (builder != null)
                {
                    if (count > 0)
                    {
                        // A count of 1 picks the singular wording, "1 contact has been
                        // imported...".
                        String caption = count == 1 ? " contact has been imported into your clients list and can now be added to new appointments." : " contacts have been imported into your clients list and can now be added to new appointments.";
                        builder.setContentTitle("Import Complete!")
                                .setContentText("")
                                .setStyle(new NotificationCompat.BigTextStyle().bigText(String.valueOf(count) + caption))
                                .setOngoing(false)
                                .setProgress(0, 0, false);
                    } else
                    {
                        builder.setContentTitle("Import Failed")
                                .setContentText("")
                                .setStyle(new NotificationCompat.BigTextStyle().bigText("The import has completed," +
                                        " however 0 contacts were successfully imported."))
                                .setOngoing(false)
                                .setProgress(0, 0, false);
                    }
                    manager.notify(1, builder.build());
                }
            }
        }
    }

    /**
     * Shared between uploadNextBatch, which fills it, and markBatchUploaded, which marks it
     * failed; it is created on the first batch.
     */
    public List<ClientImport> pendingContacts;

    @Override
    public void onHandleIntent(Intent intent)
    {
        // The flag is set before any work so the activity shows progress if it resumes during the
        // run.
        AppPreferences.setImportInProgress(true);
        total = DataAccess.countClientImports(Realm.getDefaultInstance());
        int count = DataAccess.countClientImportsByStatus(Realm.getDefaultInstance(), 1);
        broadcastProgress(count, 0);

        Intent notificationIntent = new Intent(this, StartActivity.class);
        notificationIntent.setAction(Intent.ACTION_MAIN);
        notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        PendingIntent intent1 = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);

        manager = (NotificationManager) this.getSystemService(
                Context.NOTIFICATION_SERVICE);
        // builder and manager are kept in fields because processBatch and uploadNextBatch later
        // update this same notification.
        builder = new NotificationCompat.Builder(this, "Contact Upload");
        builder.setContentTitle("Import In Progress")
                .setContentText("Starting import...")
                .setSmallIcon(DrawableRes.ic_stat_name)
                .setAutoCancel(false)
                .setColor(ContextCompat.getColor(this, ColorResources.primary_accent_color))
                .setOngoing(true)
                .setContentIntent(intent1);
        manager.notify(1, builder.build());
        uploadNextBatch();

    }
}
