package com.dsi.v2.ui.home;

import static app.appointment.LoggedInServer.waitFor;
import static com.dsi.v2.ui.login.AccountServer.dialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.appointment.LoggedInServer;
import app.data.results.ApiConfig;
import app.ui.dialogs.NpsSurveyDialog;
import app.ui.dialogs.NpsSurveyFeedbackDialog;
import app.util.AppPreferences;

import com.dsi.v2.bll.login.NpsSurvey;
import com.dsi.v2.ui.feedback.RateUsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Store;
import server.Xml;

/**
 * What the home screen asks after a login: the NPS survey the login brought (save_nps_survey,
 * dismiss_nps_survey), the rate-us prompt with its feedback (save_negative_mobile_feedback), and
 * the premium upgrade request (request_cloud_premium_email).
 */
@RunWith(RobolectricTestRunner.class)
public class SurveyPromptTest {

    @Rule
    public LoggedInServer api = new LoggedInServer();

    /**
     * The survey of a login reply (LoginSession's nps_survey, kept by processSyncResponse).
     */
    private static void surveyFromTheLogin() {
        NpsSurvey survey = new NpsSurvey();
        survey.setPk(5);
        survey.setNpsPk(2);
        survey.setUserGuid("guid-owner");
        ApiConfig.setNpsSurvey(survey);
    }

    private static MainActivity homeAfterLogin() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("justLoggedIn", true);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private static void press(DialogFragment dialog, int button) {
        ((AlertDialog) dialog.getDialog()).getButton(button).performClick();
    }

    /**
     * The survey the server sends with the login once the account is a week old: rated and
     * commented, it is saved and no longer sent.
     */
    @Test
    public void aRatingAndCommentAreSaved() throws Exception {
        Store.Business business = api.server.store.business(api.server.store.login(Store.DEMO_EMAIL).businessId);
        business.dateAdded = business.dateAdded.minusDays(10);
        MainActivity home = LoggedInServer.home();

        NpsSurveyDialog rating = dialog(home, "NpsSurveyDialog");
        rating.ratingBar.setRating(4);
        press(rating, DialogInterface.BUTTON_POSITIVE);
        dialog(home, "NpsSurveyFeedbackDialog");
        NpsSurveyFeedbackDialog.feedbackInput.setText("Quick checkout");
        press((DialogFragment) home.getSupportFragmentManager().findFragmentByTag("NpsSurveyFeedbackDialog"), DialogInterface.BUTTON_POSITIVE);

        waitFor("the saved survey", () -> !api.table("nps_survey").list().isEmpty() && ApiConfig.getNpsSurvey() == null);
        Xml kept = (Xml) api.table("nps_survey").list().get(0);
        assertEquals(4, kept.intValue("nps_survey_score", 0));
        assertEquals("Quick checkout", kept.text("nps_survey_comment"));
        assertEquals(api.ownerId(), kept.intValue("nps_survey_pk", 0));
        assertEquals("false", kept.text("nps_survey_dismissed"));
        api.logIn();
        assertNull(ApiConfig.getNpsSurvey());
    }

    @Test
    public void skippingTheSurveyDismissesIt() {
        surveyFromTheLogin();
        MainActivity home = homeAfterLogin();

        press(dialog(home, "NpsSurveyDialog"), DialogInterface.BUTTON_NEGATIVE);

        waitFor("the dismissed survey", () -> !api.table("nps_survey").list().isEmpty() && ApiConfig.getNpsSurvey() == null);
        Xml kept = (Xml) api.table("nps_survey").list().get(0);
        assertEquals("true", kept.text("nps_survey_dismissed"));
        assertEquals(0, kept.intValue("nps_survey_score", -1));
    }

    /**
     * After enough days of use the pending feedback record opens the rate-us prompt; written
     * feedback is sent as negative feedback and the prompt is cleared.
     */
    @Test
    public void theRateUsPromptSendsWrittenFeedback() {
        for (int day = 0; day < 3; day++) {
            AppPreferences.incrementUniqueDaysOfUse(RuntimeEnvironment.getApplication());
        }
        MainActivity home = LoggedInServer.home();

        RateUsActivity rateUs = (RateUsActivity) LoggedInServer.next(home);
        rateUs.rateFragment.leaveFeedbackButton.performClick();
        waitFor("the feedback form", () -> rateUs.feedbackFragment.isVisible() && rateUs.feedbackFragment.feedbackText != null);
        rateUs.feedbackFragment.feedbackText.setText("Reports are slow");
        rateUs.feedbackFragment.sendButton.performClick();

        waitFor("the sent feedback", () -> !api.table("mobile_feedback").list().isEmpty() && rateUs.thanksFragment.isVisible());
        Xml kept = (Xml) api.table("mobile_feedback").list().get(0);
        assertEquals("negative", kept.text("mobile_feedback_kind"));
        assertEquals("Reports are slow", kept.text("mobile_feedback_comment"));
        assertNull(ApiConfig.getMobileDeviceFeedback());
    }

    @Test
    public void thePremiumPromptRequestsTheUpgrade() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();

        home.showInfoDialog();
        press(dialog(home, "dialog"), DialogInterface.BUTTON_POSITIVE);

        waitFor("the upgrade request", () -> !api.table("premium_request").list().isEmpty());
        Xml request = (Xml) api.table("premium_request").list().get(0);
        assertEquals(Store.DEMO_EMAIL, request.text("premium_request_email"));
        assertEquals(api.ownerId(), request.intValue("premium_request_employee_id", 0));
    }
}
