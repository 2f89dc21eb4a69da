/*
 * Shows expense summaries in a RecyclerView. The constructor copies and sorts the response rows
 * and tells the listener fragment right away if there are none. Each view holder passes taps on
 * its row layout up as an adapter position, which the adapter maps to that row's expense number
 * for AdapterListener.onItemSelected. Binding colours income rows green and labels them Income,
 * shows the payee on other rows, and shows the overlay text when a pay date is present;
 * tabletLayout picks both the row layout and the date format.
 */
package app.expense.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.ColorResources;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.expense.ExpenseSummary;
import app.util.AppUtils;
import app.ui.base.BaseFragment;

import com.dsi.v2.bll.expense.ExpenseListResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ExpenseListAdapter extends RecyclerView.Adapter<ExpenseListAdapter.ExpenseViewHolder> {   
	    public List<ExpenseSummary> items;
	    public AdapterListener listener;
		public final Context context;
		public boolean tabletLayout;
		
		public static interface AdapterListener {
			public void onItemSelected(int id);
			public void onEmptyList();
		}

	    /**
	     * The fragment must implement AdapterListener or the cast throws. With a null response the
	     * list stays empty and onEmptyList is called during construction.
	     */
	    public ExpenseListAdapter(Context context, BaseFragment fragment, ExpenseListResponse response, boolean tabletLayout) {
	    	this.context = context;
	    	this.tabletLayout = tabletLayout;
	    	this.items = new ArrayList<ExpenseSummary>();
	    	
	    	if (response != null) {
	    		// The copied rows are sorted again by their natural ordering.
	    		items.addAll(response.getSortedRows());
	    		Collections.sort(items);
	    	}	    	    		
	    	
	    	listener = (AdapterListener) fragment;	 
	    	
	    	if (items.size() == 0 && listener != null) {
	    		listener.onEmptyList();
	    	}
	    	
	    }    
	    
	    /**
	     * Holds a row's text views. Clicks on the inner layout, not on the whole item view, are
	     * passed on as the current adapter position.
	     */
	    public static class ExpenseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {	    
	    	public static interface ItemClickListener {
				public void onItemClick(int adapterPosition);
			}	    	
	    	public ItemClickListener listener;		    	
		    public TextView topLeftText;
		    public TextView bottomLeftText;
		    public TextView topRightText;
		    public TextView bottomRightText;
		    public TextView overlayText;
		    public LinearLayout layout;		    

		    public ExpenseViewHolder(View itemView, ItemClickListener listener) {
		        super(itemView);	 
		        this.listener = listener;
		        topLeftText = (TextView) itemView.findViewById(ViewIds.ListTopLeftText);
		        bottomLeftText = (TextView) itemView.findViewById(ViewIds.ListBottomLeftText);
		        topRightText = (TextView) itemView.findViewById(ViewIds.ListTopRightText);
		        bottomRightText = (TextView) itemView.findViewById(ViewIds.ListBottomRightText);
		        layout = (LinearLayout) itemView.findViewById(ViewIds.ListLayout);
		        overlayText = (TextView) itemView.findViewById(ViewIds.ListOverlayText);
		        layout.setOnClickListener(this);
		    }	    

			@Override
			public void onClick(View v) {
				listener.onItemClick(getAdapterPosition());				
				
			}
		}

	    @Override
	    public ExpenseViewHolder onCreateViewHolder(ViewGroup parent,
	                                                   int viewType) {	        	
	       
	    	// inflate custom layout
	    	int layout = LayoutIds.list_view;
	    	if (tabletLayout) {
	    		layout = LayoutIds.list_tablet_view;
	    	}
	    	
	    	View v = LayoutInflater.from(context).inflate(
	    			layout, parent, false);
	    	ExpenseViewHolder avh = new ExpenseViewHolder(v, new ExpenseViewHolder.ItemClickListener() {
				
				@Override
				public void onItemClick(int adapterPosition) {
					// NO_POSITION is skipped because a click can arrive while the row is being
					// removed or rebound, when it has no valid position.
					if (listener != null && adapterPosition != RecyclerView.NO_POSITION) {
						listener.onItemSelected(items.get(adapterPosition).getExpenseNumber());
					}	
					
				}
			});	  
	        
	        return avh;
	    }

	    // Replace the contents of a view (invoked by the layout manager)
	    @Override
	    public void onBindViewHolder(ExpenseViewHolder holder, final int position) {

	    	if (!AppUtils.isEmptyList(items)) {
	    		
	    		holder.topLeftText.setText(items.get(position).getDescription());
	    		holder.topRightText.setText(AppUtils.formatCurrency(items.get(position).getAmount()));
	    		
	    		// Tablet rows use the short month-day-year format; phone rows use the local date
	    		// format.
	    		if (tabletLayout) {
	    			holder.bottomRightText.setText(items.get(position).getDate().formatShortMonthDayYear());
	    		} else {	    		
	    			holder.bottomRightText.setText(items.get(position).getDate().formatLocalDate());
	    		}	    		
	    		
	    		// Type 2 is income
	    		if (items.get(position).getType() == 2) {	
	    			holder.topLeftText.setTextColor(ContextCompat.getColor(context, ColorResources.Green));
	    			holder.topRightText.setTextColor(ContextCompat.getColor(context, ColorResources.Green));
	    			holder.bottomRightText.setTextColor(ContextCompat.getColor(context, ColorResources.Green));
	    			holder.bottomLeftText.setTextColor(ContextCompat.getColor(context, ColorResources.Green));
	    			holder.bottomLeftText.setText("Income");
	    			
	    		} else {	 
	    			// Every colour and the bottom-left text are set in both branches because
	    			// holders are recycled; without this, an expense row could keep the green from
	    			// an earlier income row.
	    			holder.topLeftText.setTextColor(ContextCompat.getColor(context, ColorResources.text_color));
	    			holder.topRightText.setTextColor(ContextCompat.getColor(context, ColorResources.text_color));
	    			holder.bottomRightText.setTextColor(ContextCompat.getColor(context, ColorResources.text_color));
	    			holder.bottomLeftText.setTextColor(ContextCompat.getColor(context, ColorResources.text_color));
	    			holder.bottomLeftText.setText(items.get(position).getPayee());
	    		}

	    		AppUtils.setBoldStyle(holder.topLeftText);
	    		AppUtils.setBoldStyle(holder.topRightText);
	    		
	    		// The overlay is shown only for rows with a pay date and hidden again on recycled
	    		// rows without one.
	    		if (items.get(position).getPayDate() != null) {
	    			holder.overlayText.setVisibility(View.VISIBLE);
	    		} else {
	    			holder.overlayText.setVisibility(View.GONE);
	    		}
	    	}	   	    	
            	    

	    }	
	    

	    @Override
	    public int getItemCount() {
	        return items.size();
	    }
	}
