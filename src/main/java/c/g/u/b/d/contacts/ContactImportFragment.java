/*
 * Lists device contacts that have phone numbers, lets the user tick them, and hands the ticked
 * ones to the host activity for import. The activity is captured in onAttach as both context and
 * ImportListener. ContactsLoadTask reads contact ids and names into the shared clients list, then
 * starts ContactDetailsTask, which fills in name, address, phone and email and sets grabComplete.
 * An import tapped while details are still loading is deferred through importPending and run when
 * that task finishes. The list and grabComplete are saved into the activity intent, so
 * onActivityCreated can restore them instead of re-reading contacts.
 */
package c.g.u.b.d.contacts;

import io.realm.Realm;
import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.resources.ColorResources;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.data.DataAccess;
import app.util.AppPreferences;
import app.util.AppUtils;
import app.ui.base.BaseFragment;
import app.ui.base.MainActivity2;
import app.ui.dialogs.MessageAlerts;

import com.dsi.v2.bll.clients.ClientImport;
import com.dsi.v2.ui.application.DsiRecyclerView;
import com.dsi.v2.ui.application.ListViewEmptyState;
import com.dsi.v2.ui.home.FragmentContainerActivity;
import com.dsi.v2.ui.setup.SetupWizardActivity;


import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ContactImportFragment extends BaseFragment implements View.OnClickListener, ContactCheckAdapter.OnToggleListener, ListViewEmptyState.EmptyStateListener {
    public View rootView;
    public Button importButton, selectAllButton, selectNoneButton;
    public LinearLayout bottomButtonLayout, topButtonLayout, emptyLayout;
    public DsiRecyclerView recyclerView;
    /**
     * When true, the bottom button bar stays hidden, including when hideEmptyState would otherwise
     * show it; read from the "hide_button" intent extra.
     */
    public boolean hideButton;
    /**
     * Number of ticked contacts shown on the import button; moved by one per checkbox toggle, set
     * directly by select all or none, and rebuilt from the list by recountSelected.
     */
    public int selectedCount;
    public List<ClientImport> selectedClients;
    /**
     * Starts as an unstarted task so the null check in loadContactsFromPhone passes;
     * onImportClicked checks whether it is RUNNING to decide whether to defer the import.
     */
    public ContactDetailsTask detailsTask = new ContactDetailsTask();
    public ContactCheckAdapter adapter;
    /**
     * Shared by the adapter, both background tasks and the import; refresh replaces it with a new
     * list rather than clearing it.
     */
    public ArrayList<ClientImport> clients;
    public SwipeRefreshLayout refreshLayout;
    /**
     * The attached activity, cast in onAttach; used as context, adapter context and holder of the
     * saved intent extras.
     */
    public MainActivity2 host23;
    public ImportListener listener;
    /**
     * Set when import is tapped while ContactDetailsTask is running; that task's onPostExecute
     * clears it and calls importSelected.
     */
    public boolean importPending;
    /**
     * True once ContactDetailsTask has finished; saved to and restored from the intent so a
     * restored list does not reload details.
     */
    public boolean grabComplete;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setHasOptionsMenu(true);

        clients = new ArrayList<>();

        // bindViews needs rootView, which onCreateView inflated before this callback runs.
        bindViews();

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(host23));

        setButtonListeners();

        if (clients == null) {
            clients = new ArrayList<>();
        }

        if (host23 != null && isAdded()) {
            // An empty adapter is attached at once; each later load or restore replaces it with
            // one built on the current list.
            adapter = new ContactCheckAdapter(host23, clients, this);
            recyclerView.setAdapter(adapter);
        }

        // Restore path: onSaveInstanceState put the list into the activity intent, so contacts are
        // not queried again; details are reloaded only if the earlier load had not finished, and
        // loadContactDetails skips clients already marked enabled.
        if (host23.getIntent().hasExtra("client_import_list")) {
            clients = host23.getIntent().getParcelableArrayListExtra("client_import_list");
            if (clients == null) {
                clients = new ArrayList<>();
            }
            if (host23 != null && isAdded()) {
                adapter = new ContactCheckAdapter(host23, clients, this);
                recyclerView.setAdapter(adapter);
            }

            if (host23.getIntent().hasExtra("grab_complete")) {
                grabComplete = host23.getIntent().getBooleanExtra("grab_complete", false);
            }

            if (!grabComplete) {
                detailsTask = new ContactDetailsTask();
                detailsTask.execute();
            }

            if (listener != null && adapter != null) {
                // -1 is passed as the selection count here, as in every other onItemCountChanged
                // call in this class.
                listener.onItemCountChanged(adapter.getItemCount(), -1);
            }
            // Restored clients keep their active flags, so the counter is rebuilt from them
            // instead of staying at zero.
            recountSelected();

        } else if (!(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) || ContextCompat.checkSelfPermission(host23, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            // Permission is implicit below Android M or already granted, so contacts load on the
            // thread pool while a loading indicator shows; ContactsLoadTask's onPostExecute hides
            // it.
            new ContactsLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            showLoading();
        } else {
            // Request code 0 is the only code onRequestPermissionsResult handles itself.
            requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 0);
        }

        if (host23.getIntent().hasExtra("hide_button")) {
            hideButton = host23.getIntent().getBooleanExtra("hide_button", false);
        }
        if (hideButton) {
            hideBottomButtons();
        }

        // These run before any background load finishes, so on a fresh start the button reads
        // "Import 0 Contacts" and the empty state reflects the permission or the still-empty list.
        updateImportButtonText();
        refreshEmptyState();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 0) {
            // A single permission was requested, so only a one-entry result is acted on; a grant
            // starts the load on AsyncTask's default serial executor.
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                new ContactsLoadTask().execute();
            } else if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                // After a denial, a false rationale flag means the system will no longer prompt,
                // so the alert points the user to device settings instead.
                if (!shouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS)) {
                    if (host23 != null && isAdded()) {
                        // Showing an alert after the activity window has gone throws
                        // BadTokenException, which is swallowed.
                        try {
                            MessageAlerts.showAlert("Contacts cannot be imported without permission to access them. You can allow this app to view your contacts by going to the the Settings option on your device, choosing Apps, and then selecting this app from the list to edit permissions.", "Permission Not Granted", host23);
                        } catch (WindowManager.BadTokenException ignored) {
                        }
                    }
                }
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // The list goes into both the bundle and the host intent; onActivityCreated reads only the
        // intent copy when restoring.
        if (!AppUtils.isEmptyArrayList(clients)) {
            savedInstanceState.putParcelableArrayList("client_import_list", clients);
            host23.getIntent().putExtra("client_import_list", clients);
        } else {
            // An empty list removes the extra, so the next creation queries contacts again.
            host23.getIntent().removeExtra("client_import_list");
        }
        savedInstanceState.putBoolean("grab_complete", grabComplete);
        host23.getIntent().putExtra("grab_complete", grabComplete);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        super.onCreateView(inflater, container, bundle);

        rootView = inflater.inflate(LayoutIds.list_client_import, container, false);

        setupSwipeRefresh();

        // The toolbar is applied as soon as the view exists.
        onVisibleRefresh();

        return rootView;
    }

    @Override
    public void onVisibleRefresh() {
        if (host23!= null && isAdded()) {
            // The flag is true only on a FragmentContainerActivity host, before any contacts
            // import has been recorded and while setup is incomplete; it is passed as
            // applyToolbar's second argument.
            boolean navVisible = !AppPreferences.hasImportedContacts(host23) && host23 instanceof FragmentContainerActivity && !isSetupComplete();
            applyToolbar("Import Contacts", navVisible);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem){
        final int itemId = menuItem.getItemId();

        // Home goes back through the activity; every item, home or not, is reported as handled.
        if (itemId == android.R.id.home) {
            if (host23 != null && isAdded()) host23.onBackPressed();
            return true;
        }
        return true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both casts throw ClassCastException unless the activity is a MainActivity2 that also
        // implements ImportListener.
        host23 = (MainActivity2) context;
        listener = (ImportListener) context;
    }

    @Override
    public void onTapAction() {
        // The permission empty state is built with this fragment as its listener; this re-requests
        // with code 0 while the permission is still missing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(host23, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 0);
        }
    }

    @Override
    public void onShowAllClick() {

    }

    @Override
    public void onClick(View view) {
        // Select all marks every client active and sets the counter to the list size, so 7
        // contacts give "Import 7 Contacts".
        if (view == selectAllButton) {
            for (ClientImport client : clients) {
                client.setActive(true);
                adapter.notifyDataSetChanged();
            }

            selectedCount = clients.size();
            updateImportButtonText();
        }

        // Select none clears every flag and sets the counter to zero.
        if (view == selectNoneButton) {
            for (ClientImport client : clients) {
                client.setActive(false);
            }
            adapter.notifyDataSetChanged();
            selectedCount = 0;
            updateImportButtonText();
        }

        if (view == importButton) {
            onImportClicked();
        }
    }

    @Override
    public void onCheckedChanged(boolean newValue) {
        adapter.notifyDataSetChanged();

        if (newValue) {
            selectedCount++;
        } else {
            selectedCount--;
        }

        updateImportButtonText();
    }

    /**
     * Implemented by the host activity. onItemCountChanged gets the adapter's item count;
     * startContactImport follows every import, and onImportComplete precedes it only when contacts
     * were imported before.
     */
    public interface ImportListener{
        void onItemCountChanged(int itemCount, int selectionCount);
        void onImportComplete();
        void startContactImport();
    }

    public void setButtonListeners() {
        selectAllButton.setOnClickListener(this);
        selectNoneButton.setOnClickListener(this);
        importButton.setOnClickListener(this);
    }

    public void bindViews() {
        selectAllButton = (Button) rootView.findViewById(ViewIds.ImportClientsAllButton);
        selectNoneButton = (Button) rootView.findViewById(ViewIds.ImportClientsNoneButton);
        importButton = (Button) rootView.findViewById(ViewIds.ImportClientsImportButton);
        topButtonLayout = (LinearLayout) rootView.findViewById(ViewIds.TopButtonLayout);
        // Outside the setup wizard the top button row gets new match-width, wrap-height
        // RelativeLayout parameters with 12dp margins on every side.
        if(!(host23 instanceof SetupWizardActivity))
        {
            RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            relParams.setMargins((int) AppUtils.dpToPx(12), (int) AppUtils.dpToPx(12), (int) AppUtils.dpToPx(12), (int) AppUtils.dpToPx(12));
            topButtonLayout.setLayoutParams(relParams);
        }
        bottomButtonLayout = (LinearLayout) rootView.findViewById(ViewIds.ImportContactsBottomButtonLayout);

        emptyLayout = (LinearLayout) rootView.findViewById(ViewIds.SwipeRecyclerEmptyLayout);
        recyclerView = (DsiRecyclerView) rootView.findViewById(ViewIds.SwipeRecyclerView);

        // The add button of the shared list layout has no use on this screen.
        rootView.findViewById(ViewIds.BaseRecyclerAddButton).setVisibility(View.GONE);

        TextView header = (TextView) rootView.findViewById(ViewIds.ContactImportHeaderText);
        // The header text is shown only inside the setup wizard.
        header.setVisibility(host23 instanceof SetupWizardActivity ? View.VISIBLE : View.GONE);
    }

    public void hideBottomButtons() {
        if (bottomButtonLayout != null) bottomButtonLayout.setVisibility(View.GONE);
    }

    public void updateImportButtonText() {
        String text = "Import " + String.valueOf(selectedCount) + " Contact";
        // Plural unless exactly one: 0 gives "Import 0 Contacts", 1 gives "Import 1 Contact", 2
        // gives "Import 2 Contacts".
        if (selectedCount != 1) {
            text = text + "s";
        }
        importButton.setText(text);
    }


    public void setupSwipeRefresh() {
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(ViewIds.SwipeRecyclerSwipeLayout);
        // Pull-to-refresh is wired only when the layout contains the swipe container.
        if (refreshLayout != null) {
            refreshLayout.setColorSchemeResources(ColorResources.primary_accent_color);
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    refresh();
                }
            });
        }
    }

    public void refresh() {
        if (refreshLayout != null && isAdded()) {
            // The spinner stops at once; the reload runs without the swipe indicator.
            refreshLayout.setRefreshing(false);
        }
        // A new list is assigned, so the current adapter keeps showing the old contacts until
        // ContactsLoadTask's onPostExecute installs an adapter on the new list.
        clients = new ArrayList<>();
        selectedCount = 0;
        updateImportButtonText();
        new ContactsLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    public void refreshEmptyState() {
        // Swipe refresh is re-enabled first; showEmptyState disables it again if an empty state is
        // chosen.
        if (refreshLayout != null) {
            refreshLayout.setEnabled(true);
        }

        // A missing permission takes priority; otherwise an empty list shows a generic message and
        // a non-empty one restores the buttons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(host23, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            showEmptyState(new ListViewEmptyState.ContactsPermissionEmptyState(this));
        } else if (AppUtils.isEmptyArrayList(clients)) {
            showEmptyState(new ListViewEmptyState.GenericEmptyState("Contacts", "Your contacts may have already been imported or are currently being imported"));
        } else {
            hideEmptyState();
        }
    }

    public void showEmptyState(ListViewEmptyState.EmptyStateModel model) {
        if (emptyLayout != null) {
            // Clears empty-state views added earlier before a new one is added.
            hideEmptyState();
            if (refreshLayout != null) {
                refreshLayout.setEnabled(false);
            }
            // Makes sure the recycler has an adapter, reusing the current one or building one on
            // clients, before its empty view is set.
            if (adapter == null) {
                adapter = new ContactCheckAdapter(host23, clients, this);
                recyclerView.setAdapter(adapter);
            } else if (recyclerView.getAdapter() == null) {
                recyclerView.setAdapter(adapter);
            }
            // Two separate ListViewEmptyState views come from the same model: one goes into
            // emptyLayout and one becomes the recycler's empty view.
            emptyLayout.addView(new ListViewEmptyState(host23, model));
            recyclerView.setEmptyView(new ListViewEmptyState(host23, model));
            // Both button rows are hidden while an empty state shows.
            if (bottomButtonLayout != null) {
                bottomButtonLayout.setVisibility(View.GONE);
            }
            topButtonLayout.setVisibility(View.GONE);
        }
    }

    public void hideEmptyState() {
        // The bottom bar returns only when hideButton is false; the top bar always returns.
        if (bottomButtonLayout != null && !hideButton) {
            bottomButtonLayout.setVisibility(View.VISIBLE);
        }
        topButtonLayout.setVisibility(View.VISIBLE);
        if (emptyLayout != null) {
            // Removes the ListViewEmptyState children added by showEmptyState and leaves other
            // children of emptyLayout in place.
            for (int i = 0; i < emptyLayout.getChildCount(); i++) {
                if (emptyLayout.getChildAt(i) instanceof ListViewEmptyState) {
                    emptyLayout.removeViewAt(i);
                }
            }
        }
    }

    public void onImportClicked() {
        // With nothing ticked, the toast tells an empty list apart from a list with no selection.
        if (selectedCount == 0) {
            if (host23 != null) {
                if (adapter != null && adapter.getItemCount() == 0) {
                    showToast("No contacts available to import");
                } else {
                    showToast("No contacts selected");
                }
            }
        } else if (!AppPreferences.isImportInProgress()) {
            // Contact details are still being read; the import starts once that task finishes
            if (detailsTask != null && detailsTask.getStatus() == AsyncTask.Status.RUNNING) {
                // ContactDetailsTask's onPostExecute sees this flag, calls importSelected and
                // hides the loading indicator shown here.
                importPending = true;

                showToast("Preparing import. This may take a few seconds...");
                showLoading();
            } else {
                importSelected();
            }
        } else if (host23 != null) {
            // The in-progress flag in AppPreferences blocks a second import until the first one
            // finishes.
            showToast("An import is currently in progress. A new import can begin once the previous one has finished.");
        }
    }

    public void importSelected() {
        // Ticked clients are collected before they are removed from the list below.
        selectedClients = new ArrayList<>();
        for (ClientImport client : clients) {
            if (client.isActive()) {
                selectedClients.add(client);
            }
        }

        // A copy of the selection is handed to DataAccess.deleteObjectsAndClose together with the
        // default Realm instance.
        Realm realm = Realm.getDefaultInstance();
        DataAccess.deleteObjectsAndClose(new ArrayList<>(selectedClients), realm);

        // Removing through the iterator avoids ConcurrentModificationException. Example: 5 clients
        // with 2 ticked leave 3, recountSelected then yields 0, and the button reads "Import 0
        // Contacts".
        for (Iterator<ClientImport> iterator = clients.iterator(); iterator.hasNext(); ) {
            ClientImport client = iterator.next();
            if (client.isActive()) {
                iterator.remove();
            }
        }

        if (host23 != null && isAdded()) {
            // On the first import the preference is recorded and the import starts directly; later
            // imports first report the new item count and onImportComplete, then start the import.
            if (!AppPreferences.hasImportedContacts(host23)) {
                AppPreferences.setHasImportedContacts(getActivity());
                recountSelected();
                updateImportButtonText();
                listener.startContactImport();
            } else {
                if(listener != null && isAdded()) {
                    listener.onItemCountChanged(adapter.getItemCount(), -1);
                    recountSelected();
                    updateImportButtonText();
                    listener.onImportComplete();
                    listener.startContactImport();
                }
            }
            // Redraws the shortened list; refreshEmptyState then shows the generic empty state if
            // no contacts remain.
            adapter.notifyDataSetChanged();
        }
        refreshEmptyState();
    }

    /**
     * Reads phone contacts into clients on a background thread, then on the main thread installs a
     * fresh adapter, reports the count, hides the loading indicator and updates the button and
     * empty state.
     */
    public class ContactsLoadTask extends AsyncTask<Void, Void, Void> {
        @Override
        public Void doInBackground(Void... voids) {
            // Loading is skipped when the fragment is no longer attached; onPostExecute still
            // hides progress and refreshes the empty state.
            if (host23 != null && isAdded())
                loadContactsFromPhone(host23.getContentResolver());
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (host23 != null && isAdded()) {
                // A new adapter is built because refresh may have replaced clients with a new
                // list.
                adapter = new ContactCheckAdapter(host23, clients, ContactImportFragment.this);
                recyclerView.setAdapter(adapter);
                if(listener != null)
                {
                    listener.onItemCountChanged(adapter.getItemCount(), -1);
                }
            }

            hideProgress();
            updateImportButtonText();
            refreshEmptyState();
        }
    }

    /**
     * Fills in contact details for each client in the background; on completion it sets
     * grabComplete and runs a deferred import.
     */
    public class ContactDetailsTask extends AsyncTask<Void, Void, Void> {

        @Override
        public Void doInBackground(Void... voids) {
            if (host23 != null) {
                loadContactDetails(host23.getContentResolver());
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Also hides the loading indicator shown when an import was deferred.
            hideProgress();
            grabComplete = true;
            if (importPending) {
                importPending = false;
                importSelected();
            }
        }
    }

    public void recountSelected() {
        // A null list leaves the previous count unchanged.
        if (clients != null) {
            selectedCount = 0;
            for (ClientImport client : clients) {
                if (client.isActive()) {
                    selectedCount++;
                }
            }
        }
    }

    public void loadContactsFromPhone(ContentResolver contentResolver) {

        // Only phone-number rows are queried, so contacts with no number never appear.
        Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
        // Keyed by contact id: a contact with several numbers has several rows but becomes one
        // entry, named by the last row read.
        Map<String, String> map = new HashMap<>();
        String[] projection = {
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
        };

        // A non-null string from DataAccess is put after a "NOT IN" on the contact-id column to
        // exclude those ids; null leaves the query unfiltered, returning every phone row.
        String existingClientIdSql = DataAccess.getClientImportContactsSql(Realm.getDefaultInstance());
        if(existingClientIdSql != null)
        {
            existingClientIdSql = ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " NOT IN " + existingClientIdSql;
        }
        String selection = existingClientIdSql;
        String[] selectionArgs = null;
        Cursor cursor = contentResolver.query(uri, projection, selection, selectionArgs,
                null);
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
                String contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                map.put(contactId, contactName);
            }
        }
        cursor.close();

        // Each map entry becomes a ClientImport whose phone id is the contact id; entries are
        // removed as they are consumed.
        for (Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator(); iterator.hasNext(); ) {
            Map.Entry<String, String> entry = iterator.next();
            ClientImport client = new ClientImport();
            client.setPhoneId(entry.getKey().toString());
            if (entry.getValue() != null) {
                client.setDisplayName(entry.getValue().toString());
            }
            clients.add(client);
            iterator.remove();
        }

        if (!AppUtils.isEmptyArrayList(clients)) {
            try {
                // Sorting uses ClientImport's natural ordering; any exception leaves the list in
                // query order.
                Collections.sort(clients);
            } catch (Exception ignored) {

            }

            // Only assignments of new tasks reach this field, so a details load begins whenever
            // contacts were found; a new instance is needed because an AsyncTask can execute only
            // once.
            if (detailsTask != null) {
                detailsTask = new ContactDetailsTask();
                detailsTask.execute();
            }
        }
    }


    public void loadContactDetails(ContentResolver contentResolver) {
        for (ClientImport client : clients) {
            // The enabled flag marks clients already processed, so a rerun after a restore skips
            // them; it is set at the end of each pass.
            if (!client.isEnabled()) {
                String contactId = client.getPhoneId();
                String clientId = "",firstName = "", lastName = "", email = "", city = "", address = "", zipCode = "", state = "";
                // Reads every column of every data row belonging to the contact, matched by
                // contact id through a bound argument.
                Cursor realCursor = contentResolver.query(ContactsContract.Data.CONTENT_URI, null, ContactsContract.Data.CONTACT_ID + "=?", new String[]{String.valueOf(contactId)}, null);

                if (realCursor != null) {
                    while (realCursor.moveToNext()) {
                        String type = realCursor.getString(realCursor.getColumnIndex(ContactsContract.Data.MIMETYPE));

                        // The lookup key is read on every row, so the last row's value becomes the
                        // client id.
                        clientId = realCursor.getString(realCursor.getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY));

                        // 0: name, 1: postal address, 2: phone, 3: email
                        int propertyIndex;
                        switch (type) {
                            case ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE:
                                propertyIndex = 3;
                                break;
                            case ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE:
                                propertyIndex = 0;
                                break;
                            case ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE:
                                propertyIndex = 1;
                                break;
                            case ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE:
                                propertyIndex = 2;
                                break;
                            default:
                                propertyIndex = -1;
                                break;
                        }

                        // Rows of other MIME types fall through to the default case and change
                        // nothing; a later name or address row overwrites values from an earlier
                        // one.
                        switch (propertyIndex) {
                            case 0:
                                firstName = realCursor.getString(realCursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME));
                                lastName = realCursor.getString(realCursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME));
                                break;
                            case 1:
                                city = realCursor.getString(realCursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.CITY));
                                address = realCursor.getString(realCursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.STREET));
                                zipCode = realCursor.getString(realCursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE));
                                state = realCursor.getString(realCursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.REGION));
                                break;
                            case 2:
                                // Each phone row sets at most one of cell, home or work by its
                                // TYPE; other types are ignored, and a later row of the same type
                                // overwrites the earlier number.
                                if (ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE == realCursor.getInt(realCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE)))
                                    client.setCellPhone(realCursor.getString(realCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)));
                                if (ContactsContract.CommonDataKinds.Phone.TYPE_HOME == realCursor.getInt(realCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE)))
                                    client.setHomePhone(realCursor.getString(realCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)));
                                if (ContactsContract.CommonDataKinds.Phone.TYPE_WORK == realCursor.getInt(realCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE)))
                                    client.setWorkPhone(realCursor.getString(realCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)));
                                break;
                            case 3:
                                // Home email wins: a home row always sets it, a work row only
                                // while email is still blank. Work then home ends with the home
                                // address; home then work keeps the home address.
                                if (ContactsContract.CommonDataKinds.Email.TYPE_HOME == realCursor.getInt(realCursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.TYPE))) {
                                    email = realCursor.getString(realCursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.ADDRESS));
                                }
                                if (ContactsContract.CommonDataKinds.Email.TYPE_WORK == realCursor.getInt(realCursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.TYPE)) && AppUtils.isBlank(email)) {
                                    email = realCursor.getString(realCursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.ADDRESS));
                                }
                                break;
                            default:
                        }
                    }
                }

                // Values start as empty strings, so a contact with no matching row of a kind gets
                // empty fields.
                client.setClientId(clientId);
                client.setEmail(email);
                client.setFirstName(firstName);
                if (lastName != null) client.setLastName(lastName);
                client.setCity(city);
                client.setAddress(address);
                client.setZip(zipCode);
                client.setState(state);
                // Marks the client as processed so later passes skip it.
                client.setEnabled(true);

                if (realCursor != null) realCursor.close();
            }
        }
    }
}
