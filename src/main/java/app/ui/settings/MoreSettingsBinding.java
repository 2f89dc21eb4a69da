/*
 * Binds the main more-settings list layout. Its views are mapped into a forty-slot array, handed
 * by position to AbstractSettingsBinding, and have their tags reset. Slots 3 to 39 are located
 * through viewIds, while slots 0 to 2 (the root, mboundView1 and contentLayout) have no id entry.
 * The config can be set through setVariable or setSettings, but no view here depends on it, so
 * executeBindings only clears the dirty flags.
 */
package app.ui.settings;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.resources.BindingIds;
import app.resources.ViewIds;
import app.settings2.AppConfig;

public class MoreSettingsBinding extends AbstractSettingsBinding {

    /**
     * No included layouts are declared for mapBindings.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Maps each view id to its slot in the bindings array, and the constructor casts slots by
     * these numbers. For example, ViewIds.MoreLogOutButton goes to slot 39 and becomes
     * moreLogOutButton.
     */
    @Nullable
    public static final SparseIntArray viewIds;
    static {
        viewIds = new SparseIntArray();
        viewIds.put(ViewIds.MoreListScrollView, 3);
        viewIds.put(ViewIds.SetupView, 4);
        viewIds.put(ViewIds.SetupLayout, 5);
        viewIds.put(ViewIds.FinishSetupLabel, 6);
        viewIds.put(ViewIds.FinishSetupText, 7);
        viewIds.put(ViewIds.PetsLayout, 8);
        viewIds.put(ViewIds.PetsText, 9);
        viewIds.put(ViewIds.ServicesLayout, 10);
        viewIds.put(ViewIds.ProductsLayout, 11);
        viewIds.put(ViewIds.TextMarketingPromoLayout, 12);
        viewIds.put(ViewIds.TextMarketingLayout, 13);
        viewIds.put(ViewIds.TextMarketingText, 14);
        viewIds.put(ViewIds.TextMarketingTextLabel, 15);
        viewIds.put(ViewIds.PackagesLayout, 16);
        viewIds.put(ViewIds.EmployeesLayout, 17);
        viewIds.put(ViewIds.EmployeesLabel, 18);
        viewIds.put(ViewIds.ResourcesLayout, 19);
        viewIds.put(ViewIds.TipsLayout, 20);
        viewIds.put(ViewIds.MoreReportsLayout, 21);
        viewIds.put(ViewIds.MoreSchedulingLayout, 22);
        viewIds.put(ViewIds.MoreSchedulingLabel, 23);
        viewIds.put(ViewIds.GiftCardsLayout, 24);
        viewIds.put(ViewIds.MarketingCampaignsLayout, 25);
        viewIds.put(ViewIds.AccountingLayout, 26);
        viewIds.put(ViewIds.ReputationManagementLayout, 27);
        viewIds.put(ViewIds.MoreSettingsLayout, 28);
        viewIds.put(ViewIds.MoreSettingsText, 29);
        viewIds.put(ViewIds.CreditCardLayout, 30);
        viewIds.put(ViewIds.MoreSupportLayout, 31);
        viewIds.put(ViewIds.CashDrawerLayout, 32);
        viewIds.put(ViewIds.ReceiptLayout, 33);
        viewIds.put(ViewIds.MoreVersionTextView, 34);
        viewIds.put(ViewIds.MoreBuildTextView, 35);
        viewIds.put(ViewIds.MoreAccountTypeTextView, 36);
        viewIds.put(ViewIds.MoreServerTextView, 37);
        viewIds.put(ViewIds.MoreCustomerIdtextView, 38);
        viewIds.put(ViewIds.MoreLogOutButton, 39);
    }
    @NonNull
    public final LinearLayout mboundView0;
    @NonNull
    public final LinearLayout mboundView1;

    /**
     * Bit set of pending updates, where 0x2 marks a full invalidation. It starts as -1, with every
     * bit set, and the constructor replaces that value through invalidateAll.
     */
    public long mDirtyFlags = -1L;

    public MoreSettingsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // A size of 40 covers slots 0 through 39, the highest index in viewIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 40
                , includes, viewIds));
    }

    public MoreSettingsBinding(DataBindingComponent bindingComponent, View root
            , Object[] bindings) {
        // Each argument position matches a parameter of AbstractSettingsBinding, and null fills
        // the views this layout lacks, including footerLayout. Slot 2 becomes contentLayout and
        // slot 26 becomes accountingLayout.
        super(bindingComponent, root, 0, (LinearLayout) bindings[26]
                , (LinearLayout) bindings[32], null, null, (LinearLayout) bindings[30], (TextView) bindings[18], (LinearLayout) bindings[17], null, null
                , (TextView) bindings[6], (TextView) bindings[7], (LinearLayout) bindings[24], null
                , (LinearLayout) bindings[2], null, null, null, (LinearLayout) bindings[25], (TextView) bindings[36]
                , (TextView) bindings[35], null, (TextView) bindings[38], null
                , (ScrollView) bindings[3], (Button) bindings[39], (LinearLayout) bindings[21], (TextView) bindings[23], (LinearLayout) bindings[22]
                , (TextView) bindings[37], (LinearLayout) bindings[28], (TextView) bindings[29], (LinearLayout) bindings[31], (TextView) bindings[34], null, null
                , null, (LinearLayout) bindings[16], (LinearLayout) bindings[8], (TextView) bindings[9], null
                , (LinearLayout) bindings[11], null, (LinearLayout) bindings[33], (LinearLayout) bindings[27], (LinearLayout) bindings[19], null, null
                , (LinearLayout) bindings[10], (RelativeLayout) bindings[5], (LinearLayout) bindings[4], null, null
                , (RelativeLayout) bindings[13], (LinearLayout) bindings[12], (TextView) bindings[14], (TextView) bindings[15], (LinearLayout) bindings[20], null);
        // Resets the tags of contentLayout, the root and mboundView1 after mapping. setRootTag
        // then attaches this binding to the root view.
        this.contentLayout.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Marks everything dirty and schedules the first executeBindings pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The same lock guards hasPendingBindings and executeBindings, so reads and writes of the
        // flags do not interleave across threads.
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit means a pass is still due; this stays true from invalidateAll until
            // executeBindings runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the customerBrId variable is accepted, and any other id returns false. A value that
        // is not an AppConfig throws ClassCastException on the cast, while null passes.
        if (BindingIds.customerBrId == variableId) {
            setSettings((AppConfig) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the config only. It sets no dirty bit and requests no rebind, because executeBindings
     * here reads nothing from it.
     */
    @Override
    public void setSettings(@Nullable AppConfig settings) {
        this.settings = settings;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (the local field count is 0), so this never requests
        // a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Clears all pending bits. No view in this layout is bound to an expression.
            mDirtyFlags = 0;
        }
    }
}
