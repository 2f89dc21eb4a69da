/*
 * Shows and controls local data syncing: a switch to store data and sync, a live-search switch, a
 * sync-now button, and read-outs of the last sync time, database size and last failed sync.
 * onCreateView inflates the layout, then calls bindViews, bindListeners, updateSyncState and
 * updateSyncInfo in that order; each later step reads the view fields that bindViews fills. The
 * host context must be a MainActivity2 that also implements SyncSettingsListener, because onAttach
 * casts it to both. Switch states are stored through AppPreferences, and the sync itself is handed
 * to the listener's performSync.
 */
package app.notifications.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import app.resources.AnimIds;
import app.resources.LayoutIds;
import app.resources.MenuIds;
import app.resources.ViewIds;
import app.data.DataAccess;
import app.util.AppPreferences;
import app.ui.base.BaseFragment;
import app.ui.base.MainActivity2;

import com.dsi.v2.bll.tickets.DsiDateTime;

import java.io.File;

public class SyncSettingsFragment extends BaseFragment implements
        View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Callback the host activity implements so this screen can ask it to run a sync.
     */
    public interface SyncSettingsListener {
        public void performSync();
    }

    /**
     * Set in onAttach and null before then; used as the Context for preferences and animations,
     * and to ask whether a sync is in progress.
     */
    public MainActivity2 host;
    public SyncSettingsListener listener;
    public View rootView;

    public LinearLayout detailsLayout;
    public LinearLayout progressLayout;

    public SwitchCompat storeDataSwitch;
    public SwitchCompat liveSearchSwitch;
    public TextView lastSyncText;
    public TextView databaseSizeText;
    public TextView syncFailedText;
    public Button syncNowButton;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Both casts throw ClassCastException if the attaching activity is not a MainActivity2 or
        // does not implement SyncSettingsListener.
        host = (MainActivity2) context;
        listener = (SyncSettingsListener) context;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (button == storeDataSwitch) {
            // isChecked means enabled, isSyncingDisabled means disabled
            AppPreferences.setSyncingDisabled(host, !storeDataSwitch.isChecked());

            // Turning storage off also unchecks live search, which re-enters this method through
            // the liveSearchSwitch branch and stores false for live search.
            if (!storeDataSwitch.isChecked()) {
                liveSearchSwitch.setChecked(false);
            }

            setDetailsVisible(isChecked);

            // Listeners are bound before updateSyncState, so its setChecked calls also arrive
            // here; the isPressed check keeps those programmatic changes from starting a sync or
            // clearing failure records.
            if (button.isPressed()) {
                if (isChecked) {
                    startSync();

                } else {
                    // Switching storage off by hand erases every recorded failure, then refreshes
                    // the failure label so it disappears.
                    AppPreferences.setFailedSyncDateTime(null);
                    AppPreferences.setLastFailedFullSyncDateTime(null);
                    AppPreferences.setSyncUniqueDaysFailed(0);
                    updateSyncFailure();
                }
            }
        } else if (button == liveSearchSwitch) {
            AppPreferences.setLiveSearchEnabled(liveSearchSwitch.isChecked());
        }
    }

    @Override
    public void onClick(View view) {
        if (view == syncNowButton) {

            // If sync is reported unavailable, only a toast is shown and no sync starts.
            if(getAccount().isSyncUnavailable()) {
                showToast("Sync is temporarily unavailable");
                return;
            }

            startSync();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void setupActionBar() {
        super.setupActionBar();

        setHasOptionsMenu(true);
        applyToolbar("Sync Settings", false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(MenuIds.empty_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutIds.sync_settings, container, false);

        bindViews();
        bindListeners();
        updateSyncState();
        updateSyncInfo();

        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The home (up) arrow acts as back; the method returns true for every item.
        if (item.getItemId() == android.R.id.home)
            host.onBackPressed();

        super.onOptionsItemSelected(item);
        return true;
    }

    /**
     * Slides the progress panel in and disables the storage switch and sync-now button while a
     * sync runs.
     */
    public void showSyncProgress() {
        setProgressVisible(true, true);
        storeDataSwitch.setEnabled(false);
        syncNowButton.setEnabled(false);
    }

    public void hideSyncProgress() {
        // Hides the panel without the slide-out animation and re-enables both controls.
        progressLayout.setVisibility(View.GONE);
        storeDataSwitch.setEnabled(true);
        syncNowButton.setEnabled(true);
    }

    public void updateSyncState() {
        // The details stay visible while a sync is in progress, even if syncing is stored as
        // disabled.
        if (AppPreferences.isSyncingDisabled(host)
                && !host.isSyncInProgress()) {
            detailsLayout.setVisibility(View.GONE);
            storeDataSwitch.setChecked(false);
        } else {
            detailsLayout.setVisibility(View.VISIBLE);
            storeDataSwitch.setChecked(true);

            liveSearchSwitch.setChecked(AppPreferences.isLiveSearchEnabled());
        }

        setHasOptionsMenu(true);
        applyToolbar("Sync Settings", !isSetupComplete());

        ImageView progressWheel = (ImageView) rootView
                .findViewById(ViewIds.SyncSettingsProgressWheel);
        RotateAnimation rotate = new RotateAnimation(0, 360,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotate.setInterpolator(new LinearInterpolator());
        // One full turn about the centre every 1000 ms. The wheel spins even
        // while its layout is hidden.
        rotate.setRepeatCount(Animation.INFINITE);
        // 1000 ms per turn, with no end.
        rotate.setDuration(1000);
        progressWheel.startAnimation(rotate);
    }

    /**
     * Fills the last-sync label from the latest stored date, or shows progress text, then the
     * database size, progress panel and failure label.
     */
    public void updateSyncInfo() {
        // get the last date
        if (host.isSyncInProgress()) {
            lastSyncText.setText("Sync in progress");
        } else {
            DsiDateTime latestDate = DataAccess.getLatestDate(getSession());
            if (latestDate != null) {
                lastSyncText.setText(latestDate.formatDateAtTime());
            } else {
                lastSyncText.setText("No syncs completed");
            }
        }

        // get the database size
        File dbfile = new File(getSession().getPath());
        if (dbfile.length() <= 0) {
            databaseSizeText.setText("0 MB");
        }

        // Integer division to KB happens first, then a double division to MB; for example
        // 5,242,880 bytes gives 5120 KB, then 5.0, shown as "5.00 MB". Above 1024 MB it switches
        // to GB, so 2048 MB shows "2.00 GB". String.format uses the default locale, so the decimal
        // separator may be a comma.
        double dbSize = dbfile.length() / 1024 / 1024.0;
        if (dbSize > 1024) {
            databaseSizeText.setText(String.format("%.2f", dbSize / 1024) + " GB");
        } else {
            databaseSizeText.setText(String.format("%.2f", dbSize) + " MB");
        }

        if (host.isSyncInProgress()) {
            showSyncProgress();
        } else {
            hideSyncProgress();
        }

        updateSyncFailure();
    }

    public void bindListeners() {
        storeDataSwitch.setOnCheckedChangeListener(this);
        liveSearchSwitch.setOnCheckedChangeListener(this);
        syncNowButton.setOnClickListener(this);

        // A long press on the size shows when the database was last compacted, if that date is
        // stored.
        databaseSizeText.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View view) {
                DsiDateTime lastVac = AppPreferences
                        .getLastDatabaseCompactDateTime(host);

                if (lastVac != null)
                    showToast("Database last compacted on "
                            + lastVac.formatDateAtTime());

                // Returning false leaves the long click unconsumed.
                return false;
            }
        });
    }

    /**
     * Must run before any other method that touches these fields, or they are still null.
     */
    public void bindViews() {
        detailsLayout = (LinearLayout) rootView
                .findViewById(ViewIds.SyncSettingsDetailsLayout);
        progressLayout = (LinearLayout) rootView
                .findViewById(ViewIds.SyncSettingsProgressLayout);
        storeDataSwitch = (SwitchCompat) rootView
                .findViewById(ViewIds.SyncSettingsStoreDataSwitch);
        syncNowButton = (Button) rootView
                .findViewById(ViewIds.SyncSettingsSyncNowButton);
        lastSyncText = (TextView) rootView
                .findViewById(ViewIds.SyncSettingsLastSyncTextView);
        databaseSizeText = (TextView) rootView
                .findViewById(ViewIds.SyncSettingsDatabaseSizeTextView);
        syncFailedText = (TextView) rootView
                .findViewById(ViewIds.SyncSettingsSyncFailedTextView);
        liveSearchSwitch = (SwitchCompat) rootView
                .findViewById(ViewIds.SyncSettingsLiveSearchSwitch);

    }

    /**
     * Loads fresh animation instances on every call; animate controls only the slide, not the
     * visibility change.
     */
    public void setProgressVisible(final boolean on, boolean animate) {
        Animation in_from_bottom = AnimationUtils.loadAnimation(host, AnimIds.in_from_bottom);
        Animation out_to_bottom = AnimationUtils.loadAnimation(host, AnimIds.out_to_bottom);

        in_from_bottom.reset();
        out_to_bottom.reset();

        if (on) {
            progressLayout.setVisibility(View.VISIBLE);
            if (animate) {
                progressLayout.startAnimation(in_from_bottom);
            }
        } else {
            progressLayout.setVisibility(View.GONE);
            if (animate) {
                progressLayout.startAnimation(out_to_bottom);
            }
        }
    }

    public void setDetailsVisible(final boolean on) {
        Animation fade_in = AnimationUtils.loadAnimation(host, AnimIds.fade_in);
        Animation fade_out = AnimationUtils.loadAnimation(host, AnimIds.fade_out);

        fade_in.reset();
        fade_out.reset();

        if (on) {
            detailsLayout.setVisibility(View.VISIBLE);
            detailsLayout.startAnimation(fade_in);
        } else {
            // INVISIBLE keeps the layout's space while the fade-out plays; the end listener then
            // sets GONE so the layout collapses.
            detailsLayout.setVisibility(View.INVISIBLE);
            detailsLayout.startAnimation(fade_out);
            fade_out.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    detailsLayout.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Locks the controls, asks the host to sync, replays the slide-in, and clears any shown
     * failure, since a new attempt is under way.
     */
    public void startSync() {
        showSyncProgress();
        listener.performSync();
        setProgressVisible(true, true);
        lastSyncText.setText("Sync in progress");
        syncFailedText.setVisibility(View.GONE);
    }

    /**
     * The failure label is shown only when a failed-sync time is stored, as day, abbreviated month
     * and time.
     */
    public void updateSyncFailure() {
        DsiDateTime lastFailed = AppPreferences.getFailedSyncDateTime();
        if (lastFailed == null) {
            syncFailedText.setVisibility(View.GONE);
        } else {
            syncFailedText.setVisibility(View.VISIBLE);
            syncFailedText.setText("The last sync attempt failed on "
                    + lastFailed.formatDayMonthAbbrev() + " at " + lastFailed.formatTime());
        }
    }
}
