/*
 * Walks the user through up to five setup steps (contact import, business hours, services, taxes,
 * and a US-only credit card step), each shown as a fragment in one container under a row of step
 * circles. The skip and save buttons act on whichever step fragment is visible: save hands off to
 * that fragment, and skip starts the loading task for the next step. Loading and saving run in
 * task fragments started through startTaskFragment, and callbacks such as onBusinessHoursLoaded,
 * onServicesLoaded and onSettingsLoaded swap in the next step fragment and highlight its circle.
 * The wizard ends in submitSetup.
 */
package com.dsi.v2.ui.setup;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.dsi.v2.R;
import app.util.AppApplication;
import app.util.AppPreferences;
import app.util.AppState;
import app.util.AppUtils;
import app.ui.base.MainActivity2;
import app.ui.base.BaseFragment;
import c.g.u.b.d.contacts.ContactImportFragment;
import app.creditcard.ui.BralaVanPromoFragment;
import app.creditcard.fragments.SyncDateTimeFragment;
import app.login.tasks.LoginFragment2;
import app.service.fragments.ServiceLoadFragment;
import app.notifications.settings.TaxSettingsFragment;
import app.settings.fragment.BusinessHoursFragment;
import app.settings.fragment.SettingsRefreshFragment;
import app.settings.fragment.UpdateBusinessHoursFragment;

import app.settings.ui.SetupServicesFragment;

import com.dsi.v2.bll.creditcard.NewCreditCardSettings;
import com.dsi.v2.bll.login.LoginCommand;
import com.dsi.v2.bll.services.ServiceSimple;
import com.dsi.v2.bll.settings.BusinessHours;
import com.dsi.v2.bll.settings.Settings;
import com.dsi.v2.ui.clients.importing.ContactUploadService;
import com.dsi.v2.ui.home.MainActivity;
import com.dsi.v2.ui.options.commands.UpdateBusinessHoursCommand;
import com.google.android.gms.iid.InstanceID;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

public class SetupWizardActivity extends MainActivity2
        implements ContactImportFragment.ImportListener,
                   View.OnClickListener,
                   app.settings.ui.BusinessHoursFragment.BusinessHoursCallback,
                   BralaVanPromoFragment.BralaVanPromoListener {

    /***************** MEMBERS  */
    public String gcmToken;
    /**
     * Step markers in step order, contacts through credit card. highlightCircle tells them apart
     * by reference, and circle5 is hidden outside the US locale.
     */
    public ImageView circle1;
    public ImageView circle2;
    public ImageView circle3;
    public ImageView circle4;
    public ImageView circle5;

    /**
     * Latest instance of each step. The show methods replace these, so the isVisible checks in
     * onClick and showPreviousStep test the fragment on screen; a default instance that was never
     * added just reports not visible.
     */
    public TaxSettingsFragment taxesFragment;
    public SetupServicesFragment servicesFragment;
    public ContactImportFragment contactsFragment;
    public app.settings.ui.BusinessHoursFragment hoursFragment;
    public BralaVanPromoFragment creditCardFragment;

    /**
     * Both route to onClick, which compares the clicked view against these by reference. The save
     * label follows the current step.
     */
    public Button skipButton;
    public Button saveButton;

    /***************** CONSTRUCTOR  */
    public SetupWizardActivity() {
        // Defaults keep the step fields non-null before any step is shown. Only contactsFragment
        // is added as is; the others are replaced when their step is shown.
        this.contactsFragment = new ContactImportFragment();
        this.hoursFragment = new app.settings.ui.BusinessHoursFragment();
        this.taxesFragment = new TaxSettingsFragment();
        this.servicesFragment = new SetupServicesFragment();
        this.creditCardFragment = new BralaVanPromoFragment();
    }

    /***************** HELPERS  */
    public void openHoursFlow() {
        // Step 2 initialization: loads the business hours
        startTaskFragment(BusinessHoursFragment.newInstance());
    }

    @Override
    public void onLoginFailed(LoginCommand command) {
        AppState.logout();
    }

    @Override
    public void onLoginRequested(LoginCommand command) {
        AppState.logout();
    }

    @Override
    public void onLoginCompleted(LoginCommand command) {
        AppState.logout();
    }

    @Override
    public void onSignUpRequested() {
        startTaskFragment(SyncDateTimeFragment.newInstance());
    }

    @Override
    public void onRefreshComplete() {
        AppState.logout();
    }

    /**
     * Requests a token with scope "GCM" for the sender id from the app config. On IOException the
     * stack trace is printed and gcmToken keeps its earlier value, which is null on a fresh
     * activity.
     */
    public void fetchGcmToken() {
        try {
            InstanceID instanceID = InstanceID.getInstance(this);
            String senderId = AppApplication.getInstance().config.getSenderId();
            gcmToken = instanceID.getToken(senderId,
                    "GCM", null
            );
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // Highlights the current step's circle, greys out the others and labels the save button
    public void highlightCircle(ImageView target) {
        // A target that is none of the five gets the accent colour but changes no label and dims
        // nothing. For example, circle4 turns accent, the label becomes Save Taxes, and circles 1,
        // 2, 3 and 5 go dark grey.
        target.setColorFilter(getResources().getColor(R.color.primary_accent_color));
        if (target == circle1) {
            saveButton.setText("Import");
            dimCircles(circle2, circle3, circle4, circle5);
        } else if (target == circle2) {
            saveButton.setText("Save Hours");
            dimCircles(circle1, circle3, circle4, circle5);
        } else if (target == circle3) {
            saveButton.setText("Save Services");
            dimCircles(circle1, circle2, circle4, circle5);
        } else if (target == circle4) {
            dimCircles(circle1, circle2, circle3, circle5);
            saveButton.setText("Save Taxes");
        } else if (target == circle5) {
            dimCircles(circle1, circle2, circle3, circle4);
            saveButton.setText("Finish");
        }
    }

    /**
     * Called with the four circles that are not current.
     */
    public void dimCircles(ImageView... circles) {
        for (ImageView circle : circles) {
            circle.setColorFilter(getResources().getColor(R.color.DarkGray));
        }
    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.setup_wizard);

        // Views must be bound before the listeners are set, because setClickListeners dereferences
        // both buttons. highlightCircle below also needs the circles and saveButton.
        bindViews();
        setClickListeners();

        // The extra goes on this activity's own intent, so anything that later reads hide_button
        // from getIntent sees true.
        getIntent().putExtra("hide_button", true);

        // first step: contacts import. A recreated wizard gets its steps back from the fragment
        // manager instead, and the fields are pointed at them.
        if (state != null) {
            // These tags must match the ones given to replaceStepFragment and to the add below.
            // Otherwise a restored step is not found and the field keeps its unattached default.
            contactsFragment = restoredStep("contacts", contactsFragment);
            hoursFragment = restoredStep("hours", hoursFragment);
            servicesFragment = restoredStep("services", servicesFragment);
            taxesFragment = restoredStep("taxes", taxesFragment);
            creditCardFragment = restoredStep("credit_card_preferences", creditCardFragment);
        } else if (findViewById(R.id.wizard_fragment_container) != null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.wizard_fragment_container, contactsFragment, "contacts")
                    .commit();
        }

        // This runs on every creation, restored or not, so the circles show step one until a step
        // callback or showPreviousStep highlights another.
        highlightCircle(circle1);
        if (!AppUtils.isUsLocale()) {
            circle5.setVisibility(View.GONE); // Hides credit card ICON
        }

        // The token is fetched once per creation, and submitSetup uses whatever it holds at that
        // point.
        fetchGcmToken();
    }

    @Override
    public void onItemCountChanged(int progress, int taskId) {
    }

    @Override
    public void onFinishDialog() {
        openMainActivity();
    }

    @Override
    public void onBackPressed() {
        // showPreviousStep runs after the default back handling, so it re-highlights whichever
        // step fragment is visible afterwards.
        super.onBackPressed();
        showPreviousStep();
    }

    @Override
    public void onBusinessHoursLoaded(BusinessHours hours) {
        // The step fragment here is the app.settings.ui class, built from the loaded hours. It is
        // distinct from the app.settings.fragment class that openHoursFlow starts as a task.
        hoursFragment = app.settings.ui.BusinessHoursFragment.newInstance(hours);
        replaceStepFragment(hoursFragment, "hours");
        highlightCircle(circle2);
        onTaskPaused();
    }

    @Override
    public void onListRefreshed() {
        openServicesFlow();
    }

    @Override
    public void onScrollTop() {
        AppState.logout();
    }

    @Override
    public void onViewCreated2() {
        openMainActivity();
    }

    @Override
    public void onUndo() {
        openTaxesFlow();
    }

    public void openServicesFlow() {
        startTaskFragment(ServiceLoadFragment.newInstance());
    }

    @Override
    public void onServicesLoaded(ArrayList<ServiceSimple> services) {
        // The list travels on the activity's own intent, because showServicesStep builds its
        // fragment with no arguments.
        getIntent().putExtra("default_service_list", services);
        showServicesStep();
    }

    public void showServicesStep() {
        servicesFragment = new SetupServicesFragment();
        replaceStepFragment(servicesFragment, "services");
        highlightCircle(circle3);
    }

    @Override
    public void onEnableRequested(NewCreditCardSettings settings) {
    }

    public void onCreditCardSkipped() {

    }

    @Override
    public void onBusinessHoursSaved(BusinessHours workHours) {
        // Saving runs in a task fragment that wraps the hours in an UpdateBusinessHoursCommand;
        // this method does not move the wizard to another step.
        startTaskFragment(UpdateBusinessHoursFragment.newInstance(new UpdateBusinessHoursCommand(workHours)));
    }


    /**
     * The picked contacts were queued. ContactImportFragment follows this with startContactImport,
     * which uploads them and moves the wizard on, so nothing is left to do here.
     */
    @Override
    public void onImportComplete() {
    }

    @Override
    public void startContactImport() {
        // A running upload blocks a second one, and the wizard stays on contacts. Otherwise the
        // hours step starts loading while ContactUploadService uploads. onTaskPaused runs on both
        // paths.
        if (isServiceRunning(ContactUploadService.class)) {
            showToast("Import operation already in progress");
        } else {
            openHoursFlow();
            Intent importIntent = new Intent(Intent.ACTION_SYNC, null, this, ContactUploadService.class);
            startService(importIntent);
        }

        onTaskPaused();
    }

    @Override
    public void onClick(View v) {
        // Skip moves forward one step: contacts to hours, hours to services, and services to
        // taxes. From taxes it goes to the credit card step in the US, or straight to submitSetup
        // elsewhere. The final else covers the credit card step, and also the case where no step
        // is visible; both submit.
        if (v == skipButton) {
            if (contactsFragment != null && contactsFragment.isVisible()) {
                openHoursFlow();
            } else if (hoursFragment != null && hoursFragment.isVisible()) {
                openServicesFlow();
            } else if (servicesFragment != null && servicesFragment.isVisible()) {
                openTaxesFlow();
            } else if (taxesFragment != null && taxesFragment.isVisible()) {
                // credit card step only for US
                if (!AppUtils.isUsLocale()) {
                    submitSetup();
                } else {
                    showCreditCardStep();
                }

            } else {
                submitSetup();
            }
        }
        if (v == saveButton) {
            // Save delegates to the visible step fragment's own save action; on the credit card
            // step it submits at once. If no step is visible, save does nothing.
            if (contactsFragment != null && contactsFragment.isVisible()) {
                contactsFragment.onImportClicked();
            } else if (hoursFragment != null && hoursFragment.isVisible()) {
                hoursFragment.saveSchedule();
            } else if (taxesFragment != null && taxesFragment.isVisible()) {
                taxesFragment.saveAndSubmit();
            } else if (servicesFragment != null && servicesFragment.isVisible()) {
                servicesFragment.saveServices();
            } else if (creditCardFragment != null && creditCardFragment.isVisible()) {
                submitSetup();
            }
        }
    }

    @Override
    public void onSettingsUpdated(Settings settings) {
        // This follows the same rule as skipping the tax step: outside the US the wizard ends
        // here, and in the US the credit card step follows.
        if (!AppUtils.isUsLocale()) {
            submitSetup();
        } else {
            showCreditCardStep();
        }
    }

    @Override
    public void onSettingsLoaded(Settings settings) {
        // Prefill tax info for United States
        if (AppUtils.equalStrings(Locale.getDefault().getCountry(), "US", true)) {
            settings.setTax1Name("Sales Tax");
            settings.setTax1Enabled(true);
        }

        taxesFragment = TaxSettingsFragment.newInstance(settings);
        replaceStepFragment(taxesFragment, "taxes");
        highlightCircle(circle4);
    }

    // US-only step: credit card preferences
    public void showCreditCardStep() {
        // The settings are built with fixed values instead of being read from stored preferences,
        // so earlier choices on this step are not reused.
        NewCreditCardSettings settings = new NewCreditCardSettings();

        settings.setShowOnlyXweb(false);
        settings.setMethod(2);

        this.creditCardFragment = BralaVanPromoFragment.newInstance(settings, false);
        replaceStepFragment(creditCardFragment, "credit_card_preferences");
        highlightCircle(circle5);
    }

    // Logs in with the saved credentials and the GCM token, or logs out if there are none
    public void submitSetup() {
        // A null command from preferences logs out instead. Otherwise the token from
        // fetchGcmToken, which may be null, is passed to setServerAddress before the login task
        // starts.
        LoginCommand command = AppPreferences.getLoginCommand();
        if (command != null) {
            command.setServerAddress(gcmToken);
            startTaskFragment(LoginFragment2.newInstance(command));
        } else {
            AppState.logout();
        }
    }

    public void openMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        // NEW_TASK with CLEAR_TOP, together with the finish below, leaves MainActivity on top
        // without the wizard behind it. justLoggedIn is passed as true.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("justLoggedIn", true);
        startActivity(intent);
        finish();
    }

    /***************** HELPERS  */
    // The step fragment restored under this tag, or the given one if that step was not reached
    public <T extends Fragment> T restoredStep(String tag, T current) {
        // Example: after a recreation on the taxes step, "taxes" resolves to the restored
        // TaxSettingsFragment, while "credit_card_preferences" finds nothing and returns the
        // constructor-made instance. The cast is unchecked, so a different fragment type under a
        // tag fails with ClassCastException at the caller's assignment.
        Fragment restored = getSupportFragmentManager().findFragmentByTag(tag);
        return restored != null ? (T) restored : current;
    }

    public final void replaceStepFragment(BaseFragment fragment, String tag) {
        // Every step shares wizard_fragment_container. The tag given here is the one restoredStep
        // looks up after recreation.
        replaceFragment(fragment, tag, R.id.wizard_fragment_container, true);
    }

    public void openTaxesFlow() {
        // The tax step itself is placed later, by onSettingsLoaded.
        startTaskFragment(SettingsRefreshFragment.newInstance());
    }

    // Called whenever onBackPressed() is invoked
    public void showPreviousStep() {
        // Syncs the circles to the visible step and refreshes that fragment's contents or action
        // bar; the services step only gets its circle. Outside the US the credit card branch does
        // nothing.
        if (contactsFragment != null && contactsFragment.isVisible()) {
            highlightCircle(circle1);
            contactsFragment.onVisibleRefresh();
        } else if (hoursFragment != null && hoursFragment.isVisible()) {
            highlightCircle(circle2);
            hoursFragment.setupActionBar();
        } else if (servicesFragment != null && servicesFragment.isVisible()) {
            highlightCircle(circle3);
        } else if (taxesFragment != null && taxesFragment.isVisible()) {
            highlightCircle(circle4);
            taxesFragment.setupActionBar();
        } else if (creditCardFragment != null && creditCardFragment.isVisible()) {
            if (AppUtils.isUsLocale()) {
                highlightCircle(circle5);
                creditCardFragment.setupActionBar();
            }
        }
    }

    public void bindViews() {
        circle1 = findViewById(R.id.SetupWizardCircle1);
        circle2 = findViewById(R.id.SetupWizardCircle2);
        circle3 = findViewById(R.id.SetupWizardCircle3);
        circle4 = findViewById(R.id.SetupWizardCircle4);
        circle5 = findViewById(R.id.SetupWizardCircle5);

        saveButton = findViewById(R.id.SetupWizardSaveButton);
        skipButton = findViewById(R.id.SetupWizardSkipButton);
        LinearLayout bottomLayout = findViewById(R.id.SetupWizardBottomLayout);
    }

    public void setClickListeners() {
        skipButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
    }
}
