/*
 * Hosts the screen for choosing something to put on a ticket. onCreate reads the ticket_item_type
 * and ticket extras, picks one fragment for that type, and closes at once when no fragment fits.
 * The fragment's callbacks come back here and turn a chosen product, service, purchase, membership
 * or reward into a ticket item stamped with the ticket's employee. That item goes to a task
 * fragment, with an AddItemToTicketCommand built from the ticket and its change sequence. Results
 * from the product, service and package screens started here return through onActivityResult,
 * keyed by EntityKey values, and an attached or changed ticket is returned as the result before
 * the activity closes.
 */
package com.dsi.v2.ui.tickets;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.util.AppState;
import app.util.EntityKey;
import app.ui.base.BaseFragment;
import app.ui.base.MainActivity2;
import app.ui.dialogs.MessageAlerts;
import app.ui.dialogs.YesNoCancelDialogFragment;
import app.loyalty.rewards.RewardListFragment;
import app.loyaltypoints.ui.RedeemLoyaltyPointsFragment;
import app.pos.core.ui.memberships.MembershipListFragment;
import app.packages.ui.PackageListFragment;
import app.packages.ui.PackagePickerFragment;
import app.products.search.ProductListTabFragment;
import app.products.search.ProductPickerFragment;
import app.products.search.ProductSearchFragment;
import app.products.search.PurchasedProductsFragment;
import app.service.exception.SelectServiceFragment;
import app.service.exception.ServiceExceptionsListFragment;
import app.service.exception.ServiceListFragment;
import app.service.exception.ServiceListTabFragment;
import app.service.exception.ServiceSearchFragment;
import app.ticket.command.AddItemToTicketFragment;

import com.dsi.v2.bll.clients.ClientPurchasedService;
import com.dsi.v2.bll.loyaltypoints.LoyaltyPointsReward;
import com.dsi.v2.bll.memberships.MembershipForPurchase;
import com.dsi.v2.bll.packages.DsiPackage;
import com.dsi.v2.bll.packages.DsiPackageContainer;
import com.dsi.v2.bll.packages.PackageDisplayList;
import com.dsi.v2.bll.packages.PackageSimple;
import com.dsi.v2.bll.products.ClientPurchasedProduct;
import com.dsi.v2.bll.products.Product;
import com.dsi.v2.bll.products.ProductSimple;
import com.dsi.v2.bll.services.ServiceSimple;
import com.dsi.v2.bll.ticketitems.TicketItem;
import com.dsi.v2.bll.tickets.Ticket;
import com.dsi.v2.ui.home.FragmentContainerActivity;
import com.dsi.v2.ui.loyaltypoints.commands.RedeemLoyaltyPointsRewardCommand;
import com.dsi.v2.ui.products.ProductActivity;
import com.dsi.v2.ui.tickets.commands.AddItemToTicketCommand;

import java.util.ArrayList;

public class TicketItemSearchActivity extends MainActivity2 implements
        ServiceListFragment.ServiceSelectListener, RewardListFragment.RewardListListener, MembershipListFragment.MembershipSelectListener,
        YesNoCancelDialogFragment.YesNoCancelListener, ServiceListTabFragment.ServiceListListener,
        ServiceExceptionsListFragment.ServiceListener, ProductListTabFragment.ProductListHost,
        PurchasedProductsFragment.PurchasedProductListener {

    /**
     * Built in every onCreate, then replaced by the restored fragment when the container already
     * holds one. The callbacks below act only when this holds the matching
     * fragment type, so it decides which of them do anything.
     */
    public BaseFragment fragment;
    /**
     * Holds the ticket_item_type extra, compared against EntityKey values, and stays 0 when the
     * extra is absent. Besides choosing the starting fragment it decides isReadOnly, canAddService
     * and the mode addItemToTicketWithMode passes.
     */
    public int ticketItemType;
    /**
     * The ticket from the intent. When it is null, the service and product types fall back to
     * picker fragments and the two return types get no fragment.
     */
    public Ticket ticket;

    /**
     * Set only by onMembershipSelected. onCardAddFailed reuses it, and the broadcast receiver
     * writes onto it through getSelectedTicket.
     */
    public Ticket selectedTicket;
    /**
     * Product waiting on the Return Product dialog. onProductPicked or onPurchaseSelected sets it
     * in return mode, and addSelectedProductToTicket reads it once onYes or onNo fires.
     */
    public ProductSimple selectedProduct;
    /**
     * Membership last passed to onMembershipSelected, kept so that onCardAddFailed can build the
     * same ticket item again.
     */
    public MembershipForPurchase membership;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.fragment_base);

        if (getIntent().getExtras().containsKey("ticket_item_type")) {
            ticketItemType = getIntent().getExtras().getInt("ticket_item_type");
        }

        if (getIntent().getExtras().containsKey("ticket")) {
            this.ticket = getIntent().getExtras().getParcelable("ticket");
        }

        // Service and product types search within the ticket when one was passed and otherwise
        // open a picker. The two return types get a fragment only when a ticket exists, and any
        // other type value leaves fragment null.
        if (ticketItemType == EntityKey.SERVICE.getValue()) {
            if (ticket != null) {
                this.fragment = ServiceSearchFragment.newInstance(ticket);
            } else {

                this.fragment = new SelectServiceFragment();
            }
        } else if (ticketItemType == EntityKey.PRODUCT.getValue()) {
            if (ticket != null) {
                this.fragment = ProductSearchFragment.newInstance(ticket);
            } else {

                this.fragment = new ProductPickerFragment();
            }
        } else if (ticketItemType == EntityKey.LOYALTY_REWARD.getValue()) {
            this.fragment = new RewardListFragment();
        } else if (ticketItemType == EntityKey.MEMBERSHIP.getValue()) {
            this.fragment = new MembershipListFragment();
        } else if (ticketItemType == EntityKey.PACKAGE.getValue()) {
            this.fragment = new PackagePickerFragment();
        } else if (ticketItemType == EntityKey.PRODUCT_RETURN.getValue()) {
            if (ticket != null) {
                this.fragment = ProductSearchFragment.newInstance(ticket);
            }
        } else if (ticketItemType == EntityKey.SERVICE_RETURN.getValue()) {
            if (ticket != null) {
                this.fragment = ServiceSearchFragment.newInstance(ticket);
            }
        }


        // A null fragment means the intent gave nothing this screen can show, so the activity
        // closes instead.
        if (fragment != null) {
            // Add initial fragment
            if (getSupportFragmentManager().findFragmentById(ViewIds.fragment_container) == null) {
                getSupportFragmentManager().beginTransaction().add(ViewIds.fragment_container, fragment).commit();
            } else {
                // After recreation the container already holds the restored fragment. The freshly
                // built one is never added, and the field is pointed at the restored one so the
                // instanceof checks in the callbacks match what is on screen.
                fragment = (BaseFragment) getSupportFragmentManager().findFragmentById(ViewIds.fragment_container);
            }
        } else {
            finish();
        }

        // Listens for the client_card_connect_profile_id local broadcast while the activity lives;
        // onDestroy unregisters it before the base class tears down.
        LocalBroadcastManager.getInstance(this).registerReceiver(clientBralaVanReceiver,
                new IntentFilter("client_card_connect_profile_id"));
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(clientBralaVanReceiver);
        super.onDestroy();
    }


    /**
     * Copies the client_card_connect_profile_id string extra onto the ticket returned by
     * getSelectedTicket, which is selectedTicket.
     */
    public BroadcastReceiver clientBralaVanReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getSelectedTicket(TicketItemSearchActivity.this)
                    .setClientBralaVanProfileAccountId(intent.getStringExtra("client_card_connect_profile_id"));
        }
    };



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // ProductActivity, started by onProductSaved, returns here under the PRODUCT request code.
        // A picker fragment is told about the product directly, while a ticket search goes through
        // onProductPicked so the product is added to the ticket.
        if (requestCode == EntityKey.PRODUCT.getValue() && resultCode == RESULT_OK) {

            if (fragment != null) {

                Product product = data.getParcelableExtra("product");

                if (fragment instanceof ProductPickerFragment) {
                    // Cast from the container lookup; the type check on the field above has
                    // already chosen this branch.
                    ProductPickerFragment pickerFragment =
                            (ProductPickerFragment) getSupportFragmentManager()
                                    .findFragmentById(ViewIds.fragment_container);

                    if (product != null) {
                        pickerFragment.onProductSelected(new ProductSimple(product));
                    }

                } else if (fragment instanceof ProductSearchFragment) {

                    if (product != null) {
                        onProductPicked(new ProductSimple(product));
                    }
                }

            }

        }

        // Service results first clear the shared service search state. They then reach either the
        // picker fragment or onServiceSelected2, which adds the service to the ticket.
        if (requestCode == EntityKey.SERVICE.getValue() && resultCode == RESULT_OK) {

            if (fragment != null) {
                AppState.getServiceState().setValue("");
                ServiceSimple service = data.getParcelableExtra("service");

                if (fragment instanceof SelectServiceFragment) {
                    SelectServiceFragment servicesFragment =
                            (SelectServiceFragment) getSupportFragmentManager()
                                    .findFragmentById(ViewIds.fragment_container);

                    if (servicesFragment != null && service != null) {
                        servicesFragment.onServiceSelected(service);
                    }
                } else if (fragment instanceof ServiceSearchFragment) {

                    if (service != null) {
                        onServiceSelected2(service);
                    }
                }
            }
        }

        // Package results come back from the add_edit_package screen opened by onPackageSelected.
        // The package is wrapped as a PackageSimple for the picker fragment.
        if (requestCode == EntityKey.PACKAGE.getValue() && resultCode == RESULT_OK) {
            if (fragment instanceof PackagePickerFragment) {
                PackagePickerFragment packageFragment =
                        (PackagePickerFragment) getSupportFragmentManager()
                                .findFragmentById(ViewIds.fragment_container);

                DsiPackage selectedPackage = data.getParcelableExtra("package");

                if (selectedPackage != null && packageFragment != null) {
                    packageFragment.onPackageSelected(new PackageSimple(selectedPackage));
                }
            }
        }
    }

    @Override
    public boolean canAddService() {
        // True only while returning services, the same case in which addItemToTicketWithMode sends
        // mode V.
        return ticketItemType == EntityKey.SERVICE_RETURN.getValue();
    }

    @Override
    public void onSyncComplete() {
        // After a sync, whichever service fragment is shown reloads its data; other fragment types
        // ignore the call.
        if (fragment != null && fragment instanceof ServiceSearchFragment) {
            ((ServiceSearchFragment) fragment).refreshLists();
        }
        if (fragment != null && fragment instanceof SelectServiceFragment) {
            ((SelectServiceFragment) fragment).reloadList();
        }

    }

    @Override
    public void onSearchCleared2() {
        // A NullPointerException thrown while clearing the search closes the activity rather than
        // propagating.
        try {
            if (fragment != null && fragment instanceof ServiceSearchFragment) {
                ((ServiceSearchFragment) fragment).clearSearch();
            }

            if (fragment != null && fragment instanceof ProductSearchFragment) {
                ((ProductSearchFragment) fragment).clearSearch();
            }
        } catch (NullPointerException e) {
            finish();
        }
    }

    @Override
    public void onSearchTextChanged() {

        // Same pattern as onSearchCleared2: only the matching list fragment is refreshed, and a
        // NullPointerException closes the activity.
        try {
            if (fragment != null && fragment instanceof ServiceListTabFragment) {
                ((ServiceListTabFragment) fragment).refreshAdapter();
            }

            if (fragment != null && fragment instanceof ProductListTabFragment) {
                ((ProductListTabFragment) fragment).checkEmpty();
            }
        } catch (NullPointerException e) {
            finish();
        }

    }

    @Override
    public String getHeaderTitle() {
        // Reads the ticket from the intent rather than the field, so the header has no title
        // without a ticket extra. The number shown is getEmployeePermissionLevel, the same value
        // onRewardChosen compares with reward points.
        Ticket ticket = getIntent().getExtras().getParcelable("ticket");
        return ticket != null ? ticket.getEmployeePermissionLevel() + " Loyalty Points Available" : null;
    }

    @Override
    public void onRefreshStarted() {
        if (fragment != null && fragment instanceof ProductSearchFragment) {
            ((ProductSearchFragment) fragment).refreshProducts();
        }
    }

    @Override
    public void onRefreshRequested3() {
        if (fragment != null && fragment instanceof ServiceListTabFragment) {
            ((ServiceListTabFragment) fragment).refreshServices();
        }

    }

    @Override
    public void onFocusLost() {
        if (fragment != null && fragment instanceof ProductSearchFragment) {
            ((ProductSearchFragment) fragment).refreshLists();
        }

        if (fragment != null && fragment instanceof ProductPickerFragment) {
            ((ProductPickerFragment) fragment).refreshList();
        }
    }


    @Override
    public void onProductPicked(ProductSimple product) {
        // Clears the shared product search state, then does nothing without a ticket. In
        // product-return mode the choice is parked in selectedProduct and a yes/no dialog asks
        // about inventory, with the answer arriving in onYes or onNo. Otherwise the product is
        // added at once.
        AppState.getProductState().setValue("");
        if (ticket != null) {
            if (isReadOnly()) {
                selectedProduct = product;
                YesNoCancelDialogFragment addProductDialog = YesNoCancelDialogFragment.newInstance("Return Product",
                        "Will this product be added back back into inventory?");
                showGiftCardDialog(addProductDialog, "YesNoCancelDialog");
            } else {
                TicketItem ticketItemForSelectedProduct = new TicketItem(product, ticket.getTicketId());
                // The item's employee id comes from the ticket's getOrAssignEmployee, called with
                // the current session.
                ticketItemForSelectedProduct.setEmployeeId(ticket.getOrAssignEmployee(getSession()).getId());
                addItemToTicket(ticketItemForSelectedProduct);
            }
        }
    }


    @Override
    public void onServiceSelected(ClientPurchasedService service) {
        // Builds the item from a purchased service and goes through addItemToTicketWithMode, so a
        // service return sends mode V.
        TicketItem ticketItemForSelectedService = new TicketItem(service, ticket.getTicketId());
        ticketItemForSelectedService.setEmployeeId(ticket.getOrAssignEmployee(getSession()).getId());
        addItemToTicketWithMode(ticketItemForSelectedService);
    }

    @Override
    public void onCancel3() {
    }

    @Override
    public boolean isReadOnly() {
        return ticketItemType == EntityKey.PRODUCT_RETURN.getValue();
    }

    @Override
    public void onPurchaseSelected(ClientPurchasedProduct product) {
        // Same split as onProductPicked for an item from the client's purchases: return mode asks
        // about inventory first, and any other type adds straight away.
        if (isReadOnly()) {
            selectedProduct = new ProductSimple(product);
            YesNoCancelDialogFragment addProductDialog = YesNoCancelDialogFragment.newInstance("Return Product",
                    "Will this product be added back back into inventory?");
            showGiftCardDialog(addProductDialog, "YesNoCancelDialog");
        } else {
            TicketItem ticketItemForSelectedProduct = new TicketItem(product, ticket.getTicketId());
            ticketItemForSelectedProduct.setEmployeeId(ticket.getOrAssignEmployee(getSession()).getId());
            addItemToTicket(ticketItemForSelectedProduct);
        }
    }

    @Override
    public void onProductSaved(Product product) {
        // The result of ProductActivity comes back to onActivityResult under the PRODUCT request
        // code and is then handled like a picked product.
        Intent intent = new Intent(this, ProductActivity.class);
        intent.putExtra("product", product);
        startActivityForResult(intent, EntityKey.PRODUCT.getValue());
    }

    @Override
    public void onServiceSelected2(ServiceSimple service) {
        AppState.getServiceState().setValue("");
        if (ticket != null) {
            TicketItem ticketItemForSelectedService = new TicketItem(service, ticket.getTicketId());
            ticketItemForSelectedService.setEmployeeId(ticket.getOrAssignEmployee(getSession()).getId());
            addItemToTicketWithMode(ticketItemForSelectedService);
        }
    }

    /**
     * Uses the command without a mode argument; the ticket's change sequence travels with the
     * command.
     */
    public final void addItemToTicket(TicketItem ticketItem) {
        startTaskFragment(AddItemToTicketFragment.newInstance(new AddItemToTicketCommand(ticket, ticketItem, ticket
                .getChangeSequence())));
    }

    public final void addItemToTicketWithMode(TicketItem ticketItem) {

        // Service returns pass mode V; every other type uses the command without a mode.
        if (ticketItemType == EntityKey.SERVICE_RETURN.getValue()) {
            startTaskFragment(AddItemToTicketFragment.newInstance(new AddItemToTicketCommand(ticket, ticketItem, ticket
                    .getChangeSequence(), "V")));
        } else {

            startTaskFragment(AddItemToTicketFragment.newInstance(new AddItemToTicketCommand(ticket, ticketItem, ticket
                    .getChangeSequence())));
        }
    }


    public void addSelectedProductToTicket(boolean refund) {
        if (ticket != null) {
            TicketItem ticketItemForSelectedProduct = new TicketItem(selectedProduct, ticket.getTicketId());
            ticketItemForSelectedProduct.setEmployeeId(ticket.getOrAssignEmployee(getSession()).getId());
            String mode;
            // The inventory dialog's answer sets the mode. For example, tapping Yes calls onYes,
            // which passes true here, so selectedProduct is added with mode R; No gives mode D.
            if (refund) {
                mode = "R";
            } else {
                mode = "D";
            }
            startTaskFragment(AddItemToTicketFragment.newInstance(new AddItemToTicketCommand(ticket,
                    ticketItemForSelectedProduct, ticket.getChangeSequence(), mode)));
        }
    }

    @Override
    public void onTicketAttached(Ticket ticket) {
        // Returns the updated ticket to the caller as the result and closes; onTicketItemChanged
        // routes through here as well.
        Intent extras = new Intent();
        extras.putExtra("ticket", ticket);
        setResult(RESULT_OK, extras);
        finish();
    }

    @Override
    public void onTicketSplit(Ticket ticket) {
        Intent intent = new Intent();
        intent.putExtra("ticket", ticket);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onNo() {
        addSelectedProductToTicket(false);
    }

    @Override
    public void onYes() {
        addSelectedProductToTicket(true);
    }

    @Override
    public void onTicketItemChanged(Ticket ticket, TicketItem ticketItem) {
        onTicketAttached(ticket);
    }

    /**
     * Static accessor the broadcast receiver uses to reach selectedTicket.
     */
    public static Ticket getSelectedTicket(TicketItemSearchActivity activity) {
        return activity.selectedTicket;
    }

    @Override
    public void onPackageSelected(DsiPackageContainer packageContainer) {
        // Opens the container activity on the add_edit_package screen with the package; the result
        // returns under the PACKAGE request code.
        Intent i = new Intent(this, FragmentContainerActivity.class);
        i.putExtra("fragment_tag", "add_edit_package");
        i.putExtra("parcel", packageContainer);
        startActivityForResult(i, EntityKey.PACKAGE.getValue());
    }

    @Override
    public void onRewardChosen(LoyaltyPointsReward loyaltyPointsReward) {
        // Redeems only when the ticket's getEmployeePermissionLevel value is at least the reward's
        // points. For example, 120 against a 100-point reward starts the redeem task, while 80
        // shows the insufficient-points alert. Nothing happens without a ticket extra.
        Ticket t = getIntent().getExtras().getParcelable("ticket");
        if (t != null) {
            if (t.getEmployeePermissionLevel() >= loyaltyPointsReward.getPoints()) {
                startTaskFragment(RedeemLoyaltyPointsFragment.newInstance(new RedeemLoyaltyPointsRewardCommand(t,
                        loyaltyPointsReward, t.getOrAssignEmployee(getSession()).getId())));
            } else {
                MessageAlerts.showAlertFragment("This client does not have enough points to redeem this reward.", "Insufficient Loyalty Points", getSupportFragmentManager());
            }
        }
    }

    @Override
    public void onCardAddFailed() {
        // Rebuilds the membership item from the membership and ticket saved by
        // onMembershipSelected and starts the add again.
        TicketItem ticketItemForMembership = new TicketItem(membership, selectedTicket.getTicketId());
        ticketItemForMembership.setEmployeeId(selectedTicket.getOrAssignEmployee(getSession()).getId());
        startTaskFragment(AddItemToTicketFragment.newInstance(new AddItemToTicketCommand(selectedTicket,
                ticketItemForMembership, selectedTicket.getChangeSequence())));
    }

    @Override
    public void onMembershipSelected(MembershipForPurchase membership, Ticket ticket) {
        // Keeps the ticket and membership so that onCardAddFailed can repeat the add; a null
        // ticket is ignored.
        if (ticket != null) {
            selectedTicket = ticket;
            this.membership = membership;
            TicketItem ticketItem = new TicketItem(membership, ticket.getTicketId());
            ticketItem.setEmployeeId(ticket.getOrAssignEmployee(getSession()).getId());
            startTaskFragment(AddItemToTicketFragment.newInstance(new AddItemToTicketCommand(ticket, ticketItem,
                    ticket.getChangeSequence())));
        }
    }

    @Override
    public void onMembershipsLoaded(ArrayList<MembershipForPurchase> memberships) {
        try {
            // Memberships reach the fragment only when it is a MembershipListFragment; a
            // NullPointerException closes the activity.
            if (fragment != null && fragment instanceof MembershipListFragment) {
                ((MembershipListFragment) fragment).setMemberships(memberships);
            }
        } catch (NullPointerException e) {
            finish();
        }
    }

    @Override
    public void onPackagesLoaded(PackageDisplayList packages) {
        try {
            // Packages reach the fragment only when it is a PackageListFragment, and any other
            // fragment ignores the call; a NullPointerException closes the activity.
            if (fragment != null && fragment instanceof PackageListFragment) {
                ((PackageListFragment) fragment).setPackages(packages);
            }
        } catch (NullPointerException e) {
            finish();
        }
    }

}
