/*
 * Shared base for screens that runs photo, file and barcode capture flows, keeps the action bar,
 * dialogs and keyboard in step, and reads account, employee and feature data from a Realm session.
 * Most capture starters first check storage permission with a request code; if it must be
 * requested, onRequestPermissionsResult feeds the same code to onPermissionGranted, which reruns
 * that starter. Starters launch activities for result, and onActivityResult decodes what comes
 * back and calls hooks that are empty here, such as onImageSelected, onDocumentPicked,
 * onBarcodeRead and onDateRangeSelected, for subclasses to override. The output URIs photoUri and
 * scanUri are set before a launch and read on return, and photoUri is kept across recreation
 * through the saved state. The session field is reassigned on create, on start and on each
 * getSession call, and closed in onDestroyView.
 */
package app.ui.base;

import io.realm.Realm;
import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import app.data.DataAccess;
import app.data.results.ApiConfig;
import app.login.ui.PremiumFeatureDialog;
import app.photos.net.BitmapSaver;
import app.settings2.AppConfig;
import app.ui.dialogs.MessageAlerts;
import app.ui.dialogs.DatePickerFragment;
import app.ui.dialogs.DateRangePickerFragment;
import app.ui.dialogs.LoadingDialog;
import app.util.AppApplication;
import app.util.AppState;
import app.util.AppUtils;
import app.util.EntityKey;
import app.util.FileUtils;

import com.dsi.v2.bll.employees.Employee;
import com.dsi.v2.bll.photos.Photo;
import com.dsi.v2.bll.tickets.DsiDateTime;
import com.dsi.v2.ui.actiondialogs.ActionDialog;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.mlkit.vision.barcode.Barcode;
import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.BarcodeScannerOptions;
import com.google.mlkit.vision.barcode.BarcodeScanning;
import com.google.mlkit.vision.common.InputImage;


import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class BaseFragment extends Fragment {

    /**
     * The hosting activity, set by the cast in onAttach; showHostMessage, decodeBarcode and
     * hasPermission(String) use it, so they need the fragment attached first.
     */
    public MainActivity2 host;
    /**
     * The same activity seen as a PhotoCaptureListener; notifyListenerRefresh and forwardResult
     * call it only while the fragment is added.
     */
    public PhotoCaptureListener listener;

    /**
     * Cached license settings; getAccount reloads them when null or no longer valid, and
     * refreshAccount reloads them outright.
     */
    public AppConfig account;
    /**
     * Output file for camera captures. It is set before the camera or chooser opens, read back in
     * onActivityResult for requests 88 and 89, and saved in onSaveInstanceState so it survives
     * recreation while the camera app is in front.
     */
    public Uri photoUri;
    public Employee employee;
    /**
     * One-shot flag read and cleared in onResume.
     */
    public Boolean refreshOnResume = false;
    /**
     * Realm instance reassigned in onCreate, in onStart and on every getSession call, and closed
     * in onDestroyView.
     */
    public Realm session;
    /**
     * Output file for barcode scans, read back when request 90 returns.
     */
    public Uri scanUri;
    /**
     * Non-null while showLoading holds a dialog; dismissProgress clears it.
     */
    public LoadingDialog progressDialog;
    /**
     * Its host's processAction runs on the next resume when refreshOnResume is set.
     */
    public ActionDialog actionDialog;


    /**
     * Builds a content URI for the scan photo in a folder named after the app plus " Scans" under
     * the public Pictures directory, served through the FileProvider whose authority is the
     * package name plus ".provider". The file name is fixed, so every call points at the same
     * barcode.jpg and each scan replaces the last one.
     */
    public static Uri createScanImageUri() throws IOException {
        String albumName = AppApplication.getInstance().settings.getAppName() + " Scans";
        File directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + albumName + File.separator);
        // An existing folder needs nothing here; mkdirs then leaves it as it is.
        directory.mkdirs();
        File file = new File(directory, "barcode.jpg");

        return FileProvider.getUriForFile(AppApplication.getInstance(), AppApplication.getInstance().settings.getPackageName() + ".provider", file);
    }

    /**
     * Asks the host to refresh; skipped when no listener is set or the fragment is not attached.
     */
    public void notifyListenerRefresh() {
        if (listener != null && isAdded()) {
            listener.onRefreshRequested();
        }
    }

    /**
     * Without storage permission this only requests it with code 212, and onPermissionGranted
     * calls this method again once it is granted. The pick returns as request 88 and goes through
     * the same handling as a camera capture.
     */
    public void startGalleryPick() {
        if (ensureStoragePermission(212)) {
            Intent pickIntent = new Intent();
            pickIntent.setType("image/*");
            pickIntent.setAction(Intent.ACTION_PICK);

            Intent chooserIntent = Intent.createChooser(pickIntent, "Select Source");
            startActivityForResult(chooserIntent, 88);
        }
    }

    /**
     * The chooser's main entry is the gallery pick, with one explicit intent per camera app added
     * as extra entries. Every camera writes to the same photoUri. If creating the URI fails, a
     * message shows and nothing opens.
     */
    public void startCameraChooser() {
        try {
            // photoUri must be set before the loop, since every camera intent carries it as
            // EXTRA_OUTPUT and the handler for request 88 reads it when the camera returns no
            // data.
            photoUri = Photo.createImageUri();
        } catch (IOException e) {
            e.printStackTrace();
            showToast("Unable to create image file");
            return;
        }

        List<Intent> cameraIntents = new ArrayList<>();
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        PackageManager packageManager = getActivity().getPackageManager();
        List<ResolveInfo> listCam = packageManager.queryIntentActivities(captureIntent, 0);

        for (ResolveInfo res : listCam) {
            String packageName = res.activityInfo.packageName;
            Intent intent = new Intent(captureIntent);
            // Setting both component and package makes each intent open that exact activity even
            // when several activities resolve ACTION_IMAGE_CAPTURE.
            intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
            intent.setPackage(packageName);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            cameraIntents.add(intent);
        }

        Intent pickIntent = new Intent();
        pickIntent.setType("image/*");
        pickIntent.setAction(Intent.ACTION_PICK);

        Intent chooserIntent = Intent.createChooser(pickIntent, "Select Source");
        // EXTRA_INITIAL_INTENTS takes a Parcelable array, hence the copy into Parcelable[].
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new Parcelable[cameraIntents.size()]));

        // Request 88 shares its result handling with startGalleryPick and startCameraCapture.
        startActivityForResult(chooserIntent, 88);
    }

    /**
     * Reruns the starter that asked for permission, keyed by the code it passed to
     * ensureStoragePermission: 211 camera capture, 212 gallery, 217 file pick, 220 scan. Code 210
     * opens the camera chooser and 219 calls the onFileAttachDone hook; any other code does
     * nothing.
     */
    public void onPermissionGranted(int requestCode) {
        if (requestCode == 211) {
            startCameraCapture();
        } else if (requestCode == 212) {
            startGalleryPick();
        } else if (requestCode == 210) {
            startCameraChooser();
        } else if (requestCode == 217) {
            startFilePick();
        } else if (requestCode == 219) {
            onFileAttachDone();
        } else if (requestCode == 220) {
            startScanCapture();
        }
    }

   /**
    * Sets title and subtitle together. The subtitle is set after applyToolbar because applyToolbar
    * clears it, and it is still applied when applyToolbar skips a page that is not visible to the
    * user.
    */
   public void setToolbarTitle(String title, String sub, boolean hideBackButton) {
        if (getActivity() != null) {

            // The cast requires the activity to be a MainActivity2.
            ActionBar actionBar = (((MainActivity2)getActivity())).getSupportActionBar();
            applyToolbar(title, hideBackButton);
            if (actionBar != null) {
                actionBar.setSubtitle(sub);
            }
        }
    }

    /**
     * Shows "label: value" under the toolbar title (e.g. "Total Due: $12.00"), keeping the title.
     */
    public void setToolbarSubtitle(String label, String value) {
        if (getActivity() != null) {

            ActionBar actionBar = (((MainActivity2)getActivity())).getSupportActionBar();
            if (actionBar != null) {
                actionBar.setSubtitle(label + ": " + value);
            }
        }
    }

    /**
     * A pager's page built beside the shown one (not visible to the user) leaves the bar alone.
     */
    public void applyToolbar(String title, boolean hideBackButton) {
        if (getActivity() != null && getUserVisibleHint()) {

            ActionBar actionBar = (((MainActivity2)getActivity())).getSupportActionBar();
            if (actionBar != null) {
                // With hideBackButton true the title gets no prefix and home/up is enabled; with
                // false the title gets two leading spaces and home/up is disabled.
                actionBar.setTitle((hideBackButton ? "" : "  ") + title);
                // Clearing the subtitle drops any label from a previous screen; setToolbarTitle
                // sets a new one afterwards.
                actionBar.setSubtitle("");
                // Turns off any custom view left by setCustomActionBarView so the plain title
                // shows again.
                actionBar.setDisplayShowCustomEnabled(false);
                actionBar.setDisplayShowTitleEnabled(true);
                actionBar.setDisplayHomeAsUpEnabled(hideBackButton);
                actionBar.setDisplayShowHomeEnabled(hideBackButton);
                setHasOptionsMenu(true);
                // Invalidating makes the activity rebuild the options menu for this screen.
                getActivity().invalidateOptionsMenu();
            }
        }
    }

    /**
     * True when checkAccess with doCheck false fails for getDefaultMode, or when the account is a
     * lite edition and the screen enables search. In the base class the hooks give 0 and false, so
     * only the check for 0 can block.
     */
    public boolean isAccessBlocked() {
        return !checkAccess(getDefaultMode(), false) || (getAccount().isLiteEdition() && isSearchEnabled());
    }

    /**
     * These visibility helpers use GONE, so a hidden view also gives up its layout space.
     */
    public void setVisibleIfPresent(DsiDateTime dsiDateTime, View view) {
        if (dsiDateTime == null) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
    }

    public void setVisibleIfNotEmpty(String val, View view) {
        if (AppUtils.isBlank(val)) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
    }


    public void setVisibleIf(boolean isVisible, View view) {
        if (isVisible) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Hook for subclasses; false here keeps the lite-edition clause of isAccessBlocked from
     * blocking.
     */
    public boolean isSearchEnabled() {
        return false;
    }

    /**
     * view is a layout resource id. Setting DISPLAY_SHOW_CUSTOM with DISPLAY_SHOW_HOME replaces
     * all display options, so the title stays hidden until applyToolbar turns it back on.
     */
    public void setCustomActionBarView(MainActivity2 app, int view) {
        ActionBar actionBar = app.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setCustomView(view);
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME);
            app.invalidateOptionsMenu();
            final View customNav = actionBar.getCustomView();
            // The custom view is stretched to full width with no padding so it fills the bar
            // rather than wrapping its content.
            ViewGroup.LayoutParams layoutParams = customNav.getLayoutParams();
            customNav.setPadding(0, 0, 0, 0);
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            customNav.setLayoutParams(layoutParams);
        }
    }

    /**
     * Alert telling the user that employees are added on the website version, with the app name
     * and domain taken from settings.
     */
    public void showAddEmployeeMessage() {
        MessageAlerts.showAlertFragment("If you'd like to add one or more employees to your account, you can do so on the website version of " + AppApplication.getInstance().settings.getAppName() + " at " +
                "https://online." + AppApplication.getInstance().settings.getDomainName() + ".com", "Add Employee", getActivity().getSupportFragmentManager());
    }

    /**
     * target is the request code the picker reports back with to this fragment, which is set as
     * its target. A null date opens the picker on a new default DsiDateTime, and showClear travels
     * as "with_clear". Nothing opens when detached or without a fragment manager.
     */
    public void showDatePicker(int target, DsiDateTime dsiDateTimeRaw, boolean showClear) {
        if (getActivity() != null && getFragmentManager() != null) {


            DatePickerFragment fragment = new DatePickerFragment();
            Bundle args = new Bundle();

            if (dsiDateTimeRaw == null) {
                args.putString("date", new DsiDateTime().toIsoString());
            } else {
                args.putString("date", dsiDateTimeRaw.toIsoString());
            }

            args.putBoolean("with_clear", showClear);
            fragment.setArguments(args);
            fragment.setTargetFragment(this, target);
            fragment.show(getFragmentManager(), "datePicker");
        }
    }

    /**
     * Two texts: without an account or customer name no product is named; otherwise the customer
     * name is inserted with "Remote" widened, so a name "Remote" reads "...an active Remote Access
     * account."
     */
    public void showAccountRequired(String operation) {
        if (getActivity() != null) {
            if (getAccount() == null || getAccount().getCustomerName() == null) {
                MessageAlerts.showAlertFragment("You cannot " + operation + " for this employee because they do not have an active account.", "Account Required", getActivity().getSupportFragmentManager());
            } else {
                MessageAlerts.showAlertFragment("You cannot " + operation + " for this employee because they do not have an active " + getAccount().getCustomerName().replace("Remote", "Remote Access") + " account.", "Account Required", getActivity().getSupportFragmentManager());
            }
        }
    }

    public void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // toggleSoftInput toggles, so a keyboard already on screen can be hidden by this call.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    public void showInfoDialog() {
        PremiumFeatureDialog dialog = PremiumFeatureDialog.newInstance();
        dialog.show(getFragmentManager(), "dialog");
    }

    /**
     * Shown as a snackbar through the host activity; skipped for a blank message, a detached
     * fragment or a finishing activity.
     */
    public void showHostMessage(String message) {


        if (getActivity() != null && !AppUtils.isBlank(message)) {
            if (!getActivity().isFinishing()) {
                host.showSnackbar(message);
            }
        }
    }

    public void showToast(String message) {


        if (getActivity() != null && !AppUtils.isBlank(message)) {
            // On N_MR1 devices the message goes to the host snackbar instead of a Toast; on others
            // a failure to show the Toast is only logged.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
                showHostMessage(message);
            } else {
                try {
                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    public void showViews(View... views) {
        for (View view : views) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public void hideProgress() {
        dismissProgress();
    }

    /**
     * The chooser's main entry picks from the image gallery; extra entries are every camera app,
     * writing to photoUri, and a file picker for images and PDFs. Without storage permission it
     * requests code 217 and reruns through onPermissionGranted. The result returns as request 89.
     */
    public void startFilePick() {
        if (ensureStoragePermission(217)) {
            try {
                // Set before buildCameraIntents, which puts photoUri into each camera intent.
                photoUri = Photo.createImageUri();
            } catch (IOException e) {
                e.printStackTrace();
                showToast("Unable to create image file");
                return;
            }

            List<Intent> cameraIntents = buildCameraIntents();
            Intent fileIntent = buildFilePickIntent();
            cameraIntents.add(fileIntent);

            Intent pickIntent = buildImagePickIntent();
            Intent chooserIntent = Intent.createChooser(pickIntent, "Select Source");
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new Parcelable[cameraIntents.size()]));
            startActivityForResult(chooserIntent, 89);
        }
    }

    /**
     * Requests code 220 when permission is missing. The photo is written to scanUri, and when
     * request 90 returns RESULT_OK, decodeBarcode reads it.
     */
    public void startScanCapture() {
        if (ensureStoragePermission(220)) {

            try {
                scanUri = createScanImageUri();
            } catch (IOException e) {
                // A failure is only logged; the check below stops the launch only when scanUri is
                // still null.
                e.printStackTrace();
            }

            if (scanUri != null) {
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                // resolveActivity gives null when no camera app handles the intent; then nothing
                // launches and no message shows.
                if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, scanUri);
                    startActivityForResult(takePictureIntent, 90);
                }
            }
        }
    }

    /**
     * Runs ML Kit barcode scanning on the image at fileUri; the outcome arrives later on the task
     * listeners, not on return.
     */
    public void decodeBarcode(Uri fileUri) {

        try {
            // The scanner below is limited to the UPC formats set in these options.
            BarcodeScannerOptions.Builder builder = new BarcodeScannerOptions.Builder();
            builder.setBarcodeFormats(Barcode.FORMAT_UPC_A, Barcode.FORMAT_UPC_E);
            BarcodeScannerOptions options = builder.build();

            final BarcodeScanner scanner = BarcodeScanning.getClient(options);
            InputImage image = InputImage.fromFilePath(host, fileUri);
            // Both listeners close the scanner, since every call here builds a new client.
            scanner.process(image).addOnSuccessListener(new OnSuccessListener<List<Barcode>>() {
                @Override
                public void onSuccess(List<Barcode> barcodes) {
                    scanner.close();


                    if (!barcodes.isEmpty()) {
                        // Only the first barcode found is used; its raw value goes to the
                        // onBarcodeRead hook.
                        Barcode barcode = barcodes.get(0);
                        onBarcodeRead(barcode.getRawValue());
                    } else {
                        showToast("Unable to read barcode");
                    }
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    scanner.close();
                    showToast("Unable to read barcode");
                }
            });


        } catch (Exception e) {
            // An image that cannot be loaded from fileUri, or any other setup failure, is only
            // logged and no message shows.
            e.printStackTrace();

        }

    }

    /**
     * Hook for subclasses, given the raw value of the first barcode read; empty here.
     */
    public void onBarcodeRead(String s) {

    }
    @Nullable
    public String getPhotoUrl(int photoId) {
        String url;
        // Online, the URL is the thumbnail URL of the ticket photo with this id, or null when
        // AppState finds no such photo.
        if (getAccount().isOnline(getActivity())) {

            Photo image = AppState.findTicketPhoto(photoId);

            if(image != null){

                url = image.getThumbnailUrl();
            }else{
                url = null;

            }

        } else {

            url = DataAccess.getClientDisplayName(photoId,getSession());
        }
        return url;
    }

    /**
     * Reloads every time, unlike getAccount, which reloads only when the cached account is null or
     * invalid.
     */
    public void refreshAccount() {
        account = DataAccess.getLicenseSettings(getSession());
    }

    /**
     * A view's tag holds a feature id as text; views whose feature is not visible are set GONE.
     * Views without a tag are left alone, and none is ever made visible here.
     */
    public void hideUnauthorizedViews(View... views) {
        for (View view : views) {
            if (view.getTag() != null) {
                if (!DataAccess.isFeatureVisible(AppUtils.parseIntOrDefault(view.getTag().toString()), getSession())) {
                    view.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Passes an operation's result to the host listener, only while the fragment is added.
     */
    public void forwardResult(String operationId, String result) {
        if (listener != null && isAdded()) {
            listener.onResultReceived(operationId, result);
        }
    }

    /**
     * A pager's page coming into view (setUserVisibleHint, the pagers' page change) sets the bar.
     */
    public void onVisibleRefresh() {
        if (isVisible()) {
            setupActionBar();
        }
    }

    /**
     * Returns true when WRITE_EXTERNAL_STORAGE is held. Otherwise it requests it with callbackId
     * and returns false, so the caller stops; onRequestPermissionsResult later reruns the caller
     * through onPermissionGranted with the same code.
     */
    public boolean ensureStoragePermission(int callbackId) {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, callbackId);
            return false;
        }
        return true;
    }

    /**
     * Hides the keyboard, then shows a loading dialog unless one is already held, so repeated
     * calls show only one. If the window is gone (BadTokenException) the field is left null so a
     * later call can try again.
     */
    public void showLoading() {
        hideKeyboard();
        try {
            if (progressDialog == null) {
                progressDialog = new LoadingDialog(getActivity());
                progressDialog.show();
            }
        } catch (WindowManager.BadTokenException e) {
            progressDialog = null;
        }
    }
    /**
     * Delegates to ApiConfig.checkPermission with this fragment's session and activity.
     */
    public boolean checkAccess(int permission, boolean doCheck) {
        return ApiConfig.checkPermission(permission, getSession(), getActivity(), doCheck);
    }

    /**
     * One explicit ACTION_IMAGE_CAPTURE intent per camera activity, each with photoUri as
     * EXTRA_OUTPUT, so photoUri must be set first. The list is empty when no activity handles
     * image capture.
     */
    public final List<Intent> buildCameraIntents() {
        List<Intent> cameraIntents = new ArrayList<>();

        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        PackageManager packageManager = getActivity().getPackageManager();
        List<ResolveInfo> listCam = packageManager.queryIntentActivities(captureIntent, 0);

        for (ResolveInfo res : listCam) {
            String packageName = res.activityInfo.packageName;
            Intent intent = new Intent(captureIntent);
            intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
            intent.setPackage(packageName);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            cameraIntents.add(intent);
        }
        return cameraIntents;
    }

    /**
     * The account is reloaded when absent or when isValid() is false. If it is still null, the user is
     * logged out and null is returned, so callers must handle null.
     */
    public AppConfig getAccount() {
        if (account == null || !account.isValid()) {
            this.account = DataAccess.getLicenseSettings(getSession());
        }
        if (account == null) {
            AppState.logout( );
        }
        return account;
    }

    /**
     * Returns the activity, so the result is null once the fragment is detached.
     */
    @Override
    public Context getContext() {

        return getActivity();

    }

    /**
     * Hook called with the image URI once a request-88 result decodes to a bitmap; empty here.
     */
    public void onImageSelected(Uri file) {

    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        host = (MainActivity2) context;
        listener = (PhotoCaptureListener) context;
    }

    /**
     * Opens the date range picker styled with the current theme; its result returns as request
     * SEARCH_OPTIONS and reaches onDateRangeSelected.
     */
    public void showSearchOptions(DsiDateTime start, DsiDateTime end, boolean allowTime) {

        DateRangePickerFragment dialog = DateRangePickerFragment.newInstance(start, end, allowTime);
        dialog.setTargetFragment(BaseFragment.this, EntityKey.SEARCH_OPTIONS.getValue());
        dialog.setStyle(DialogFragment.STYLE_NORMAL, AppState.getCurrentTheme().getThemeResId());
        dialog.show(getFragmentManager(), "SearchOptions");
    }

    public final Intent buildFilePickIntent() {
        Intent intent = new Intent();
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "application/pdf"});
        intent.setAction(Intent.ACTION_GET_CONTENT);
        return intent;
    }

    /**
     * Picks from the device's external image store.
     */
    public final Intent buildImagePickIntent() {
        return new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    }

    /**
     * Loaded once and cached; if none is found the user is logged out and null is returned, so
     * callers must handle null.
     */
    public Employee getEmployee() {
        if (employee == null) {
            employee = DataAccess.getLoggedInEmployee(getSession());
        }
        if (employee == null) {
            AppState.logout( );
        }
        return employee;
    }

    /**
     * Each call fetches the default Realm instance and stores it in session, the reference
     * onDestroyView closes.
     */
    public Realm getSession() {

        session = Realm.getDefaultInstance();

        if(session == null || session.isClosed()){

            Realm.init(getActivity());

        }

        return session;
    }

    /**
     * resId names a string resource holding a feature id. A value that parses to 0 returns false
     * without a lookup.
     */
    public boolean isFeatureAllowed(int resId) {
        int featureId = AppUtils.parseIntOrDefault(getResources().getString(resId));
        if (featureId != 0) {

            return DataAccess.isFeatureVisible(featureId, getSession());
        }

        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent returnedIntent) {
        super.onActivityResult(requestCode, resultCode, returnedIntent);


        // Request 88 comes from the camera, the gallery or the camera chooser. A missing intent or
        // data marks a camera return: a camera writing to EXTRA_OUTPUT sends back no data, so
        // photoUri is used. A gallery pick returns data with no action, so its data URI is used.
        if (requestCode == 88) {
            if (resultCode == Activity.RESULT_OK) {

                Bitmap thumbnail = null;
                Uri imageUri;

                boolean isCamera;

                if (returnedIntent == null || returnedIntent.getData() == null) {
                    isCamera = true;
                } else {
                    final String action = returnedIntent.getAction();
                    if (action == null) {
                        isCamera = false;
                    } else {
                        isCamera = action.equals(MediaStore.ACTION_IMAGE_CAPTURE);
                    }
                }

                if (isCamera && photoUri != null) {
                    imageUri = photoUri;
                } else {
                    imageUri = returnedIntent == null ? null : returnedIntent.getData();
                }

                if (imageUri != null) {
                    try {
                        // Decoding the bitmap confirms the URI holds a readable image; a decode
                        // failure is ignored and no hook runs.
                        thumbnail = BitmapSaver.decodeBitmap(getActivity(), imageUri);
                    } catch (IOException e) {

                    }
                }

                if (thumbnail != null) {

                    onImageSelected(imageUri);
                }

            }
        } else if (requestCode == 90) {
            if (resultCode == Activity.RESULT_OK) {

                // scanUri was set by startScanCapture; the photo there is scanned for barcodes.
                decodeBarcode(scanUri);
            }
        }

        // Handles the picker opened in showSearchOptions, which reports back with this request
        // code.
        if (requestCode == EntityKey.SEARCH_OPTIONS.getValue()) {
            String startDate = returnedIntent.getStringExtra("start");
            String endDate = returnedIntent.getStringExtra("end");

            DsiDateTime start = startDate != null ? new DsiDateTime(startDate) : null;
            DsiDateTime end = endDate != null ? new DsiDateTime(endDate) : null;

            // Only RESULT_FIRST_USER counts as a chosen range. A missing "start" or "end" extra
            // becomes null.
            if (resultCode == Activity.RESULT_FIRST_USER) {
                onDateRangeSelected( start,  end);
            }
        }

        // Request 89 from startFilePick. A camera return uses photoUri as with 88. A picked PDF
        // goes to onDocumentPicked with isImage false, unless FileUtils.isGoogleDriveUri matches,
        // which shows an alert instead; any other pick is passed on with isImage true only if it
        // decodes to a bitmap.
        if (requestCode == 89) {       //Open an image or Pdf document.


            if (resultCode == Activity.RESULT_OK) {

                boolean isCamera;
                Bitmap thumbnail = null;
                Uri imageUri;

                if (returnedIntent == null || returnedIntent.getData() == null) {
                    isCamera = true;
                } else {
                    final String action = returnedIntent.getAction();
                    if (action == null) {
                        isCamera = false;
                    } else {
                        isCamera = action.equals(MediaStore.ACTION_IMAGE_CAPTURE);
                    }
                }

                if (isCamera && photoUri != null) {
                    imageUri = photoUri;
                } else {
                    imageUri = returnedIntent.getData();

                    // The content resolver's MIME type decides between PDF and image; a null type
                    // is handled as an image.
                    String type = getActivity().getContentResolver().getType(imageUri);

                    if (type != null && type.equalsIgnoreCase("application/pdf")) {       //The file is a pdf file, not an image.
                        thumbnail = null;

                        if (FileUtils.isGoogleDriveUri(imageUri)) {
                            MessageAlerts.showAlert("Accessing Google Drive documents is not currently supported. Open the Drive app and download the file locally to add it to this vaccination.", "Google Drive Access ", getActivity());
                        } else {
                            //Send handling the file to child.
                            onDocumentPicked(imageUri, false);

                        }

                        // Clearing imageUri skips the bitmap decode below, so a PDF is reported
                        // only once.
                        imageUri = null;
                    } else if (returnedIntent != null) {
                        imageUri = returnedIntent.getData();
                    }
                }

                if (imageUri != null) {
                    try {
                        thumbnail = BitmapSaver.decodeBitmap(getActivity(), imageUri);
                    } catch (IOException e) {

                    }

                    if (thumbnail != null) {
                        onDocumentPicked(imageUri, true);
                    }
                }

            }
        }
    }

    /**
     * Hook for files from request 89; isImage is true for a decoded image and false for a PDF.
     * Empty here.
     */
    public void onDocumentPicked(Uri file, boolean isImage) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        // Restores the camera output URI saved in onSaveInstanceState, so a capture result after
        // recreation still finds its file; a value that fails to parse is ignored.
        if (savedInstanceState != null && savedInstanceState.containsKey("current_photo_uri")) {
            try {
                photoUri = Uri.parse(savedInstanceState.getString("current_photo_uri"));
            } catch (Exception e) {

            }
        }


        // Opens the session and loads account and employee up front, so getAccount and getEmployee
        // start from cached values.
        session = Realm.getDefaultInstance();
        this.account = DataAccess.getLicenseSettings(getSession());
        this.employee = DataAccess.getLoggedInEmployee(session);


    }


    public boolean isLandscape() {
        try {
            return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    public boolean isPortrait() {
        try {
            return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // Closes the session held at this moment; a RuntimeException from closing is ignored.
            // onStart fetches a new one.
            if (session != null) {
                session.close();
            }
        } catch (RuntimeException e) {
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Only these codes are handled; others pass through without effect. An empty grantResults
        // from a cancelled request counts as a denial and shows the message.
        if (requestCode == 211 || requestCode == 210 || requestCode == 212 || requestCode == 213 || requestCode == 217 || requestCode == 219 || requestCode == 220) {

            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                onPermissionGranted(requestCode);

            } else {

                showToast("Write file permission denied. This feature is not available without this permission.");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Cleared before the action runs, so a later resume does not run it again.
        if (refreshOnResume) {
            refreshOnResume = false;
            actionDialog.getHost().processAction();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (photoUri != null) {
            outState.putString("current_photo_uri", photoUri.toString());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // A new default instance each start; onDestroyView closes whichever instance the field
        // holds then.
        session = Realm.getDefaultInstance();
    }

    @Override
    public void onStop() {
        // Reports the stop to Google Analytics before the fragment itself stops.
        GoogleAnalytics.getInstance(this.getActivity()).reportActivityStop(this.getActivity());
        super.onStop();
    }

    /**
     * Requires a MainActivity2 host; setupActionBar shows the bar again.
     */
    public void hideActionBar() {

        ActionBar actionBar = ((MainActivity2)getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

    }

    /**
     * Hook that screens override to set up their action bar; they call it when their views are
     * ready and call super first. The base only brings the action bar back, since a screen shown
     * earlier may have hidden it.
     */
    protected void setupActionBar() {
        if (getActivity() != null) {
            ActionBar actionBar = ((MainActivity2) getActivity()).getSupportActionBar();
            if (actionBar != null) {
                actionBar.show();
            }
        }
    }

    /**
     * Whether the device has a network connection. With showMessage true, an offline device also
     * gets a short message saying so.
     */
    public boolean isOnline(Context context, boolean showMessage) {
        boolean online = !AppState.isOffline();
        if (!online && showMessage && context != null) {
            Toast.makeText(context, "This action requires an internet connection.", Toast.LENGTH_SHORT).show();
        }
        return online;
    }

    public void hideKeyboard() {
        if (getActivity() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            View view = getActivity().getCurrentFocus();
            // When no view has focus, a new View stands in so hideSoftInputFromWindow still has a
            // view to take a token from.
            if (view == null) {
                view = new View(getActivity());
            }
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Only a showing dialog is dismissed; clearing the field lets showLoading create a new one.
     */
    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
                progressDialog = null;
            } catch (IllegalArgumentException e) {

            }
        }
    }

    /**
     * Hook giving the permission isAccessBlocked checks; 0 here.
     */
    public int getDefaultMode() {
        return 0;
    }

    /**
     * Hook for a range chosen in showSearchOptions; either end may be null. Empty here.
     */
    public void onDateRangeSelected(DsiDateTime start, DsiDateTime end) {

    }

    public boolean isSetupComplete() {
        return AppState.isTablet();
    }

    /**
     * Captures straight into photoUri. Requests code 211 when permission is missing, and the
     * result returns as request 88.
     */
    public void startCameraCapture() {
        if (ensureStoragePermission(211)) {
            try {
                photoUri = Photo.createImageUri();
            } catch (IOException e) {
                e.printStackTrace();
                showToast("Unable to create image file");
                return;
            }

            if (photoUri != null) {
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                    startActivityForResult(takePictureIntent, 88);
                }
            }
        }
    }

    /**
     * Hook run when permission for code 219 is granted; empty here.
     */
    public void onFileAttachDone() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Runs onVisibleRefresh only when the view is shown and the pager marks the page visible,
        // so off-screen pages leave the bar alone.
        if (isVisible() && isVisibleToUser) {
            onVisibleRefresh();
        }
    }

    public void hideViews(View... views) {
        for (View view : views) {
            view.setVisibility(View.GONE);
        }
    }

    public boolean hasPermission(int permission, boolean doCheck) {
        // Same app-level check as checkAccess.
        return checkAccess(permission, doCheck);
    }

    public boolean hasPermission(String permission) {
        // Android runtime permission check against the host activity, unlike the app-level check
        // above.
        return ContextCompat.checkSelfPermission(host,permission)==PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Implemented by the hosting activity, which onAttach casts to this type.
     */
    public interface PhotoCaptureListener {
        void onRefreshRequested();

        void onResultReceived(String operationId, String result);
    }
}
