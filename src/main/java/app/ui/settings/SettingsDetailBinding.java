/*
 * Binds the settings detail layout and shows its footer only to super users. The constructor maps
 * views into a 36-slot array and passes them by position to AbstractSettingsBinding, where slot 1
 * becomes footerLayout and slot 29, mapped from ViewIds.HardwareView, becomes contentLayout.
 * setSettings (reached directly or through setVariable) stores the AppConfig, sets dirty bit 0x1,
 * notifies listeners and schedules a rebind, and invalidateAll sets bit 0x2. executeBindings takes
 * and clears those bits under the lock, then makes the footer VISIBLE when settings.isSuperUser()
 * is true and GONE otherwise, including when the config is null.
 */
package app.ui.settings;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.resources.BindingIds;
import app.resources.ViewIds;
import app.settings2.AppConfig;

public class SettingsDetailBinding extends AbstractSettingsBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    public static final SparseIntArray viewIds;
    static {
        // Slots 2 to 35 are located through these ids, while slots 0 and 1 (the root and the
        // footer) have no entry.
        viewIds = new SparseIntArray();
        viewIds.put(ViewIds.MoreListScrollView, 2);
        viewIds.put(ViewIds.SetupView, 3);
        viewIds.put(ViewIds.SetupLayout, 4);
        viewIds.put(ViewIds.FinishSetupLabel, 5);
        viewIds.put(ViewIds.FinishSetupText, 6);
        viewIds.put(ViewIds.TextMarketingPromoLayout, 7);
        viewIds.put(ViewIds.TextMarketingLayout, 8);
        viewIds.put(ViewIds.TextMarketingText, 9);
        viewIds.put(ViewIds.TextMarketingTextLabel, 10);
        viewIds.put(ViewIds.NotificationsLayout, 11);
        viewIds.put(ViewIds.SyncSettingsLayout, 12);
        viewIds.put(ViewIds.RoutingOptionLayout, 13);
        viewIds.put(ViewIds.RoutingOptionSwitch, 14);
        viewIds.put(ViewIds.NotificationSettingsLayout, 15);
        viewIds.put(ViewIds.UpdateBusinessInfoLayout, 16);
        viewIds.put(ViewIds.PriceLevelsLayout, 17);
        viewIds.put(ViewIds.CreditCardLayout, 18);
        viewIds.put(ViewIds.QuickbooksLayout, 19);
        viewIds.put(ViewIds.ReputationManagementLayout, 20);
        viewIds.put(ViewIds.TaxSettingsLayout, 21);
        viewIds.put(ViewIds.CheckoutSettingsLayout, 22);
        viewIds.put(ViewIds.LoyaltyPointsLayout, 23);
        viewIds.put(ViewIds.GiftCardsOptionsLayout, 24);
        viewIds.put(ViewIds.ImportClientsLayout, 25);
        viewIds.put(ViewIds.MarketingCampaignsLayout, 26);
        viewIds.put(ViewIds.CashDrawerSettingsLayout, 27);
        viewIds.put(ViewIds.MoreCashDrawerBalanceReportLayout, 28);
        viewIds.put(ViewIds.HardwareView, 29);
        viewIds.put(ViewIds.CashDrawerLayout, 30);
        viewIds.put(ViewIds.ReceiptLayout, 31);
        viewIds.put(ViewIds.MoreFeaturesView, 32);
        viewIds.put(ViewIds.OnlineRequestsLayout, 33);
        viewIds.put(ViewIds.EnableMessagingLayout, 34);
        viewIds.put(ViewIds.EnableMessagingText, 35);
    }
    @NonNull
    public final LinearLayout mboundView0;

    /**
     * Bit 0x1 means the config changed and 0x2 means a full invalidation, and executeBindings acts
     * when either is set. The initial -1 is replaced by invalidateAll in the constructor.
     */
    public long mDirtyFlags = -1L;

    public SettingsDetailBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // A size of 36 covers slots 0 through 35.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 36
                , includes, viewIds));
    }

    public SettingsDetailBinding(DataBindingComponent bindingComponent, View root
            , Object[] bindings) {
        // The fourteenth view argument (contentLayout) receives slot 29 and the seventeenth
        // (footerLayout) receives slot 1. Every null stands for a view this layout lacks.
        super(bindingComponent, root, 0, null, (LinearLayout) bindings[30]
                , (LinearLayout) bindings[27], (LinearLayout) bindings[22], (LinearLayout) bindings[18], null, null, (LinearLayout) bindings[34]
                , (TextView) bindings[35], (TextView) bindings[5], (TextView) bindings[6], null
                , (LinearLayout) bindings[24], (LinearLayout) bindings[29], (LinearLayout) bindings[25], (LinearLayout) bindings[23], (LinearLayout) bindings[1]
                , (LinearLayout) bindings[26], null, null, (LinearLayout) bindings[28], null
                , (LinearLayout) bindings[32], (ScrollView) bindings[2], null, null, null
                , null, null, null, null, null, null, (LinearLayout) bindings[15], (LinearLayout) bindings[11]
                , (LinearLayout) bindings[33], null, null, null, (LinearLayout) bindings[17]
                , null, (LinearLayout) bindings[19], (LinearLayout) bindings[31], (LinearLayout) bindings[20], null
                , (LinearLayout) bindings[13], (SwitchCompat) bindings[14], null, (RelativeLayout) bindings[4], (LinearLayout) bindings[3]
                , (LinearLayout) bindings[12], (LinearLayout) bindings[21], (RelativeLayout) bindings[8], (LinearLayout) bindings[7], (TextView) bindings[9]
                , (TextView) bindings[10], null, (LinearLayout) bindings[16]);
        // Resets the tags of the footer and the root after mapping, and setRootTag then attaches
        // this binding to the root.
        this.footerLayout.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Bit 0x2 makes the first pass apply footer visibility even if no config is ever set,
        // which leaves the footer hidden.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only customerBrId is accepted, and any other id returns false. A value that is not an
        // AppConfig throws ClassCastException, while null is accepted and later hides the footer.
        if (BindingIds.customerBrId == variableId) {
            setSettings((AppConfig) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSettings(@Nullable AppConfig settings) {
        this.settings = settings;
        synchronized(this) {
            // Bit 0x1 makes the next executeBindings pass recompute the footer visibility.
            mDirtyFlags |= 0x1L;
        }
        // Listeners of the customerBrId property hear of the change before the rebind is
        // scheduled.
        notifyPropertyChanged(BindingIds.customerBrId);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Reads and clears the bits as one step, so a setSettings call that lands afterwards sets
        // a fresh bit and causes another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        AppConfig settings = this.settings;
        boolean isSuperUserCustomerFooterViewVISIBLEViewGONE = false;
        int customerFooterViewVISIBLEViewGONE = 0;

        // Mask 0x3 matches a config change (0x1) or a full invalidation (0x2). With neither bit
        // set, the footer is left as it was.
        if ((dirtyFlags & 0x3L) != 0) {
                // A null config keeps the flag false, so the footer is hidden.
                if (settings != null) {
                    // read settings.isSuperUser()
                    isSuperUserCustomerFooterViewVISIBLEViewGONE = settings.isSuperUser();
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(isSuperUserCustomerFooterViewVISIBLEViewGONE) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }

                // read settings.isSuperUser() ? View.VISIBLE : View.GONE
                customerFooterViewVISIBLEViewGONE = ((isSuperUserCustomerFooterViewVISIBLEViewGONE) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Example: setSettings with a super-user config sets 0x1, and 0x1 & 0x3 is nonzero, so the
        // footer becomes VISIBLE. A later setSettings(null) sets it to GONE.
        if ((dirtyFlags & 0x3L) != 0) {
            this.footerLayout.setVisibility(customerFooterViewVISIBLEViewGONE);
        }
    }
}
