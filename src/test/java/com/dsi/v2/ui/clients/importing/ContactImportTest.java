package com.dsi.v2.ui.clients.importing;

import static app.appointment.LoggedInServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;

import app.appointment.LoggedInServer;
import app.tabs.MoreFragment;
import c.g.u.b.d.contacts.ContactImportFragment;

import com.dsi.v2.ui.home.FragmentContainerActivity;
import com.dsi.v2.ui.home.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Xml;

/**
 * Phone contacts imported as clients from the More tab's Import Clients row.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactImportTest {

    @Rule
    public LoggedInServer api = new LoggedInServer();

    /**
     * The phone's contacts: Dee Park (id 11) and Eli Ross (id 12), each with a name row and a
     * mobile number.
     */
    public static class PhoneContacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            if (uri.getPath().startsWith("/data/phones")) {
                MatrixCursor phones = new MatrixCursor(new String[]{Phone.CONTACT_ID, Phone.DISPLAY_NAME});
                phones.addRow(new Object[]{"11", "Dee Park"});
                phones.addRow(new Object[]{"12", "Eli Ross"});
                return phones;
            }
            String[] person = "11".equals(args[0]) ? new String[]{"Dee", "Park", "555 0101"} : new String[]{"Eli", "Ross", "555 0102"};
            MatrixCursor rows = new MatrixCursor(new String[]{Data.MIMETYPE, ContactsContract.Contacts.LOOKUP_KEY, Data.DATA1, Data.DATA2, Data.DATA3});
            rows.addRow(new Object[]{StructuredName.CONTENT_ITEM_TYPE, "key" + args[0], person[0] + " " + person[1], person[0], person[1]});
            rows.addRow(new Object[]{Phone.CONTENT_ITEM_TYPE, "key" + args[0], person[2], Phone.TYPE_MOBILE, null});
            return rows;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void twoPhoneContactsBecomeClientsOnTheServer() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.showTab(MainActivity.TAB_MORE);
        waitFor("the More tab", () -> MainActivity.findFragment(home.getSupportFragmentManager(), MoreFragment.class) != null);
        MoreFragment more = MainActivity.findFragment(home.getSupportFragmentManager(), MoreFragment.class);
        more.onClick(more.importClientsLayout);
        FragmentContainerActivity container = Robolectric.buildActivity(FragmentContainerActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ContactImportFragment contacts = (ContactImportFragment) container.getSupportFragmentManager().findFragmentByTag("fragment_tag");
        waitFor("the phone's contacts with their details", () -> contacts.grabComplete && contacts.clients.size() == 2);
        contacts.onClick(contacts.selectAllButton);
        contacts.onClick(contacts.importButton);

        Intent upload = shadowOf(container).getNextStartedService();
        assertEquals(ContactImportActivity.class.getName(), shadowOf(container).getNextStartedActivity().getComponent().getClassName());
        Robolectric.buildIntentService(ContactUploadService.class, upload).create().get().onHandleIntent(upload);
        waitFor("the clients on the server", () -> api.table("client").list().size() == 2);
        List<String> names = new ArrayList<>();
        for (Object client : api.table("client").list()) {
            names.add(((Xml) client).text("client_first_name") + " " + ((Xml) client).text("client_last_name") + " " + ((Xml) client).text("client_cell_phone"));
        }
        assertEquals("[Dee Park 555 0101, Eli Ross 555 0102]", names.toString());
    }

    /**
     * Started with no contact waiting, the upload ends at once: its notification reports the end
     * and can be dismissed, rather than staying "Import In Progress".
     */
    @Test
    public void anUploadWithNothingPendingEndsItsNotification() {
        Intent upload = new Intent(Intent.ACTION_SYNC, null, RuntimeEnvironment.getApplication(), ContactUploadService.class);
        Robolectric.buildIntentService(ContactUploadService.class, upload).create().get().onHandleIntent(upload);
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(notifications).getNotification(1);
        assertEquals("Import Failed", shown.extras.getString(Notification.EXTRA_TITLE));
        assertFalse((shown.flags & Notification.FLAG_ONGOING_EVENT) != 0);
    }
}
