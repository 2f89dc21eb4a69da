/*
 * Final screen, which offers to start the setup wizard or skip it. Starting checks the
 * read-contacts permission on Android 6.0 and later, asks for it when it is missing, and launches
 * SetupWizardActivity with a with_contacts flag that says whether contact access is available.
 * Skipping is reported to the attaching activity. Unlike the other steps, it inflates into
 * wizardView and binds only its own two views, and its loadEmployeeImage colors the skip text
 * instead of loading a headshot.
 */
package app.login.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.dsi.v2.bll.login.NewAccount;
import com.dsi.v2.ui.setup.SetupWizardActivity;

import app.resources.ColorResources;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.util.AppUtils;
import app.ui.base.MainActivity2;

public class StartWizardFragment extends AccountFormFragment implements View.OnClickListener {
    public Button startWizardButton;
    public View wizardView;
    public MainActivity2 wizardHost;
    public StartWizardListener wizardListener;
    public TextView skipWizardText;

    public interface StartWizardListener {
        void onSkipWizard();
    }

    /**
     * Replaces the base image load entirely, so no headshot is requested.
     */
    @Override
    public void loadEmployeeImage() {
        AppUtils.applyColorSpan(skipWizardText, wizardHost, ColorResources.launch_hyperlink_text_color);
    }

    @Override
    public void bindViews() {
        startWizardButton = wizardView.findViewById(ViewIds.CreateAccountStartWizardButton);
        skipWizardText = wizardView.findViewById(ViewIds.CreateAccountSkipWizardText);
    }

    public void bindClickListeners() {
        startWizardButton.setOnClickListener(this);
        skipWizardText.setOnClickListener(this);
    }

    public void launchSetupWizard(boolean withContacts) {
        Intent startingIntent = new Intent(wizardHost, SetupWizardActivity.class);
        // with_contacts tells the wizard whether contact access was granted or was not needed.
        startingIntent.putExtra("with_contacts", withContacts);
        this.startActivity(startingIntent);
    }

    /**
     * super.onAttach also casts the context to MainActivity2 and AccountFormListener, so the
     * activity must implement those as well as StartWizardListener.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        wizardHost = (MainActivity2) context;
        wizardListener = (StartWizardListener) context;
    }

    @Override
    public void onClick(View v) {
        if (v == skipWizardText) {
            // isAdded keeps a skip from being reported after the fragment has left its activity.
            if (wizardListener != null && isAdded()) {
                wizardListener.onSkipWizard();
            }
        }

        if (v == startWizardButton) {
            // Runtime permissions exist from API 23 (M) on; older versions grant them at install,
            // so there the wizard starts with contacts straight away.
            boolean shouldAskForPermissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
            if (shouldAskForPermissions) {
                // are we allowed to read contacts?
                boolean hasContactsPermission = ContextCompat.checkSelfPermission(wizardHost,
                        Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED;

                if (!hasContactsPermission) {
                    // Request code 1 matches the case handled in onRequestPermissionsResult;
                    // returning here leaves the launch to that callback.
                    requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 1);
                    return;

                }
            }

            // if we know we have permissions or don't need them, hooray!
            launchSetupWizard(true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            account = getArguments().getParcelable("NewAccount");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        wizardView = inflater.inflate(LayoutIds.start_wizard, container, false);

        bindViews();
        bindClickListeners();
        loadEmployeeImage();

        return wizardView;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        // Only request code 1 is handled here; any other code goes to the base implementation.
        switch (requestCode) {
            case 1: {
                //the zero index will always be READ_CONTACTS
                if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    launchSetupWizard(true);
                } else {
                    // permission not granted, so start the wizard without contacts
                    launchSetupWizard(false);
                }
                break;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    /**
     * Packs the account under the NewAccount key for onCreate to read back.
     */
    public static StartWizardFragment newInstance(NewAccount account) {
        StartWizardFragment fragment = new StartWizardFragment();

        Bundle args = new Bundle();
        args.putParcelable("NewAccount", account);
        fragment.setArguments(args);

        return fragment;
    }
}
