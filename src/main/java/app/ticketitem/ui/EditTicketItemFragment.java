package app.ticketitem.ui;

import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.widget.SwitchCompat;

import app.data.DataAccess;
import app.reports.callbacks.EmployeeSelectListener;
import app.reports.callbacks.PetSelectListener;
import app.resources.LayoutIds;
import app.resources.MenuIds;
import app.resources.StyleIds;
import app.resources.ViewIds;
import app.ticket.command.AvailableResourcesFragment;
import app.tickets.items.edit.UpdateTicketItemFragment;
import app.ui.base.BaseFragment;
import app.ui.dialogs.MessageAlerts;
import app.ui.dialogs.EmployeeDialogs;
import app.ui.dialogs.PetPicker;
import app.util.AppState;
import app.util.AppUtils;

import com.dsi.v2.bll.employees.EmployeeSimple;
import com.dsi.v2.bll.pets.Pet;
import com.dsi.v2.bll.resources.ResourceAvailability;
import com.dsi.v2.bll.ticketitems.TicketItem;
import com.dsi.v2.bll.tickets.DsiDateTime;
import com.dsi.v2.bll.tickets.Ticket;
import com.dsi.v2.ui.resources.commands.GetAvailableResourcesCommand;
import com.dsi.v2.ui.ticketitems.commands.UpdateTicketItemCommand;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

/**
 * Edits one item of a ticket: employee, pet, price, quantity, discount, start time, duration,
 * resource and prepay, and lists the package items under it. The edits stay on a copy of the item
 * until Save sends it with update_item_on_ticket; the trash icon removes the item with
 * remove_item_from_ticket. Dialogs are opened through the host (EditTicketItemListener) and their
 * answers come back through applyPriceString, applyDiscountPercent, onQuantitySelected,
 * onResourceSelected and updateItem.
 */
public class EditTicketItemFragment extends BaseFragment implements View.OnClickListener,
        EmployeeSelectListener, PetSelectListener, CompoundButton.OnCheckedChangeListener
{
    /**
     * Return code of the quantity dialog.
     */
    public static final int QUANTITY_CODE = 1;

    /**
     * The longest duration an item may have, in minutes (a day).
     */
    public static final int MAX_DURATION = 1440;

    public EditTicketItemListener listener;
    public Ticket ticket;
    public int ticketItemIndex;
    public TicketItem ticketItem;
    public TicketItem originalItem;

    public View rootView;
    public TextView descriptionText;
    public ImageView deleteImage;
    public View employeeLayout;
    public TextView employeeText;
    public View petLayout;
    public TextView petText;
    public EditText priceEdit;
    public View quantityLayout;
    public TextView quantityText;
    public View discountPercentLayout;
    public TextView discountPercentText;
    public View discountAmountLayout;
    public TextView discountAmountText;
    public View startTimeLayout;
    public TextView startTimeText;
    public View durationLayout;
    public EditText durationEdit;
    public View resourceLayout;
    public TextView resourceText;
    public SwitchCompat prepaySwitch;
    public View packageItemsLayout;
    public LinearLayout packageItemsContainer;
    public TextView totalText;

    /**
     * The host of the item editor: it opens the dialogs the editor asks for and keeps values across
     * a re-creation of the screen.
     */
    public interface EditTicketItemListener
    {
        Object getSavedState(String key);

        void saveState(String key, Object object);

        void onQuantityRequested(int quantity, int returnCode);

        void onDiscountPercentChanged(Double percent);

        void setPrice(BigDecimal discountCurrency);

        void onPrepayEnabled(TicketItem ticketItem);

        void onTicketItemClicked(TicketItem ticketItem, Ticket ticket);
    }

    public EditTicketItemFragment()
    {
    }

    public static EditTicketItemFragment newInstance(Ticket ticket, int ticketItemIndex)
    {
        EditTicketItemFragment fragment = new EditTicketItemFragment();
        Bundle args = new Bundle();
        args.putParcelable("ticket", ticket);
        args.putInt("ticket_item_index", ticketItemIndex);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        listener = (EditTicketItemListener) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        if (savedInstanceState != null)
        {
            ticket = savedInstanceState.getParcelable("ticket");
            ticketItemIndex = savedInstanceState.getInt("ticket_item_index");
            ticketItem = savedInstanceState.getParcelable("ticket_item");
            // The unchanged item is kept by the host, so changes are still detected after a
            // re-creation.
            Object original = listener != null ? listener.getSavedState("original_ticket_item") : null;
            if (original instanceof TicketItem)
            {
                originalItem = (TicketItem) original;
            }
        }
        else if (getArguments() != null)
        {
            ticket = getArguments().getParcelable("ticket");
            ticketItemIndex = getArguments().getInt("ticket_item_index");
        }

        if (ticketItem == null && ticket != null)
        {
            ticketItem = findItem(ticket, ticketItemIndex).copy();
        }
        if (originalItem == null && ticketItem != null)
        {
            originalItem = ticketItem.copy();
            if (listener != null)
            {
                listener.saveState("original_ticket_item", originalItem);
            }
        }
    }

    /**
     * The item whose index matches, otherwise the item at that position of the list.
     */
    public static TicketItem findItem(Ticket ticket, int index)
    {
        for (TicketItem item : ticket.getItems())
        {
            if (item.getIndex() == index)
            {
                return item;
            }
        }
        return ticket.getItem(index);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(LayoutIds.edit_ticket_item, container, false);
        findViews();
        setClickListeners();
        refreshViews();
        return rootView;
    }

    @Override
    public void setupActionBar()
    {
        super.setupActionBar();
        applyToolbar(ticketItem != null ? ticketItem.getDescription() : "Edit Item", false);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        setupActionBar();
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        if (rootView != null)
        {
            readFields();
        }
        outState.putParcelable("ticket", ticket);
        outState.putInt("ticket_item_index", ticketItemIndex);
        outState.putParcelable("ticket_item", ticketItem);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        inflater.inflate(MenuIds.save_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == ViewIds.menu_save)
        {
            saveItem();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void findViews()
    {
        descriptionText = rootView.findViewById(ViewIds.EditTicketItemDescriptionText);
        deleteImage = rootView.findViewById(ViewIds.TicketItemDeleteImageView);
        employeeLayout = rootView.findViewById(ViewIds.TicketItemEmployeeLayout);
        employeeText = rootView.findViewById(ViewIds.TicketItemEmployeeText);
        petLayout = rootView.findViewById(ViewIds.TicketItemPetLayout);
        petText = rootView.findViewById(ViewIds.TicketItemPetText);
        priceEdit = rootView.findViewById(ViewIds.TicketItemPriceText);
        quantityLayout = rootView.findViewById(ViewIds.TicketItemQuantityPurchasedLayout);
        quantityText = rootView.findViewById(ViewIds.TicketItemQuantityPurchasedText);
        discountPercentLayout = rootView.findViewById(ViewIds.TicketItemDiscountTypeLayout);
        discountPercentText = rootView.findViewById(ViewIds.TicketItemDiscountTypeText);
        discountAmountLayout = rootView.findViewById(ViewIds.TicketItemDiscountAmountLayout);
        discountAmountText = rootView.findViewById(ViewIds.TicketItemDiscountAmountText);
        startTimeLayout = rootView.findViewById(ViewIds.TicketItemStartTimeLayout);
        startTimeText = rootView.findViewById(ViewIds.TicketItemStartTimeText);
        durationLayout = rootView.findViewById(ViewIds.TicketItemDurationLayout);
        durationEdit = rootView.findViewById(ViewIds.TicketItemDurationText);
        resourceLayout = rootView.findViewById(ViewIds.TicketItemResourceLayout);
        resourceText = rootView.findViewById(ViewIds.TicketItemResourceText);
        prepaySwitch = rootView.findViewById(ViewIds.TicketItemPrepaySwitch);
        packageItemsLayout = rootView.findViewById(ViewIds.TicketItemPackageItemsLayout);
        packageItemsContainer = rootView.findViewById(ViewIds.TicketItemPackageItemsContainer);
        totalText = rootView.findViewById(ViewIds.TicketItemTotalText);
    }

    public void setClickListeners()
    {
        deleteImage.setOnClickListener(this);
        employeeLayout.setOnClickListener(this);
        petLayout.setOnClickListener(this);
        quantityLayout.setOnClickListener(this);
        discountPercentLayout.setOnClickListener(this);
        discountAmountLayout.setOnClickListener(this);
        startTimeLayout.setOnClickListener(this);
        resourceLayout.setOnClickListener(this);
    }

    /**
     * Writes the item into the views. Rows that do not apply to the item's kind are hidden:
     * products have no start time or duration, only services have a resource and a prepay switch.
     */
    public void refreshViews()
    {
        if (rootView == null || ticketItem == null)
        {
            return;
        }
        descriptionText.setText(ticketItem.getDescription());
        employeeText.setText(ticketItem.getEmployeeName());
        petLayout.setVisibility(AppUtils.isPetApp() ? View.VISIBLE : View.GONE);
        petText.setText(ticketItem.getPetName());
        priceEdit.setText(AppUtils.formatCurrencyDecimal(ticketItem.getPrice()));
        quantityText.setText(String.valueOf(ticketItem.getQuantity()));
        discountPercentText.setText(AppUtils.formatPercent(ticketItem.getDiscountPercent(), 2));
        discountAmountText.setText(AppUtils.formatCurrency(ticketItem.getDiscountCurrency()));

        boolean timed = ticketItem.isServiceOrFee() && ticketItem.getStartTime() != null;
        startTimeLayout.setVisibility(timed ? View.VISIBLE : View.GONE);
        if (timed)
        {
            startTimeText.setText(ticketItem.getStartTime().formatTime());
        }
        durationLayout.setVisibility(ticketItem.isServiceOrFee() ? View.VISIBLE : View.GONE);
        durationEdit.setText(String.valueOf(ticketItem.getDuration()));

        resourceLayout.setVisibility(ticketItem.isServiceOrVoucher() ? View.VISIBLE : View.GONE);
        resourceText.setText(ticketItem.getLinkedResourceId() != 0 ? ticketItem.getLinkedResourceName() : "None");

        prepaySwitch.setOnCheckedChangeListener(null);
        prepaySwitch.setVisibility(ticketItem.getTypeCode().equalsIgnoreCase("S") ? View.VISIBLE : View.GONE);
        prepaySwitch.setChecked(!AppUtils.isBlank(ticketItem.prePaidId));
        prepaySwitch.setOnCheckedChangeListener(this);

        showPackageItems();
        updateTotal();
    }

    /**
     * The items sold under this package item, each opening its own editor when tapped.
     */
    public void showPackageItems()
    {
        packageItemsContainer.removeAllViews();
        ArrayList<TicketItem> children = new ArrayList<>();
        if (ticketItem.isPackage() && ticket.getItems() != null)
        {
            for (final TicketItem item : ticket.getItems())
            {
                if (item.hasParentPackage() && AppUtils.equalStrings(item.getParentGuid(), ticketItem.getGuid(), true))
                {
                    children.add(item);
                }
            }
        }
        packageItemsLayout.setVisibility(children.isEmpty() ? View.GONE : View.VISIBLE);
        for (final TicketItem child : children)
        {
            TextView row = new TextView(host);
            row.setMinHeight((int) AppUtils.dpToPx(40));
            row.setText(child.getDescription());
            row.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    if (listener != null && isAdded())
                    {
                        listener.onTicketItemClicked(child, ticket);
                    }
                }
            });
            packageItemsContainer.addView(row);
        }
    }

    /**
     * The row total: price times quantity, less the percent discount, less the amount discount.
     */
    public void updateTotal()
    {
        BigDecimal price = ticketItem.getPrice() != null ? ticketItem.getPrice() : BigDecimal.ZERO;
        BigDecimal total = ticketItem.applyDiscount(price);
        if (ticketItem.getDiscountCurrency() != null)
        {
            total = total.subtract(ticketItem.getDiscountCurrency());
        }
        ticketItem.setRowTotal(total.setScale(2, RoundingMode.HALF_UP));
        totalText.setText("Total " + AppUtils.formatCurrency(ticketItem.getRowTotal()));
    }

    /**
     * Copies the typed price and duration (a blank one keeps the item's own) into the item, its end moved to the start plus the duration.
     */
    public void readFields()
    {
        if (ticketItem == null || priceEdit == null)
        {
            return;
        }
        String priceString = priceEdit.getText().toString();
        BigDecimal typedPrice = AppUtils.isBlank(priceString) ? null : AppUtils.parseBigDecimal(priceString);
        if (typedPrice != null)
        {
            ticketItem.setPrice(typedPrice);
        }
        if (durationLayout.getVisibility() == View.VISIBLE)
        {
            ticketItem.setDuration(AppUtils.parseIntOrDefault(durationEdit.getText().toString(), ticketItem.getDuration()));
            // The end follows the start by the duration.
            DsiDateTime end = DsiDateTime.plusDays(ticketItem.getStartTime(), 0);
            end.addMinutes(ticketItem.getDuration());
            ticketItem.setEndTime(end);
        }
        updateTotal();
    }

    /**
     * True when the item differs from the one the screen was opened with.
     */
    public boolean isItemChanged()
    {
        readFields();
        if (originalItem == null || ticketItem == null)
        {
            return false;
        }
        return !ticketItem.isEquivalentTo(originalItem)
                || ticketItem.getPetId() != originalItem.getPetId()
                || ticketItem.getLinkedResourceId() != originalItem.getLinkedResourceId()
                || !AppUtils.equalStrings(ticketItem.prePaidId, originalItem.prePaidId, true);
    }

    /**
     * Sends the edited item. A duration of a day or more is refused.
     */
    public void saveItem()
    {
        readFields();
        if (ticketItem.getDuration() >= MAX_DURATION)
        {
            MessageAlerts.showAlertFragment("Please choose a duration that is less than 1440 minutes", "Invalid Duration",
                    host.getSupportFragmentManager());
            return;
        }
        if (ticketItem.getPrice().compareTo(BigDecimal.ZERO) < 0)
        {
            MessageAlerts.showAlertFragment("Please enter a price of zero or more", "Invalid Price",
                    host.getSupportFragmentManager());
            return;
        }
        host.startTaskFragment(UpdateTicketItemFragment.newInstance(new UpdateTicketItemCommand(ticketItem.copy(), ticket)));
    }

    public void removeItem()
    {
        host.startTaskFragment(app.ticket.command.UpdateTicketItemFragment.newInstance(
                new UpdateTicketItemCommand(ticketItem.copy(), ticket)));
    }

    @Override
    public void onClick(View view)
    {
        readFields();
        if (view == deleteImage)
        {
            removeItem();
        }
        else if (view == employeeLayout)
        {
            // 204: assigning the work to another employee
            if (checkAccess(204, true))
            {
                EmployeeDialogs.showEmployeeDialog(host, this, ticket.getEmployees(), DataAccess.getLoggedInEmployee(getSession()));
            }
        }
        else if (view == petLayout)
        {
            if (AppUtils.isEmptyArrayList(AppState.getClientPets()))
            {
                showToast("This client has no pets entered");
            }
            else
            {
                PetPicker.showPetDialog(this, AppState.getClientPets());
            }
        }
        else if (view == quantityLayout)
        {
            listener.onQuantityRequested(ticketItem.getQuantity(), QUANTITY_CODE);
        }
        else if (view == discountPercentLayout)
        {
            listener.onDiscountPercentChanged(ticketItem.getDiscountPercent());
        }
        else if (view == discountAmountLayout)
        {
            listener.setPrice(ticketItem.getDiscountCurrency());
        }
        else if (view == startTimeLayout)
        {
            showTimePicker();
        }
        else if (view == resourceLayout)
        {
            host.startTaskFragment(AvailableResourcesFragment.create(new GetAvailableResourcesCommand(ticket, ticketItem.copy())));
        }
    }

    public void showTimePicker()
    {
        final DsiDateTime start = ticketItem.getStartTime();
        TimePickerDialog picker = new TimePickerDialog(host, StyleIds.TimePickerDialog, new TimePickerDialog.OnTimeSetListener()
        {
            @Override
            public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute)
            {
                start.setHourAndMinute(hourOfDay, minute);
                readFields();
                refreshViews();
            }
        }, start.getHour(), start.getMinute(), DateFormat.is24HourFormat(host));
        picker.show();
    }

    /**
     * Switching prepay on asks for the prepay details (the answer comes back through updateItem);
     * switching it off drops the prepaid link.
     */
    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked)
    {
        if (checked)
        {
            readFields();
            listener.onPrepayEnabled(ticketItem.copy());
        }
        else
        {
            ticketItem.setPrePaidId("");
        }
    }

    @Override
    public void onEmployeeSelected(EmployeeSimple employee)
    {
        ticketItem.setEmployeeId(employee.getId());
        ticketItem.setEmployeeName(employee.getFullName());
        refreshViews();
    }

    @Override
    public void onPetSelected(Pet pet)
    {
        ticketItem.setPetId(pet.getId());
        ticketItem.setPetName(pet.getName());
        refreshViews();
    }

    @Override
    public Context getContext()
    {
        return host;
    }

    /**
     * The amount discount typed in the currency dialog. It replaces a percent discount.
     */
    public void applyPriceString(String text)
    {
        readFields();
        ticketItem.setDiscountCurrency(AppUtils.parseBigDecimal(text));
        ticketItem.setDiscountPercent(0.0);
        refreshViews();
    }

    /**
     * The percent discount typed in the percent dialog. It replaces an amount discount.
     */
    public void applyDiscountPercent(double percent)
    {
        readFields();
        ticketItem.setDiscountPercent(percent);
        ticketItem.setDiscountCurrency(BigDecimal.ZERO);
        refreshViews();
    }

    public void onQuantitySelected(int quantity, int returnCode)
    {
        if (returnCode == QUANTITY_CODE && quantity > 0)
        {
            readFields();
            ticketItem.setQuantity(quantity);
            refreshViews();
        }
    }

    public void onResourceSelected(ResourceAvailability resourceAvailability)
    {
        if (resourceAvailability != null)
        {
            readFields();
            ticketItem.setLinkedResourceId(resourceAvailability.getResourceId());
            ticketItem.setLinkedResourceName(resourceAvailability.getName());
            refreshViews();
        }
    }

    /**
     * The item as the prepay dialog returned it, prepaid (its row's guid as its prepaid id).
     */
    public void updateItem(TicketItem item)
    {
        if (item != null)
        {
            item.setPrePaidId(item.getGuid());
            ticketItem = item;
            refreshViews();
        }
    }

    /**
     * The ticket as the server returned it after a package item changed; the edited item is taken
     * from it again.
     */
    public void replaceTicket(Ticket updated)
    {
        ticket = updated;
        for (TicketItem item : updated.getItems())
        {
            if (AppUtils.equalStrings(item.getGuid(), ticketItem.getGuid(), true))
            {
                ticketItem = item.copy();
                break;
            }
        }
        refreshViews();
    }
}
