/*
 * Shows loyalty point rewards in a RecyclerView as two-column rows, with the description on the
 * left and the point count on the right. The constructor loads the rewards that DataAccess returns
 * for the given Realm, sorts them, and takes the fragment as its click listener. Each view holder
 * reports a row click with its adapter position. The adapter turns that position into the reward
 * it passes to the listener.
 */
package app.loyalty.rewards;

import io.realm.Realm;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.data.DataAccess;
import app.util.AppUtils;
import app.ui.base.BaseFragment;

import com.dsi.v2.bll.loyaltypoints.LoyaltyPointsReward;


import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RewardAdapter extends RecyclerView.Adapter<RewardAdapter.RewardViewHolder>
{
	/**
	 * Row binds and row clicks both index into this list by adapter position.
	 */
	public List<LoyaltyPointsReward> rewards;
	public final Context context;
	public RewardSelectionListener listener;

	public interface RewardSelectionListener
	{
		void onRewardClick(LoyaltyPointsReward reward);
	}

	public RewardAdapter(Context c, BaseFragment fragment, Realm realm)
	{
		context = c;
		rewards = new ArrayList<>();
		rewards.addAll(DataAccess.getLoyaltyRewards(realm));

		if (!AppUtils.isEmptyList(rewards))
		{
			// Sorts by the rewards' natural ordering, their own compareTo.
			Collections.sort(rewards);
		}

		// The fragment must implement RewardSelectionListener, otherwise this cast throws
		// ClassCastException.
		listener = (RewardSelectionListener) fragment;
	}

	public void clear()
	{
		if (rewards != null)
		{
			rewards.clear();
			// Redraws every row so the list shows as empty at once.
			notifyDataSetChanged();
		}
	}

	@Override
	public void onBindViewHolder(RewardViewHolder holder, int position)
	{
		if (AppUtils.isEmptyList(rewards))
			return;

		// A reward that is no longer valid is not bound, and the row's text is cleared.
		if (rewards.get(position).isValid())
		{
			holder.leftText.setText(rewards.get(position).getDescription());

			// Only exactly one point is singular: 1 gives "1 point", while 0 and 250 give "0
			// points" and "250 points".
			String spacer = (rewards.get(position).getPoints() == 1) ? "" : "s";
			holder.rightText.setText(String.valueOf(rewards.get(position).getPoints()) + " point" + spacer);
		}
		else
		{
			holder.leftText.setText("");
			holder.rightText.setText("");
		}
	}

	@Override
	public RewardViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		RewardViewHolder holder;

		View rootView = LayoutInflater.from(context).inflate(LayoutIds.list_single_line_row_two_fields, parent, false);
		holder = new RewardViewHolder(rootView, new RewardViewHolder.RowClickListener()
		{
			@Override
			public void onRowClick(int position)
			{
				// A holder whose row was removed or is not yet laid out reports NO_POSITION, which
				// is not a valid index into rewards.
				if (position == RecyclerView.NO_POSITION)
					return;

				if (null != listener)
					listener.onRewardClick(rewards.get(position));
			}
		});

		return holder;
	}

	@Override
	public int getItemCount()
	{
		return rewards.size();
	}

	public static class RewardViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
	{
		public TextView leftText;
		public TextView rightText;
		public LinearLayout rowLayout;
		public RewardViewHolder.RowClickListener clickListener;

		public RewardViewHolder(View itemView, RewardViewHolder.RowClickListener listener)
		{
			super(itemView);
			clickListener = listener;

			leftText = (TextView) itemView.findViewById(ViewIds.ListSingleRowLeftText);

			rightText = (TextView) itemView.findViewById(ViewIds.ListSingleRowRightText);

			rowLayout = (LinearLayout) itemView.findViewById(ViewIds.ListSingleRowRow);

			// Clicks are caught on the inner row layout and passed on through the RowClickListener
			// that the adapter supplied.
			rowLayout.setOnClickListener(this);
		}

		@Override
		public void onClick(View v)
		{
			clickListener.onRowClick(getAdapterPosition());
		}

		public interface RowClickListener
		{
			void onRowClick(int position);
		}
	}
}
