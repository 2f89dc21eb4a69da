/*
 * Binds the routing settings item layout, whose root is a ScrollView and whose contentLayout is
 * shown only to super users. Views are mapped into a 20-slot array and passed by position to
 * AbstractSettingsItemBinding, with slot 1 becoming contentLayout. setSettings sets dirty bit 0x1
 * and schedules a rebind, while invalidateAll sets 0x2. executeBindings consumes both bits under
 * the lock and sets contentLayout to VISIBLE or GONE from settings.isSuperUser().
 */
package app.ui.settings;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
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

public class SettingsRoutingBinding extends AbstractSettingsItemBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    public static final SparseIntArray viewIds;
    static {
        // Slots 2 to 19 are located through these ids, while slot 0 (the ScrollView root) and slot
        // 1 (contentLayout) have no entry.
        viewIds = new SparseIntArray();
        viewIds.put(ViewIds.RoutingOptionLayout, 2);
        viewIds.put(ViewIds.RoutingOptionSwitch, 3);
        viewIds.put(ViewIds.MoreSettingsCheckoutSettingsLayout, 4);
        viewIds.put(ViewIds.MoreSettingsCreditCardLayout, 5);
        viewIds.put(ViewIds.MoreSettingsCashDrawerSettingsLayout, 6);
        viewIds.put(ViewIds.MoreSettingsText, 7);
        viewIds.put(ViewIds.MoreSettingsTaxSettingsLayout, 8);
        viewIds.put(ViewIds.MoreSettingsTaxSettingsText, 9);
        viewIds.put(ViewIds.MoreSettingsNotificationsLayout, 10);
        viewIds.put(ViewIds.MoreSettingsEmployeePriceLevelsLayout, 11);
        viewIds.put(ViewIds.MoreSettingsLoyaltyPointsLayout, 12);
        viewIds.put(ViewIds.MoreSettingsLoyaltyPointsText, 13);
        viewIds.put(ViewIds.MoreSettingsGiftCardsOptionsLayout, 14);
        viewIds.put(ViewIds.MoreSettingsQuickBooksLayout, 15);
        viewIds.put(ViewIds.MoreSettingsSyncSettingsLayout, 16);
        viewIds.put(ViewIds.MoreSettingsMessagingLayout, 17);
        viewIds.put(ViewIds.MoreSettingsMessagingTextView, 18);
        viewIds.put(ViewIds.MoreSettingsImportClientsLayout, 19);
    }
    /**
     * The root of this layout. The cast in the constructor throws ClassCastException if slot 0
     * holds anything other than a ScrollView.
     */
    @NonNull
    public final ScrollView mboundView0;

    /**
     * Bit 0x1 means the config changed and 0x2 means a full invalidation. The constructor's
     * invalidateAll replaces the initial -1.
     */
    public long mDirtyFlags = -1L;

    public SettingsRoutingBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // A size of 20 covers slots 0 through 19.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20
                , includes, viewIds));
    }

    public SettingsRoutingBinding(DataBindingComponent bindingComponent, View root
            , Object[] bindings) {
        // Argument order follows AbstractSettingsItemBinding. For example, slot 6 becomes the cash
        // drawer settings layout and slot 1 becomes contentLayout.
        super(bindingComponent, root, 0, (LinearLayout) bindings[6], (LinearLayout) bindings[4]
                , (LinearLayout) bindings[5], (LinearLayout) bindings[11], (LinearLayout) bindings[14], (LinearLayout) bindings[19], (LinearLayout) bindings[12]
                , (TextView) bindings[13], (LinearLayout) bindings[1], (LinearLayout) bindings[17], (TextView) bindings[18], (LinearLayout) bindings[10]
                , (LinearLayout) bindings[15], (LinearLayout) bindings[16], (LinearLayout) bindings[8], (TextView) bindings[9], (TextView) bindings[7]
                , (LinearLayout) bindings[2], (SwitchCompat) bindings[3]);
        this.contentLayout.setTag(null);
        this.mboundView0 = (ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Schedules the first pass, which hides contentLayout until a super-user config is set.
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
        // Only customerBrId is accepted, and other ids return false without changing any state. A
        // value that is not an AppConfig throws ClassCastException on the cast.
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
            // The lock keeps this OR from racing with the read-and-clear in executeBindings.
            mDirtyFlags |= 0x1L;
        }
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
        // Taking and clearing the bits together means a change that arrives later sets a new bit
        // and triggers another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        AppConfig settings = this.settings;
        boolean isSuperUserMoreSettingsContentLayoutVISIBLEViewGONE = false;
        int moreSettingsContentLayoutVISIBLEViewGONE = 0;

        // Runs for a config change (0x1) or a full invalidation (0x2); otherwise the visibility
        // stays as it was.
        if ((dirtyFlags & 0x3L) != 0) {
                // A null config leaves the flag false, which gives GONE.
                if (settings != null) {
                    // read settings.isSuperUser()
                    isSuperUserMoreSettingsContentLayoutVISIBLEViewGONE = settings.isSuperUser();
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(isSuperUserMoreSettingsContentLayoutVISIBLEViewGONE) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }

                // read settings.isSuperUser() ? View.VISIBLE : View.GONE
                moreSettingsContentLayoutVISIBLEViewGONE = ((isSuperUserMoreSettingsContentLayoutVISIBLEViewGONE) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Example: invalidateAll with no config set leaves dirty at 0x2, and 0x2 & 0x3 is 2. Since
        // settings is null, contentLayout is set to GONE.
        if ((dirtyFlags & 0x3L) != 0) {
            this.contentLayout.setVisibility(moreSettingsContentLayoutVISIBLEViewGONE);
        }
    }
}
