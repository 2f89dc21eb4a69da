/*
 * RecyclerView adapter that shows one row per prepaid service, with its name, remaining quantity
 * and original quantity. The constructor copies the given list into a new ArrayList, so later
 * changes to the caller's list are not shown until a new adapter is built.
 */
package app.clients.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.resources.LayoutIds;
import app.resources.ViewIds;

import com.dsi.v2.bll.clients.PrepaidService;

import java.util.ArrayList;
import java.util.List;

public class PrepaidServiceAdapter extends RecyclerView.Adapter<PrepaidServiceAdapter.PrepaidServiceViewHolder>
{
	/* Class Objects */
	public final Context context;

	public List<PrepaidService> services;

	/* Classes */
	public static class PrepaidServiceViewHolder extends RecyclerView.ViewHolder
	{
		/* Objects */
		public final TextView nameText,
				quantityRemainingText,
				quantityPurchasedText;

		/* Constructors */
		public PrepaidServiceViewHolder(final View row)
		{
			// Views are looked up once per row and reused each time RecyclerView binds a new
			// position.
			super(row);

			nameText = row.findViewById(ViewIds.PrepaidServiceName);
			quantityPurchasedText = row.findViewById(ViewIds.PrepaidServiceQuantityPurchased);
			quantityRemainingText = row.findViewById(ViewIds.PrepaidServiceQuantityUsed);
		}
	}

	/* Constructors */
	public PrepaidServiceAdapter(final Context context, final ArrayList<PrepaidService> services)
	{
		super();
		this.context = context;
		// A copy of the caller's list. A null list makes the ArrayList constructor throw
		// NullPointerException.
		this.services = new ArrayList<>(services);
	}

	/* Class METHODS */

	@Override
	public void onBindViewHolder(final PrepaidServiceViewHolder holder, final int position)
	{
        // position indexes the copied list, which getItemCount also sizes.
        holder.nameText.setText(services.get(position).getName());
		// Despite its view id's name, this shows the remaining quantity, not the used one.
		holder.quantityRemainingText.setText("Quantity Remaining: " + services.get(position).getRemainingQuantity());
		// Shown as a label plus the number, for example "Original Quantity: 5".
		holder.quantityPurchasedText.setText("Original Quantity: " + services.get(position).getOriginalQuantity());
	}

	@Override
	public PrepaidServiceViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType)
	{
		//Layout
		final View view = LayoutInflater.from(context).inflate(LayoutIds.list_prepaid_service, parent, false);
		// Inflated with attachToRoot false, since RecyclerView attaches the row itself.
		return new PrepaidServiceViewHolder(view);
	}

	@Override
	public int getItemCount()
	{
		return services.size();
	}

}
