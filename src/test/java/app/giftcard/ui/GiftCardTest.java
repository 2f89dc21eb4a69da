package app.giftcard.ui;

import static app.appointment.LoggedInServer.alertMessage;
import static app.appointment.LoggedInServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;

import app.appointment.LoggedInServer;
import app.resources.ViewIds;
import app.ticket.Tickets;

import com.dsi.v2.ui.login.AccountServer;
import com.dsi.v2.ui.home.FragmentContainerActivity;
import com.dsi.v2.ui.home.MainActivity;
import com.dsi.v2.ui.tickets.EditTicketActivity;

import java.time.LocalDate;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.Xml;

import ui.giftcards.GiftCardSettingsFragment;

/**
 * Gift cards against the stand-in web API: the list, a new card and its editor, the settings,
 * and selling and redeeming cards on a ticket.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftCardTest {

    @Rule
    public LoggedInServer api = new LoggedInServer();

    private void card(String id, String balance) {
        Xml card = new Xml("gift_card").add("gift_card_gift_card_id", id).add("gift_card_balance", balance);
        card.add("gift_card_pk", api.table("gift_card").add(card));
    }

    /**
     * The checkout's Gift Card button on a ticket from the book: the redeemed card's payment row
     * shows the amount taken from it.
     */
    @Test
    public void redeemedCardShowsItsAmount() {
        card("GC500", "20.00");
        Tickets.ticket(api, 77, LocalDate.now().atTime(10, 0), "35.00", false);
        EditTicketActivity screen = Tickets.fromBook(77);
        screen.findViewById(ViewIds.EditTicketCheckOutTextButton).performClick();
        LoggedInServer.tap(screen, "Gift Card");
        app.tickets.ui.GiftCardDialog swipe = com.dsi.v2.ui.login.AccountServer.dialog(screen, "GetGiftCardDialogFragment");
        swipe.cardIdEditText.setText("GC500");
        swipe.useButton.performClick();
        GiftCardRedeemDialog redeem = com.dsi.v2.ui.login.AccountServer.dialog(screen, "RedeemGiftCardDialog");
        ((AlertDialog) redeem.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        android.view.View payments = screen.findViewById(ViewIds.TicketPaymentSectionRecyclerView);
        waitFor("the card's row", () -> payments.findViewById(ViewIds.ListPaymentDescriptionText) != null
                && ((android.widget.TextView) payments.findViewById(ViewIds.ListPaymentDescriptionText)).getText().toString().equals("Gift Card GC500"));
        assertEquals("20.00", ((android.widget.TextView) payments.findViewById(ViewIds.ListPaymentAmountText)).getText().toString());
        assertEquals("0.00", storedCard("GC500").text("gift_card_balance"));
    }

    @Test
    public void cardsAreListedAddedAndSettingsSaved() {
        card("GC100", "50.00");
        MainActivity home = LoggedInServer.home();
        LoggedInServer.tap(home, "More");
        LoggedInServer.tap(home, "Gift Cards");
        // Its own title in the bar, in place of More's (Clock In, no title).
        ActionBar bar = home.getSupportActionBar();
        assertEquals("Gift Cards", (bar.getDisplayOptions() & ActionBar.DISPLAY_SHOW_CUSTOM) != 0 ? "More's bar" : String.valueOf(bar.getTitle()).trim());
        waitFor("the cards", () -> {
            GiftCardListFragment shown = (GiftCardListFragment) home.getSupportFragmentManager().findFragmentByTag("gift_card_list");
            return shown != null && shown.giftCards != null && shown.giftCards.size() == 1;
        });
        GiftCardListFragment list = (GiftCardListFragment) home.getSupportFragmentManager().findFragmentByTag("gift_card_list");
        assertEquals("GC100", list.giftCards.get(0).getGiftCardId());

        // the add button: the server's new card opens in the editor
        list.onAddClicked();
        waitFor("the editor", () -> shadowOf(home).peekNextStartedActivity() != null);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals("edit_gift_card", next.getStringExtra("fragment_tag"));
        FragmentContainerActivity editor = Robolectric.buildActivity(FragmentContainerActivity.class, next).setup().get();
        GiftCardEditFragment edit = (GiftCardEditFragment) editor.getSupportFragmentManager().findFragmentByTag("fragment_tag");
        String number = edit.giftCard.getGiftCardId();
        edit.balanceEditText.setText("2500");
        edit.onOptionsItemSelected(new RoboMenuItem(ViewIds.menu_save));
        waitFor("the saved card", editor::isFinishing);
        assertEquals("25.00", storedCard(number).text("gift_card_balance"));
        // back on the list, the saved card is listed beside the first
        shadowOf(home).receiveResult(next, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        waitFor("the saved card listed", () -> list.giftCards.size() == 2 && number.equals(list.giftCards.get(1).getGiftCardId()));

        // each item of the list's menu tapped, Search last (it opens the search bar): none crashes
        android.view.Menu menu = shadowOf(home).getOptionsMenu();
        java.util.List<android.view.MenuItem> items = new java.util.ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).isVisible() && menu.getItem(i).getItemId() != ViewIds.search) {
                items.add(menu.getItem(i));
            }
        }
        for (android.view.MenuItem item : items) {
            list.onOptionsItemSelected(item);
        }
        list.onOptionsItemSelected(menu.findItem(ViewIds.search));
        assertTrue(list.loadPending);

        // show all, then Gift Cards left and opened again: the cards, with the +
        list.onOptionsItemSelected(new RoboMenuItem(ViewIds.gift_card_menu_show_all));
        home.onBackPressed();
        LoggedInServer.tap(home, "Gift Cards");
        waitFor("the cards again", () -> {
            GiftCardListFragment shown = (GiftCardListFragment) home.getSupportFragmentManager().findFragmentByTag("gift_card_list");
            return shown != null && shown != list && shown.giftCards != null && shown.giftCards.size() == 2;
        });
        GiftCardListFragment reopened = (GiftCardListFragment) home.getSupportFragmentManager().findFragmentByTag("gift_card_list");
        assertEquals(android.view.View.VISIBLE, reopened.addButton.getVisibility());

        // a tapped card is fetched for modifying and opens in the editor
        reopened.onGiftCardSelected(reopened.giftCards.get(0));
        waitFor("the card's editor", () -> shadowOf(home).peekNextStartedActivity() != null);
        FragmentContainerActivity opened = Robolectric.buildActivity(FragmentContainerActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals("GC100", ((GiftCardEditFragment) opened.getSupportFragmentManager().findFragmentByTag("fragment_tag")).giftCard.getGiftCardId());

        // the settings dialog
        home.startTaskFragment(GiftCardSettingsFragment.newInstance());
        waitFor("the settings dialog", () -> home.getSupportFragmentManager().findFragmentByTag("GiftCardSettingsDialog") != null);
        GiftCardSettingsDialog settings = (GiftCardSettingsDialog) home.getSupportFragmentManager().findFragmentByTag("GiftCardSettingsDialog");
        GiftCardSettingsDialog.getExpirationTimeEditText(settings).setText("90");
        settings.saveButton.performClick();
        waitFor("the saved settings", () -> api.table("gift_card_settings").has(1));
        assertEquals("90", api.table("gift_card_settings").<Xml>get(1).text("gift_card_settings_gift_card_expiration_days"));
    }

    /**
     * Settings stored without expiration days open with the flags stored after them.
     */
    @Test
    public void settingsWithoutExpirationDaysKeepTheirFlags() {
        api.table("gift_card_settings").put(1, new Xml("gift_card_settings")
                .add("gift_card_settings_gift_card_reuse", false)
                .add("gift_card_settings_gift_card_expiration_days", "")
                .add("gift_card_settings_gift_card_expiration_option", false)
                .add("gift_card_settings_gift_card_expiration_required", true));
        MainActivity home = LoggedInServer.home();
        home.startTaskFragment(GiftCardSettingsFragment.newInstance());
        waitFor("the settings dialog", () -> home.getSupportFragmentManager().findFragmentByTag("GiftCardSettingsDialog") != null);
        GiftCardSettingsDialog settings = (GiftCardSettingsDialog) home.getSupportFragmentManager().findFragmentByTag("GiftCardSettingsDialog");
        assertTrue(settings.expirationRequiredSwitch.isChecked());
    }

    private Xml storedCard(String id) {
        for (Xml card : api.table("gift_card").<Xml>list()) {
            if (id.equals(card.text("gift_card_gift_card_id"))) {
                return card;
            }
        }
        return null;
    }

    @Test
    public void cardsAreSoldAndRedeemedOnATicket() throws Exception {
        card("GC100", "50.00");
        Tickets.ticket(api, 75, LocalDate.now().atTime(10, 0), "35.00", false);
        EditTicketActivity screen = Tickets.fromBook(75);
        screen.findViewById(ViewIds.EditTicketCheckOutTextButton).performClick();

        // "Add Other" - gift card: the new-card dialog, then its save
        LoggedInServer.tap(screen, "1 Item");
        LoggedInServer.tap(screen, "Add Other");
        AccountServer.<app.tickets.ui.AddOtherDialogFragment>dialog(screen, "SelectOtherTicketItemDialog").giftCardsLayout.performClick();
        ShadowLooper.idleMainLooper();
        AddGiftCardDialog sell = AccountServer.dialog(screen, "AddGiftCardDialog");
        sell.idEditText.setText("GC500");
        sell.balanceEditText.setText("2000");
        sell.saveButton.performClick();
        waitFor("the sold card", () -> screen.ticket.getItemCount() == 2);
        waitFor("the dialog closed", () -> screen.getSupportFragmentManager().findFragmentByTag("AddGiftCardDialog") == null);
        assertEquals(0, new java.math.BigDecimal("55").compareTo(screen.ticket.getTotal()));

        // a swiped card: the amount dialog, then the redemption
        screen.onCardIdSubmitted("GC100");
        waitFor("the amount dialog", () -> screen.getSupportFragmentManager().findFragmentByTag("RedeemGiftCardDialog") != null);
        GiftCardRedeemDialog redeem = (GiftCardRedeemDialog) screen.getSupportFragmentManager().findFragmentByTag("RedeemGiftCardDialog");
        redeem.amountEdit.setText("1000");
        ((AlertDialog) redeem.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the redemption", () -> screen.ticket.getGiftCardItems().size() == 1);
        assertEquals("40.00", storedCard("GC100").text("gift_card_balance"));

        screen.onCardIdSubmitted("NOPE");
        waitFor("the unknown card", () -> "Gift card NOPE could not be found".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(alertMessage(screen) == null);
    }
}
