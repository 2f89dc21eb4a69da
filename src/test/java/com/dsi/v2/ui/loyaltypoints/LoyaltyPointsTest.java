package com.dsi.v2.ui.loyaltypoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.appointment.LoggedInServer;
import app.data.DataAccess;
import app.util.EntityKey;
import app.loyalty.rewards.LoyaltyPointsSetupFragment;
import app.loyalty.rewards.RewardEditDialog;
import app.loyalty.rewards.RewardListFragment;
import app.loyaltypoints.ui.LoyaltyPointsRewardFragment;
import app.loyaltypoints.ui.SaveLoyaltyPointSettingsFragment;

import com.dsi.v2.bll.loyaltypoints.LoyaltyPointSettings;
import com.dsi.v2.bll.loyaltypoints.LoyaltyPointsReward;
import com.dsi.v2.bll.clients.Client;
import com.dsi.v2.bll.tickets.Ticket;
import com.dsi.v2.ui.home.FragmentContainerActivity;
import com.dsi.v2.ui.loyaltypoints.commands.LoyaltyPointSettingsCommand;
import com.dsi.v2.ui.loyaltypoints.commands.LoyaltyPointsRewardCommand;
import com.dsi.v2.ui.tickets.TicketItemSearchActivity;

import io.realm.Realm;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Xml;

/**
 * Loyalty points against the stand-in web API: the settings screen (FragmentContainerActivity
 * "loyalty_points") saved, then a reward added on the rewards screen and deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class LoyaltyPointsTest {

    @Rule
    public LoggedInServer api = new LoggedInServer();

    /**
     * The device's rewards are kept for the life of the process (the Realm stand-in's store), and
     * the rewards screen opens the editor only when there are none: each test starts with none, as
     * a business that never had any.
     */
    @Before
    public void noRewardsOnTheDevice() {
        Realm realm = Realm.getDefaultInstance();
        DataAccess.saveLoyaltyRewards(new java.util.ArrayList<>(), realm);
        realm.close();
    }

    private static java.util.List<LoyaltyPointsReward> storedRewards() {
        Realm realm = Realm.getDefaultInstance();
        java.util.List<LoyaltyPointsReward> rewards = DataAccess.getLoyaltyRewards(realm);
        realm.close();
        return rewards;
    }

    @Test
    public void settingsAreSavedAndARewardIsAddedAndDeleted() {
        LoyaltyPointSettings off = new LoyaltyPointSettings();
        off.setAmount(0.0);
        off.setProductAmount(0.0);
        off.setServiceAmount(0.0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentContainerActivity.class)
                .putExtra("fragment_tag", "loyalty_points").putExtra("parcel", off);
        FragmentContainerActivity setup = Robolectric.buildActivity(FragmentContainerActivity.class, intent).setup().get();
        LoyaltyPointsSetupFragment screen = (LoyaltyPointsSetupFragment) setup.getSupportFragmentManager().findFragmentByTag("fragment_tag");
        screen.servicesSwitch.setChecked(true);
        screen.servicePointsEdit.setText("1");
        screen.serviceDollarsEdit.setText("10.00");
        screen.saveSettings();
        LoggedInServer.waitFor("the saved settings", setup::isFinishing);
        Xml saved = api.table("loyalty_settings").get(1);
        assertEquals(2, saved.intValue("loyalty_points_type", 0));
        assertEquals(1, saved.intValue("loyalty_points_service_points", 0));

        // With no rewards yet, the rewards screen opens the editor for a new one.
        LoyaltyPointsActivity rewards = Robolectric.buildActivity(LoyaltyPointsActivity.class).setup().get();
        LoggedInServer.waitFor("the reward editor", () -> rewards.getSupportFragmentManager().findFragmentByTag("reward_dialog") != null);
        RewardEditDialog editor = (RewardEditDialog) rewards.getSupportFragmentManager().findFragmentByTag("reward_dialog");
        editor.pointsField.setText("100");
        editor.dollarDiscountField.setText("5.00");
        editor.saveReward();
        LoggedInServer.waitFor("the saved reward", () -> rewards.rewardsFragment.adapter.getItemCount() == 1);
        Xml reward = api.table("loyalty_reward").<Xml>list().get(0);
        assertEquals(100, reward.intValue("loyalty_points_reward_points", 0));

        LoyaltyPointsReward stored = storedRewards().get(0);
        rewards.startTaskFragment(LoyaltyPointsRewardFragment.newInstance(new LoyaltyPointsRewardCommand(stored)));
        // The server forgets it first; the device drops it when the answer comes back.
        LoggedInServer.waitFor("the deleted reward", () -> api.table("loyalty_reward").rows.isEmpty()
                && rewards.rewardsFragment.adapter.getItemCount() == 0);
        assertTrue(storedRewards().isEmpty());
    }

    /** Saving the settings gives the listener the settings the server saved. */
    @Test
    public void savedSettingsAreReportedBack() throws Exception {
        LoyaltyPointSettings settings = new LoyaltyPointSettings();
        settings.setType(2);
        settings.setServicePoints(1);
        settings.setServiceAmount(10.0);
        settings.setAmount(0.0);
        settings.setProductAmount(0.0);
        SaveLoyaltyPointSettingsFragment save = SaveLoyaltyPointSettingsFragment.newInstance(new LoyaltyPointSettingsCommand(settings));
        save.initViews();
        LoyaltyPointSettings saved = save.new SaveSettingsTask(save).fetch().getResult(0);
        assertEquals(1, saved.getServicePoints());
    }

    @Test
    public void aRewardWithoutPointsIsRefused() {
        LoyaltyPointsActivity rewards = Robolectric.buildActivity(LoyaltyPointsActivity.class).setup().get();
        LoggedInServer.waitFor("the reward editor", () -> rewards.getSupportFragmentManager().findFragmentByTag("reward_dialog") != null);
        LoyaltyPointsReward reward = new LoyaltyPointsReward();
        reward.setAmount(5.0);
        rewards.startTaskFragment(app.loyaltypoints.ui.SaveLoyaltyPointsRewardFragment.newInstance(new LoyaltyPointsRewardCommand(reward)));
        LoggedInServer.waitFor("the refusal", () -> LoggedInServer.alertMessage(rewards) != null);
        assertEquals(0, api.table("loyalty_reward").rows.size());
    }

    /**
     * Points typed before the reward type is switched to a free product are the points saved.
     */
    @Test
    public void pointsTypedBeforeTheTypeChangesAreSaved() {
        LoyaltyPointsActivity rewards = Robolectric.buildActivity(LoyaltyPointsActivity.class).setup().get();
        LoggedInServer.waitFor("the reward editor", () -> rewards.getSupportFragmentManager().findFragmentByTag("reward_dialog") != null);
        RewardEditDialog editor = (RewardEditDialog) rewards.getSupportFragmentManager().findFragmentByTag("reward_dialog");
        editor.pointsField.setText("100");
        editor.typeSpinner.setSelection(1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        com.dsi.v2.bll.products.ProductSimple product = new com.dsi.v2.bll.products.ProductSimple();
        product.setBarcode("1001");
        product.setName("Shampoo");
        editor.onActivityResult(EntityKey.PRODUCT.getValue(), android.app.Activity.RESULT_OK, new Intent().putExtra("product", product));
        editor.saveReward();
        LoggedInServer.waitFor("the saved reward", () -> !api.table("loyalty_reward").rows.isEmpty());
        Xml reward = api.table("loyalty_reward").<Xml>list().get(0);
        assertEquals(100, reward.intValue("loyalty_points_reward_points", 0));
        assertEquals("P", reward.text("loyalty_points_reward_ps_type"));
    }

    /**
     * A ticket's reward list (TicketItemSearchActivity, reward type): the chosen reward is redeemed
     * on the ticket (redeem_loyalty_points_reward_on_ticket), which gets the reward as an item and
     * the client's balance less its points.
     */
    @Test
    public void aRewardIsRedeemedOnATicket() {
        LoyaltyPointsReward reward = storeReward(100, 5.0);
        api.addTicket(41, java.time.LocalDateTime.now(), 30, false);
        TicketItemSearchActivity screen = openRewardsForTicket(ticket(41, 150));
        RewardListFragment list = (RewardListFragment) screen.fragment;
        assertEquals(1, list.adapter.getItemCount());

        list.onRewardClick(list.adapter.rewards.get(0));
        LoggedInServer.waitFor("the redeemed ticket", () -> screen.isFinishing() || LoggedInServer.alertMessage(screen) != null);
        assertNull(LoggedInServer.alertMessage(screen));
        Xml stored = api.record("ticket", 41);
        assertEquals(50, stored.intValue("ticket_client_current_loyalty_points_balance", 0));
        Ticket result = shadowOf(screen).getResultIntent().getParcelableExtra("ticket");
        assertEquals(41, result.getTicketId());
        assertEquals(2, result.getItems().size());
        assertEquals(reward.getLoyaltyPointId(), api.table("loyalty_reward").<Xml>list().get(0).intValue("loyalty_points_reward_loyalty_point_id", 0));
    }

    @Test
    public void aRewardBeyondTheClientsPointsIsNotRedeemed() {
        storeReward(100, 5.0);
        api.addTicket(42, java.time.LocalDateTime.now(), 30, false);
        TicketItemSearchActivity screen = openRewardsForTicket(ticket(42, 60));
        RewardListFragment list = (RewardListFragment) screen.fragment;

        list.onRewardClick(list.adapter.rewards.get(0));
        LoggedInServer.waitFor("the refusal", () -> LoggedInServer.alertMessage(screen) != null);
        assertFalse(screen.isFinishing());
        // The server was not asked: the ticket has no reward item.
        assertTrue(api.record("ticket", 42).children("ticket_item").isEmpty());
    }

    /**
     * A dollar-off reward kept by the server and on the device, as the rewards loader leaves it.
     */
    private LoyaltyPointsReward storeReward(int points, double amount) {
        int id = api.table("loyalty_reward").newId();
        api.table("loyalty_reward").put(id, new Xml("loyalty_points_reward")
                .add("loyalty_points_reward_loyalty_point_id", id)
                .add("loyalty_points_reward_points", points)
                .add("loyalty_points_reward_amount", amount)
                .add("loyalty_points_reward_ps_type", "unknown")
                .add("loyalty_points_reward_description", "Five off"));
        LoyaltyPointsReward reward = new LoyaltyPointsReward();
        reward.setLoyaltyPointId(id);
        reward.setPoints(points);
        reward.setAmount(amount);
        reward.setPsType("unknown");
        reward.setDescription("Five off");
        java.util.ArrayList<LoyaltyPointsReward> rewards = new java.util.ArrayList<>();
        rewards.add(reward);
        Realm realm = Realm.getDefaultInstance();
        DataAccess.saveLoyaltyRewards(rewards, realm);
        realm.close();
        return reward;
    }

    private static Ticket ticket(int id, int points) {
        Client client = new Client();
        client.setClientId(7);
        client.setFirstName("Ann");
        client.setLastName("Lee");
        Ticket ticket = new Ticket();
        ticket.setSavedTicketId(id);
        ticket.setClient(client);
        ticket.setClientLoyaltyPointsBalance(points);
        ticket.setLoyaltyPointsAvailableForRedemption(points);
        return ticket;
    }

    private static TicketItemSearchActivity openRewardsForTicket(Ticket ticket) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TicketItemSearchActivity.class)
                .putExtra("ticket_item_type", EntityKey.LOYALTY_REWARD.getValue())
                .putExtra("ticket", ticket);
        return Robolectric.buildActivity(TicketItemSearchActivity.class, intent).setup().get();
    }
}
