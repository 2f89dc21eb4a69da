package app.payment.creditcard;

import static app.appointment.LoggedInServer.alertMessage;
import static app.appointment.LoggedInServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.appointment.LoggedInServer;
import app.resources.ViewIds;
import app.ticket.Tickets;
import app.tickets.ui.BralaVanManualEntryDialog;

import com.bbpos.bbdevice.BBDeviceController;
import com.dsi.v2.ui.creditcard.CreditCardSignatureActivity;
import com.dsi.v2.ui.tickets.EditTicketActivity;

import java.time.LocalDate;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Xml;

/**
 * A card payment from a ticket's checkout (EditPaymentFragment) against the stand-in web API:
 * the client's card on file is charged, signed for and completed, or declined, or voided; and a
 * bad read of the stand-in audio-jack reader reaches the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class EditPaymentFragmentTest {

    @Rule
    public LoggedInServer api = new LoggedInServer();

    @After
    public void unplugReader() {
        BBDeviceController.unplugAudioReader();
    }

    /**
     * Card processing turned on as the card settings screen saves it (the login brings it to the
     * device), client 7 with one card on file and open ticket 90 of 35.00 for that client.
     */
    private EditTicketActivity checkoutWithCardOnFile(String expiry) throws Exception {
        api.table("credit_card_settings").put(1, new Xml("credit_card_settings")
                .add("credit_card_bralavan_merchant_id", "M100")
                .add("credit_card_bralavan_enabled", true)
                .add("credit_card_processing_enabled", true)
                .add("credit_card_method", 2));
        api.logIn();
        Tickets.client(api, 7, "Ann", "Lee");
        api.record("client", 7).add("client_card_connect_profile_id", "P7");
        api.table("card_profile_account").put(1, new Xml("card_connect_profile_account")
                .add("card_connect_profile_account_id", 1)
                .add("card_connect_profile_account_profile_id", "P7")
                .add("card_connect_profile_account_type", "Visa")
                .add("card_connect_profile_account_expire_date", expiry)
                .add("card_connect_profile_account_expire_month", expiry.substring(0, 2))
                .add("card_connect_profile_account_expire_year", expiry.substring(2))
                .add("card_connect_profile_account_name", "Ann Lee")
                .add("card_connect_profile_account_token", "9411111111111111")
                .add("card_connect_profile_account_last_4_digits", "1111")
                .add(new Xml("card_connect_profile_account_credit_card_type")
                        .add("enumeration_value", 1).add("enumeration_display_name", "Visa")));
        Tickets.ticket(api, 90, LocalDate.now().atTime(10, 0), "35.00", false)
                .add("ticket_client_card_connect_profile_account_id", "P7")
                .add("ticket_bralavan_enabled", true);
        return Tickets.open(Tickets.load(90), "checkout");
    }

    private static EditPaymentFragment paymentScreen(EditTicketActivity screen) {
        screen.onCreditCardRequested(screen.ticket);
        waitFor("the card payment screen", () -> screen.cardPaymentScreen() != null);
        EditPaymentFragment payment = screen.cardPaymentScreen();
        // the client's cards come from get_card_connect_profile_account_list
        waitFor("the saved cards", () -> payment.ticket2.getBralaVanProfiles() != null && payment.ticket2.getBralaVanProfiles().size() == 1);
        return payment;
    }

    /**
     * The saved card's row, then "Yes" on the charge confirmation.
     */
    private static void chargeSavedCard(EditPaymentFragment payment) {
        payment.onProfileSelected(payment.ticket2.getBralaVanProfiles().get(0));
        yes("will be charged 35.00");
    }

    /**
     * "Yes" on the app's yes/no dialog showing that message.
     */
    private static void yes(String message) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        String shown = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        assertTrue(shown, shown.contains(message));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private CreditCardSignatureActivity signatureScreen(EditTicketActivity screen) {
        waitFor("the signature screen", () -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        Intent intent = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(CreditCardSignatureActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(CreditCardSignatureActivity.class, intent).setup().get();
    }

    private Xml transaction() {
        return api.table("card_transaction").<Xml>list().get(0);
    }

    @Test
    public void cardOnFileIsChargedSignedAndCompleted() throws Exception {
        EditTicketActivity screen = checkoutWithCardOnFile("1299");
        chargeSavedCard(paymentScreen(screen));

        CreditCardSignatureActivity signature = signatureScreen(screen);
        assertEquals("35.00", transaction().text("card_connect_transaction_response_authorized_amount"));
        signature.findViewById(ViewIds.CreditCardSignatureDoneSigningButton).performClick();
        waitFor("the completed transaction", signature::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(signature).getResultCode());
        assertEquals("captured", transaction().text("state"));
        Xml paid = Tickets.stored(api, 90);
        assertEquals("35.00", paid.text("ticket_tender1"));
        assertEquals("Credit Card", paid.text("ticket_pay_type1"));

        // back on the ticket, which is loaded again with the payment
        shadowOf(screen).receiveResult(new Intent(RuntimeEnvironment.getApplication(), CreditCardSignatureActivity.class),
                Activity.RESULT_OK, shadowOf(signature).getResultIntent());
        waitFor("the paid ticket", () -> screen.ticket.isPaymentBalanced() && screen.cardPaymentScreen() == null);
    }

    @Test
    public void expiredCardIsDeclined() throws Exception {
        EditTicketActivity screen = checkoutWithCardOnFile("0120");
        EditPaymentFragment payment = paymentScreen(screen);
        chargeSavedCard(payment);
        waitFor("the decline", () -> alertMessage(screen) != null);
        assertTrue(alertMessage(screen).contains("Declined"));
        assertTrue(api.table("card_transaction").rows.isEmpty());

        // a second try on the same screen with a card typed in goes on to the signature
        payment.processManuallyLayout.performClick();
        waitFor("the card entry", () -> screen.getSupportFragmentManager().findFragmentByTag("BralaVanHostedPaymentDialogFragment") != null);
        BralaVanManualEntryDialog entry = (BralaVanManualEntryDialog)
                screen.getSupportFragmentManager().findFragmentByTag("BralaVanHostedPaymentDialogFragment");
        entry.cardNumberField.setText("4111111111111111");
        entry.expirationField.setText("1230");
        entry.cvvField.setText("123");
        entry.postalCodeField.setText("62701");
        entry.authorizeButton.performClick();
        signatureScreen(screen);
        assertEquals("9666666666661111", transaction().text("card_connect_transaction_response_token"));
    }

    @Test
    public void unsignedAuthorizationIsVoided() throws Exception {
        EditTicketActivity screen = checkoutWithCardOnFile("1299");
        chargeSavedCard(paymentScreen(screen));
        CreditCardSignatureActivity signature = signatureScreen(screen);
        signature.findViewById(ViewIds.CreditCardSignatureCancelButton).performClick();
        yes("cancel this card transaction");
        waitFor("the void", signature::isFinishing);
        assertEquals("voided", transaction().text("state"));
        assertEquals("0.00", Tickets.stored(api, 90).text("ticket_tender1"));
    }

    @Test
    public void badSwipeOnTheReaderIsShown() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        BBDeviceController.plugAudioReader();
        EditTicketActivity screen = checkoutWithCardOnFile("1299");
        EditPaymentFragment payment = paymentScreen(screen);

        waitFor("the reader waiting for a card", () -> BBDeviceController.instance != null && BBDeviceController.instance.pendingCheckCard != null);
        assertTrue(BBDeviceController.presentCard(BBDeviceController.CheckCardResult.BAD_SWIPE, null));
        waitFor("the bad read", () -> "BAD_READ".equalsIgnoreCase(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertTrue(payment.isAdded());
    }
}
