/*
 * Serves as a shared base activity: it turns action-dialog callbacks into themed DialogFragments,
 * starts headless loader and task fragments by tag, decides when and how fully to sync data,
 * prints receipts and reports, captures photos and keeps texting credentials fresh. Most dialogs
 * and loaders follow one pattern: a FragmentTransaction committed with commitAllowingStateLoss.
 * Background tasks report back through the listener interfaces this class implements. State shared
 * across methods lives in public fields: the Realm session opened in onCreate and closed in
 * onDestroy, the cached employee and license settings, the sync flag, the pending photo URI, the
 * progress dialog and the membership purchase pair. Printer, cash drawer and customer display work
 * needs a DeviceHub from initPrinter, which onCreate calls only when isEloDevice matches; on other
 * devices HTML receipts go to the Android print framework through a WebView.
 */
package app.ui.base;

import io.realm.Realm;
import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.print.PrintAttributes;
import android.print.PrintManager;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.LayoutRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.resources.AnimIds;
import app.resources.BoolIds;
import app.resources.StringResources;
import app.resources.ViewIds;
import app.data.DataAccess;
import app.data.results.ApiConfig;
import app.data.results.ApiError;
import app.data.results.ApiResponse;
import app.settings2.AppConfig;
import app.util.AppPreferences;
import app.util.AppState;
import app.util.AppUtils;
import app.util.EntityKey;
import app.util.LaunchDarklyHelper;
import app.texting.TextingManager;
import app.photos.net.BitmapSaver;
import app.help.HelpDialog;
import app.tasks.DataSyncFragment;
import app.ui.actions.ActionHandler;
import app.ui.dialogs.AlertDialogs;
import app.ui.dialogs.MessageAlerts;
import app.ui.dialogs.ActionDialogPrepaidAvailableDialog;
import app.ui.dialogs.ActionDialogPromptDialog;
import app.ui.dialogs.ActionDialogYesNoCancelDialog;
import app.ui.dialogs.ChoiceOptionDialogFragment;
import app.ui.dialogs.ConfirmDialogFragment;
import app.ui.dialogs.CreditCardSettingsDialog;
import app.ui.dialogs.DateRangePickerFragment;
import app.ui.dialogs.InformationDialogFragment;
import app.ui.dialogs.LoadingDialog;
import app.ui.dialogs.MembershipPurchaseDialog;
import app.ui.dialogs.OkCancelDialog;
import app.ui.dialogs.ItemLoadTask;
import app.reports.callbacks.FavoriteToggleListener;
import app.report.results.EmployeePerformanceDialog;
import app.report.results.TotalsOptionsDialog;
import app.giftcard.ui.GiftCardRedeemDialog;
import app.creditcard.ui.AddCardOnFileDialog;
import app.creditcard.fragments.BackgroundTaskFragment;
import app.creditcard.fragments.LoadCardAccountListTask;
import app.creditcard.fragments.LoadBralaVanProfilesTask;
import app.creditcard.fragments.LoadSavedCardsTask;
import app.creditcard.fragments.TestBralaVanSettingsFragment;
import app.ticket.command.ListLoaderFragment;
import app.loyaltypoints.ui.LoyaltyRewardsLoader;
import app.resource.update.EmployeeRoleLoaderFragment;
import app.lists.ListsFragment;
import app.employee.task.EmployeeLevelListFragment;
import app.employee.task.SyncEmployeesFragment;
import app.settings.fragment.NewSettingsFragment;
import app.client.fragments.ClientListFragment;
import app.product.fragments.ProductsListFragment;
import app.service.fragments.ColorCodeFragment;
import app.service.fragments.ServiceCategoryFragment;
import app.service.fragments.ServiceListFragment;
import app.pet.command.GetPetListFragment;
import app.clients.ui.ClientContactDialog;
import app.tickets.ui.GiftCardDialog;
import app.login.ui.PremiumFeatureDialog;
import app.device.peripheral.DeviceHub;
import app.device.peripheral.DeviceHubProvider;
import app.device.peripheral.ResultCallback;
import c.g.u.b.messages.tasks.AmazonAuthenticateFragment;

import device.platform.PlatformManager;
import device.platform.model.ControlMode;
import device.peripheral.PeripheralManager;

import com.dsi.v2.bll.clients.Client;
import com.dsi.v2.bll.clients.GetVisitHistoryResponse;
import com.dsi.v2.bll.clients.PrepaidService;
import com.dsi.v2.bll.creditcard.BralaVanProfile;
import com.dsi.v2.bll.creditcard.NewCreditCardSettings;
import com.dsi.v2.bll.employees.Employee;
import com.dsi.v2.bll.login.LoginCommand;
import com.dsi.v2.bll.memberships.ClientMembership;
import com.dsi.v2.bll.photos.Photo;
import com.dsi.v2.bll.reports.Report;
import com.dsi.v2.bll.reports.cashdrawer.CashDrawerBalanceReport;
import com.dsi.v2.bll.reports.cashdrawer.CashDrawerBalanceReportOtherPaymentType;
import com.dsi.v2.bll.texting.AmazonAuthenticateRequest;
import com.dsi.v2.bll.texting.AmazonAuthenticationResponse;
import com.dsi.v2.bll.tickets.DsiDateTime;
import com.dsi.v2.bll.tickets.Ticket;
import com.dsi.v2.ui.actiondialogs.ActionDialog;
import com.dsi.v2.ui.actiondialogs.ActionDialogChoice;
import com.dsi.v2.ui.actiondialogs.ActionDialogDateRange;
import com.dsi.v2.ui.actiondialogs.ActionDialogDateRangeAndEmployee;
import com.dsi.v2.ui.actiondialogs.ActionDialogError;
import com.dsi.v2.ui.actiondialogs.ActionDialogGiftCardRedeem;
import com.dsi.v2.ui.actiondialogs.ActionDialogInformation;
import com.dsi.v2.ui.actiondialogs.ActionDialogMembershipPurchased;
import com.dsi.v2.ui.actiondialogs.ActionDialogOkCancel;
import com.dsi.v2.ui.actiondialogs.ActionDialogPrepaidAvailable;
import com.dsi.v2.ui.actiondialogs.ActionDialogPrompt;
import com.dsi.v2.ui.actiondialogs.ActionDialogSalesTotalsAndTax;
import com.dsi.v2.ui.actiondialogs.ActionDialogYesNoCancel;
import com.dsi.v2.ui.application.WebViewActivity;
import com.dsi.v2.ui.application.commands.BaseGetCommand;
import com.dsi.v2.ui.clients.notes.ClientNoteListActivity;
import com.dsi.v2.ui.creditcard.commands.GetBralaVanProfileAccountListCommand;
import com.dsi.v2.ui.creditcard.commands.TestBralaVanSettingsCommand;
import com.dsi.v2.ui.home.FragmentContainerActivity;
import com.dsi.v2.ui.login.QuickLoginActivity;
import com.dsi.v2.ui.pets.commands.GetPetListCommand;
import com.dsi.v2.ui.products.commands.GetProductsListCommand;
import com.dsi.v2.ui.reports.ReportActivity;
import com.dsi.v2.ui.services.commands.GetServiceListCommand;
import com.dsi.v2.ui.tickets.EditTicketActivity;
import com.jalmetro.paypoint.register2.barcodereader.BarcodeReader;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.safety.Safelist;
import org.jsoup.select.Elements;


import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class MainActivity2 extends HostActivity implements ActionDialogListener, PremiumFeatureDialog.PremiumFeatureListener, PosController, ConfirmDialogFragment.ConfirmListener, BaseActionDialogFragment.DialogListener, GiftCardRedeemDialog.RedeemListener, EmployeePerformanceDialog.RunReportListener, ActionDialogPromptDialog.ActionDialogPromptListener, CreditCardSettingsDialog.CreditCardListener, DataSyncFragment.SyncView, PrintAdapterWrapper.OnPrintFinishedListener, MembershipPurchaseDialog.PurchaseListener, BaseFragment.PhotoCaptureListener, OkCancelDialog.OkListener {
    /**
     * Device hub for printing, cash drawer, customer display and card swipes. It is assigned only
     * in initPrinter, so it stays null unless the platform is supported and the provider returns a
     * device.
     */
    public DeviceHub printer;
    /**
     * Assigned on every initPrinter call before the platform check, so it can be non-null while
     * printer is null; printText checks its connection state first.
     */
    public PeripheralManager printerConnection;
    /**
     * Logged-in employee, read from Realm in onCreate; getEmployee reloads it when null.
     */
    public Employee employee;
    /**
     * License settings read in onCreate and loadBralaVanSettings. getBralaVanSettings reloads them
     * when null or no longer valid, while onCreditCardSettingsSaved edits this field directly.
     */
    public AppConfig bralaVanSettings;
    /**
     * Set by both sync starters, cleared by showSyncDone and hideLoading, and saved across
     * recreation under mSyncInProgress. Only startSyncChecked refuses to start while it is true.
     */
    public boolean syncInProgress;
    /**
     * Target URI for a camera capture, created in openCameraForPhoto and read back in
     * onActivityResult. It is saved in the instance state so a recreated activity can still find
     * the image.
     */
    public Uri photoUri;
    /**
     * Non-null while a loading dialog exists. onShowProgress creates one only when this is null,
     * and dismissProgressDialog clears it after dismissing.
     */
    public LoadingDialog progressDialog;
    /**
     * Realm session opened in onCreate and replaced on each getSession call; onDestroy closes it
     * if it is still open.
     */
    public Realm dbSession;
    /**
     * Only the indefinite spinner snackbar from showSnackbarMessage is kept here. The short
     * snackbars from showSnackbar are not stored, so dismissSnackbar cannot hide them.
     */
    public Snackbar snackbar;
    public FirebaseAnalytics analytics;
    /**
     * Dialog created by onMembershipPurchased; onProfileLinked checks isAdded on it before handing
     * over a linked card.
     */
    public MembershipPurchaseDialog membershipDialog;
    /**
     * Purchase confirmed in onPurchaseConfirmed and waiting for a card. onMembershipPurchased
     * clears it when it replaces a dialog that still has one pending.
     */
    public ActionDialogMembershipPurchased membershipPurchased;
    /**
     * WebView that loadHtml creates anew on each call to render an HTML receipt before printing.
     */
    public WebView printWebView;
    /**
     * Callbacks for the two-button dialog from confirmDiscardChanges. The toggle callback finishes
     * the activity; the cancel callback does nothing, which leaves the user on the screen.
     */
    public FavoriteToggleListener discardListener = new FavoriteToggleListener() {

        @Override
        public void onFavoriteToggle() {
            closeActivity();
        }

        @Override
        public void onFavoriteCancel() {
        }
    };

    @Override
    public void onVisitHistoryLoaded(GetVisitHistoryResponse response) {

    }

    @Override
    public void onStateChanged(ApiResponse response) {
        // The response's first result is cast to Report and opened in the report screen.
        openReport((Report) response.getResult(0));
    }

    @Override
    public void showPetsLoading() {

    }

    @Override
    public void onDialogsDismissed() {
    }

    @Override
    public void onMembershipReady(ClientMembership clientMembership) {
    }

    /**
     * Delegates to ApiConfig.checkPermission with the current Realm session. showPremiumInfo is
     * passed through so the check can show upgrade information; authenticateForTexting calls it
     * with false.
     */
    public boolean hasFeatureAccess(int featureId, boolean showPremiumInfo) {
        return ApiConfig.checkPermission(featureId, getSession(), this, showPremiumInfo);
    }

    /**
     * Downloads a receipt page off the main thread, then prints it on the main thread.
     * fetchHtmlReceipt shows the progress dialog before execute, and onPostExecute dismisses it
     * through onTaskPaused on every path. As a non-static inner class it holds a reference to this
     * activity until it finishes.
     */
    public class HtmlFetchTask extends AsyncTask<Void, Void, Void> {
        public String html, url;

        public HtmlFetchTask(String url) {
            this.url = url;
        }

        @Override
        public Void doInBackground(Void... params) {
            // An IOException leaves html null, which onPostExecute reports as a load error; other
            // exceptions are not caught here.
            try {
                html = downloadPage(url);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            // Devices matched by isEloDevice get plain text sent to the attached printer. All
            // others render the HTML in a WebView and go through the system print flow.
            if (html == null) {
                showToast("Error loading receipt");
            } else if (isEloDevice()) {
                printHtmlReceipt(html);
            } else {
                loadHtmlPage(MainActivity2.this, html);
            }
            onTaskPaused();
        }
    }

    /**
     * Keeps at most one task fragment under the shared tag BaseTaskFragment, which showDialogQueue
     * and removeTaskFragment look up. Any existing one is removed in its own transaction,
     * committed before the add, so the removal runs first. Both commits use
     * commitAllowingStateLoss, so they still go through after the state is saved, but are not
     * restored.
     */
    public void startTaskFragment(BaseActionDialogFragment taskFragment) {
        BaseActionDialogFragment fragment = (BaseActionDialogFragment) getSupportFragmentManager().findFragmentByTag("BaseTaskFragment");
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }

        ft.add(taskFragment, "BaseTaskFragment").commitAllowingStateLoss();
    }

    /**
     * Does nothing when getSupportActionBar returns null.
     */
    public void hideActionBar() {
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.hide();
        }
    }

    /**
     * Acts only when isEloDevice matches. Power is turned off only if it is on, and any exception
     * from the power calls is logged and swallowed, so callers never see a failure.
     */
    public void disablePrinterPower() {
        if (isEloDevice()) {
            try {
                if (printer.isEnabled()) {
                    printer.setEnabled(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onMessageShown(String url) {
        // Opens the account page in WebViewActivity for result with request code 99.
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", "Manage Account");
        startActivityForResult(intent, 99);
    }

    @Override
    public void onRunReport(ActionDialogDateRangeAndEmployee searchCriteria) {
        // Hands control back to the host carried in the criteria, which runs its processAction.
        searchCriteria.getHost().processAction();
    }

    public void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = this.getCurrentFocus();
        // With nothing focused, a new View supplies the window token, so the call never receives a
        // null view.
        if (view == null) {
            view = new View(this);
        }
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void dismissSnackbar() {
        // Only the snackbar stored by showSnackbarMessage can be dismissed here.
        if (snackbar != null && snackbar.isShown()) {
            snackbar.dismiss();
        }
    }

    @Override
    public void onAmazonAuthResult(AmazonAuthenticationResponse response) {
        // Stores the new tokens, then sets the next renewal time, which isSyncOverdue compares
        // against on resume.
        AppPreferences.saveAmazonTokens(this, response);
        int duration = response.getAuthenticationResult().getExpiresIn();

        // The expiry is treated as seconds and converted to whole minutes by integer division, so
        // 90 gives 1; a non-positive value falls back to 60 minutes. For example, 3600 gives 60
        // minutes and a renewal time 55 minutes from now. A value of 120 gives 2 minutes and a
        // time 3 minutes in the past, so the next resume renews at once.
        if (duration <= 0) {
            duration = 60;
        } else {
            duration = duration / 60;
        }

        // Renew five minutes before the token expires
        DsiDateTime expires = new DsiDateTime();
        expires.addMinutes(duration - 5);
        AppPreferences.setAppSyncAuthenticationDateTime(expires);
        // With fresh credentials stored, texting settings are synced.
        TextingManager.getInstance().syncSettings();
    }

    public void dismissProgressDialog() {
        // Only a showing dialog is dismissed and cleared. An IllegalArgumentException, which
        // dismiss can throw once the window is detached, is ignored.
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
                progressDialog = null;
            } catch (IllegalArgumentException e) {
            }
        }
    }

    /**
     * Swaps the fragment in the given container with slide animations. New screens enter from the
     * right and old ones leave to the left; the platform slide animations play on back navigation.
     * An unnamed back-stack entry is recorded only when addBackStack is true.
     */
    public void replaceFragment(BaseFragment fragment, String tag, int container, boolean addBackStack) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        ft.setCustomAnimations(AnimIds.in_right, AnimIds.out_left, android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        ft.replace(container, fragment, tag);

        if (addBackStack) {
            ft.addToBackStack(null);
        }

        ft.commitAllowingStateLoss();
    }

    /**
     * Full sync: refuses while a sync is flagged. Otherwise it marks the sync, turns the syncing
     * preference off, deletes stored date records and cached clients, products, services and pets,
     * then starts a new DataSyncFragment under sync_fragment. syncIfConnected takes this path when
     * no sync date exists, or when the last one is over a week old and Wi-Fi is connected.
     */
    public void startSyncChecked() {
        if (syncInProgress) {
            showSnackbar("Sync already in progress");
        } else {
            syncInProgress = true;
            AppPreferences.setSyncingDisabled(this, true);
            DataAccess.deleteAllDateRecords(getSession());
            DataAccess.clearClientsProductsServicesPets(getSession());
            replaceTagFragment(DataSyncFragment.newInstance(), "sync_fragment");
        }
    }

    /**
     * Same as replaceFragment, targeting the main fragment container.
     */
    public void replaceFragmentInContainer(BaseFragment fragment, String tag, boolean addBackStack) {
        replaceFragment(fragment, tag, ViewIds.fragment_container, addBackStack);
    }

    @Override
    public void onProfileLinked(BralaVanProfile profile, String profileId) {
        // The card-on-file dialog closes first. Receivers then get the profile id synchronously,
        // before any membership handling below.
        dismissDialogFragment("AddCardOnFileDialogFragment");

        Intent intent = new Intent("client_card_connect_profile_id");
        intent.putExtra("client_card_connect_profile_id", profileId);
        LocalBroadcastManager.getInstance(this).sendBroadcastSync(intent);

        // With the membership dialog open and a confirmed purchase, a nonzero terminal type goes
        // to onCardAddFailed and zero adds the card to the dialog. With no confirmed purchase,
        // nothing more happens. With the dialog not open, any leftover purchase dialog under its
        // tag is dismissed.
        if (membershipDialog != null && membershipDialog.isAdded()) {
            if (membershipPurchased != null) {
                if (membershipPurchased.getTerminalType() != 0) {
                    onCardAddFailed();
                } else {
                    membershipDialog.addCard(profile, profileId);
                }
            }
        } else {
            dismissDialogFragment("ActionDialogMembershipPurchasedDialog");
        }
    }

    @Override
    public void onSearchOpened() {
        // Every MembershipPurchaseDialog currently in the manager has its loading indicator
        // hidden.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MembershipPurchaseDialog) {
                ((MembershipPurchaseDialog) fragment).hideLoadingIndicator();
            }
        }
    }

    /**
     * Starts or restarts the sync fragment without the in-progress guard or the data clearing that
     * startSyncChecked performs.
     */
    public final void beginSyncFragment() {
        syncInProgress = true;
        replaceTagFragment(DataSyncFragment.newInstance(), "sync_fragment");
    }

    // Text bytes followed by a line feed and a carriage return
    public ArrayList<Byte> textToBytes(String text) {
        ArrayList<Byte> list = new ArrayList<Byte>();
        // getBytes uses the platform default charset.
        byte[] buffer = text.getBytes();

        for (byte i : buffer) {
            list.add(i);
        }
        list.add((byte) 10);
        list.add((byte) 13);
        return list;
    }

    public boolean isAmazonKindle() {
        return Build.MANUFACTURER.equals("Amazon")
                && Build.MODEL.equals("Kindle Fire")
                || Build.MODEL.startsWith("KF");
    }

    /**
     * Acts only when isEloDevice matches. In FULL control mode it flips printer power on a
     * background thread, off when on and on when off. In TOGGLE mode it enables power directly on
     * the calling thread; other modes change nothing.
     */
    public void configurePrinterMode() {
        if (isEloDevice()) {
            if (printerConnection.getScannerControlMode() == ControlMode.FULL) {
                if (printer.isEnabled()) {
                    AsyncTask.execute(new Runnable() {
                        @Override
                        public void run() {
                            disablePrinterPower();
                        }
                    });
                } else {
                    AsyncTask.execute(new Runnable() {
                        @Override
                        public void run() {
                            enablePrinter();
                        }
                    });
                }
            } else if (printerConnection.getScannerControlMode() == ControlMode.TOGGLE) {
                printer.setEnabled(true);
            }
        }
    }

    /**
     * False when Wi-Fi is off or no connection info is available. Otherwise true unless the
     * network id is -1, which the platform reports when no network is associated.
     */
    public boolean isWifiConnected() {
        WifiManager wifiManager = (WifiManager)
                getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        boolean wifiEnabled = wifiManager.isWifiEnabled();

        if (!wifiEnabled) {
            return false;
        } else {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();

            if (wifiInfo == null) {
                return false;
            }
            return wifiInfo.getNetworkId() != -1;
        }
    }

    /**
     * Starts the status-check fragment under card_connect_app_status only when the settings are
     * not yet activated after a recent sign-up. If getBralaVanSettings returns null, the
     * NullPointerException is caught and the check is skipped.
     */
    public void checkBralaVanStatus() {
        try {
            if (!getBralaVanSettings().isActivated() && AppPreferences.isBralaVanSignUpRecent(this)) {
                replaceTagFragment(BackgroundTaskFragment.newInstance(), "card_connect_app_status");
            }
        } catch (NullPointerException e) {
        }
    }

    @Override
    public void onGiftCardRedeem(ActionDialogGiftCardRedeem redeemRequest) {
        // Like the other action-dialog callbacks below, this builds the dialog from the request,
        // applies the current theme and adds it under a fixed tag with commitAllowingStateLoss, so
        // it can appear even after the state is saved.
        DialogFragment dialog = GiftCardRedeemDialog.newInstance(redeemRequest);
        dialog.setStyle(DialogFragment.STYLE_NORMAL, AppState.getCurrentTheme().getThemeId());
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        ft.add(dialog, "RedeemGiftCardDialog");
        ft.commitAllowingStateLoss();
    }

    public boolean isEloDevice() {
        // Case-insensitive match on the manufacturer string. It gates initPrinter in onCreate and
        // most printer, cash drawer and display paths.
        return Build.MANUFACTURER.equalsIgnoreCase("Elo Touch Solutions");
    }

    /**
     * Offline only: looks up the newest stored date record. If it is more than five minutes old,
     * or the booking flag is on, the flag is cleared and syncIfConnected runs; a missing date
     * skips the sync. For example, a record from ten minutes ago triggers a sync, and one from two
     * minutes ago does not unless booking is on. In online mode the booking flag is simply
     * cleared.
     */
    public void checkSyncTime() {
        if (!getBralaVanSettings().isOnline(this)) {
            DsiDateTime date = DataAccess.getLatestDateForObjectType(getSession());

            if (date != null) {
                DsiDateTime predate = new DsiDateTime();
                predate.addMinutes(-5);

                if (date.getCalendar().before(predate.getCalendar()) ||
                        AppState.isBookingOn()) {
                    AppState.setBookingOn(false);
                    syncIfConnected();
                }
            }
        } else {
            AppState.setBookingOn(false);
        }
    }

    /**
     * Passing Integer.MAX_VALUE asks for the running services list without a cap. Class names are
     * compared, and the first match returns true.
     */
    public boolean isServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);

        for (ActivityManager.RunningServiceInfo s : services) {
            if (serviceClass.getName().equals(s.service.getClassName())) {
                return true;
            }
        }

        return false;
    }

    public boolean isSyncInProgress() {
        return syncInProgress;
    }

    /**
     * Unlike disablePrinterPower, this checks printer for null and calls through only when power
     * is on.
     */
    public void disablePrinterOnElo() {
        if (isEloDevice() && printer != null && printer.isEnabled()) {
            disablePrinterPower();
        }
    }

    @Override
    public void onOkCancel(ActionDialogOkCancel a) {
        DialogFragment dialog = OkCancelDialog.newInstance(a);
        dialog.setStyle(DialogFragment.STYLE_NORMAL, AppState.getCurrentTheme().getThemeId());
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        ft.add(dialog, "ActionDialogOkCancelDialogFragment");
        ft.commitAllowingStateLoss();
    }

    /**
     * Reads the is_tablet boolean resource, which can differ per resource qualifier.
     */
    public boolean isTablet() {
        return getResources().getBoolean(BoolIds.is_tablet);
    }

    public void loadBralaVanSettings() {
        bralaVanSettings = DataAccess.getLicenseSettings(getSession());
    }

    /**
     * Creates a new WebView on each call and prints it once loading finishes: onPageFinished hands
     * the view to printPage through printLoadedPage. The HTML is loaded as UTF-8 data with no base
     * URL.
     */
    public final void loadHtml(String html) {
        printWebView = new WebView(this);
        printWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                printLoadedPage(MainActivity2.this, view);
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });
        printWebView.loadDataWithBaseURL(null, html, "text/HTML", "UTF-8", null);
    }

    @Override
    public void onYesNoCancel(ActionDialogYesNoCancel message) {
        DialogFragment dialog = ActionDialogYesNoCancelDialog.newInstance(message);
        dialog.setStyle(DialogFragment.STYLE_NORMAL, AppState.getCurrentTheme().getThemeId());
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        ft.add(dialog, "ActionDialogYesNoCancelDialogFragment");
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onPrepaidServicesLoaded(ArrayList<PrepaidService> services) {
        // Passes the prepaid services as a parcelable list to the container screen under the
        // fragment_tag prepaids.
        Intent history = new Intent(this, FragmentContainerActivity.class);
        history.putExtra("fragment_tag", "prepaids");
        history.putParcelableArrayListExtra("parcel", services);
        startActivity(history);
    }

    public void checkQuickLogin() {
        // When checkout requires a login, records that the user had to log in to choose a user,
        // opens quick login and finishes this activity.
        if (AppPreferences.isLoginRequiredAfterTicketCheckout()) {
            AppPreferences.setWasRequiredToLoginToSelectUser(true);
            startActivity(new Intent(this, QuickLoginActivity.class));
            finish();
        }
    }

    @Override
    public void onClientSynced(Client client) {
        Intent intent = new Intent(this, ClientNoteListActivity.class);
        intent.putExtra("client", client);
        startActivity(intent);
    }

    /**
     * Builds a chooser with the gallery picker as its base and one explicit capture intent per
     * installed camera app as extra choices. Each capture intent carries photoUri as EXTRA_OUTPUT,
     * so the camera writes the full image there. The result comes back with request code 88. If
     * creating the URI throws, a message shows and nothing opens.
     */
    public void openCameraForPhoto() {
        try {
            // Stored in the field before any intent is built, so onActivityResult and
            // onSaveInstanceState see the same URI.
            photoUri = Photo.createImageUri();
        } catch (Exception e) {
            showToast("Unable to create image file");
            return;
        }

        List<Intent> intents = new ArrayList<>();
        Intent photo = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        List<ResolveInfo> list = getPackageManager().queryIntentActivities(photo, 0);

        // Creates one explicit copy of the capture intent per camera activity, pinned by component
        // and package, each told to write to photoUri.
        for (ResolveInfo info : list) {
            String packageName = info.activityInfo.packageName;
            Intent intent = new Intent(photo);

            intent.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
            intent.setPackage(packageName);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);

            intents.add(intent);
        }

        // The chooser's main target is the gallery pick; the camera intents are added as extra
        // initial entries.
        Intent pick = new Intent();
        pick.setType("image/*");
        pick.setAction(Intent.ACTION_PICK);
        Intent chooserIntent = Intent.createChooser(pick, "Select Source");
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                intents.toArray(new Parcelable[intents.size()]));
        // Request code 88 is the one onActivityResult handles for photos.
        startActivityForResult(chooserIntent, 88);
    }

    @Override
    public void showSyncDone() {
        // Clearing the flag lets startSyncChecked accept a new sync.
        syncInProgress = false;
    }

    public void syncIfConnected() {
        // Reads the stored date for object type 5 as the last sync time. No date runs the full
        // startSyncChecked. A date within the last seven days, or no Wi-Fi, runs beginSyncFragment
        // without clearing data; only an older date while on Wi-Fi runs the full path. For
        // example, a sync three days ago, or ten days ago without Wi-Fi, keeps cached data, while
        // ten days ago on Wi-Fi clears it first.
        DsiDateTime lastSync = DataAccess.getDateByObjectType(5, getSession());

        if (lastSync == null) {
            startSyncChecked();
        } else {
            DsiDateTime weekAgo = new DsiDateTime();
            weekAgo.addDays(-7);

            if (lastSync.getCalendar().after(weekAgo.getCalendar()) || !isWifiConnected()) {
                beginSyncFragment();
            } else {
                startSyncChecked();
            }
        }
    }

    @Override
    public void onDateRangeAndEmployee(ActionDialogDateRangeAndEmployee searchCriteria) {
        DialogFragment dialog = EmployeePerformanceDialog.newInstance(searchCriteria);
        dialog.setStyle(DialogFragment.STYLE_NORMAL, AppState.getCurrentTheme().getThemeId());
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        ft.add(dialog, "DateRangeAndEmployeeReportOptionsDialogFragment");
        ft.commitAllowingStateLoss();
    }

    public void onPermissionGranted(int requestCode) {
        // Of the storage request codes accepted in onRequestPermissionsResult, only 210 leads
        // anywhere here: it reopens the photo chooser.
        if (requestCode == 210) {
            openCameraForPhoto();
        }
    }

    @Override
    public void onOfflineModeChanged(boolean isOfflineMode) {
        // Switching modes reloads the list loaders, then runs either the background loads or a
        // sync.
        loadListFragments();
        loadDataIfLoggedIn();
    }

    public void popBackStackSafely() {
        // Pops only when an entry exists. popBackStackImmediate throws IllegalStateException after
        // the state is saved; that exception is logged.
        try {
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                getSupportFragmentManager().popBackStackImmediate();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPermissionGranted() {
        // The no-argument grant clears the stored sync tokens.
        AppPreferences.clearSyncTokens(this);
    }

    /**
     * Each call returns a new handler. Only the success result is overridden, and it shows a
     * sent confirmation.
     */
    @Override
    public ActionHandler getPaymentController() {
        return new ActionHandler(this) {
            @Override
            public void handleSuccess(ApiResponse response) {
                showToast("Message successfully sent");
            }
        };
    }

    /**
     * Starts or restarts headless loaders for clients, products and services under bg_ tags, plus
     * pets in the pet app. replaceTagFragment removes any loader already under the same tag.
     */
    public void startBackgroundLoads() {
        replaceTagFragment(
                ClientListFragment.newInstance(new BaseGetCommand(0)), "bg_clients");

        replaceTagFragment(
                ProductsListFragment.newInstance(new GetProductsListCommand("", true, false)), "bg_products");

        replaceTagFragment(
                ServiceListFragment.newInstance(new GetServiceListCommand("", true, false)), "bg_services");

        if (AppUtils.isPetApp()) {
            replaceTagFragment(
                    GetPetListFragment.newInstance(new GetPetListCommand()), "bg_pets");
        }
    }

    @Override
    public void onTaskPaused() {
        dismissProgressDialog();
    }

    /**
     * Starts or restarts every list loader. Saved cards and profiles load only for a super user.
     * The price-level and expense lists load only when their feature is visible for the session;
     * each feature id is parsed from a string resource. Each loader's tag is a fixed string or its
     * class simple name, which keeps one instance per loader.
     */
    public void loadListFragments() {
        replaceTagFragment(ListLoaderFragment.create(), "lists");
        replaceTagFragment(LoyaltyRewardsLoader.newInstance(), "rewards");
        replaceTagFragment(EmployeeRoleLoaderFragment.newInstance(), "employee_categories");

        // getBralaVanSettings is checked for null first, since it can return null.
        if (getBralaVanSettings() != null && getBralaVanSettings().isSuperUser()) {
            replaceTagFragment(LoadSavedCardsTask.newInstance(), LoadSavedCardsTask.class.getSimpleName());
            replaceTagFragment(LoadBralaVanProfilesTask.newInstance(), LoadBralaVanProfilesTask.class.getSimpleName());
        }

        replaceTagFragment(ColorCodeFragment.newInstance(), ColorCodeFragment.class.getSimpleName());
        replaceTagFragment(ServiceCategoryFragment.newInstance(), ServiceCategoryFragment.class.getSimpleName());

        if (DataAccess.isFeatureVisible(
                AppUtils.parseIntOrDefault(
                        getResources().getString(StringResources.EmployeePriceLevelsFeatureTag)), getSession())) {
            replaceTagFragment(EmployeeLevelListFragment.newInstance(),
                    EmployeeLevelListFragment.class.getSimpleName());
        }

        if (DataAccess.isFeatureVisible(
                AppUtils.parseIntOrDefault(
                        getResources().getString(StringResources.ExpensesFeatureTag)), getSession())) {
            replaceTagFragment(ListsFragment.newInstance(), ListsFragment.class.getSimpleName());
        }

        replaceTagFragment(NewSettingsFragment.newInstance(), NewSettingsFragment.class.getSimpleName());
        replaceTagFragment(app.ui.suppliers.ListLoaderFragment.newInstance(), app.ui.suppliers.ListLoaderFragment.class.getSimpleName());
    }

    @Override
    public void onPrepaidAvailable(ActionDialogPrepaidAvailable message) {
        // The quantity to redeem is set to one before the dialog shows it.
        message.setQuantityToRedeem(1);
        DialogFragment dialog = ActionDialogPrepaidAvailableDialog.newInstance(message);
        dialog.setStyle(DialogFragment.STYLE_NORMAL, AppState.getCurrentTheme().getThemeId());
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        ft.add(dialog, "ActionDialogPrepaidAvailableDialogFragment");
        ft.commitAllowingStateLoss();
    }

    /**
     * Builds a plain-text report and sends it through printText. Each amount line goes through
     * wrapReceiptLine, so the label stays left and the amount ends at column 32. For example, if
     * the opening balance formats as $100.00, the 23-character line becomes Opening Balance, ten
     * spaces, $100.00. Any exception is logged and nothing prints.
     */
    public void printCashDrawerBalance(CashDrawerBalanceReport report) {
        try {
            DsiDateTime now = new DsiDateTime();
            String text = "Cash Drawer Balance for\n" + now.formatWeekdayAndDate();

            text += "\n\n";
            text += "** Cash Totals **";
            text += "\n\n";
            text += wrapReceiptLine("Opening Balance " + AppUtils.formatCurrency(report.getCashBalance().getOpeningBalance()));
            text += "\n\n";
            text += wrapReceiptLine("Cash Received " + AppUtils.formatCurrency(report.getCashBalance().getMoneyIn()));
            text += "\n\n";
            text += wrapReceiptLine("Tips Settled " + AppUtils.formatCurrency(report.getCashBalance().getTipAmount()));
            text += "\n\n";
            text += wrapReceiptLine("Change Given " + AppUtils.formatCurrency(report.getCashBalance().getChange()));
            text += "\n\n";
            text += wrapReceiptLine("Closing Balance " + AppUtils.formatCurrency(report.getCashBalance().getTotal()));

            // The other-payment section appears only for a non-empty list.
            if (!AppUtils.isEmptyList(report.getOtherPaymentTypes())) {
                text += "\n\n";
                text += "** Other Payment Totals **";

                for (CashDrawerBalanceReportOtherPaymentType payout : report.getOtherPaymentTypes()) {
                    text += "\n\n";
                    text += wrapReceiptLine(payout.getPaymentType() + " " + AppUtils.formatCurrency(payout.getTotal()));
                }
            }

            // Six newlines end the output, leaving blank space after the text.
            printText(text + "\n\n\n\n\n\n");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reprinting is delegated to the device hub; only IOException is caught and shown.
     */
    public void printLastReceipt() {
        if (isEloDevice()) {
            try {
                printer.printReceipt();
            } catch (IOException e) {
                e.printStackTrace();
                showToast("Error printing receipt");
            }
        }
    }

    /**
     * Shows the progress dialog before starting the download; HtmlFetchTask dismisses it when
     * done.
     */
    public void fetchHtmlReceipt(String url) {
        onShowProgress();
        new HtmlFetchTask(url).execute();
    }

    @Override
    public void openCashDrawer() {
        // Acts only when isEloDevice matches; any RuntimeException from the hub call shows an
        // error toast.
        if (isEloDevice()) {
            try {
                printer.open();
            } catch (RuntimeException e) {
                showToast("Error opening cash drawer");
            }
        }
    }

    @Override
    public void onLoadingChanged(boolean isDone) {
        // Only the completed state shows the congratulation alert; false does nothing.
        if (isDone) {
            MessageAlerts.showAlertFragment(
                    "Your BralaVan application has been completed and you are now able to process credit cards.",
                    "Congratulations",
                    getSupportFragmentManager());
        }
    }

    @Override
    public void onCardRedeemed(ActionDialogGiftCardRedeem redeemResponse) {
        // The host carried in the response runs its processAction to continue the redeeming
        // action.
        redeemResponse.getHost().processAction();
    }

    /**
     * Static bridges used by the WebView client and HtmlFetchTask; each forwards to the instance
     * method.
     */
    public static void printLoadedPage(MainActivity2 host, WebView view) {
        host.printPage(view);
    }

    public static void loadHtmlPage(MainActivity2 host, String html) {
        host.loadHtml(html);
    }

    /**
     * Converts receipt HTML into 32-column plain text for the attached printer. The text between
     * <body and </body> is parsed, and sections are appended in a fixed order with dotted lines
     * between groups: store name and address, the second heading row, info rows, items, then
     * subtotal, tip, tax and total rows, then payments, payment details, the change line and the
     * bottom rows. If either body marker is missing, indexOf gives -1 and substring throws; the
     * catch logs it and nothing prints.
     */
    public void printHtmlReceipt(String html) {
        try {
            int startIndex = html.indexOf("<body");
            int endIndex = html.indexOf("</body>");
            String body = html.substring(startIndex, endIndex);
            Document doc = Jsoup.parse(body);
            Document.OutputSettings settings = new Document.OutputSettings();

            String receipt = "";
            settings.prettyPrint(false);

            // Matches divs whose id contains receiptCompanyName or receiptCompanyAddress; the ~=
            // selector is a regex match on the attribute.
            Elements storeInfo = doc.select("div[id~=receiptCompanyName], div[id~=receiptCompanyAddress]");

            for (Element e : storeInfo) {
                // Safelist.none strips every tag and keeps only the text.
                receipt += Jsoup.clean(e.html(), "", Safelist.none(), settings) + "\n\n";
            }

            Elements headingRow = doc.select("div.heading-row");

            // Only the second heading row is used, and only when at least two exist.
            if (headingRow.size() > 1) {
                receipt += headingRow.get(1).text() + "\n";
            }

            Elements infoRows = doc.select("div.info-row");

            for (Element e : infoRows) {
                // A space before Receipt becomes a line break, so that word starts its own line.
                receipt += e.text().replace(" Receipt", "\nReceipt") + "\n";
            }

            receipt += "\n................\n\n";
            Elements itemList = doc.select("div.item-row");

            for (Element e : itemList) {
                receipt += wrapReceiptLine(e.text()) + "\n";
            }

            receipt += "\n................\n\n";
            Elements subtotal = doc.select("div.subtotal-row");

            for (Element e : subtotal) {
                receipt += wrapReceiptLine(e.text()) + "\n";
            }

            Elements tip = doc.select("div.tip-row");

            for (Element e : tip) {
                receipt += wrapReceiptLine(e.text()) + "\n";
            }

            Elements tax = doc.select("div.tax-row");

            for (Element e : tax) {
                receipt += wrapReceiptLine(e.text()) + "\n";
            }

            Elements total = doc.select("div.total-row");

            for (Element e : total) {
                receipt += wrapReceiptLine(e.text()) + "\n";
            }

            receipt += "\n................\n\n";

            Elements paymentRows = doc.select("div.payment-row");
            String changeText = "";

            // A payment row containing Change is held back and printed after the detail rows. With
            // several, the last one wins; with none, changeText stays empty and is passed to
            // wrapReceiptLine as is.
            for (Element e : paymentRows) {
                if (e.text().contains("Change")) {
                    changeText = e.text();
                } else {
                    receipt += wrapReceiptLine(e.text()) + "\n";
                }
            }

            Elements paymentDetailsRow = doc.select("div.detail-row");

            for (Element e : paymentDetailsRow) {
                receipt += wrapReceiptLine(e.text()) + "\n";
            }

            receipt += wrapReceiptLine(changeText) + "\n";
            receipt += "\n................\n\n";
            Elements bottom = doc.select("div.bottom-row");

            for (Element e : bottom) {
                receipt += Jsoup.clean(e.html(), "", Safelist.none(), settings) + "\n\n";
            }

            receipt += "\n\n\n\n\n\n";

            printText(receipt);
            // onPrintFinished is empty in this class, but it runs after a successful text print.
            onPrintFinished();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Pads a line to the receipt width, or wraps it onto further lines of 32 columns
    public final String wrapReceiptLine(String line) {
        if (!AppUtils.isBlank(line)) {
            String str = "";
            int length = line.length();
            int splitIndex = line.lastIndexOf(" ");

            // Short lines become exactly 32 characters. With a space, the last space is replaced
            // by 33 minus length spaces, pushing the last word to the right edge. For example,
            // Total $5.00 (11 characters, last space at 5) becomes Total, 22 spaces, $5.00. With
            // no space, 32 minus length spaces are appended.
            if (length < 33) {
                for (int x = 0; x < (33 - length); x++) {
                    str += " ";
                }

                if (splitIndex < 0) {
                    return line + str.substring(1);
                }

                return new StringBuilder(line).replace(splitIndex, splitIndex + 1, str).toString();
            } else {
                // With no space in the first 33 characters, or none after the first character,
                // the first 32 characters stay as they are and the rest is wrapped recursively.
                if (splitIndex > 32 || splitIndex <= 0) {
                    String remainder = line.substring(32);
                    return line.substring(0, 32) + wrapReceiptLine(remainder);
                }

                // Otherwise the text before the last space is padded to 32 columns and ends with a
                // newline. The rest, which still starts with that space, is wrapped again. For a
                // 40-character line whose last space is at index 20, the first line is 20
                // characters plus 12 spaces. The 20-character remainder then has its leading space
                // widened to 13 spaces, which right-aligns its last word.
                String remainder = line.substring(splitIndex);
                String lineSegment = line.substring(0, splitIndex);

                int lineLength = lineSegment.length();

                for (int x = 0; x < (32 - lineLength); x++) {
                    str += " ";
                }

                lineSegment += str + "\n";
                return lineSegment + wrapReceiptLine(remainder);
            }
        } else {
            return "";
        }
    }

    /**
     * Sends text to the device hub. A known but disconnected peripheral manager stops the print
     * with a toast; a null one does not stop it. The alignment prefix and the text bytes with
     * their line ending are collected, and any exception is shown as a toast of its message.
     */
    public final void printText(String text) {
        if (printerConnection != null && !printerConnection.isPrinterConnected()) {
            showToast("Printer not connected");
            return;
        }

        ArrayList<Byte> bytes = new ArrayList<Byte>();

        try {
            bytes.addAll(getPrinterInitBytes());
            bytes.addAll(textToBytes(text));
            // The byte list is rebuilt into an array through its string form: [27, 97, 1] loses
            // its brackets and is split on commas. Each trimmed part is parsed back, negative
            // values included, so the array holds the same bytes in order. The array is then
            // decoded with the default charset for write.
            String output = bytes.toString().substring(1, bytes.toString().length() - 1);
            String[] collection = output.split(",");

            byte[] finalOutput = new byte[collection.length];
            for (int i = 0; i < finalOutput.length; i++) {
                finalOutput[i] = Byte.parseByte(collection[i].trim());
            }

            printer.write(new String(finalOutput));
        } catch (Exception e) {
            showToast(e.getMessage());
        }
    }

    // ESC a 1: center alignment
    public ArrayList<Byte> getPrinterInitBytes() {
        ArrayList<Byte> list = new ArrayList<Byte>();
        list.add((byte) 27);
        list.add((byte) 97);
        list.add((byte) 1);
        return list;
    }

    /**
     * Applies the saved method and processing flag to the cached settings field rather than
     * through the getter, and saves it through DataAccess. Afterwards refreshAccount is called on
     * every BaseFragment in the manager.
     */
    public void onCreditCardSettingsSaved(NewCreditCardSettings settings) {
        showToast("Settings saved successfully.");
        bralaVanSettings.setUserLevel(settings.getMethod());
        bralaVanSettings.setActivated(settings.isProcessingEnabled());
        DataAccess.saveRealmObject(bralaVanSettings, getSession());

        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BaseFragment) {
                ((BaseFragment) fragment).refreshAccount();
            }
        }
    }

    @Override
    public void onClosed() {
        MessageAlerts.showAlertFragment("The BralaVan settings entered have been validated successfully. ",
                "Test Successful",
                getSupportFragmentManager());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opens the Realm session first, because the settings and employee reads below use it;
        // onDestroy closes it.
        dbSession = Realm.getDefaultInstance();
        bralaVanSettings = DataAccess.getLicenseSettings(dbSession);
        employee = DataAccess.getLoggedInEmployee(dbSession);
        analytics = FirebaseAnalytics.getInstance(this);

        // Analytics and crash reports carry the employee's web email as the user id only when
        // someone is logged in.
        if (employee != null) {
            analytics.setUserId(employee.getWebEmail());
            FirebaseCrashlytics.getInstance().setUserId(employee.getWebEmail());
        }

        // Restores the sync flag and the pending camera URI, so a capture started before
        // recreation still resolves; an unparsable URI string is ignored.
        if (savedInstanceState != null) {
            syncInProgress = savedInstanceState.getBoolean("mSyncInProgress");

            if (savedInstanceState.containsKey("current_photo_uri")) {
                try {
                    photoUri = Uri.parse(savedInstanceState.getString("current_photo_uri"));
                } catch (Exception e) {
                }
            }
        }

        // The printer and card reader are set up only on devices matched by isEloDevice.
        // cardSwipeListener is already set here because field initializers run during
        // construction.
        if (isEloDevice()) {
            initPrinter();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (dbSession != null && !dbSession.isClosed()) {
            dbSession.close();
        }
    }

    @Override
    public void onPause() {
        // Dismisses any loading dialog, records the pause in AppState and blanks both customer
        // display lines before the base pause runs.
        dismissProgressDialog();
        AppState.onAppPaused();
        showCustomerDisplay("", "");
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // All three storage request codes share one branch. A grant goes to
        // onPermissionGranted(int). Anything else, including an empty result from a cancelled
        // request, shows the denial toast.
        switch (requestCode) {
            case 211:
            case 210:
            case 212:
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

        // Inactivity lock, checked only on tablets with the lock enabled. The quick login screen
        // opens and this activity finishes when all of these hold: the last recorded activity is
        // more than five minutes old, login after inactivity is required, this is not the quick
        // login screen, and an employee is logged in. The rest of onResume still runs after
        // finish.
        if (AppState.isInactivityLockEnabled() && isTablet()) {
            DsiDateTime dateTime = new DsiDateTime();
            dateTime.addMinutes(-5);

            if (AppPreferences.getLastActivityDateTime().getCalendar().before(dateTime.getCalendar())
                    && AppPreferences.isLoginRequiredAfterInactivity() && !(this instanceof QuickLoginActivity)
                    && DataAccess.getLoggedInEmployee(dbSession) != null) {
                AppPreferences.setWasRequiredToLoginToSelectUser(true);
                startActivity(new Intent(this, QuickLoginActivity.class));
                finish();
            }
        }

        AppState.onAppResumed();

        // Lifecycle events are forwarded by name to the printer's notifier here and in onStart and
        // onStop.
        if (printer != null) {
            printer.getNotifier().onLifecycleEvent("onResume");
        }

        if (printer != null && printerConnection != null
                && printerConnection.isScannerKeyboardSupported()
                && printerConnection.isScannerVComSupported()) {
            printer.isAvailable();
        }

        // Texting authentication is renewed last, after AppState has recorded the resume.
        checkAmazonAuthOnResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Photo result from the chooser. With no data or no data URI, the camera wrote to
        // photoUri; a data URI with no action is a gallery pick; otherwise the action decides. A
        // camera result falls back to the data URI when photoUri is null.
        if (requestCode == 88 && resultCode == RESULT_OK) {
            boolean isCamera = true;

            if (data == null || data.getData() == null) {
                isCamera = true;
            } else {
                String action = data.getAction();
                if (action == null) {
                    isCamera = false;
                } else {
                    isCamera = action.equals(MediaStore.ACTION_IMAGE_CAPTURE);
                }
            }

            Uri selectedImage = (!isCamera || photoUri == null) ? ((data == null) ? null : data.getData()) : photoUri;
            Bitmap bitmap = null;

            // The image is decoded only to confirm it is readable. onPhotoCaptured receives the
            // URI, and a failed decode skips it without a message.
            if (selectedImage != null) {
                try {
                    bitmap = BitmapSaver.decodeBitmap(this, selectedImage);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (bitmap != null) {
                onPhotoCaptured(selectedImage);
            }
        }

        // Code 316 comes from openRegistration.
        if (requestCode == 316 && resultCode == RESULT_OK) {
            onRegisterReturned();
        }
    }

    /**
     * Empty in this class; onActivityResult calls it when the registration page returns RESULT_OK.
     */
    public void onRegisterReturned() {
    }

    /**
     * Empty in this class; called with the URI of a photo that decoded successfully.
     */
    public void onPhotoCaptured(Uri imageUri) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The photo URI is saved as a string only when one exists, which is why onCreate checks
        // containsKey.
        if (photoUri != null) {
            outState.putString("current_photo_uri", photoUri.toString());
        }

        outState.putBoolean("mSyncInProgress", syncInProgress);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (printer != null) {
            printer.getNotifier().onLifecycleEvent("onStart");
        }
    }

    @Override
    public void onStop() {
        // Analytics is told of the stop before the base onStop runs.
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
        super.onStop();

        if (printer != null) {
            printer.getNotifier().onLifecycleEvent("onStop");
        }
    }

    /**
     * Passed to LoadingDialog as its cancelable setting; false here.
     */
    public boolean shouldCancelProgress() {
        return false;
    }

    public void setPageTitle(String title) {
        setTitle(title);
    }

    @Override
    public void onDateRange(ActionDialogDateRange criteria) {
        showDateRangePicker(criteria);
    }

    @Override
    public void showServicesLoading() {
    }

    @Override
    public void showProductsLoading() {
    }

    @Override
    public void showLoading() {
    }

    /**
     * hideLoading also ends the sync flag, the same as showSyncDone.
     */
    @Override
    public void hideLoading() {
        syncInProgress = false;
    }

    /**
     * Returns early unless two-way texting is enabled with access to feature 252, or the online
     * forms feature is visible; either one is enough. The saved login command then drives the
     * authentication fragment.
     */
    public void authenticateForTexting() {
        if ((!isTwoWayTextingEnabled() || !hasFeatureAccess(252, false)) &&
                !(DataAccess.isFeatureVisible(AppUtils.parseIntOrDefault(getResources().getString(StringResources.OnlineForms)), getSession()))) {
            return;
        }

        LoginCommand loginCommand = AppPreferences.getLoginCommand();
        replaceTagFragment(AmazonAuthenticateFragment.newInstance(new AmazonAuthenticateRequest(loginCommand)), "AuthenticateUserTaskFragment");
    }

    public final void initPrinter() {
        // The peripheral manager is kept even on an unsupported platform, which leaves printer
        // null. Otherwise the device hub is fetched for it. With a hub, card swipes are registered
        // only when a reader is connected, and a BarcodeReader is created with this activity.
        printerConnection = PlatformManager.createPeripheralManager(this);

        if (!printerConnection.isSupportedPlatform()) {
            return;
        }

        PlatformManager.getProductInfo();
        printer = DeviceHubProvider.getInstance(this).getDevice(printerConnection);

        if (printer == null) {
            return;
        }

        if (printerConnection.isCardReaderConnected()) {
            printer.register(cardSwipeListener);
        }
        new BarcodeReader(this);
    }

    /**
     * Swipe results are posted to the UI thread with runOnUiThread before any fragment lookup. A
     * swiped number goes only to a gift card dialog added under GetGiftCardDialogFragment; with no
     * such dialog the swipe is dropped. Read errors show an alert pointing to the external
     * terminal for credit cards.
     */
    public ResultCallback cardSwipeListener = new ResultCallback() {

        @Override
        public void onResult(final String cardNumber) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    GiftCardDialog dialog = (GiftCardDialog) getSupportFragmentManager().findFragmentByTag("GetGiftCardDialogFragment");

                    if ((dialog != null) && dialog.isAdded()) {
                        dialog.submitCardId(cardNumber);
                    }
                }
            });
        }

        @Override
        public void onError(String error) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MessageAlerts.showAlertFragment("To swipe a credit card, please use your external terminal.", "Invalid Card", getSupportFragmentManager());
                }
            });
        }
    };

    /**
     * A refund with a refund ticket id counts as settled when its negated balance equals the
     * refund total, such as balance -25.00 against a refund total of 25.00; compareTo ignores
     * scale, so 25.0 matches 25.00. Otherwise the balance must lie between zero and the total
     * inclusive, and at least one of payments, tips or balance must be nonzero. A 50.00 ticket
     * with 50.00 due counts. A ticket where all four values are zero does not, and neither does a
     * negative or over-total balance.
     */
    public boolean isTicketSettled(Ticket ticket) {
        if (ticket.isRefund() && !AppUtils.isBlank(ticket.getRefundTicketId())
                && (ticket.getBalanceDue().negate().compareTo(ticket.getRefundTotal()) == 0)) {
            return true;
        } else {
            boolean ticketSettled;

            if (ticket.getBalanceDue().compareTo(BigDecimal.ZERO) >= 0 &&
                    (ticket.getBalanceDue().compareTo(ticket.getTotal()) <= 0)) {
                ticketSettled = ticket.getPaymentsTotal().compareTo(BigDecimal.ZERO) != 0 || ticket.getTipTotal().compareTo(BigDecimal.ZERO) != 0
                        || ticket.getBalanceDue().compareTo(BigDecimal.ZERO) != 0;
            } else {
                ticketSettled = false;
            }

            return ticketSettled;
        }
    }

    /**
     * Needs both the checks in isTwoWayTextFeatureOn and the android-two-way-texting flag.
     */
    public boolean isTwoWayTextingEnabled() {
        return isTwoWayTextFeatureOn() && LaunchDarklyHelper.getInstance().getBoolFlag("android-two-way-texting");
    }

    @Override
    public void onPremiumUpgrade() {
        new ItemLoadTask(this, getEmployee().getWebEmail()).execute();
    }

    @Override
    public void showCustomerDisplay(final String firstLine, final String secondLine) {
        if (isEloDevice() && printer != null) {
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    printer.setBacklight(true);
                    printer.clear();
                    printer.showMessage(1, firstLine);
                    printer.showMessage(2, secondLine);
                }
            });
        }
    }

    public void refreshSyncFragment() {
        // Cancels the sync fragment's tasks but leaves the fragment attached; with no sync
        // fragment, nothing happens.
        DataSyncFragment fragment = (DataSyncFragment) getSupportFragmentManager().findFragmentByTag("sync_fragment");

        if (fragment != null) {
            fragment.cancelTasks();
        }
    }

    public boolean canAddBralaVan() {
        // Every condition must hold. The null checks come before each dereference, and getEmployee
        // and getBralaVanSettings may each reload from Realm.
        return !AppState.isSearchAllowed() && getEmployee() != null && getEmployee().isHiddenFromCustomers()
                && getBralaVanSettings() != null && !getBralaVanSettings().isSendMail() && AppUtils.isUsLocale();
    }

    public void checkAmazonAuthOnResume() {
        // Renews when a renewal was flagged or the stored renewal time has passed. The flag is
        // cleared first, so each request triggers one renewal.
        if (AppState.isAmazonAuthPending() || isSyncOverdue()) {
            AppState.setAmazonAuthPending(false);
            authenticateForTexting();
        }
    }

    public boolean isTwoWayTextFeatureOn() {
        // Short-circuit order matters: the null check on the settings guards isCacheEnabled. The
        // same feature id, parsed from the TwoWayTextFeatureTag resource, must be both visible and
        // enabled, and a separate flag must be on.
        return getBralaVanSettings() != null &&
                DataAccess.isFeatureVisible(
                        AppUtils.parseIntOrDefault(
                                getResources().getString(StringResources.TwoWayTextFeatureTag)), getSession())
                && getBralaVanSettings().isCacheEnabled()
                && DataAccess.isFeatureEnabled(AppUtils.parseIntOrDefault(
                getResources().getString(StringResources.TwoWayTextFeatureTag)), getSession())
                && LaunchDarklyHelper.getInstance().getBoolFlag("android-two-way-texting-enabled");
    }

    @Override
    public void onPrintFinished() {
    }

    /**
     * No stored renewal time means nothing is due; otherwise a renewal is due once that time is
     * before now.
     */
    public final boolean isSyncOverdue() {
        DsiDateTime lastAuth = AppPreferences.getAppSyncAuthenticationDateTime();

        if (lastAuth == null) {
            return false;
        } else {
            DsiDateTime now = new DsiDateTime();
            return lastAuth.getCalendar().before(now.getCalendar());
        }
    }

    /**
     * Missing settings means nothing loads. Online, the lists load in the background; offline,
     * syncIfConnected chooses how much to sync.
     */
    public void loadDataIfLoggedIn() {
        if (getBralaVanSettings() != null) {
            if (getBralaVanSettings().isOnline(this)) {
                startBackgroundLoads();
            } else {
                syncIfConnected();
            }
        }
    }

    /**
     * Shows the given layout as a custom action bar view beside the home area and rebuilds the
     * options menu. The view is then stretched to full width with no padding.
     */
    public void setCustomActionBarView(int layout) {
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setCustomView(layout);
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME);
            invalidateOptionsMenu();

            View view = actionBar.getCustomView();
            ViewGroup.LayoutParams params = view.getLayoutParams();
            view.setPadding(0, 0, 0, 0);
            params.width = ActionBar.LayoutParams.MATCH_PARENT;
            view.setLayoutParams(params);
        }
    }

    /**
     * Returns true only when the permission is already granted. Otherwise the request starts and
     * false is returned; the answer arrives later in onRequestPermissionsResult with the same
     * code.
     */
    public boolean requestStoragePermission(int requestCode) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    requestCode);
        } else {
            return true;
        }

        return false;
    }

    public void showClientContactDialog(Client client) {
        // Shown without a theme style, unlike most dialogs here.
        DialogFragment dialog = ClientContactDialog.newInstance(client);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        ft.add(dialog, "ClientContactDialog");
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onShowProgress() {
        // The keyboard is hidden first. A new dialog is created only when the activity is not
        // finishing and none exists; exceptions while showing it are swallowed.
        hideKeyboard();

        try {
            if (!isFinishing() && progressDialog == null) {
                progressDialog = new LoadingDialog(MainActivity2.this, shouldCancelProgress());
                progressDialog.show();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Missing tags are ignored; the cast assumes the tagged fragment is a DialogFragment.
     */
    public void dismissDialogFragment(String tag) {
        DialogFragment dialog = (DialogFragment) getSupportFragmentManager().findFragmentByTag(tag);

        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void showDateRangePicker(ActionDialogDateRange range) {
        DialogFragment dialog = DateRangePickerFragment.newActionInstance(range);
        dialog.setStyle(DialogFragment.STYLE_NORMAL, AppState.getCurrentTheme().getThemeId());
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        ft.add(dialog, "DateRangePickerDialogFragment");
        ft.commitAllowingStateLoss();
    }

    public void showSnackbarMessage(String message) {
        // Only one indefinite snackbar shows at a time; while the stored one is showing, new
        // messages are dropped.
        if (snackbar != null && snackbar.isShown()) {
            return;
        }

        try {
            ViewGroup container = (ViewGroup) findViewById(android.R.id.content);
            ViewGroup rootView = (ViewGroup) container.getChildAt(0);
            // The message is wrapped in white font markup and stays until dismissSnackbar runs. A
            // 32dp spinner is inserted before the text, inside the text's parent layout. Any
            // failure is logged.
            snackbar = Snackbar.make(rootView, AppUtils.fromHtmlCompat("<font color=\"#ffffff\">" + message + "</font>"), Snackbar.LENGTH_INDEFINITE);
            ViewGroup contentLay = (ViewGroup) snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text).getParent();
            ProgressBar item = new ProgressBar(this);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) AppUtils.dpToPx(32), ViewGroup.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
            item.setLayoutParams(params);
            contentLay.addView(item, 0);
            snackbar.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAddRequested() {
    }

    @SuppressLint("NewApi")
    public final void printPage(WebView webView) {
        // The job name is the app name plus Document. The WebView's print adapter is wrapped with
        // this activity as its print-finished listener, and no job starts while the activity is
        // finishing.
        PrintManager printManager = (PrintManager) this.getSystemService(Context.PRINT_SERVICE);
        String jobName = getString(StringResources.app_name) + " Document";

        if (!isFinishing()) {
            printManager.print(jobName, new PrintAdapterWrapper(webView.createPrintDocumentAdapter(jobName), this),
                    new PrintAttributes.Builder().build());
        }
    }

    public void showGiftCardDialog(BaseDialogFragment dialog, String tag) {
        // Uses the picker dialog style instead of the theme; onPurchaseConfirmed shows the
        // card-on-file dialog through this method.
        dialog.setStyle(DialogFragment.STYLE_NORMAL, AppUtils.getPickerDialogStyle());
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        ft.add(dialog, tag);
        ft.commitAllowingStateLoss();
    }

    public void showInfoDialog() {
        try {
            // An IllegalStateException from show, thrown after the state is saved, is ignored, so
            // the dialog is skipped.
            DialogFragment dialog = PremiumFeatureDialog.newInstance();
            dialog.setStyle(DialogFragment.STYLE_NORMAL, AppState.getCurrentTheme().getThemeId());
            dialog.show(getSupportFragmentManager(), "dialog");
        } catch (IllegalStateException e) {
        }
    }

    public void closeActivity() {
        finish();
    }

    @Override
    public void onCloseRequested() {
        closeActivity();
    }

    public void openReport(Report report) {
        Intent intent = new Intent(this, ReportActivity.class);
        intent.putExtra(ReportActivity.SCREEN_TYPE_KEY, ReportActivity.RESULTS_TAG);
        intent.putExtra("report", report);
        startActivity(intent);
    }

    @Override
    public void onChoice(ActionDialogChoice choices) {
        // Choice dialogs cannot be cancelled, so the user must pick an option.
        DialogFragment dialog = ChoiceOptionDialogFragment.newInstance(choices);
        dialog.setStyle(DialogFragment.STYLE_NORMAL, AppState.getCurrentTheme().getThemeId());
        dialog.setCancelable(false);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        ft.add(dialog, "ActionDialogChoiceOptionDialogFragment");
        ft.commitAllowingStateLoss();
    }

    /**
     * Dismisses every BaseDialogFragment in this manager, allowing state loss, then recurses into
     * each fragment's child manager; null fragments are skipped.
     */
    public void dismissAllDialogs(FragmentManager fragmentManager) {
        List<Fragment> fragments = fragmentManager.getFragments();

        if (fragments == null) {
            return;
        }

        for (Fragment fragment : fragments) {
            if (fragment instanceof BaseDialogFragment) {
                ((BaseDialogFragment) fragment).dismissAllowingStateLoss();
            }

            if (fragment != null) {
                FragmentManager childFragManager = fragment.getChildFragmentManager();

                if (childFragManager != null) {
                    dismissAllDialogs(childFragManager);
                }
            }
        }
    }

    public void showSnackbar(String message) {
        // Short white-text snackbar on the first child of the content view, skipped while
        // finishing; it is not stored in the snackbar field.
        if (!isFinishing()) {
            ViewGroup container = (ViewGroup) findViewById(android.R.id.content);
            View rootView = container.getChildAt(0);
            Snackbar.make(rootView, AppUtils.fromHtmlCompat("<font color=\"#ffffff\">" + message + "</font>"), Snackbar.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onOkConfirmed() {
    }

    @Override
    public Context getContext() {
        return this;
    }

    public void startSyncFromUi() {
        beginSyncFragment();
    }

    public void onRefreshRequested(HelpDialog helpDialog) {
    }

    /**
     * A fragment's forwarded operation result is shown to the user; the operation id only names
     * the source.
     */
    @Override
    public void onResultReceived(String operationId, String result) {
        showToast(result);
    }

    public void showToast(String message) {
        if (!AppUtils.isBlank(message)) {
            // Blank messages are ignored. On API level 25 a snackbar is used instead of a toast;
            // elsewhere a BadTokenException from the toast is logged.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
                showSnackbar(message);
            } else {
                try {
                    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                } catch (WindowManager.BadTokenException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onConfirm() {
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // After the layout is set, its toolbar becomes the support action bar, so the action bar
        // helpers here work on it.
        super.setContentView(layoutResID);
        setSupportActionBar((Toolbar) findViewById(ViewIds.toolbar));
    }

    @Override
    public void onResult(ApiError error) {
        // Null errors are ignored; a BadTokenException from showing the alert is swallowed.
        if (error != null) {
            try {
                MessageAlerts.showAlertFragment(
                        error.getDisplayMessage(),
                        error.getTitle(),
                        getSupportFragmentManager());
            } catch (WindowManager.BadTokenException e) {
            }
        }
    }

    @Override
    public void onError2(ActionDialogError error) {
        MessageAlerts.showAlertFragment(error.getMessage(), error.getTitle(), getSupportFragmentManager());
    }

    @Override
    public void showDialogQueue(ArrayList<ActionDialog> messages) {
        // Messages go to the current task fragment; with none under BaseTaskFragment, they are
        // dropped.
        BaseActionDialogFragment baseOptionFragment = (BaseActionDialogFragment) getSupportFragmentManager().findFragmentByTag("BaseTaskFragment");

        if (baseOptionFragment != null) {
            baseOptionFragment.showDialogQueue(messages);
        }
    }

    public void removeTaskFragment() {
        BaseActionDialogFragment fragment = (BaseActionDialogFragment) getSupportFragmentManager().findFragmentByTag("BaseTaskFragment");

        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    public void setActionBarTitle(String title) {
        setActionBarTitleAndHome(title, false);
    }

    /**
     * Switches the action bar back to a plain title with an empty subtitle and no custom view;
     * showHome controls both the up arrow and the home icon.
     */
    public void setActionBarTitleAndHome(String title, boolean showHome) {
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setTitle(title);
            actionBar.setSubtitle("");
            actionBar.setDisplayShowCustomEnabled(false);
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(showHome);
            actionBar.setDisplayShowHomeEnabled(showHome);
        }
    }

    public void openWebPage(String url, String title) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        startActivity(intent);
    }

    @Override
    public void openRegistration(String url) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", "Register");
        // onActivityResult answers code 316 with onRegisterReturned on RESULT_OK.
        startActivityForResult(intent, 316);
    }

    @Override
    public void onMerchantIdConfirmed(String merchantId) {
        // A blank id shows an alert; otherwise the settings test runs as the single task fragment.
        if (AppUtils.isBlank(merchantId)) {
            MessageAlerts.showAlertFragment("Please enter a Merchant ID.", "Merchant ID Required", getSupportFragmentManager());
        } else {
            startTaskFragment(TestBralaVanSettingsFragment.newInstance(new TestBralaVanSettingsCommand(merchantId)));
        }
    }

    @Override
    public void showPrompt(ActionDialogPrompt prompt) {
        DialogFragment dialog = ActionDialogPromptDialog.newInstance(prompt);
        dialog.setStyle(DialogFragment.STYLE_NORMAL, AppState.getCurrentTheme().getThemeId());
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        ft.add(dialog, "ActionDialogPromptDialogFragment");
        ft.commitAllowingStateLoss();
    }

    public void openWebPageForResult(String url, String title, int code) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        startActivityForResult(intent, code);
    }

    @Override
    public void onMembershipPurchased(ActionDialogMembershipPurchased purchased) {
        // A dialog still open with a pending purchase is dismissed, and that purchase is dropped
        // before the new one opens. The account list for the new purchase's profile loads under
        // profile_accounts while the new dialog is added.
        if (membershipDialog != null && membershipDialog.isAdded() && membershipPurchased != null) {
            dismissDialogFragment("ActionDialogMembershipPurchasedDialog");
            membershipPurchased = null;
        }

        membershipDialog = MembershipPurchaseDialog.newInstance(purchased);
        replaceTagFragment(LoadCardAccountListTask.newInstance(new GetBralaVanProfileAccountListCommand(purchased.getBralaVanProfileId())), "profile_accounts");
        membershipDialog.setStyle(DialogFragment.STYLE_NORMAL, AppState.getCurrentTheme().getThemeId());
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        ft.add(membershipDialog, "ActionDialogMembershipPurchasedDialog");
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onPurchaseConfirmed(ActionDialogMembershipPurchased membershipPurchased) {
        // Remembers the purchase for onProfileLinked, then opens the card-on-file dialog with its
        // profiles, profile id and purchase count.
        this.membershipPurchased = membershipPurchased;
        showGiftCardDialog(AddCardOnFileDialog.newInstance(this.membershipPurchased.getBralaVanProfiles(), this.membershipPurchased.getBralaVanProfileId(), this.membershipPurchased.getPurchaseCount()), "AddCardOnFileDialogFragment");
    }

    public void openCustomerSearch() {
        // Runs as the single task fragment under BaseTaskFragment.
        BaseActionDialogFragment fragment = SyncEmployeesFragment.newInstance();
        startTaskFragment(fragment);
    }

    public void confirmDiscardChanges() {
        AlertDialogs.showTwoButtonDialog("Discard Changes?", "Discard", "Cancel", MainActivity2.this, discardListener);
    }

    public void onCardAddFailed() {
    }

    @Override
    public void onSalesTotalsAndTax(ActionDialogSalesTotalsAndTax searchCriteria) {
        showTotalsReportOptions(searchCriteria);
    }

    @Override
    public void onProfilesLoaded(ArrayList<BralaVanProfile> profiles) {
        // Loaded profiles are pushed to every MembershipPurchaseDialog currently present.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MembershipPurchaseDialog) {
                ((MembershipPurchaseDialog) fragment).setCards(profiles);
            }
        }
    }

    /**
     * Connect and read each time out after 5000 ms. Lines are read with the default charset and
     * joined with their line breaks removed. The stream is closed even when reading fails, and an
     * IOException goes to the caller.
     */
    public String downloadPage(String url) throws IOException {
        URL u = new URL(url);
        URLConnection connection = u.openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        connection.connect();

        InputStream in = connection.getInputStream();
        StringBuilder builder = new StringBuilder();

        try {
            BufferedReader rd = new BufferedReader(new InputStreamReader(in));
            String line;

            while ((line = rd.readLine()) != null) {
                builder.append(line);
            }
        } finally {
            in.close();
        }

        return builder.toString();
    }

    /**
     * Fragments added here have no container. Any fragment under the same tag is removed first in
     * its own transaction, so loaders restart rather than pile up. An IllegalStateException from
     * that removal is logged, and the add still runs.
     */
    public void replaceTagFragment(Fragment fragment, String tag) {
        Fragment fg = getSupportFragmentManager().findFragmentByTag(tag);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        if (fg != null) {
            try {
                getSupportFragmentManager().beginTransaction().remove(fg).commitAllowingStateLoss();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }

        ft.add(fragment, tag).commitAllowingStateLoss();
    }

    @Override
    public void onInformation(ActionDialogInformation message) {
        DialogFragment dialog = InformationDialogFragment.newInstance(message);
        dialog.setStyle(DialogFragment.STYLE_NORMAL, AppState.getCurrentTheme().getThemeId());
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        ft.add(dialog, "ActionDialogInformationDialogFragment");
        ft.commitAllowingStateLoss();
    }

    /**
     * Reloads from Realm when null. If it is still null, the missing-session handler runs and null
     * is returned.
     */
    public Employee getEmployee() {
        if (employee == null) {
            employee = DataAccess.getLoggedInEmployee(getSession());
        }

        if (employee == null) {
            AppState.handleMissingSession();
        }

        return employee;
    }

    /**
     * Counterpart of disablePrinterPower: enables power only when it is off, only on matching
     * devices, and swallows any exception.
     */
    public void enablePrinter() {
        if (isEloDevice()) {
            try {
                if (!printer.isEnabled()) {
                    printer.setEnabled(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each call takes this thread's default Realm instance and stores it in dbSession before
     * returning it.
     */
    public Realm getSession() {
        dbSession = Realm.getDefaultInstance();

        if (dbSession == null || dbSession.isClosed()) {
            Realm.init(this);
        }

        return dbSession;
    }

    /**
     * Dismisses the progress dialog first. A "request" already accepted (status Open) opens as "edit". Any
     * other source, including null, passes through unchanged.
     */
    public void editTicket(Ticket ticket, String source) {
        onTaskPaused();

        // Non-editable tickets only show a toast. The result returns under the request code from
        // EntityKey.RequestCode.
        if (ticket.isEditable()) {
            Intent intent = new Intent(this, EditTicketActivity.class);
            intent.putExtra("ticket_type", source != null &&
                    source.equalsIgnoreCase("request") && "Open".equalsIgnoreCase(ticket.getStatus()) ? "edit" : source);
            intent.putExtra("ticket", ticket);
            startActivityForResult(intent, EntityKey.RequestCode.getValue().intValue());
        } else {
            showToast("This ticket cannot be edited");
        }
    }

    public void showTotalsReportOptions(ActionDialogSalesTotalsAndTax searchCriteria) {
        DialogFragment dialog = TotalsOptionsDialog.newInstance(searchCriteria);
        dialog.setStyle(DialogFragment.STYLE_NORMAL, AppState.getCurrentTheme().getThemeId());
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        ft.add(dialog, "TotalsReportOptions");
        ft.commitAllowingStateLoss();
    }

    public void openFragmentContainer(String tag, Parcelable list) {
        Intent intent = new Intent(this, FragmentContainerActivity.class);
        intent.putExtra("fragment_tag", tag);

        if (list != null) {
            intent.putExtra("parcel", list);
        }

        // Opened for result with code 676; the parcel extra is added only when a list is given.
        startActivityForResult(intent, 676);
    }

    /**
     * Reloaded when missing or when isValid() is false. If still null, the missing-session handler runs
     * and null is returned.
     */
    public AppConfig getBralaVanSettings() {
        if (bralaVanSettings == null || !bralaVanSettings.isValid()) {
            bralaVanSettings = DataAccess.getLicenseSettings(getSession());
        }

        if (bralaVanSettings == null) {
            AppState.handleMissingSession();
        }

        return bralaVanSettings;
    }
}
