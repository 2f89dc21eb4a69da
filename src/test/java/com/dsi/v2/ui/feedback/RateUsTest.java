package com.dsi.v2.ui.feedback;

import static app.appointment.LoggedInServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.appointment.LoggedInServer;
import app.data.results.ApiConfig;

import com.dsi.v2.bll.login.MobileDeviceFeedback;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.Xml;

/**
 * Rating the app: "no thanks" (dismiss_mobile_feedback), typed feedback
 * (save_negative_mobile_feedback) and going to the store (save_positive_mobile_feedback), each
 * kept by the server with the feedback the login asked for.
 */
@RunWith(RobolectricTestRunner.class)
public class RateUsTest {

    @Rule
    public LoggedInServer api = new LoggedInServer();

    /**
     * The feedback request the login reply brings when the prompt is due.
     */
    @Before
    public void feedbackDue() {
        MobileDeviceFeedback feedback = new MobileDeviceFeedback();
        feedback.setBuild("1");
        feedback.setCustomerId("1001");
        feedback.setDatabaseType("Salon");
        feedback.setProjectType(1);
        feedback.setUserGuid("user-guid");
        ApiConfig.setMobileDeviceFeedback(feedback);
    }

    private Xml kept() {
        return (Xml) api.table("mobile_feedback").list().get(0);
    }

    @Test
    public void typedFeedbackIsSavedAsNegative() {
        RateUsActivity rate = Robolectric.buildActivity(RateUsActivity.class).setup().get();

        rate.rateFragment.leaveFeedbackButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        rate.feedbackFragment.feedbackText.setText("Booking is slow on Fridays");
        rate.feedbackFragment.sendButton.performClick();

        waitFor("the feedback saved", () -> !api.table("mobile_feedback").list().isEmpty());
        assertEquals("negative", kept().text("mobile_feedback_kind"));
        assertEquals("Booking is slow on Fridays", kept().text("mobile_feedback_comment"));
    }

    @Test
    public void goingToTheStoreSavesPositiveAndClearsThePrompt() {
        RateUsActivity rate = Robolectric.buildActivity(RateUsActivity.class).setup().get();

        rate.rateFragment.goToStoreButton.performClick();

        waitFor("the feedback saved", () -> !api.table("mobile_feedback").list().isEmpty());
        assertEquals("positive", kept().text("mobile_feedback_kind"));
        waitFor("the prompt cleared", () -> ApiConfig.getMobileDeviceFeedback() == null);
    }

    @Test
    public void noThanksIsSavedAsDismissed() {
        RateUsActivity rate = Robolectric.buildActivity(RateUsActivity.class).setup().get();

        rate.rateFragment.noThanksText.performClick();

        waitFor("the feedback saved", () -> !api.table("mobile_feedback").list().isEmpty());
        assertEquals("dismissed", kept().text("mobile_feedback_kind"));
        assertEquals(api.ownerId(), kept().intValue("mobile_feedback_employee_id", 0));
    }

    /**
     * The prompt the home screen opens asks its question, and its "No Thanks" is a word to tap.
     */
    @Test
    public void thePromptAsksAndNoThanksIsTapped() {
        for (int day = 0; day < 3; day++) {
            app.util.AppPreferences.incrementUniqueDaysOfUse(org.robolectric.RuntimeEnvironment.getApplication());
        }
        RateUsActivity rate = (RateUsActivity) LoggedInServer.next(LoggedInServer.home());
        java.util.ArrayList<android.view.View> question = new java.util.ArrayList<>();
        rate.rateFragment.view.findViewsWithText(question, rate.getString(app.resources.StringResources.rateus_message), android.view.View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, question.size());

        LoggedInServer.tap(rate, "No Thanks");

        waitFor("the feedback saved", () -> !api.table("mobile_feedback").list().isEmpty());
        assertEquals("dismissed", kept().text("mobile_feedback_kind"));
    }
}
