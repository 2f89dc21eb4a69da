package app.payment.creditcard;

import static app.appointment.LoggedInServer.alertMessage;
import static app.appointment.LoggedInServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.appointment.LoggedInServer;
import app.bridge.DeviceCommands;
import app.bridge.HexUtil;
import app.bridge.Packet;
import app.bridge.Tags;
import app.resources.ViewIds;
import app.ticket.Tickets;
import app.tickets.ui.BralaVanManualEntryDialog;

import com.bbpos.bbdevice.BBDeviceController;
import com.bbpos.bbdevice001.f_2;
import com.dsi.v2.ui.creditcard.CreditCardSignatureActivity;
import com.dsi.v2.ui.tickets.EditTicketActivity;

import com.mirivo.consumersdk.swiper.CCSwiperController;
import com.mirivo.consumersdk.swiper.core.terminals.idtech.IdTechSwiperController;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.Collections;
import java.util.Hashtable;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Xml;

/**
 * A card payment from a ticket's checkout (EditPaymentFragment) against the stand-in web API:
 * the client's card on file is charged, signed for and completed, or declined, or voided; a card
 * swiped on the stand-in audio-jack reader (after a bad read) or the Bluetooth reader is authorized.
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
        return checkout(expiry, 2, "S");
    }

    /**
     * The same with the processing method (1 X-Charge, 2 BralaVan) and the item's kind (S a
     * service, R a returned product, which makes the ticket a refund).
     */
    private EditTicketActivity checkout(String expiry, int method, String itemKind) throws Exception {
        cardOnFile(expiry, method, itemKind);
        return Tickets.open(Tickets.load(90), "checkout");
    }

    private void cardOnFile(String expiry, int method, String itemKind) throws Exception {
        api.table("credit_card_settings").put(1, new Xml("credit_card_settings")
                .add("credit_card_bralavan_merchant_id", "M100")
                .add("credit_card_bralavan_enabled", true)
                .add("credit_card_processing_enabled", true)
                .add("credit_card_method", method));
        api.logIn();
        Tickets.client(api, 7, "Ann", "Lee");
        api.record("client", 7).add("client_card_connect_profile_id", "P7");
        api.table("card_profile_account").put(1, new Xml("card_connect_profile_account")
                .add("card_connect_profile_account_id", 1)
                .add("card_connect_profile_account_profile_id", "P7")
                .add("card_connect_profile_account_type", "Visa")
                .add("card_connect_profile_account_expire_date", expiry)
                .add("card_connect_profile_account_expire_month", expiry.substring(0, 2))
                .add("card_connect_profile_account_expire_year", "20" + expiry.substring(2))
                .add("card_connect_profile_account_name", "Ann Lee")
                .add("card_connect_profile_account_token", "9411111111111111")
                .add("card_connect_profile_account_last_4_digits", "1111")
                .add(new Xml("card_connect_profile_account_credit_card_type")
                        .add("enumeration_value", 1).add("enumeration_display_name", "Visa")));
        // the ticket's reply brings processing on and the client's profile id
        Tickets.ticket(api, 90, LocalDate.now().atTime(10, 0), "35.00", false)
                .child("ticket_item_list").child("ticket_item").set("ticket_item_ps", itemKind);
    }

    /**
     * The account paid, with processing on and client 7's two cards (1299) on file; ticket 90 of
     * 35.00 tapped on the book, then Checkout.
     */
    private EditTicketActivity checkoutFromTheBook() throws Exception {
        api.server.store.business(api.server.store.login(server.Store.DEMO_EMAIL).businessId).subscriptionActive = true;
        checkout("1299", 2, "S");
        api.table("card_profile_account").put(2, api.table("card_profile_account").<Xml>get(1).copy()
                .set("card_connect_profile_account_id", 2).set("card_connect_profile_account_last_4_digits", "2222"));
        com.dsi.v2.ui.home.MainActivity home = LoggedInServer.home();
        waitFor("the booking", () -> booking(home) != null);
        home.getAppointmentBook().getCurrentPageFragment().onAppointmentTapped(booking(home));
        EditTicketActivity screen = (EditTicketActivity) LoggedInServer.next(home);
        screen.findViewById(ViewIds.EditTicketCheckOutTextButton).performClick();
        return screen;
    }

    private static com.dsi.v2.bll.appointments.Appointment booking(com.dsi.v2.ui.home.MainActivity home) {
        app.appointment.book.AppointmentBookFragment page = home.getAppointmentBook() == null ? null : home.getAppointmentBook().getCurrentPageFragment();
        for (com.dsi.v2.bll.appointments.Appointment shown : page == null || page.appointments == null
                ? Collections.<com.dsi.v2.bll.appointments.Appointment>emptyList() : page.appointments) {
            if ("Haircut".equals(shown.getTitle())) {
                return shown;
            }
        }
        return null;
    }

    /**
     * A custom tender of the business's payment type pays the ticket; closed, its receipt page
     * comes from the stand-in server (the custom environment's address) to the print view.
     */
    @Test
    public void customTenderPaysAndTheReceiptPrints() throws Exception {
        // the business's payment types as the option list screen saves them
        api.table("list:ticket_payment").add(new Xml("option").add("item", "Cash").add("order", 0).add("guid", "g-cash"));
        api.table("list:ticket_payment").add(new Xml("option").add("item", "Venmo").add("order", 1).add("guid", "g-venmo"));
        EditTicketActivity screen = checkoutFromTheBook();
        waitFor("the payment section", () -> screen.findViewById(ViewIds.TicketPaymentSectionCustomButton) != null);
        screen.findViewById(ViewIds.TicketPaymentSectionCustomButton).performClick();
        waitFor("the custom payment dialog", () -> screen.getSupportFragmentManager().findFragmentByTag("SelectPaymentMethodDialogFragment") != null);
        app.tickets.ui.CustomPaymentDialogFragment custom = (app.tickets.ui.CustomPaymentDialogFragment)
                screen.getSupportFragmentManager().findFragmentByTag("SelectPaymentMethodDialogFragment");
        // the form first; its type field turns to the types, and a picked one back to the form
        assertTrue(custom.paymentTypeEdit.isShown() && !custom.paymentTypeList.isShown());
        custom.paymentTypeEdit.performClick();
        waitFor("the payment types", () -> custom.paymentTypeList.isShown() && custom.paymentTypeList.getChildCount() == 1);
        TextView venmo = custom.paymentTypeList.getChildAt(0).findViewById(ViewIds.ListSingleRowText);
        assertEquals("Venmo", venmo.getText().toString());
        venmo.performClick();
        assertTrue(custom.addButton.isShown());
        custom.addButton.performClick();
        waitFor("the payment", () -> "Venmo".equals(Tickets.stored(api, 90).text("ticket_pay_type1")));
        assertEquals("35.00", Tickets.stored(api, 90).text("ticket_tender1"));

        waitFor("the paid ticket", () -> screen.ticket.isPaymentBalanced());
        screen.findViewById(ViewIds.CheckoutTicketBookButtonLayout).performClick();
        waitFor("the receipt dialog", () -> screen.getSupportFragmentManager().findFragmentByTag("SendReceiptDialog") != null);
        assertTrue(Tickets.stored(api, 90).bool("ticket_is_closed"));
        app.tickets.ui.SendReceiptDialog receipt = (app.tickets.ui.SendReceiptDialog) screen.getSupportFragmentManager().findFragmentByTag("SendReceiptDialog");
        receipt.printButton.performClick();
        waitFor("the receipt page", () -> screen.printWebView != null && shadowOf(screen.printWebView).getLastLoadDataWithBaseURL() != null);
        String page = shadowOf(screen.printWebView).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("Venmo 35.00") && page.contains("Haircut 35.00"));
        assertEquals(90, api.table("receipt_page").<Xml>list().get(0).intValue("receipt_ticket_id", 0));
    }

    /** A custom tender left at zero is refused: the dialog stays open and says an amount is needed. */
    @Test
    public void zeroCustomTenderIsRefused() throws Exception {
        api.table("list:ticket_payment").add(new Xml("option").add("item", "Venmo").add("order", 0).add("guid", "g-venmo"));
        EditTicketActivity screen = checkout("1299", 2, "S");
        waitFor("the payment section", () -> screen.findViewById(ViewIds.TicketPaymentSectionCustomButton) != null);
        screen.findViewById(ViewIds.TicketPaymentSectionCustomButton).performClick();
        waitFor("the custom payment dialog", () -> screen.getSupportFragmentManager().findFragmentByTag("SelectPaymentMethodDialogFragment") != null);
        app.tickets.ui.CustomPaymentDialogFragment custom = (app.tickets.ui.CustomPaymentDialogFragment)
                screen.getSupportFragmentManager().findFragmentByTag("SelectPaymentMethodDialogFragment");
        custom.paymentTypeEdit.performClick();
        waitFor("the payment types", () -> custom.paymentTypeList.isShown() && custom.paymentTypeList.getChildCount() == 1);
        custom.paymentTypeList.getChildAt(0).findViewById(ViewIds.ListSingleRowText).performClick();

        custom.amountEdit.setText("0.00");
        custom.addButton.performClick();
        assertEquals("Payment amount is required", ShadowToast.getTextOfLatestToast());
        assertTrue(custom.isAdded());
    }

    @Test
    public void savedCardIsDeletedFromThePaymentScreen() throws Exception {
        EditTicketActivity screen = checkoutFromTheBook();
        LoggedInServer.tap(screen, "Credit");
        waitFor("the two saved cards", () -> screen.cardPaymentScreen() != null
                && screen.cardPaymentScreen().savedCardsRecyclerView.getChildCount() == 2);
        EditPaymentFragment payment = screen.cardPaymentScreen();
        assertEquals("Exp. 12/99", ((TextView) payment.savedCardsRecyclerView.getChildAt(0).findViewById(ViewIds.ListRightText)).getText().toString());

        // Delete Card, then the card picked in the saved-card dialog
        screen.findViewById(ViewIds.SavedCardsDeleteTextView).performClick();
        waitFor("the saved-card dialog", () -> screen.getSupportFragmentManager().findFragmentByTag("SavedCardDialogFragment") != null);
        app.creditcard.ui.TicketCardsDialog picker = (app.creditcard.ui.TicketCardsDialog) screen.getSupportFragmentManager().findFragmentByTag("SavedCardDialogFragment");
        waitFor("the cards in the dialog", () -> picker.recyclerView.getChildCount() == 2);
        picker.recyclerView.getChildAt(1).findViewById(ViewIds.ListLayout).performClick();
        waitFor("the list without it", () -> payment.savedCardsRecyclerView.getChildCount() == 1);
        assertEquals(1, api.table("card_profile_account").rows.size());
        assertEquals("1111", api.table("card_profile_account").<Xml>list().get(0).text("card_connect_profile_account_last_4_digits"));
    }

    /**
     * The checkout's Credit button: the card payment screen.
     */
    private static EditPaymentFragment creditTapped(EditTicketActivity screen) {
        LoggedInServer.tap(screen, "Credit");
        waitFor("the card payment screen", () -> screen.cardPaymentScreen() != null);
        return screen.cardPaymentScreen();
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
        // (starts for a result made earlier on the way, such as the home screen's, are passed over)
        waitFor("the signature screen", () -> {
            while (shadowOf(screen).peekNextStartedActivityForResult() != null && !CreditCardSignatureActivity.class.getName()
                    .equals(shadowOf(screen).peekNextStartedActivityForResult().intent.getComponent().getClassName())) {
                shadowOf(screen).getNextStartedActivityForResult();
            }
            return shadowOf(screen).peekNextStartedActivityForResult() != null;
        });
        Intent intent = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(CreditCardSignatureActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(CreditCardSignatureActivity.class, intent).setup().get();
    }

    /**
     * The swiped card (expiry 12/30, the number's last digits) was authorized for the ticket's 35.00.
     */
    private void assertSwipedCardAuthorized(String lastDigits) {
        assertEquals("35.00", transaction().text("card_connect_transaction_response_authorized_amount"));
        assertEquals("1230", transaction().text("card_connect_transaction_response_expiration"));
        assertTrue(transaction().text("card_connect_transaction_response_token").endsWith(lastDigits));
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

    /**
     * The signature screen's 15% tip on the card on file's 35.00 is captured with the charge and
     * goes on the ticket.
     */
    @Test
    public void percentTipIsCaptured() throws Exception {
        EditTicketActivity screen = checkoutFromTheBook();
        EditPaymentFragment payment = creditTapped(screen);
        waitFor("the saved cards", () -> payment.ticket2.getBralaVanProfiles().size() == 2);
        chargeSavedCard(payment);

        CreditCardSignatureActivity signature = signatureScreen(screen);
        signature.findViewById(ViewIds.CreditCardSignature15PercentTipButton).performClick();
        signature.findViewById(ViewIds.CreditCardSignatureDoneSigningButton).performClick();
        waitFor("the completed transaction", signature::isFinishing);
        assertEquals("40.25", transaction().text("card_connect_transaction_response_total"));
        assertEquals("5.25", Tickets.stored(api, 90).find("tip").text("tip_amount"));
    }

    /**
     * The book's Checkout, Ann Lee's ticket paid with her card on file, then Reset: Yes on "Would
     * you like to void the ticket?" voids it on the server.
     */
    @Test
    public void resetAfterACardVoidsTheTicket() throws Exception {
        cardOnFile("1299", 2, "S");
        com.dsi.v2.ui.home.MainActivity home = LoggedInServer.home();
        shadowOf(home).clickMenuItem(ViewIds.appointmentbook_menu_checkout);
        EditTicketActivity screen = (EditTicketActivity) LoggedInServer.next(home);
        LoggedInServer.tap(screen, "Ann Lee");
        waitFor("her ticket", () -> screen.ticket.getSavedTicketId() == 90);
        EditPaymentFragment payment = creditTapped(screen);
        waitFor("the saved card", () -> payment.ticket2.getBralaVanProfiles() != null && payment.ticket2.getBralaVanProfiles().size() == 1);
        chargeSavedCard(payment);
        CreditCardSignatureActivity signature = signatureScreen(screen);
        signature.findViewById(ViewIds.CreditCardSignatureDoneSigningButton).performClick();
        Tickets.returnTo(screen, signature);
        waitFor("the paid ticket", () -> screen.ticket.isPaymentBalanced() && screen.cardPaymentScreen() == null);

        shadowOf(screen).clickMenuItem(ViewIds.checkout_ticket_menu_reset);
        com.dsi.v2.ui.login.AccountServer.<app.ui.dialogs.YesNoCancelDialogFragment>dialog(screen, "YesNoCancelDialog").yesButton.performClick();
        waitFor("the voided ticket", () -> Tickets.stored(api, 90).bool("ticket_is_voided"));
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
    public void cardSwipedOnTheAudioReaderAfterABadReadIsAuthorized() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        BBDeviceController.plugAudioReader();
        EditTicketActivity screen = checkoutFromTheBook();
        creditTapped(screen);

        // the card check went out through the command layer to the EMV controller and over the jack
        waitFor("the reader waiting for a card", () -> BBDeviceController.waitingForCard);
        assertTrue(com.bbpos.bbdevice001.f_2.eee087 != null);
        assertTrue(BBDeviceController.presentCard(BBDeviceController.CheckCardResult.BAD_SWIPE, null));
        waitFor("the bad read", () -> "BAD_READ".equalsIgnoreCase(String.valueOf(ShadowToast.getTextOfLatestToast())));

        // the reader is still waiting: the next swipe is read
        assertTrue(BBDeviceController.swipeCard("5413330089010011=3012101000000000"));
        signatureScreen(screen);
        assertSwipedCardAuthorized("0011");
    }

    @Test
    public void cardReadOnThePairedBluetoothReaderIsAuthorized() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice reader = ShadowBluetoothDevice.newInstance("00:1C:97:10:20:30");
        shadowOf(reader).setName("BTPay IDT 0030");
        shadowOf(adapter).setBondedDevices(Collections.singleton(reader));
        EditTicketActivity screen = checkoutFromTheBook();
        EditPaymentFragment payment = creditTapped(screen);

        // the search finds the reader, the app connects to it and the link comes up
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, reader));
        waitFor("the Bluetooth swiper", () -> payment.swiperController.swiperController instanceof CCSwiperController
                && ((CCSwiperController) payment.swiperController.swiperController).swiper instanceof IdTechSwiperController);
        IdTechSwiperController swiper = (IdTechSwiperController) ((CCSwiperController) payment.swiperController.swiperController).swiper;
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_CONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, reader));
        waitFor("the reader reading", () -> swiper.readThread != null);
        assertTrue("the reader's serial link is open", swiper.reader.getController().input != null);

        // the reader sends one frame: header, plain track 1, trailer
        byte[] track = "%B4111111111111111^LEE/ANN^3012101000000000000?".getBytes(StandardCharsets.US_ASCII);
        byte[] frame = new byte[track.length + 6];
        frame[0] = 0x02;
        frame[1] = (byte) track.length;
        System.arraycopy(track, 0, frame, 3, track.length);
        frame[frame.length - 1] = 0x03;
        shadowOf(swiper.reader.getController().socket).getInputStreamFeeder().write(frame);
        signatureScreen(screen);
        assertSwipedCardAuthorized("1111");
    }

    @Test
    public void returnIsRefundedToTheCardOnFile() throws Exception {
        EditTicketActivity screen = checkout("1299", 2, "R");
        EditPaymentFragment payment = paymentScreen(screen);
        assertEquals(2, payment.payment.getTypeCode());
        payment.onProfileSelected(payment.ticket2.getBralaVanProfiles().get(0));
        yes("will be refunded 35.00");

        CreditCardSignatureActivity signature = signatureScreen(screen);
        assertEquals("-35.00", transaction().text("card_connect_transaction_response_authorized_amount"));
        signature.findViewById(ViewIds.CreditCardSignatureDoneSigningButton).performClick();
        waitFor("the completed refund", signature::isFinishing);
        Xml refunded = Tickets.stored(api, 90);
        assertEquals("Credit Card", refunded.text("ticket_change_type"));
        assertEquals("35.00", refunded.text("ticket_cc_amountR"));
        assertEquals("0.00", refunded.text("ticket_tender1"));
    }

    @Test
    public void xChargeMethodStartsAnXChargeTransaction() throws Exception {
        EditTicketActivity screen = checkout("1299", 1, "S");
        chargeSavedCard(paymentScreen(screen));
        signatureScreen(screen);
        Xml start = api.table("x_charge_transaction").<Xml>list().get(0);
        assertEquals(90, start.intValue("ticket_id", 0));
        assertEquals(1, start.intValue("tender_entry", 0));
    }

    /**
     * Terminal T1 of the business, brought to the device as the device list screen loads it.
     */
    private EditPaymentFragment terminalPayment(EditTicketActivity[] screen) throws Exception {
        api.table("card_connect_device").put(1, new Xml("card_connect_device")
                .add("card_connect_device_id", 1)
                .add("card_connect_device_serial_number", "T1")
                .add("card_connect_device_name", "Front Desk"));
        screen[0] = checkoutWithCardOnFile("1299");
        assertFalse(app.bralavan.BralaVanRequests.getDeviceList(null).isFailed());
        EditPaymentFragment payment = paymentScreen(screen[0]);
        com.dsi.v2.bll.creditcard.CreditCardDevice terminal = payment.devices.get(0);
        assertEquals("T1", terminal.getDeviceId());
        payment.onDeviceSelected(terminal);
        waitFor("the terminal's progress", () -> screen[0].getSupportFragmentManager().findFragmentByTag("BralaVanTransactionProgressDialog") != null);
        return payment;
    }

    @Test
    public void terminalApprovesTheSaleForTheSignature() throws Exception {
        EditTicketActivity[] screen = new EditTicketActivity[1];
        terminalPayment(screen);
        CreditCardSignatureActivity signature = signatureScreen(screen[0]);
        assertEquals("T1", signature.transactionResponse.getTicketNumber());
        Xml sale = api.table("terminal_transaction").<Xml>list().get(0);
        assertEquals("35.00", sale.text("amount"));
        assertEquals(sale.text("reference_number"), signature.transactionResponse.getTransactionRefNumber());

        // signed: the remote completion records the sale on the ticket, which is loaded again
        signature.findViewById(ViewIds.CreditCardSignatureDoneSigningButton).performClick();
        waitFor("the completed sale", signature::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(signature).getResultCode());
        Xml paid = Tickets.stored(api, 90);
        assertEquals("35.00", paid.text("ticket_tender1"));
        assertEquals("Credit Card", paid.text("ticket_pay_type1"));
        assertEquals(sale.text("reference_number"), paid.text("ticket_pay_data1"));
        shadowOf(screen[0]).receiveResult(new Intent(RuntimeEnvironment.getApplication(), CreditCardSignatureActivity.class),
                Activity.RESULT_OK, shadowOf(signature).getResultIntent());
        waitFor("the paid ticket", () -> screen[0].ticket.isPaymentBalanced() && screen[0].cardPaymentScreen() == null);
    }

    @Test
    public void cancelOnTheTerminalIsShown() throws Exception {
        EditTicketActivity[] screen = new EditTicketActivity[1];
        terminalPayment(screen);
        app.creditcard.ui.BralaVanProgressDialog progress = (app.creditcard.ui.BralaVanProgressDialog)
                screen[0].getSupportFragmentManager().findFragmentByTag("BralaVanTransactionProgressDialog");
        progress.cancelButton.performClick();
        waitFor("the cancel", () -> alertMessage(screen[0]) != null);
        assertEquals("Transaction canceled", alertMessage(screen[0]));
        assertEquals(7, api.table("terminal_transaction").<Xml>list().get(0).intValue("status", 0));
    }

    /**
     * The card payment screen turned (its activity recreated with saved state) has the reader
     * started again and keeps the screen on.
     */
    @Test
    public void theReaderIsStartedAgainWhenTheScreenTurns() throws Exception {
        cardOnFile("1299", 2, "S");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditTicketActivity.class)
                .putExtra("ticket_type", "checkout").putExtra("ticket", Tickets.load(90));
        ActivityController<EditTicketActivity> controller = Robolectric.buildActivity(EditTicketActivity.class, intent).setup();
        assertTrue(paymentScreen(controller.get()).swiperController.swiperController != null);

        EditTicketActivity turned = controller.recreate().get();
        waitFor("the card payment screen again", () -> turned.cardPaymentScreen() != null && turned.cardPaymentScreen().isResumed());
        assertTrue(turned.cardPaymentScreen().swiperController.swiperController != null);
        assertTrue((turned.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    }

    /** A reader with a serial session open and no command sent yet. */
    private static f_2 serialReader() {
        f_2 reader = new f_2(RuntimeEnvironment.getApplication(), null);
        f_2.eee087 = null;
        DeviceCommands.link = null;
        DeviceCommands.currentCommand = null;
        reader.commands.createSession(f_2.h_2.SERIAL, null, null, null, null, false, null, null, null, new java.io.ByteArrayOutputStream(), null, null);
        reader.mode = f_2.h_2.SERIAL;
        return reader;
    }

    /** An APN setting goes to a serial reader as its DF8238 fields inside one E0 template. */
    @Test
    public void apnSettingGoesToTheReaderOnce() {
        f_2 reader = serialReader();
        Hashtable<String, String> apn = new Hashtable<>();
        apn.put("operator", "Op");
        apn.put("apn", "web");
        apn.put("username", "");
        apn.put("password", "");
        try {
            reader.commands.setApnConfig(apn);
            waitFor("the APN command", () -> DeviceCommands.getCurrentCommand() != null);
            assertEquals("E00EDF82380A03014F70037765620000", HexUtil.toHex(DeviceCommands.getCurrentCommand().payload));
        } finally {
            DeviceCommands.link = null;
        }
    }

    /** Each key the serial reader accepts is followed by the next one of the bundle sent to it. */
    @Test
    public void keyBundleGoesToTheReaderKeyByKey() {
        f_2 reader = serialReader();
        Hashtable<String, Object> keys = new Hashtable<>();
        keys.put("tsk", HexUtil.hexToBytes("11111111"));
        keys.put("tkek", HexUtil.hexToBytes("22222222"));
        keys.put("tcmack", HexUtil.hexToBytes("33333333"));
        keys.put("keyBundle", HexUtil.hexToBytes("44444444"));
        try {
            reader.commands.sendKeyBundle(keys);
            waitFor("the session key", () -> DeviceCommands.getCurrentCommand() != null);
            assertEquals("11111111", HexUtil.toHex(DeviceCommands.getCurrentCommand().payload));
            reader.commands.handleResponse(new Packet(Tags.SET_TSK_RESULT, (byte) 0, (byte) 0, new byte[]{0}), false);
            assertEquals("22222222", HexUtil.toHex(DeviceCommands.getCurrentCommand().payload));
            reader.commands.handleResponse(new Packet(Tags.SET_TKEK_RESULT, (byte) 0, (byte) 0, new byte[]{0}), false);
            assertEquals("33333333", HexUtil.toHex(DeviceCommands.getCurrentCommand().payload));
            reader.commands.handleResponse(new Packet(Tags.SET_TCMACK_RESULT, (byte) 0, (byte) 0, new byte[]{0}), false);
            assertEquals("44444444", HexUtil.toHex(DeviceCommands.getCurrentCommand().payload));
        } finally {
            DeviceCommands.link = null;
        }
    }
}
