/*
 * Builds a single-row view for one package item, with the item's name on the left and its quantity
 * text on the right.
 */
package app.data.commands;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.resources.LayoutIds;
import app.resources.ViewIds;

import com.dsi.v2.bll.packages.PackageItem;

public class PackageItemViewBuilder 
{
	public View view;
	public PackageItem packageItem;
	public LayoutInflater layoutInflater;
	
	public PackageItemViewBuilder(PackageItem packageItem, Context context)
	{
		this.packageItem = packageItem;
		// Holds a bare View until createView replaces it with the inflated row.
		this.view = new View(context);
		this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public View createView()
	{
		// Inflated with no parent, so each call returns a new, unattached row and overwrites the
		// view field.
		view = layoutInflater.inflate(LayoutIds.simple_ticket_item_single_row, null);
		TextView leftText = (TextView) view.findViewById(ViewIds.TicketItemSingleRowLeftText);
		TextView rightText = (TextView) view.findViewById(ViewIds.TicketItemSingleRowRightText);
		leftText.setText(packageItem.getPsName());
		// Matches "S" in any case. With quantity 5 and used 2 the text is "Buy 5, Use 2"; with
		// both 5 it is "Qty 5". Every other kind shows only "Qty" and the quantity.
		if (packageItem.getPs().equalsIgnoreCase("S"))
		{
			if (packageItem.getQuantity() != packageItem.getQuantityUsed()) 
				rightText.setText("Buy " + packageItem.getQuantity() + ", Use " + packageItem.getQuantityUsed());
			else 
				rightText.setText("Qty " + packageItem.getQuantity());
		}
		else 
		{
			rightText.setText("Qty " + packageItem.getQuantity());
		}
		return view;
	}
}
