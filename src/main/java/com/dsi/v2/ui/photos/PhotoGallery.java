/*
 * Shows a grid of photos for a ticket, client or pet, lets the user select photos to share or
 * delete, and adds new photos from the camera. Photos come from the launching intent and, when a
 * ticket is present, are put in ticket-first order so setupAdapter can wrap the grid adapter with
 * section headers. Selection lives in the adapter and drives an action mode. Its share item
 * downloads each selected photo on a background task, saves it and opens a chooser, while delete
 * goes through a confirm dialog and a task fragment, then onCleared trims the list. Photos edited
 * in PhotoActivity come back through onActivityResult and are merged by applyPhotoChange.
 */
package com.dsi.v2.ui.photos;

import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.ShareActionProvider;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.resources.LayoutIds;
import app.resources.MenuIds;
import app.resources.ViewIds;
import app.photos.net.BitmapSaver;
import app.util.AppState;
import app.util.AppUtils;
import app.util.EntityKey;
import app.ui.base.MainActivity2;
import app.ui.dialogs.ConfirmDialogFragment;
import app.photos.ui.PhotoGalleryAdapter;
import app.photos.ui.ReportCategoryAdapter;
import app.photos.fragment.DeletePhotoListFragment;
import app.photos.fragment.GetPhotoForAddingFragment;
import com.bumptech.glide.Glide;

import com.dsi.v2.bll.application.SparseBooleanArrayParcelable;
import com.dsi.v2.bll.clients.Client;
import com.dsi.v2.bll.pets.Pet;
import com.dsi.v2.bll.photos.Photo;
import com.dsi.v2.bll.tickets.Ticket;
import com.dsi.v2.ui.application.DsiRecyclerView;
import com.dsi.v2.ui.application.ListViewEmptyState;
import com.dsi.v2.ui.photos.commands.DeletePhotoListCommand;
import com.dsi.v2.ui.photos.commands.GetPhotoForAddingCommand;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.ListIterator;
import java.util.List;

/**
 * The activity is its own listener for the confirm dialog, the action mode, adapter selection and
 * the add button, so all these callbacks share the fields below.
 */
public class PhotoGallery extends MainActivity2 implements ConfirmDialogFragment.ConfirmListener, ActionMode.Callback, PhotoGalleryAdapter.SelectionListener, View.OnClickListener {


    //region variables

    public ActionMode actionMode;
    /**
     * Read from the intent on first launch and from saved state on recreate; at most any mix may
     * be null, and a non-null ticket turns on ticket-first ordering and section headers.
     */
    public Ticket ticket;
    public Client client;
    /**
     * When set, new photos get the pet primary flag instead of the client one, and the pet's
     * client id wins in onPhotoCaptured.
     */
    public Pet pet;
    public PhotoGalleryAdapter adapter;
    public DsiRecyclerView recyclerView;
    public LinearLayout emptyLayout;
    /**
     * The same list object is handed to the adapter, so in-place edits show after
     * notifyDataSetChanged; it is not written to saved state and is reread from the intent on
     * recreate.
     */
    public ArrayList<Photo> photos;
    public SwipeRefreshLayout swipeLayout;
    public Intent shareIntent;
    /**
     * Filled by ShareTask with one saved image URI per selected photo; startShare clears it before
     * each share.
     */
    public ArrayList<Uri> sharedUris = new ArrayList<>();
    /**
     * Last camera URI from onPhotoCaptured, kept so onPhotoRemoved can attach it to the photo as
     * its local path.
     */
    public Uri photoUri4;
    /**
     * Set by reorderPhotos to the number of leading ticket photos, which is also the position of
     * the second section header.
     */
    public int appointmentPhotoCount;
    public FloatingActionButton addButton;

    //endregion


    //region public methods

    @Override
    public void onSelectionStart() {
        Toolbar toolbar = (Toolbar) findViewById(ViewIds.toolbar);
        // This activity is the callback, so onCreateActionMode runs and stores the mode.
        actionMode = toolbar.startActionMode(this);
    }

    @Override
    public void onPhotoClick(Photo photo) {
        // Only the photo is passed here, unlike openPhotoEditor which also passes the client; the
        // result returns under the same request code.
        Intent intent = new Intent(this, PhotoActivity.class);
        intent.putExtra("photo", photo);
        startActivityForResult(intent, EntityKey.PHOTO.getRequestCode());
    }

    @Override
    public void onPhotoRemoved(Photo photo) {

        // Attaches the captured camera URI, if any, to the photo before it is edited.
        if (photoUri4 != null) {
            photo.setLocalPath(photoUri4.toString());
        }

        // The new photo becomes primary only if no photo in the list already is; for example,
        // three photos with none primary leave flag false, so the new one is set primary. The pet
        // flag is used when a pet is present, otherwise the client flag.
        if (pet == null) {
            Boolean flag = false;
            for (Photo p : photos) {
                flag = flag || p.isPrimaryClientPhoto();
            }

            photo.setPrimaryClientPhoto(!flag);
        } else {
            Boolean flag = false;
            for (Photo p : photos) {
                flag = flag || p.isPrimaryPetPhoto();
            }

            photo.setPrimaryPetPhoto(!flag);
        }

        openPhotoEditor(photo);
    }

    public void checkEmptyState() {
        // Only shows the empty state; nothing here hides it again once photos exist.
        if (AppUtils.isEmptyArrayList(photos)) {
            showEmptyState();
        }
    }

    @Override
    public void onPermissionGranted(int requestId) {
        // 213 matches the id passed to requestStoragePermission in shareSelectedPhotos, so a share
        // waiting on permission resumes here.
        if (requestId == 213) {
            new ShareTask().execute();
            onShowProgress();
        } else {
            super.onPermissionGranted(requestId);
        }
    }


    //endregion


    //region helper methods

    public void applyPhotoChange(Photo photo) {
        // 1 adds the photo, 3 removes it, 2 replaces the existing one
        if (photo.getSequence() == 1) {
            // Appended here; the sort below moves it into place.
            this.photos.add(photo);
        } else if (photo.getSequence() == 3) {
            // Iterator removal drops every entry with the matching id without a concurrent
            // modification error.
            for (ListIterator<Photo> it = photos.listIterator(); it.hasNext(); ) {
                Photo p = it.next();
                if (p.getId() == photo.getId()) {
                    it.remove();
                }
            }
        } else if (photo.getSequence() == 2) {
            // Only the first entry with a matching id is replaced; with no match the list is left
            // unchanged.
            int index = -1;
            for (int i = 0; i < photos.size(); i++) {
                if (photos.get(i).getId() == photo.getId()) {
                    index = i;
                    break;
                }
            }

            if (index >= 0) {
                try {
                    photos.set(index, photo);
                } catch (Exception e) {

                }
            }
        }

        // Sorts by Photo's natural ordering; for ticket screens reorderPhotos then regroups the
        // sorted list.
        Collections.sort(photos);

        // The adapter is rebuilt because section header positions depend on the new
        // appointmentPhotoCount.
        if (ticket != null) {
            reorderPhotos();
            setupAdapter();
        }
        // Called on the adapter field, which is the newly built one when a ticket is present.
        adapter.notifyDataSetChanged();
        finishActionMode();
        checkEmptyState();
    }

    public final void convertSharedStreams() {
        // Only multi-photo shares are converted: each URI's path is turned into a File and looked
        // up with getMediaUri, which returns null for a missing file not in the media store.
        if (shareIntent.getAction().equalsIgnoreCase(Intent.ACTION_SEND_MULTIPLE)) {
            ArrayList<Uri> uris = shareIntent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
            // Convert "file" URIs to "content" URIs
            for (int i = 0; i < uris.size(); i++) {
                String filePath = uris.get(i).getPath();
                uris.set(i, getMediaUri(new File(filePath)));
            }
            shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        }
    }

    public void shareSelectedPhotos() {
        // The task runs at once when this returns true; otherwise the same task can start from
        // onPermissionGranted with id 213.
        if (requestStoragePermission(213)) {
            new ShareTask().execute();
            onShowProgress();
        }
    }

    public void startShare() {
        // A fresh intent each time keeps the action and extras of an earlier share from carrying
        // over; ShareTask may switch the action to SEND_MULTIPLE.
        shareIntent = new Intent();
        shareIntent.setType("image/*");
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.setAction(Intent.ACTION_SEND);

        if (sharedUris == null) {
            sharedUris = new ArrayList<>();
        }

        // Cleared so ShareTask adds only the URIs for the current selection.
        sharedUris.clear();

        shareSelectedPhotos();
    }

    /**
     * Stable split with ticket photos first and each group keeping its order; for example [A
     * other, B ticket, C other, D ticket] becomes [B, D, A, C] with appointmentPhotoCount 2.
     */
    public void reorderPhotos() {

        List<Photo> ticketPhotos = new ArrayList<>();
        List<Photo> otherPhotos = new ArrayList<>();

        for (Photo photo : photos) {
            if (photo.isTicketPhoto()) {
                ticketPhotos.add(photo);
            } else {
                otherPhotos.add(photo);
            }
        }

        // The same list object is refilled rather than replaced so the adapter holding it sees the
        // new order.
        photos.clear();

        appointmentPhotoCount = ticketPhotos.size();

        for (Photo photo : ticketPhotos) {
            photos.add(photo);
        }

        for (Photo photo : otherPhotos) {
            photos.add(photo);
        }
    }

    public void showEmptyState() {
        // remove empty state views
        removeEmptyStateViews();

        // Rebuilds the options menu so the select item is hidden now that the list is empty.
        supportInvalidateOptionsMenu();

        // Skipped when views are not bound yet, since recyclerView is set in the same bindViews
        // call.
        if (emptyLayout != null) {
            // add photos empty state view
            emptyLayout.addView(new ListViewEmptyState(this, new ListViewEmptyState.PhotosEmptyState()));

            emptyLayout.setVisibility(View.VISIBLE);

            recyclerView.setEmptyView(new ListViewEmptyState(this, new ListViewEmptyState.PhotosEmptyState()));
        }
    }

    public void removeEmptyStateViews() {
        if (emptyLayout != null) {
            for (int i = 0; i < emptyLayout.getChildCount(); i++) {
                if (emptyLayout.getChildAt(i) instanceof ListViewEmptyState) {
                    emptyLayout.removeViewAt(i);
                }
            }
        }
    }

    public void setupAdapter() {
        // Pull-to-refresh is turned off on this screen.
        swipeLayout.setEnabled(false);

        recyclerView.setHasFixedSize(true);

        updateLayoutManager();

        // A new adapter starts with no selection, so callers read the selection before calling
        // this.
        adapter = new PhotoGalleryAdapter(this, photos);

        // Headers go at position 0 and, only when non-ticket photos follow, at
        // appointmentPhotoCount; for example five photos with two ticket photos give headers at 0
        // and 2.
        if (this.appointmentPhotoCount > 0) {
            List<ReportCategoryAdapter.ReportCategory> categories = new ArrayList<>();
            categories.add(new ReportCategoryAdapter.ReportCategory(0, "Photos for this appointment"));

            if (photos.size() > this.appointmentPhotoCount) {
                categories.add(new ReportCategoryAdapter.ReportCategory(this.appointmentPhotoCount, "This client's other photos"));
            }

            ReportCategoryAdapter.ReportCategory[] headers = new ReportCategoryAdapter.ReportCategory[categories.size()];

            ReportCategoryAdapter wrapped = new ReportCategoryAdapter(this, LayoutIds.section, ViewIds.section_text, recyclerView, adapter);
            wrapped.setSections(categories.toArray(headers));
            recyclerView.setAdapter(wrapped);

        } else {
            recyclerView.setAdapter(adapter);
        }

        // The add button is hidden when isEloDevice returns true.
        if (isEloDevice()) {
            addButton.hide();
        }
    }

    @Override
    public void onCleared() {
        // Runs after the delete task finishes and still relies on the adapter selection to know
        // which photos went.
        removeDeletedPhotos();
    }

    public void removeDeletedPhotos() {
        // Selection is read first because finishActionMode below ends the mode, and
        // onDestroyActionMode clears the adapter selection.
        ArrayList<Photo> deletedPhotos = getSelectedPhotos();

        // Sets keep each affected client and pet id once, for AppState.shortName.
        HashSet<Integer> deletedClientIds = new HashSet<>();
        HashSet<Integer> deletedPetIds = new HashSet<>();

        for (Photo ptoDeleted : deletedPhotos) {
            for (ListIterator<Photo> it = photos.listIterator(); it.hasNext(); ) {
                Photo pto = it.next();

                if (pto.getId() == ptoDeleted.getId()) {
                    deletedClientIds.add(pto.getClientId());
                    deletedPetIds.add(pto.getPetId());

                    it.remove();
                }
            }
        }


        // AppState.shortName is called only when getBralaVanSettings reports enabled for this
        // context.
        if (getBralaVanSettings().isEnabled(this)) {
            AppState.shortName(deletedClientIds, deletedPetIds);
        }

        finishActionMode();

        // Regrouping and a new adapter keep header positions right after removal.
        if (ticket != null) {
            reorderPhotos();

            setupAdapter();
        }

        checkEmptyState();
    }

    public void updateLayoutManager() {
        recyclerView.setLayoutManager(new GridLayoutManager(this, getSpanCount()));
    }

    /**
     * Tablets use 3 columns in portrait and 4 otherwise; phones use 5 in landscape and 3
     * otherwise, including an undefined orientation.
     */
    public int getSpanCount() {

        if (isTablet()) {
            boolean isPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;

            return isPortrait ? 3 : 4;
        } else {
            boolean isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

            return isLandscape ? 5 : 3;
        }
    }

    public void bindViews() {
        recyclerView = (DsiRecyclerView) findViewById(ViewIds.SwipeRecyclerView);
        emptyLayout = (LinearLayout) findViewById(ViewIds.SwipeRecyclerEmptyLayout);
        swipeLayout = (SwipeRefreshLayout) findViewById(ViewIds.SwipeRecyclerSwipeLayout);

        addButton = (FloatingActionButton) findViewById(ViewIds.BaseRecyclerAddButton);
        // The activity handles the click and onClick checks that the view is addButton.
        addButton.setOnClickListener(this);

    }

    public void showDeleteDialog() {
        String dialogTitle = "Delete Photo?";
        // Title turns plural when more than one photo is selected.
        int selectionCount = adapter.getSelectedCount();

        if (selectionCount > 1) {
            dialogTitle = "Delete Photos?";
        }
        // A positive answer comes back through onConfirm.
        ConfirmDialogFragment.newInstance(dialogTitle, "", "Delete", "Cancel").show(getSupportFragmentManager(), "yes_no");
    }

    @Override
    public void onConfirm() {
        // The delete runs in a task fragment on the current selection; the local list is trimmed
        // later in onCleared.
        startTaskFragment(DeletePhotoListFragment.newInstance(new DeletePhotoListCommand(getSelectedPhotos())));
    }

    public void onDeleteMenuClick() {
        showDeleteDialog();
    }

    public void finishActionMode() {
        if (actionMode != null) {
            actionMode.finish();
        }
    }

    /**
     * Adapter selection keys are matched against photo ids, and the HashSet drops repeated keys;
     * result order follows the set, not the list.
     */
    public ArrayList<Photo> getSelectedPhotos() {
        ArrayList<Photo> photosFound = new ArrayList<>();

        HashSet<Integer> selectedIndexes = new HashSet<Integer>();

        for (int i = 0, l = adapter.getSelection().size(); i < l; i++) {
            int photoIndex = adapter.getSelection().keyAt(i);

            selectedIndexes.add(photoIndex);
        }

        for (Integer photoIndex : selectedIndexes) {
            for (Photo p : photos) {
                if (p.getId() == photoIndex) {
                    photosFound.add(p);
                }
            }
        }

        return photosFound;
    }

    /**
     * Also passes the client, unlike onPhotoClick.
     */
    public void openPhotoEditor(Photo photo) {
        Intent intent = new Intent(this, PhotoActivity.class);
        intent.putExtra("photo", photo);
        intent.putExtra("client", client);
        startActivityForResult(intent, EntityKey.PHOTO.getRequestCode());
    }

    /**
     * Looks up the media store row whose DATA column equals the absolute path and builds a content
     * URI from its _ID. If there is no row but the file exists, a new row is inserted and its URI
     * returned; otherwise the result is null. The cursor is closed in finally on each path.
     */
    public final Uri getMediaUri(File mediaFile) {

        String imagePath = mediaFile.getAbsolutePath();
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.ImageColumns._ID}, MediaStore.Images.ImageColumns.DATA + "=? ", new String[]{imagePath}, null);

        try {
            if (cursor != null && cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                return Uri.withAppendedPath(Uri.parse("content://media/external/images/media"), "" + id);
            } else if (mediaFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, imagePath);
                return getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    //endregion


    //region events

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.base_recycler_view_with_toolbar);

        // Stays null unless saved state holds a selection.
        SparseBooleanArray selection = null;

        // Photos always come from the launching intent, even on recreate, since they are not saved
        // in onSaveInstanceState.
        photos = getIntent().getParcelableArrayListExtra("photos_list");

        if (savedInstanceState == null) {
            ticket = getIntent().getParcelableExtra("ticket");
            client = getIntent().getParcelableExtra("client");
            pet = getIntent().getParcelableExtra("pet");
        } else {
            ticket = savedInstanceState.getParcelable("ticket");
            client = savedInstanceState.getParcelable("client");
            pet = savedInstanceState.getParcelable("pet");

            selection = savedInstanceState.getParcelable("selectedids");
        }

        // Must run before setupAdapter so appointmentPhotoCount is set when headers are built.
        if (ticket != null) {
            reorderPhotos();
        }

        // Views must be bound first because setupAdapter uses recyclerView, swipeLayout and
        // addButton.
        bindViews();

        setupAdapter();

        // Applied after setupAdapter because the adapter is created there.
        if (selection != null) {
            adapter.setSelection(selection);
        }

        checkEmptyState();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // Stored here as well, so selection callbacks that arrive before startActionMode returns
        // still see the mode.
        actionMode = mode;
        mode.getMenuInflater().inflate(MenuIds.photo_gallery_share_delete, menu);

        MenuItem shareMenuItem = menu.findItem(ViewIds.photo_gallery_menu_share);
        MenuItem deleteMenuItem = menu.findItem(ViewIds.photo_gallery_menu_delete);

        // The mode always opens with one item selected, through onSelectionStart or
        // toggleFirstItem in onOptionsItemSelected.
        actionMode.setTitle("1 selected");

        // When the item has a ShareActionProvider it gets an intent, but the click listener still
        // calls startShare, which replaces the shareIntent field.
        ShareActionProvider shareActionProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(shareMenuItem);

        if (shareActionProvider != null) {
            // Create the share intent
            shareIntent = new Intent();
            shareIntent.setType("image/*");
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.setAction(Intent.ACTION_SEND);

            shareActionProvider.setShareIntent(shareIntent);
        }

        shareMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {

                startShare();
                // Returning false leaves the click unconsumed so normal menu handling continues.
                return false;
            }
        });

        deleteMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                onDeleteMenuClick();
                return false;
            }
        });

        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // False means the menu needs no update.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // Item actions are handled by the click listeners set in onCreateActionMode.
        return true;
    }

    @Override
    public void onClick(View view) {
        if (view == addButton) {
            // The camera opens only when feature 208 is allowed and permission request 210 passes
            // at once.
            if (hasFeatureAccess(208, true)) {
                if (requestStoragePermission(210)) {
                    openCameraForPhoto();
                }
            }
        }
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        actionMode = null;
        // Any path that ends the mode drops the selection, which is why callers read the selection
        // first.
        adapter.clearSelection();

        setActionBarTitle("Photos");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(MenuIds.photo_gallery_add_select, menu);

        MenuItem selectItem = menu.findItem(ViewIds.photo_gallery_menu_select);

        if (selectItem != null) {
            // Select is hidden when there are no photos.
            selectItem.setVisible(!AppUtils.isEmptyArrayList(photos));
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == ViewIds.photo_gallery_menu_select) {
            Toolbar toolbar = (Toolbar) findViewById(ViewIds.toolbar);
            actionMode = toolbar.startActionMode(this);
            // Selects the first item so the mode opens with one selected, matching the title set
            // in onCreateActionMode.
            adapter.toggleFirstItem();
        }

        // The superclass sees every item, and true is returned regardless.
        super.onOptionsItemSelected(item);

        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (client != null) {
            outState.putParcelable("client", client);
        }

        if (ticket != null) {
            outState.putParcelable("ticket", ticket);
        }

        if (pet != null) {
            outState.putParcelable("pet", pet);
        }

        // Selection is saved only while the action mode is active, under the key onCreate reads
        // back.
        if (adapter != null && actionMode != null) {
            outState.putParcelable("selectedids", new SparseBooleanArrayParcelable(adapter.getSelection()));
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Column count is recomputed for the new orientation.
        updateLayoutManager();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Check which request we're responding to
        if (requestCode == EntityKey.PHOTO.getRequestCode()) {
            // Make sure the request was successful
            if (resultCode == RESULT_OK) {
                // The photo's sequence value decides whether it is added, replaced or removed.
                Photo photoUpdated = data.getParcelableExtra(EntityKey.PHOTO.getKey());
                applyPhotoChange(photoUpdated);
            }
        }
    }

    @Override
    public void onSelectionChanged() {

        // No selection ends the mode; otherwise the title shows the count, for example 3 gives "3
        // selected".
        if (adapter.getSelectedCount() == 0) {
            finishActionMode();
        } else {
            actionMode.setTitle(adapter.getSelectedCount() + " selected");
        }
    }

    @Override
    public void onPhotoCaptured(Uri uri) {
        photoUri4 = uri;
        if (photoUri4 != null) {
            // Ids stay 0 when no source sets them. Later checks win for clientId, so pet beats
            // client beats ticket; with a ticket and a pet, ticketId comes from the ticket and
            // clientId and petId from the pet.
            int ticketId = 0, clientId = 0, petId = 0;

            if (ticket != null) {
                ticketId = ticket.getSavedTicketId();
                clientId = ticket.getClient().getClientId();
            }

            if (client != null) {
                clientId = client.getClientId();
            }

            if (pet != null) {
                clientId = pet.getClientId();
                petId = pet.getId();
            }

            startTaskFragment(GetPhotoForAddingFragment.newInstance(new GetPhotoForAddingCommand(clientId, petId, ticketId)));
        }
    }

    /**
     * Inner class so it can fill sharedUris and use shareIntent on the activity.
     */
    public class ShareTask extends AsyncTask<Void, Integer, Void> {

        public ShareTask() {
        }

        @Override
        public void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        public Void doInBackground(Void... p) {
            // Glide's submit().get() blocks until the bitmap loads, so the download has to run
            // here and not on the main thread.
            List<Photo> selectedPhotos = new ArrayList<Photo>(getSelectedPhotos());

            if (!AppUtils.isEmptyList(selectedPhotos)) {
                for (Photo sp : selectedPhotos) {
                    try {
                        final Bitmap bitmap = Glide.with(PhotoGallery.this)
                                .asBitmap()
                                .load(sp.getUrl())
                                .submit().get();

                        sharedUris.add(BitmapSaver.save(bitmap, PhotoGallery.this));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            return null;
        }

        @Override
        public void onPostExecute(Void results) {
            super.onPostExecute(results);

            // A single file gets a new media store row with a PNG type and is sent with SEND; zero
            // or several URIs go as a list with SEND_MULTIPLE.
            if (sharedUris.size() == 1) {
                File file = new File(sharedUris.get(0).getPath());

                shareIntent.setAction(Intent.ACTION_SEND);

                ContentValues image = new ContentValues(2);
                image.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
                image.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());

                Uri imgurl = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);

                shareIntent.putExtra(Intent.EXTRA_STREAM, imgurl);
            } else {
                shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                shareIntent.putExtra(Intent.EXTRA_STREAM, sharedUris);
            }

            // Called before the chooser opens.
            onTaskPaused();

            // Turns the file URIs of a multi-photo share into content URIs; the single case
            // already holds one.
            convertSharedStreams();

            startActivity(Intent.createChooser(shareIntent, "Share with"));
        }
    }

    //endregion
}
