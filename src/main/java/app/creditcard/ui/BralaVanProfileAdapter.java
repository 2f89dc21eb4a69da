/*
 * Shows BralaVan card profiles as single-line rows of card type, last four digits and expiry, and
 * reports the tapped profile. The constructor copies the given profiles into the adapter's own
 * list and casts the owning fragment to ProfileSelectListener. Each bound row gets a click handler
 * that passes its profile to that listener.
 */
package app.creditcard.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.ui.base.BaseDialogFragment;
import app.ui.base.BaseFragment;
import app.util.AppUtils;

import com.dsi.v2.bll.creditcard.BralaVanProfile;

import java.util.ArrayList;
import java.util.List;

public class BralaVanProfileAdapter
		extends RecyclerView.Adapter<BralaVanProfileAdapter.ProfileViewHolder>
{
    public final Context context;

    /**
     * Owned copy, filled by addAll in the constructor, so later changes to the caller's list do
     * not appear here.
     */
    public List<BralaVanProfile> profiles = new ArrayList<>();

    public ProfileSelectListener listener;

    @Override
    public void onBindViewHolder(final ProfileViewHolder holder, final int position)
    {
        // Text is set only when the list has items; each bound position must be a valid index into
        // profiles.
        if (!AppUtils.isEmptyList(profiles)) {
            holder.leftText.setText(profiles.get(position).getCreditCardType().getName() + " - " + profiles.get(position).getLast4Digits());
            // substring(2) keeps the year from its third character on, so a four-character year
            // shows as two digits. A year string shorter than two characters throws
            // StringIndexOutOfBoundsException.
            holder.rightText.setText("Exp. " + profiles.get(position).getExpireMonth() + "/" + profiles.get(position).getExpireYear().substring(2));
        }
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // listener comes from the constructor cast; the profile is looked up by the
                // position given when the row was bound.
                listener.onProfileSelected(profiles.get(position));
            }
        });
    }

    @Override
    public ProfileViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater
				.from(context)
				.inflate(LayoutIds.list_single_line_view, parent, false);

        ProfileViewHolder holder = new ProfileViewHolder(view);

        return holder;
    }

    /**
     * The fragment must implement ProfileSelectListener, or the cast throws ClassCastException. A
     * null list leaves the adapter empty.
     */
    public BralaVanProfileAdapter(Context context, ArrayList<BralaVanProfile> profileList, BaseFragment fragment)
    {
        this.context = context;

        if(profileList != null)
            profiles.addAll(profileList);

        listener = (ProfileSelectListener) fragment;
    }

	/**
	 * Same as the BaseFragment constructor, for hosts that are dialog fragments.
	 */
	public BralaVanProfileAdapter(Context context, ArrayList<BralaVanProfile> profileList, BaseDialogFragment fragment)
	{
		this.context = context;

		if(profileList != null)
			profiles.addAll(profileList);

		listener = (ProfileSelectListener) fragment;
	}

    public static class ProfileViewHolder
		    extends RecyclerView.ViewHolder
    {
	    public final TextView leftText;
	    public final TextView rightText;

	    public final LinearLayout layout;

	    public ProfileViewHolder(View itemView)
	    {
		    super(itemView);

		    // These ids must exist in list_single_line_view, the layout inflated in
		    // onCreateViewHolder.
		    layout = itemView.findViewById(ViewIds.ListLayout);
		    leftText = itemView.findViewById(ViewIds.ListLeftText);
		    rightText = itemView.findViewById(ViewIds.ListRightText);
		}
    }

    public interface ProfileSelectListener
    {
	    void onProfileSelected(BralaVanProfile profile);
    }

    @Override
    public int getItemCount()
    {
        return profiles.size();
    }
}
