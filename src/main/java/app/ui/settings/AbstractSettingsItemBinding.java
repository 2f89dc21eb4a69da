/*
 * Base for the settings-item binding that receives the routing and more-settings views. It keeps
 * contentLayout and the bindable AppConfig, which subclasses assign through setSettings.
 */
package app.ui.settings;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.settings2.AppConfig;

public abstract class AbstractSettingsItemBinding extends ViewDataBinding {

    /**
     * Config exposed to data binding. setSettings assigns it, and it may be null.
     */
    @Bindable
    public AppConfig settings;
    @NonNull
    public final LinearLayout contentLayout;

    /**
     * Arguments are positional: SettingsRoutingBinding fills all nineteen view slots from its
     * bindings array, and the ninth view argument alone becomes contentLayout.
     */
    public AbstractSettingsItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout moreSettingsCashDrawerSettingsLayout, LinearLayout moreSettingsCheckoutSettingsLayout
        , LinearLayout moreSettingsCreditCardLayout, LinearLayout moreSettingsEmployeePriceLevelsLayout
        , LinearLayout moreSettingsGiftCardsOptionsLayout, LinearLayout moreSettingsImportClientsLayout
        , LinearLayout moreSettingsLoyaltyPointsLayout, TextView moreSettingsLoyaltyPointsText
        , LinearLayout contentLayout, LinearLayout moreSettingsMessagingLayout
        , TextView moreSettingsMessagingTextView, LinearLayout moreSettingsNotificationsLayout
        , LinearLayout moreSettingsQuickBooksLayout, LinearLayout moreSettingsSyncSettingsLayout
        , LinearLayout moreSettingsTaxSettingsLayout, TextView moreSettingsTaxSettingsText
        , TextView moreSettingsText, LinearLayout routingOptionLayout
        , SwitchCompat routingOptionSwitch) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contentLayout = contentLayout;
    }

    public abstract void setSettings(@Nullable AppConfig settings);
}
