/*
 * Runs a setup flow through screens swapped in one fragment container: a promo screen, then a
 * business info form, then a settings screen, with a completion screen shown from onSearchCleared.
 * The initial response comes from the launching intent, is saved in the instance state and is
 * handed to the info form. The form's country and time zone pickers share one option dialog, and
 * selectingTimeZone routes each choice to the right list. Loading and saving run through task
 * fragments. Finishing marks cloud messaging enabled in the stored settings and returns RESULT_OK.
 */
package com.dsi.v2.ui.messaging;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.data.DataAccess;
import app.ui.base.MainActivity2;
import app.ui.dialogs.OptionSelectDialog;
import app.messaging.ui.BusinessInfoFragment;
import app.messaging.ui.MessagingPromoFragment;
import app.messaging.ui.MessagingSettingsFragment;
import app.messaging.ui.MessagingSetupCompleteFragment;
import app.messaging.tasks.CloudMessagingSettingsFragment;
import app.messaging.tasks.SaveCloudMessagingAccountFragment;

import com.dsi.v2.bll.customer.Country;
import com.dsi.v2.bll.customer.DsiTimeZone;
import com.dsi.v2.bll.messaging.CloudMessagingSettings;
import com.dsi.v2.bll.messaging.InitiateCloudMessagingResponse;
import com.dsi.v2.ui.messaging.commands.SaveCloudMessagingAccountCommand;

import java.util.List;

public class MessagingSetupActivity

        extends MainActivity2
        implements OptionSelectDialog.OptionSelectListener,
        MessagingPromoFragment.MessagingPromoListener,
        BusinessInfoFragment.BusinessInfoListener
{

    public InitiateCloudMessagingResponse initiateResponse;

    public MessagingPromoFragment promoFragment;

    public BusinessInfoFragment infoFragment;
    /**
     * True while the shared picker is choosing a time zone, false for a country. onItemSelected2
     * uses it to choose which list the position indexes. It is written to the saved state.
     */
    public boolean selectingTimeZone;

    public MessagingSettingsFragment settingsFragment;

    public MessagingSetupCompleteFragment completeFragment;

    @Override
    public void onPromoActionClicked()
    {
        if (initiateResponse != null)
        {
            // Puts the response back under the same extra key that onCreate reads on a fresh
            // start.
            getIntent().putExtra("initiate_cloud_messaging", initiateResponse);
        }

        // The response is passed as is, so it is null here when none was received.
        BusinessInfoFragment infoFragment = BusinessInfoFragment.newInstance(initiateResponse);
        this.infoFragment = infoFragment;

        replaceFragmentInContainer(infoFragment, "info", true);
    }

    public void showFirstStep()
    {
        CloudMessagingSettingsFragment loadSettingsFragment = CloudMessagingSettingsFragment.newInstance();
        startTaskFragment(loadSettingsFragment);
    }

    public void finishSetup()
    {
        // Sets the flag, saves that settings object with the current session, and then reports
        // RESULT_OK. The flow then starts over through showFirstStep, which loads settings through
        // a task fragment.
        getBralaVanSettings().setCloudMessagingEnabled(true);

        DataAccess.saveRealmObject(getBralaVanSettings(), getSession());

        setResult(RESULT_OK, new Intent());

        showFirstStep();
    }

    @Override
    public void onSearchCleared()
    {
        // Unlike the promo, info and settings screens, this one is not looked up again in
        // onCreate, so the field is null after a restore.
        MessagingSetupCompleteFragment completeFragment = new MessagingSetupCompleteFragment();
        this.completeFragment = completeFragment;

        replaceFragmentInContainer(completeFragment, "complete", false);
    }

    /**
     * Shows the Country picker
     */
    @Override
    public void showCountryPicker(List<String> countries)
    {
        // Must be set before the dialog opens, because onItemSelected2 reads it to index the
        // country list.
        selectingTimeZone = false;

        FragmentManager fm = getSupportFragmentManager();

        OptionSelectDialog dialog = OptionSelectDialog.newInstanceFromList(countries, "Select Country");
        // Both pickers use the tag "dialog".
        dialog.show(fm, "dialog");
    }

    /**
     * Saves the company information edited in the business info screen.
     *
     * @param initiateResponse updated initial response to be saved.
     */
    @Override
    public void onSave(InitiateCloudMessagingResponse initiateResponse)
    {
        // Only the company information from the parameter is sent. The parameter shadows the
        // field, and the field is not updated here.
        SaveCloudMessagingAccountCommand command =
                new SaveCloudMessagingAccountCommand(initiateResponse.getCompanyInformation());

        startTaskFragment(SaveCloudMessagingAccountFragment.newInstance(command));
    }

    @Override
    public void onCloudSettingsSaved(CloudMessagingSettings settings)
    {
        MessagingSettingsFragment settingsFragment = MessagingSettingsFragment.newInstance(settings);
        this.settingsFragment = settingsFragment;

        replaceFragmentInContainer(settingsFragment, "settings", false);
    }

    @Override
    public void onFinish2()
    {
        finishSetup();
    }

    @Override
    public void onBackPressed()
    {
        // On the info form, unsaved edits ask for confirmation. Otherwise the promo screen's
        // action bar is set up again and the default back runs. On the settings screen, unsaved
        // changes also ask for confirmation; otherwise the activity finishes. Any other screen
        // finishes directly.
        if (infoFragment != null && infoFragment.isVisible())
        {
            if (infoFragment.hasChanges())
            {
                confirmDiscardChanges();
            } else
            {
                if (promoFragment != null)
                {
                    promoFragment.setupActionBar();
                }
                super.onBackPressed();
            }
        } else if (settingsFragment != null && settingsFragment.isVisible())
        {
            if (settingsFragment.hasUnsavedChanges())
            {
                confirmDiscardChanges();
            } else
            {
                finish();
            }

        } else
        {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.fragment_base);

        // A fresh start adds the promo screen only if the layout has the container, and reads the
        // response from the intent. A restore reads the response and picker mode from the saved
        // state and finds the screens by tag.
        if (savedInstanceState == null)
        {
            if (findViewById(ViewIds.fragment_container) != null)
            {
                promoFragment = new MessagingPromoFragment();

                getSupportFragmentManager().beginTransaction().add(ViewIds.fragment_container, promoFragment, "promo").commit();
            }

            // Null when the intent has no such extra.
            initiateResponse = getIntent().getParcelableExtra("initiate_cloud_messaging");

        } else
        {
            initiateResponse = savedInstanceState.getParcelable("initiate_cloud_messaging");

            // Restored so that a picker left open across a restore still routes its choice to the
            // right list.
            selectingTimeZone = savedInstanceState.getBoolean("selecting_time_zone");

            promoFragment = (MessagingPromoFragment) getSupportFragmentManager().findFragmentByTag("promo");

            infoFragment = (BusinessInfoFragment) getSupportFragmentManager().findFragmentByTag("info");

            settingsFragment = (MessagingSettingsFragment) getSupportFragmentManager().findFragmentByTag("settings");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        outState.putBoolean("selecting_time_zone", selectingTimeZone);

        // Stored only when present. On restore, getParcelable then returns null, the same as the
        // unset field.
        if (initiateResponse != null)
        {
            outState.putParcelable("initiate_cloud_messaging", initiateResponse);
        }
    }

    @Override
    public void onItemSelected2(int position)
    {
        // The same picker dialog is used for time zones and countries
        if (selectingTimeZone)
        {
            // Position indexes the response's time zone list. For example, the third entry,
            // position 2, stores the display name of getTimeZones().get(2). A null response or an
            // out-of-range position throws.
            initiateResponse.getCompanyInformation().setTimeZone(initiateResponse.getTimeZones().get(position).getDisplayName());

            // The info form is told only while it is attached.
            if (infoFragment != null && infoFragment.isAdded())
            {
                infoFragment.onTimeZoneSelected(position);
            }

        } else
        {
            // The name, set through setCounty, and the id, set as the country code, both come from
            // the same entry. Position 0 takes the first country in the response.
            initiateResponse.getCompanyInformation().getAddress().setCounty(initiateResponse.getCountries().get(position).getName());
            initiateResponse.getCompanyInformation().setCountryCode(initiateResponse.getCountries().get(position).getId());

            if (infoFragment != null && infoFragment.isAdded())
            {
                infoFragment.onCountrySelected(position);
            }
        }
    }

    @Override
    public void showTimeZonePicker(List<String> timeZones)
    {
        // Set before the dialog opens so the shared handler indexes the time zone list.
        selectingTimeZone = true;

        FragmentManager fragmentManager = getSupportFragmentManager();

        OptionSelectDialog dialog = OptionSelectDialog.newInstanceFromList(timeZones, "Select Time Zone");
        dialog.show(fragmentManager, "dialog");
    }
}
