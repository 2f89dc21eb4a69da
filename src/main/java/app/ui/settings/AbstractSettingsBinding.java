/*
 * Base for settings-screen bindings that receive every view of a settings list through one long
 * constructor and hold the AppConfig the screen renders. It keeps contentLayout and footerLayout
 * as fields. Each subclass implements setSettings and decides whether a new config triggers a
 * rebind.
 */
package app.ui.settings;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.settings2.AppConfig;

public abstract class AbstractSettingsBinding extends ViewDataBinding {

    /**
     * Config exposed to data binding. setSettings assigns it, and it may be null.
     */
    @Bindable
    public AppConfig settings;
    /**
     * Every subclass shown passes a view taken from its mapped bindings array here, never a null
     * literal.
     */
    @NonNull
    public final LinearLayout contentLayout;
    /**
     * Nullable because a layout may have no footer. MoreSettingsBinding passes null here, while
     * SettingsDetailBinding passes a mapped view.
     */
    @Nullable
    public final LinearLayout footerLayout;

    /**
     * Takes one argument per view that any subclass layout might hold, in a fixed order, and a
     * subclass passes null for the views its layout lacks. Position alone decides which view lands
     * where, so swapping two arguments of the same type still compiles.
     */
    public AbstractSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout accountingLayout, LinearLayout cashDrawerLayout
        , LinearLayout cashDrawerSettingsLayout, LinearLayout checkoutSettingsLayout
        , LinearLayout creditCardLayout, TextView employeesLabel
        , LinearLayout employeesLayout, LinearLayout enableMessagingLayout, TextView enableMessagingText
        , TextView finishSetupLabel, TextView finishSetupText, LinearLayout giftCardsLayout
        , LinearLayout giftCardsOptionsLayout, LinearLayout contentLayout, LinearLayout importClientsLayout
        , LinearLayout loyaltyPointsLayout, LinearLayout footerLayout
        , LinearLayout marketingCampaignsLayout, TextView moreAccountTypeTextView
        , TextView moreBuildTextView, LinearLayout moreCashDrawerBalanceReportLayout
        , TextView moreCustomerIdTextView, LinearLayout moreFeaturesView
        , ScrollView moreListScrollView, Button moreLogOutButton, LinearLayout moreReportsLayout
        , TextView moreSchedulingLabel, LinearLayout moreSchedulingLayout, TextView moreServerTextView
        , LinearLayout moreSettingsLayout, TextView moreSettingsText, LinearLayout moreSupportLayout
        , TextView moreVersionTextView, LinearLayout notificationSettingsLayout
        , LinearLayout notificationsLayout, LinearLayout onlineRequestsLayout
        , LinearLayout packagesLayout, LinearLayout petsLayout, TextView petsText
        , LinearLayout priceLevelsLayout, LinearLayout productsLayout, LinearLayout quickbooksLayout
        , LinearLayout receiptLayout, LinearLayout reputationManagementLayout
        , LinearLayout resourcesLayout, LinearLayout routingOptionLayout, SwitchCompat routingOptionSwitch
        , LinearLayout servicesLayout, RelativeLayout setupLayout, LinearLayout setupView
        , LinearLayout syncSettingsLayout, LinearLayout taxSettingsLayout
        , RelativeLayout textMarketingLayout, LinearLayout textMarketingPromoLayout
        , TextView textMarketingText, TextView textMarketingTextLabel
        , LinearLayout tipsLayout, LinearLayout updateBusinessInfoLayout) {
        // Every subclass shown passes zero as the observed local field count.
        super(_bindingComponent, _root, _localFieldCount);
        this.contentLayout = contentLayout;
        this.footerLayout = footerLayout;
    }

    /**
     * Implementations decide whether assigning the config also schedules a rebind.
     */
    public abstract void setSettings(@Nullable AppConfig data);
}
