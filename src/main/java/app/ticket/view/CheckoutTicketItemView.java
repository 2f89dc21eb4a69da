/*
 * Builds one checkout row view for a single ticket item. The constructor stores the item and
 * context and fetches a layout inflater. createCheckoutRow inflates the row layout, fills the
 * description and formatted price, and picks a type icon. Product-or-deposit items are checked
 * before any type code. Type code "K" replaces the price with the formatted commission.
 */
package app.ticket.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.resources.ColorResources;
import app.resources.DrawableRes;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.util.AppUtils;

import com.dsi.v2.bll.ticketitems.TicketItem;

public class CheckoutTicketItemView {

	public Context context;
	public View rowView;
	public ImageView typeImage;
	public TicketItem ticketItem;
	public LayoutInflater inflater;

    public CheckoutTicketItemView(TicketItem ti, Context view) {
		this.context = view;
    	ticketItem = ti;
    	// Placeholder view only; createCheckoutRow replaces it with the inflated layout.
    	rowView = new View(view);
    	inflater = (LayoutInflater) view.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public View createCheckoutRow() {
        // Inflating with a null root attaches the row to no parent, so the caller adds it to its
        // own list or container.
        rowView = inflater.inflate(LayoutIds.checkout_ticket_item, null);
        TextView description = (TextView) rowView.findViewById(ViewIds.CheckoutTicketItemDescriptionText);
        TextView price = (TextView) rowView.findViewById(ViewIds.CheckoutTicketItemPriceText);
		typeImage = (ImageView) rowView.findViewById(ViewIds.CheckoutTicketItemTypeImageView);

        description.setText(ticketItem.getDescription());
        price.setText(AppUtils.formatCurrencyDecimal(ticketItem.getPrice()));

        // Branch order matters: isProductOrDeposit wins over every type code. A code matching none
        // of the branches keeps whatever image the layout defines.
        if (ticketItem.isProductOrDeposit())
        	typeImage.setImageDrawable(ContextCompat.getDrawable(context, DrawableRes.ic_products_outline));
        else if (ticketItem.getTypeCode().equalsIgnoreCase("GCP"))
        	typeImage.setImageDrawable(ContextCompat.getDrawable(context, DrawableRes.ic_gift_card));
        else if (ticketItem.getTypeCode().equalsIgnoreCase("GCR"))
			typeImage.setImageDrawable(ContextCompat.getDrawable(context, DrawableRes.ic_tag));
		else if (ticketItem.getTypeCode().equalsIgnoreCase("LPR"))
			typeImage.setImageDrawable(ContextCompat.getDrawable(context, DrawableRes.ic_loyalty_points));
        else if (ticketItem.getTypeCode().equalsIgnoreCase("K")) {
			// For "K" this overwrites the price text set above, so the row shows the commission
			// instead.
			price.setText(AppUtils.formatCurrencyDecimal(ticketItem.getCommission()));
			typeImage.setImageDrawable(ContextCompat.getDrawable(context, DrawableRes.ic_packages));
        }
		// Runs after every branch, so the white tint applies even when no drawable was set here.
		typeImage.setColorFilter(ContextCompat.getColor(context, ColorResources.White));

		return rowView;
    }
}
