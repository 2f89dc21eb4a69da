/*
 * Shows a ticket's items section: a swipeable list of items, buttons to add services, products or
 * other items, and fields for referral, confirmation and comment. onCreateView inflates the
 * layout, binds views and click handlers, sets up the list and the text watcher, then fills
 * everything from the ticket. Item taps open an editor activity or, for memberships, go to the
 * attached TicketItemsListener. A swipe stores the row position and shows a confirm dialog. Its
 * result comes back through onActivityResult, which either submits an UpdateTicketItemFragment for
 * that item or redraws the list.
 */
package app.ticket.items;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.data.DataAccess;
import app.tickets.ui.AddOtherDialogFragment;
import app.ticket.command.UpdateTicketItemFragment;
import ticket.section.TicketSectionFragment;
import app.ui.base.ObservableString;
import app.ui.dialogs.MessageAlerts;
import app.ui.dialogs.ConfirmDialogFragment;
import app.util.AppUtils;
import app.util.EntityKey;

import com.dsi.v2.bll.application.IntentFactory;
import com.dsi.v2.bll.lists.DsiListItem;
import com.dsi.v2.bll.memberships.ClientMembership;
import com.dsi.v2.bll.ticketitems.TicketItem;
import com.dsi.v2.bll.tickets.Ticket;
import com.dsi.v2.bll.tickets.TicketSimple;
import com.dsi.v2.ui.application.DsiRecyclerView;
import com.dsi.v2.ui.lists.OptionListActivity;
import com.dsi.v2.ui.ticketitems.TicketItemActivity;
import com.dsi.v2.ui.ticketitems.commands.UpdateTicketItemCommand;
import com.google.android.material.textfield.TextInputLayout;

import java.io.Serializable;

public class TicketItemsFragment extends TicketSectionFragment implements TicketItemsAdapter.ItemClickListener, View.OnClickListener {

    /**
     * Must be implemented by the activity, since onAttach casts the context to it.
     */
    public interface TicketItemsListener {

        void onMembershipSelected(Ticket t, ClientMembership membership);

        void onTotalsReady(ObservableString totals);

        void onOptionSelected(Serializable requestCode);
    }

    public TicketItemsListener listener;

    public static TicketItemsFragment newInstance(Ticket ticket) {
        TicketItemsFragment fragment = new TicketItemsFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("ticket", ticket);
        fragment.setArguments(bundle);
        return fragment;
    }
    public DsiRecyclerView recyclerView;
    public TicketItemsAdapter adapter;

    private ItemTouchHelper itemTouchHelper;

    /**
     * Carries the comment text to the listener; every edit of the comment field notifies it with
     * the whole text.
     */
    public ObservableString totals;

    /**
     * Adapter position of the last swiped row, read by submitSelectedItem after the confirm dialog
     * closes.
     */
    public int selectedIndex;

    public LinearLayout addServiceLayout;
    public LinearLayout addProductLayout;
    public LinearLayout addOtherLayout;
    public LinearLayout appointmentLogLayout;

    public TextInputLayout confirmedByLayout;
    public EditText confirmedByEditText;
    public EditText referredByEditText;

    public LinearLayout notesLayout;
    public EditText commentEditText;

    public View rootView;

    @Override
    public String getSubtitle() {
        // The subtotal is shown only when the ticket has items; otherwise the subtitle is empty.
        if (!AppUtils.isEmptyArrayList(ticket.getItems())) {
            return AppUtils.formatCurrencyDecimal(ticket.getSubtotal());
        }
        return "";
    }

    @Override
    public String getTitle() {
        return "Services and Products";
    }

    @Override
    public String getOpenTitle() {

        if (ticket != null && !AppUtils.isEmptyArrayList(ticket.getUnlinkedItems())) {
            // Counts only unlinked items: one gives "1 Item", three give "3 items".
            String itemsText = (ticket.getUnlinkedItems().size() == 1) ? "1 Item" : ticket.getUnlinkedItems().size() + " items";
            return itemsText;
        } else {
            return "Services and Products";
        }
    }

    /**
     * Needs rootView to be inflated first. The section number, title, subtitle, header and content
     * views are inherited fields.
     */
    public void bindViews() {

        recyclerView = rootView.findViewById(ViewIds.TicketTicketItemsSectionRecyclerView);

        sectionNumberView = rootView.findViewById(ViewIds.TicketTicketItemsSectionSectionNumberTextView);
        titleView = rootView.findViewById(ViewIds.TicketTicketItemsSectionHeaderTitleTextView);
        subtitleView = rootView.findViewById(ViewIds.TicketTicketItemsSectionHeaderTitleSubTextTextView);
        addServiceLayout = rootView.findViewById(ViewIds.TicketTicketItemsSectionAddServiceLayout);
        addProductLayout = rootView.findViewById(ViewIds.TicketTicketItemsSectionAddProductLayout);
        addOtherLayout = rootView.findViewById(ViewIds.TicketTicketItemsSectionAddOtherLayout);

        notesLayout = rootView.findViewById(ViewIds.TicketItemsNotesLayout);
        appointmentLogLayout = rootView.findViewById(ViewIds.TicketItemsAppointmentLogLayout);
        confirmedByLayout = rootView.findViewById(ViewIds.TicketItemsConfirmedByLayout);
        confirmedByEditText = rootView.findViewById(ViewIds.TicketItemsConfirmedByEditText);
        referredByEditText = rootView.findViewById(ViewIds.TicketItemsReferredByEditText);
        commentEditText = rootView.findViewById(ViewIds.TicketItemsCommentEditText);

        baseContentLayout = rootView.findViewById(ViewIds.TicketTicketItemsSectionBaseContentLayout);
        contentLayout = rootView.findViewById(ViewIds.TicketTicketItemsSectionContentLayout);
        headerLayout = rootView.findViewById(ViewIds.TicketTicketItemsSectionHeaderLayout);
    }

    /**
     * All these views share this fragment as their listener, and onClick tells them apart by
     * identity.
     */
    public final void bindClickListeners() {

        headerLayout.setOnClickListener(this);
        addServiceLayout.setOnClickListener(this);
        addProductLayout.setOnClickListener(this);
        addOtherLayout.setOnClickListener(this);
        appointmentLogLayout.setOnClickListener(this);
        confirmedByEditText.setOnClickListener(this);
        referredByEditText.setOnClickListener(this);
    }

    @Override
    public void setupClickToggle() {
        super.setupClickToggle();

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(host));
        recyclerView.setAnimate(true);

        totals = new ObservableString();

        commentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Not implemented
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Not implemented
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the field, so it notifies whichever ObservableString totals holds at that
                // moment, including the one onCreateView creates later.
                totals.notifyChanged(commentEditText.getText().toString());
            }
        });
    }

    @Override
    public boolean isFilled() {
        TicketSimple ticket = this.ticket;
        return ticket != null && !AppUtils.isEmptyArrayList(ticket.getItems());
    }

    @Override
    public void onItemSelected(TicketItem item) {
        // Items with type code "MS", compared ignoring case, go to the listener together with the
        // ticket's first client. All other items open the item editor.
        if (item.getTypeCode().equalsIgnoreCase("MS")) {
            listener.onMembershipSelected(ticket, ticket.getClients().get(0));
        } else {
            openItemEditor(item);
        }
    }

    @Override
    public void refresh() {
        super.refresh();

        refreshItemsList();
        // Refills the list, then copies referral, confirmation and comment from the ticket into
        // their fields. Setting the comment fires the text watcher and so notifies totals.
        referredByEditText.setText(ticket.getReferral());
        confirmedByEditText.setText(ticket.getConfirm());
        commentEditText.setText(ticket.getComment());
    }

    /**
     * Copies the current comment text into the ticket and returns that same ticket.
     */
    public Ticket applyComment() {
        ticket.setComment(commentEditText.getText().toString());
        return ticket;
    }

    public void submitSelectedItem() {
        // The adapter row picked by the swipe gives an item, and that item's own index selects the
        // ticket item sent in the update command. When that row holds no item, the list is redrawn
        // instead.
        TicketItem item = adapter.getItem(selectedIndex);
        if (item != null) {
            host.startTaskFragment(UpdateTicketItemFragment.newInstance(new UpdateTicketItemCommand(ticket.getItem(item.getIndex()), ticket)));
        } else {
            refresh();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 201 is the request code of the swipe-to-remove confirmation dialog
        if (requestCode == 201) {
            // Any other result code is ignored.
            if (resultCode == Activity.RESULT_OK) {
                submitSelectedItem();
            } else if (resultCode == Activity.RESULT_CANCELED) {
                refresh();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = (TicketItemsListener) context;
    }

    @Override
    public void onClick(View v) {

        if (v == addServiceLayout) {
            listener.onOptionSelected(EntityKey.SERVICE.getValue());
        } else if (v == addProductLayout) {
            listener.onOptionSelected(EntityKey.PRODUCT.getValue());
        } else if (v == addOtherLayout) {
            host.showGiftCardDialog(AddOtherDialogFragment.newInstance(ticket), "SelectOtherTicketItemDialog");
        } else if (v == appointmentLogLayout) {
            MessageAlerts.showAlertFragment(ticket.getHistoryText(), "Ticket History", host.getSupportFragmentManager());
        } else if (v == referredByEditText) {
            // The same number serves as both list type and request code: 5 here for referral, 2
            // below for confirmation. The parent fragment starts the activity, so the result goes
            // to the parent rather than to this fragment.
            Intent intent = DsiListItem.createIntent(host, OptionListActivity.class,
                    DataAccess.getListItemsByType(5), 5);
            getParentFragment().startActivityForResult(intent, 5);
        } else if (v == confirmedByEditText) {
            Intent intent = DsiListItem.createIntent(host, OptionListActivity.class,
                    DataAccess.getListItemsByType(2), 2);
            getParentFragment().startActivityForResult(intent, 2);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(LayoutIds.checkout_ticket_items_section, container, false);

        // Order matters here. The click listeners and setupClickToggle use the views that
        // bindViews finds, and refresh sets the adapter on a RecyclerView that setupClickToggle
        // has already given a layout manager.
        bindViews();
        bindClickListeners();
        setupClickToggle();
        refresh();

        // Replaces the instance made in setupClickToggle. The watcher reads the field, so it now
        // feeds this one, and the immediate notify gives the listener the current comment.
        totals = new ObservableString();
        if (listener != null && isAdded()) {
            listener.onTotalsReady(totals);
            totals.notifyChanged(commentEditText.getText().toString());
        }

        return rootView;
    }

    public final void refreshItemsList() {

        // With no items the list is hidden, and any earlier adapter stays in the field.
        if (ticket != null && !AppUtils.isEmptyArrayList(ticket.getItems())) {
            recyclerView.setVisibility(View.VISIBLE);
            adapter = new TicketItemsAdapter(host, this, ticket);

            if (recyclerView == null) {
                bindViews();
                setupClickToggle();
            }
            // Swipe-to-remove is attached only when the ticket can be modified. The helper is
            // created once and re-attached on each refresh.
            if (ticket.canModify(getSession(), host)) {
                if (itemTouchHelper == null) {
                    itemTouchHelper = new ItemTouchHelper(new ItemSwipeCallback(adapter));
                }
                itemTouchHelper.attachToRecyclerView(recyclerView);
            }
            recyclerView.setAdapter(adapter);
        } else {
            recyclerView.setVisibility(View.GONE);
        }

        // Scrolls to the last row; for example, four rows scroll to position 3.
        if (adapter != null && adapter.getItemCount() != 0) {
            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    public class ItemSwipeCallback extends ItemTouchHelper.SimpleCallback {

        public ItemSwipeCallback(TicketItemsAdapter adapter) {
            // Drag flags of 0 turn off dragging, while swipes to the left or right are allowed.
            super(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
        }

        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
            return false;
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int i) {

            // Stores the row for submitSelectedItem. A cancelled dialog leads to refresh, which
            // rebuilds the adapter and brings the swiped row back.
            selectedIndex = viewHolder.getAdapterPosition();

            ConfirmDialogFragment dialogFragment =
                    ConfirmDialogFragment.newInstance("Remove Item?", "", "Remove", "Cancel");
            // Targeting this fragment with code 201 routes the dialog result to onActivityResult.
            dialogFragment.setTargetFragment(TicketItemsFragment.this, 201);
            dialogFragment.show(getFragmentManager(), "yes_no");
        }
    }

    public void openItemEditor(TicketItem item) {
        Intent intent;
        intent = new IntentFactory(TicketItemActivity.class, ticket);
        intent.putExtra("ticket_item_index", item.getIndex());
        // REORDER_TO_FRONT brings a running item editor forward instead of stacking a new one. The
        // result returns to the host under the TICKET_ITEM key value.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        host.startActivityForResult(intent, EntityKey.TICKET_ITEM.getValue());
    }
}
