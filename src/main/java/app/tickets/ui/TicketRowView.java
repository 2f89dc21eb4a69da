/*
 * Builds one list row for a ticket item from the ticket_list_row layout. bindRow picks a binder by
 * the item's tag, and each binder inflates a fresh row into rowView, applies the enabled flag,
 * then fills or hides the employee, description, date, pet name and price views. Items whose
 * status is neither open nor pending get italic text in all binders except the time-block one.
 * Price binders show the tip formatted by parseCurrency when showPrice is set and hide the price
 * otherwise.
 */
package app.tickets.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.util.AppState;
import app.util.AppUtils;

import com.dsi.v2.bll.tickets.TicketSimple;

public class TicketRowView {

    public TicketSimple ticket;
    /**
     * Starts as an empty placeholder view and is replaced by the inflated row on every bind call,
     * so it holds only the most recent row.
     */
    public View         rowView;
    public LayoutInflater inflater;
    public boolean showPrice;
    /**
     * Kept separately because each binder inflates a new view, which must get the enabled state
     * again.
     */
    private final boolean enabled;

    /**
     * The inflater comes from the context's system service, and the placeholder view carries the
     * enabled flag until a binder replaces it.
     */
    public TicketRowView(TicketSimple ticket, Context context, boolean enabled, boolean showPrice) {

        this.ticket    = ticket;
        this.rowView   = new View(context);
        this.rowView.setEnabled(enabled);
        this.enabled   = enabled;
        this.inflater  = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.showPrice = showPrice;
    }//_TicketRowView

    public final boolean isOpen() {
        // The match ignores case, so "OPEN" or "pending" count as open, while "Closed" does not
        // and turns the row italic. The status must not be null, since equalsIgnoreCase is called
        // on it.
        return (ticket.getStatus().equalsIgnoreCase("open") || ticket.getStatus().equalsIgnoreCase("Pending"));
    }//_isOpen

    /**
     * Only the description is filled. Employee, date and pet name are hidden, and the price view
     * is left as the layout gives it.
     */
    public View bindBasicRow() {

        rowView = inflater.inflate(LayoutIds.ticket_list_row, null);
        rowView.setEnabled(enabled);

        TextView title              = (TextView) rowView.findViewById(ViewIds.TicketItemEmployeeText);
        TextView description        = (TextView) rowView.findViewById(ViewIds.TicketItemDescriptionText);
        TextView date               = (TextView) rowView.findViewById(ViewIds.TicketItemDateTimeText);
        TextView petName            = (TextView) rowView.findViewById(ViewIds.TicketItemPetNameText);

        if (!isOpen()) {
            description.setTypeface(null, Typeface.ITALIC);
        }

        description.setText(ticket.getDescription());

        title.setVisibility(View.GONE);
        date.setVisibility(View.GONE);
        petName.setVisibility(View.GONE);

        return rowView;
    }//_bindBasicRow

    /**
     * Same as the basic row plus the price column, for gift card tags.
     */
    public View bindPricedRow() {

        rowView = inflater.inflate(LayoutIds.ticket_list_row, null);
        rowView.setEnabled(enabled);

        TextView title       = (TextView) rowView.findViewById(ViewIds.TicketItemEmployeeText);
        TextView description = (TextView) rowView.findViewById(ViewIds.TicketItemDescriptionText);
        TextView date        = (TextView) rowView.findViewById(ViewIds.TicketItemDateTimeText);
        TextView petName     = (TextView) rowView.findViewById(ViewIds.TicketItemPetNameText);
        TextView price       = (TextView) rowView.findViewById(ViewIds.TicketItemPriceText);

        if (!isOpen()) {
            description.setTypeface(null, Typeface.ITALIC);
        }

        description.setText(ticket.getDescription());

        title.setVisibility(View.GONE);
        date.setVisibility(View.GONE);
        petName.setVisibility(View.GONE);

        if (showPrice) {
            try {
                // If parseCurrency throws, the exception is dropped and the price view keeps its
                // layout text.
                price.setText(AppUtils.parseCurrency(ticket.getTip()));
            } catch (Exception e) {
            }
        } else {
            price.setVisibility(View.GONE);
        }

        return rowView;
    }//_bindPricedRow

    /**
     * The description gets a prefix, so "Call owner" becomes "Note: Call owner".
     */
    public View bindNoteRow() {

        rowView = inflater.inflate(LayoutIds.ticket_list_row, null);
        rowView.setEnabled(enabled);

        TextView title        = (TextView) rowView.findViewById(ViewIds.TicketItemEmployeeText);
        TextView description  = (TextView) rowView.findViewById(ViewIds.TicketItemDescriptionText);
        TextView date         = (TextView) rowView.findViewById(ViewIds.TicketItemDateTimeText);
        TextView petName      = (TextView) rowView.findViewById(ViewIds.TicketItemPetNameText);

        if (!isOpen()) {
            description.setTypeface(null, Typeface.ITALIC);
        }

        title.setVisibility(View.GONE);
        description.setText("Note: " + ticket.getDescription());
        date.setVisibility(View.GONE);
        petName.setVisibility(View.GONE);

        return rowView;
    }//_bindNoteRow

    /**
     * Unlike the other binders, the title is not hidden when isXFlag is true; it is just left
     * unset with its layout text. The pet line is shown only for a nonzero pet id.
     */
    public View bindDetailedRow() {

        rowView = inflater.inflate(LayoutIds.ticket_list_row, null);
        rowView.setEnabled(enabled);

        TextView title       = (TextView) rowView.findViewById(ViewIds.TicketItemEmployeeText);
        TextView description = (TextView) rowView.findViewById(ViewIds.TicketItemDescriptionText);
        TextView date        = (TextView) rowView.findViewById(ViewIds.TicketItemDateTimeText);
        TextView petName     = (TextView) rowView.findViewById(ViewIds.TicketItemPetNameText);

        if (!isOpen()) {
            title.setTypeface(null, Typeface.ITALIC);
            description.setTypeface(null, Typeface.ITALIC);
            date.setTypeface(null, Typeface.ITALIC);
            petName.setTypeface(null, Typeface.ITALIC);
        }

        if (!AppState.isXFlag()) {
            title.setText(ticket.getEmployeeName());
        }

        description.setText(ticket.getDescription());
        date.setText(ticket.getCreatedAt().formatDateAtTime());

        petName.setVisibility(ticket.getDetailsPetId() != 0 ? View.VISIBLE : View.GONE);
        if (ticket.getDetailsPetId() != 0) {
            String kitchen_note = AppUtils.isBlank(ticket.getKitchenNote()) ? "" : " - " + ticket.getKitchenNote();
            // The kitchen note is appended after a dash only when it is not blank, so pet "Rex"
            // with note "no grain" reads "Rex - no grain" and with a blank note just "Rex".
            petName.setText((ticket.getPetName() + kitchen_note));
        }

        return rowView;
    }//_bindDetailedRow

    /**
     * Uses the short month-day date, and the date is the one field not set to italic for closed
     * items.
     */
    public View bindPetPricedRow() {

        rowView = inflater.inflate(LayoutIds.ticket_list_row, null);
        rowView.setEnabled(enabled);

        TextView title       = (TextView) rowView.findViewById(ViewIds.TicketItemEmployeeText);
        TextView description = (TextView) rowView.findViewById(ViewIds.TicketItemDescriptionText);
        TextView date        = (TextView) rowView.findViewById(ViewIds.TicketItemDateTimeText);
        TextView petName     = (TextView) rowView.findViewById(ViewIds.TicketItemPetNameText);
        TextView price       = (TextView) rowView.findViewById(ViewIds.TicketItemPriceText);

        petName.setVisibility(ticket.getDetailsPetId() != 0 ? View.VISIBLE : View.GONE);
        date.setText(ticket.getCreatedAt().formatShortMonthDay());

        if (!isOpen()) {
            title.setTypeface(null, Typeface.ITALIC);
            description.setTypeface(null, Typeface.ITALIC);
            petName.setTypeface(null, Typeface.ITALIC);
            price.setTypeface(null, Typeface.ITALIC);
        }

        if (!AppState.isXFlag()) {
            title.setText(ticket.getEmployeeName());
        } else {
            title.setVisibility(View.GONE);
        }

        description.setText(ticket.getDescription());

        if (ticket.getDetailsPetId() != 0) {
            String kitchen_note = AppUtils.isBlank(ticket.getKitchenNote()) ? "" : " - " + ticket.getKitchenNote();
            petName.setText((ticket.getPetName() + kitchen_note));
        }

        if (showPrice) {
            try {
                price.setText(AppUtils.parseCurrency(ticket.getTip()));
            } catch (Exception e) {
            }
        } else {
            price.setVisibility(View.GONE);
        }

        return rowView;
    }//_bindPetPricedRow

    /**
     * Fills every column: the title (unless isXFlag), description, full date and time, pet line
     * with kitchen note, and the price when enabled.
     */
    public View bindFullRow() {

        rowView = inflater.inflate(LayoutIds.ticket_list_row, null);
        rowView.setEnabled(enabled);

        TextView title       = (TextView) rowView.findViewById(ViewIds.TicketItemEmployeeText);
        TextView description = (TextView) rowView.findViewById(ViewIds.TicketItemDescriptionText);
        TextView date        = (TextView) rowView.findViewById(ViewIds.TicketItemDateTimeText);
        TextView petName     = (TextView) rowView.findViewById(ViewIds.TicketItemPetNameText);
        TextView price       = (TextView) rowView.findViewById(ViewIds.TicketItemPriceText);

        if (!isOpen()) {
            title.setTypeface(null, Typeface.ITALIC);
            description.setTypeface(null, Typeface.ITALIC);
            date.setTypeface(null, Typeface.ITALIC);
            petName.setTypeface(null, Typeface.ITALIC);
            price.setTypeface(null, Typeface.ITALIC);
        }

        if (!AppState.isXFlag()) {
            title.setText(ticket.getEmployeeName());
        } else {
            title.setVisibility(View.GONE);
        }

        description.setText(ticket.getDescription());
        date.setText(ticket.getCreatedAt().formatDateAtTime());

        petName.setVisibility(ticket.getDetailsPetId() != 0 ? View.VISIBLE : View.GONE);
        if (ticket.getDetailsPetId() != 0) {
            String kitchen_note = AppUtils.isBlank(ticket.getKitchenNote()) ? "" : " - " + ticket.getKitchenNote();
            petName.setText((ticket.getPetName() + kitchen_note));
        }

        if (showPrice) {
            try {
                price.setText(AppUtils.parseCurrency(ticket.getTip()));
            } catch (Exception e) {
            }
        } else {
            price.setVisibility(View.GONE);
        }

        return rowView;
    }//_bindFullRow

    public View bindRow() {
        // Tags are compared without case in this order and the first match wins, so "p" uses the
        // pet priced row and "GCR" the priced row. Any other tag falls back to the basic row. The
        // tag must not be null.
        if (ticket.getTag().equalsIgnoreCase("S") || (ticket.getTag().equalsIgnoreCase("V"))) {
            return bindFullRow();
        } else if (ticket.getTag().equalsIgnoreCase("B")) {
            return bindTimeBlockRow();
        } else if (ticket.getTag().equalsIgnoreCase("P") || (ticket.getTag().equalsIgnoreCase("D")) || (ticket.getTag().equalsIgnoreCase("R"))) {
            return bindPetPricedRow();
        } else if (ticket.getTag().equalsIgnoreCase("X") || (ticket.getTag().equalsIgnoreCase("F"))) {
            return bindDetailedRow();
        } else if (ticket.getTag().equalsIgnoreCase("N")) {
            return bindNoteRow();
        } else if (ticket.getTag().equalsIgnoreCase("GCP") || ticket.getTag().equalsIgnoreCase("GCR")) {
            return bindPricedRow();
        } else {
            return bindBasicRow();
        }
    }//_bindRow

    /**
     * The open status is not consulted here, so closed time blocks are not italicized; only a
     * blank description is styled italic.
     */
    public View bindTimeBlockRow() {

        rowView = inflater.inflate(LayoutIds.ticket_list_row, null);
        rowView.setEnabled(enabled);

        TextView title       = (TextView) rowView.findViewById(ViewIds.TicketItemEmployeeText);
        TextView description = (TextView) rowView.findViewById(ViewIds.TicketItemDescriptionText);
        TextView date        = (TextView) rowView.findViewById(ViewIds.TicketItemDateTimeText);
        TextView petName     = (TextView) rowView.findViewById(ViewIds.TicketItemPetNameText);

        petName.setVisibility(View.GONE);

        if (!AppState.isXFlag()) {
            title.setText(ticket.getEmployeeName());
        } else {
            title.setVisibility(View.GONE);
        }

        // The replace removes every occurrence, not only a leading one. "Time Block: Lunch"
        // becomes "Lunch", and "Time Block: " leaves a blank string that shows the italic
        // placeholder.
        String desc = ticket.getDescription().replace("Time Block: ", "");
        if (AppUtils.isBlank(desc)) {
            AppUtils.setItalicStyle(description);
            description.setText("No description entered");
        } else {
            description.setText(desc);
        }
        date.setText(ticket.getCreatedAt().formatDateAtTime());

        return rowView;
    }//_bindTimeBlockRow
}//_TicketRowView
