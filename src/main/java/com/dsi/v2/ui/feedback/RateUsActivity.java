/*
 * Hosts the rate-us flow in one container, showing a rating screen first, then a feedback form or
 * a thank-you screen, and starting command task fragments that act on the pending mobile device
 * feedback held in ApiConfig. Listener callbacks from the rating and feedback fragments drive
 * every step: they either swap fragments through replaceFragment or start a task fragment built
 * from the current pending feedback. resetSession clears that pending feedback and the
 * unique-days-of-use count, so any command must be built before it runs.
 */
package com.dsi.v2.ui.feedback;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.data.results.ApiConfig;
import app.util.AppPreferences;
import app.util.AppUtils;
import app.ui.base.BaseFragment;
import app.ui.base.MainActivity2;
import app.feedback.ui.RateUsFragment;
import app.feedback.ui.RateUsFragment.RateUsListener;
import app.feedback.ui.RateUsThankYouFragment;
import app.feedback.ui.SendFeedbackFragment;
import app.feedback.ui.SendFeedbackFragment.SendFeedbackListener;
import app.feedback.task.FeedbackCommandFragment;
import app.feedback.task.ShowFeedbackCommandFragment;
import app.feedback.task.SubmitFeedbackCommandFragment;

import com.dsi.v2.ui.feedback.commands.MobileFeedbackCommand;

public class RateUsActivity extends MainActivity2 implements RateUsListener, SendFeedbackListener {

    /**
     * Each fragment is created once per activity instance and reused, so showing the same screen
     * twice puts the same object back into the container.
     */
    public RateUsFragment rateFragment = RateUsFragment.newInstance();
    public SendFeedbackFragment feedbackFragment = SendFeedbackFragment.newInstance();
    public RateUsThankYouFragment thanksFragment = RateUsThankYouFragment.newInstance();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, which is why this comes
        // before super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.fragment_base);
        getSupportActionBar().hide();

        // if we are being restored from a previous state, then just return
        if (findViewById(ViewIds.fragment_container) != null) {
            // On restore the fragment manager brings back the fragments it had, so adding the
            // rating fragment again would stack a second copy over them.
            if (savedInstanceState != null) { return; }

            // Add the fragment to the container
            getSupportFragmentManager().beginTransaction().add(ViewIds.fragment_container, rateFragment).commit();
        }
    }

    @Override
    public void onPause2() {
        // Leaving the activity always moves to the thank-you screen and clears the session, so a
        // return finds the thank-you screen rather than the rating prompt.
        showThanksAndReset();
    }

    @Override
    public void onBackPressed() {

        // If we are showing the "rate us" screen, treat the back button as "no thanks"
        if (getSupportFragmentManager().findFragmentById(ViewIds.fragment_container) instanceof RateUsFragment) {
            // Back on the rating screen starts the same command a decline does, instead of just
            // closing.
            onNoThanks();
        }
        // termination condition
        else if (getSupportFragmentManager().findFragmentById(ViewIds.fragment_container) instanceof RateUsThankYouFragment) {
            // The thank-you screen is the last step; back finishes the activity rather than
            // popping to an earlier screen.
            finish();
        }
        // if there's something in the stack to show, show it
        else {
            // Anything else, such as the feedback form, pops the back stack and returns to the
            // previous fragment.
            super.onBackPressed();
        }
    }

    public void showThanksAndReset() {
        replaceFragment(thanksFragment);
        resetSession();
    }

    public final void replaceFragment(BaseFragment fragment) {

        // Every entry shares this one tag, so the tag cannot tell back stack entries apart.
        String tag = "frag";

        // replace the fragment and add it to the backstack
        getSupportFragmentManager()
                .beginTransaction()
                .replace(ViewIds.fragment_container, fragment, tag)
                .addToBackStack(tag)
                .commit();
    }

    @Override
    public void onNoThanks() {
        // The command captures whatever ApiConfig holds right now; after resetSession this would
        // be null.
        FeedbackCommandFragment npsCacheFragment = FeedbackCommandFragment.newInstance(new MobileFeedbackCommand(ApiConfig.getMobileDeviceFeedback()));
        startTaskFragment(npsCacheFragment);
    }

    @Override
    public void onLeaveFeedback() {
        replaceFragment(feedbackFragment);
    }

    @Override
    public void onDownloadComplete() {
        // The session is cleared before the store is opened, so it is reset even when the store
        // page cannot be shown.
        resetSession();
        // opens the store page
        try {
            String storeUrl = AppUtils.getStoreUrl(RateUsActivity.this);
            // ACTION_VIEW with the store URL hands off to whatever app can open it; if none can,
            // ActivityNotFoundException lands in the catch below.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storeUrl)));

            // finish
            finish();
        } catch (SecurityException | ActivityNotFoundException e) {
            // Both paths finish the activity, so a failure only shows a toast and does not leave
            // the user on this screen.
            showToast("Error loading form");

            // finish
            finish();
        }
    }

    @Override
    public void onFeedbackSent() {
        ShowFeedbackCommandFragment npsShowFragment = ShowFeedbackCommandFragment.newInstance(new MobileFeedbackCommand(ApiConfig.getMobileDeviceFeedback()));
        startTaskFragment(npsShowFragment);
    }

    @Override
    public void onLogoutConfirmed() {
        resetSession();

        // finish
        finish();
    }

    @Override
    public void onGoToStore() {
        SubmitFeedbackCommandFragment npsSubmitFragment = SubmitFeedbackCommandFragment.newInstance(new MobileFeedbackCommand(ApiConfig.getMobileDeviceFeedback()));
        startTaskFragment(npsSubmitFragment);
    }

    /**
     * Called from showThanksAndReset, onDownloadComplete and onLogoutConfirmed.
     */
    public void resetSession() {
        // clear the pending mobile device feedback
        ApiConfig.setMobileDeviceFeedback(null);

        // reset our unique days of use
        AppPreferences.resetUniqueDaysOfUse(this);
    }
}
