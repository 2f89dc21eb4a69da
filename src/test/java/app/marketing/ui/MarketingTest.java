package app.marketing.ui;

import static app.appointment.LoggedInServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import app.appointment.LoggedInServer;
import app.marketing.campaign.CampaignSummaryFragment;

import com.dsi.v2.bll.marketing.MarketingCampaign;
import com.dsi.v2.bll.marketing.MarketingSentEmail;
import com.dsi.v2.bll.marketing.MarketingSentEmailList;
import app.resources.ViewIds;
import com.dsi.v2.ui.home.FragmentContainerActivity;
import com.dsi.v2.ui.home.MainActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Xml;

/**
 * Marketing campaigns: the list (getMarketingCampaigns), turning a one-time campaign on
 * (startMarketingCampaign, which sends it to the clients with an e-mail address) and its sent
 * messages (getMarketingCampaignSentMessages).
 */
@RunWith(RobolectricTestRunner.class)
public class MarketingTest {

    @Rule
    public LoggedInServer api = new LoggedInServer();

    private JsonObject addCampaign(String guid, String name, boolean recurring, boolean active) {
        JsonObject campaign = new JsonObject();
        campaign.addProperty("CampaignGuid", guid);
        campaign.addProperty("CampaignId", api.table("marketing_campaign").lastId + 1);
        campaign.addProperty("Name", name);
        campaign.addProperty("Recurring", recurring);
        campaign.addProperty("Active", active);
        campaign.addProperty("StatusValue", active ? 2 : 1);
        campaign.addProperty("CreatedDate", "2024-03-01T09:00:00");
        api.table("marketing_campaign").add(campaign);
        return campaign;
    }

    /**
     * The campaigns screen with its lists loaded, as the activity reloads them.
     */
    private CampaignListFragment.OneTimeCampaignListFragment openOneTimeList(FragmentContainerActivity screen) {
        screen.openMarketing();
        shadowOf(Looper.getMainLooper()).idle();
        screen.startTaskFragment(CampaignSummaryFragment.newInstance());
        MarketingFragment marketing = (MarketingFragment) screen.getSupportFragmentManager().findFragmentByTag("marketing_campaigns");
        CampaignListFragment.OneTimeCampaignListFragment[] oneTime = new CampaignListFragment.OneTimeCampaignListFragment[1];
        waitFor("the one-time campaigns tab", () -> {
            for (Fragment child : marketing.getChildFragmentManager().getFragments()) {
                if (child instanceof CampaignListFragment.OneTimeCampaignListFragment) {
                    oneTime[0] = (CampaignListFragment.OneTimeCampaignListFragment) child;
                }
            }
            return oneTime[0] != null;
        });
        return oneTime[0];
    }

    @Test
    public void aOneTimeCampaignTurnedOnIsSentAndItsMessagesListed() {
        api.table("client").put(7, new Xml("client").add("client_id", 7).add("client_first_name", "Ann")
                .add("client_last_name", "Lee").add("client_e_mail", "ann@example.com").add("client_cell_phone", "5551230000"));
        api.table("client").put(8, new Xml("client").add("client_id", 8).add("client_first_name", "Bob")
                .add("client_last_name", "Ray"));
        JsonObject spring = addCampaign("spring-guid", "Spring Sale", false, false);
        addCampaign("birthday-guid", "Birthday Wishes", true, true);
        FragmentContainerActivity screen = Robolectric.buildActivity(FragmentContainerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FragmentContainerActivity.class).putExtra("fragment_tag", "setup_checklist")).setup().get();
        CampaignListFragment.OneTimeCampaignListFragment oneTime = openOneTimeList(screen);

        oneTime.onStatusToggleRequested(new Gson().fromJson(spring, MarketingCampaign.class));

        // the server counts the sent messages last
        waitFor("the campaign turned on and sent", () -> spring.get("Active").getAsBoolean() && spring.has("SentMessagesCount"));
        assertEquals(1, api.table("marketing_message").list().size());
        assertEquals(1, spring.get("SentMessagesCount").getAsInt());

        oneTime.onSentMessageRequested(new Gson().fromJson(spring, MarketingCampaign.class));
        waitFor("the sent messages screen", () -> screen.getSupportFragmentManager().findFragmentByTag("sent_email") != null);
        MarketingSentEmailList list = screen.getSupportFragmentManager().findFragmentByTag("sent_email").getArguments().getParcelable("list");
        assertEquals(1, list.getTotalCount());
        MarketingSentEmail sent = list.getMessageSentList().get(0);
        assertEquals("Ann Lee", sent.getName());
        assertFalse(sent.isRead());
    }

    /**
     * An account set paid by the test (the stand-in never grants it) reaches More > Marketing
     * Campaigns from the home screen; the loaded list shows a completed recurring campaign, whose
     * switch turns it on again, on the server and in the reloaded list.
     */
    @Test
    public void aRecurringCampaignIsTurnedOnFromTheHomeScreen() {
        api.server.store.business(api.server.store.login(server.Store.DEMO_EMAIL).businessId).subscriptionActive = true;
        JsonObject birthday = addCampaign("birthday-guid", "Birthday Wishes", true, false);
        birthday.addProperty("StatusValue", 4);
        MainActivity home = LoggedInServer.home();
        LoggedInServer.tap(home, "More");
        LoggedInServer.tap(home, "Marketing Campaigns");
        android.view.View[] card = new android.view.View[1];
        waitFor("the listed campaign", () -> (card[0] = card(home.getWindow().getDecorView(), "Birthday Wishes")) != null);
        assertTrue(status(card[0]).startsWith("Completed"));

        card[0].findViewById(ViewIds.MarketingCampaignSwitch).performClick();
        waitFor("the campaign turned on", () -> birthday.get("Active").getAsBoolean());
        waitFor("the reloaded list", () -> {
            android.view.View shown = card(home.getWindow().getDecorView(), "Birthday Wishes");
            return shown != null && status(shown).equals("Active Campaign");
        });
    }

    /**
     * Phone More > Marketing Campaigns: a campaign's "2 emails sent" lists the clients it went to;
     * back shows the campaigns again, with the server's current count.
     */
    @Test
    public void aCampaignsSentEmailsAreListed() {
        api.server.store.business(api.server.store.login(server.Store.DEMO_EMAIL).businessId).subscriptionActive = true;
        JsonObject spring = addCampaign("spring-guid", "Spring Sale", false, true);
        spring.addProperty("SentMessagesCount", 2);
        for (String name : new String[] {"Ann Lee", "Bob Ray"}) {
            JsonObject message = new JsonObject();
            message.addProperty("CampaignGuid", "spring-guid");
            message.addProperty("Name", name);
            message.addProperty("SentDate", "2024-03-02T09:00:00");
            api.table("marketing_message").add(message);
        }
        MainActivity home = LoggedInServer.home();
        LoggedInServer.tap(home, "More");
        LoggedInServer.tap(home, "Marketing Campaigns");
        LoggedInServer.tap(home, "2 emails sent");
        waitFor("the sent list", () -> home.getSupportFragmentManager().findFragmentByTag("sent_email") != null);
        androidx.recyclerview.widget.RecyclerView rows = home.getSupportFragmentManager().findFragmentByTag("sent_email").getView().findViewById(ViewIds.SwipeRecyclerView);
        java.util.Set<String> names = new java.util.TreeSet<>();
        waitFor("both clients listed", () -> {
            for (int i = 0; i < rows.getChildCount(); i++) {
                names.add(((android.widget.TextView) rows.getChildAt(i).findViewById(ViewIds.ListTopLeftText)).getText().toString());
            }
            return names.size() == 2;
        });
        assertEquals("[Ann Lee, Bob Ray]", names.toString());

        spring.addProperty("SentMessagesCount", 3);
        home.onBackPressed();
        waitFor("the campaign listed again", () -> {
            android.view.View shown = card(home.getWindow().getDecorView(), "Spring Sale");
            return shown != null && ((android.widget.TextView) shown.findViewById(ViewIds.MarketingCampaignEmailsSentEnabledText)).getText().toString().equals("3 emails sent");
        });
    }

    /**
     * Phone More > Marketing Campaigns with no campaigns shows the empty list; a campaign made on
     * the website since is inserted into it (not reported as removed) when the campaigns load again,
     * as after a status change.
     */
    @Test
    public void aCampaignAddedToAnEmptyListIsInsertedOnReload() {
        api.server.store.business(api.server.store.login(server.Store.DEMO_EMAIL).businessId).subscriptionActive = true;
        MainActivity home = LoggedInServer.home();
        LoggedInServer.tap(home, "More");
        LoggedInServer.tap(home, "Marketing Campaigns");
        LoggedInServer.settleBackgroundTasks();
        java.util.List<String> notified = new java.util.ArrayList<>();
        for (Fragment child : MainActivity.findFragment(home.getSupportFragmentManager(), MarketingFragment.class).getChildFragmentManager().getFragments()) {
            if (child instanceof CampaignListFragment.RecurringCampaignListFragment) {
                ((androidx.recyclerview.widget.RecyclerView) child.getView().findViewById(ViewIds.SwipeRecyclerView)).getAdapter()
                        .registerAdapterDataObserver(new androidx.recyclerview.widget.RecyclerView.AdapterDataObserver() {
                    @Override
                    public void onItemRangeInserted(int start, int count) {
                        notified.add("inserted " + start + "+" + count);
                    }

                    @Override
                    public void onItemRangeRemoved(int start, int count) {
                        notified.add("removed " + start + "+" + count);
                    }
                });
            }
        }

        addCampaign("birthday-guid", "Birthday Wishes", true, true);
        home.onSaveCancelled();
        waitFor("the listed campaign", () -> card(home.getWindow().getDecorView(), "Birthday Wishes") != null);
        assertEquals("[inserted 0+1]", notified.toString());
    }

    /**
     * Of two listed campaigns, one deleted on the website since leaves the list when the campaigns
     * load again, as after a status change; the other stays.
     */
    @Test
    public void aCampaignDeletedOnTheWebsiteLeavesTheListOnReload() {
        api.server.store.business(api.server.store.login(server.Store.DEMO_EMAIL).businessId).subscriptionActive = true;
        addCampaign("birthday-guid", "Birthday Wishes", true, true);
        addCampaign("welcome-guid", "Welcome", true, true);
        MainActivity home = LoggedInServer.home();
        LoggedInServer.tap(home, "More");
        LoggedInServer.tap(home, "Marketing Campaigns");
        waitFor("both campaigns", () -> card(home.getWindow().getDecorView(), "Welcome") != null);

        api.table("marketing_campaign").rows.remove(api.table("marketing_campaign").lastId);
        home.onSaveCancelled();
        waitFor("the deleted campaign gone", () -> card(home.getWindow().getDecorView(), "Welcome") == null);
        assertTrue(card(home.getWindow().getDecorView(), "Birthday Wishes") != null);
    }

    /**
     * Tablet Admin > Marketing (text marketing subscription): the page lists the server's campaigns.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w1280dp-h800dp-land")
    public void theTabletsMarketingPageListsTheCampaigns() {
        api.server.store.business(api.server.store.login(server.Store.DEMO_EMAIL).businessId).textMarketingActive = true;
        addCampaign("spring-guid", "Spring Sale", false, true);
        MainActivity home = LoggedInServer.home();
        LoggedInServer.tap(home, "Admin");
        LoggedInServer.tap(home, "Marketing");
        waitFor("the listed campaign", () -> card(home.getWindow().getDecorView(), "Spring Sale") != null);
    }

    private static String status(android.view.View card) {
        return ((android.widget.TextView) card.findViewById(ViewIds.MarketingCampaignActiveText)).getText().toString();
    }

    /**
     * The campaign card (its switch's parent row) that shows the name.
     */
    private static android.view.View card(android.view.View view, String name) {
        if (view instanceof android.view.ViewGroup) {
            android.view.View title = view.findViewById(ViewIds.MarketingCampaignTitle);
            if (view.findViewById(ViewIds.MarketingCampaignSwitch) != null && title instanceof android.widget.TextView
                    && name.equals(((android.widget.TextView) title).getText().toString()) && view.getParent() instanceof androidx.recyclerview.widget.RecyclerView) {
                return view;
            }
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.view.View found = card(((android.view.ViewGroup) view).getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
