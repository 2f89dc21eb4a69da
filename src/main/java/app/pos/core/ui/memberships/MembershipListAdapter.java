/*
 * Displays purchasable memberships in a RecyclerView, one row per item showing its subtitle and a
 * billing price text. The adapter keeps the list reference it was given, so clear() empties the
 * caller's list too. Each row's view holder reports clicks by adapter position. The click callback
 * built in onCreateViewHolder looks that position up in the list and passes the membership to the
 * MembershipClickListener taken from the fragment given to the constructor. onBindViewHolder
 * derives the price text from the unit price, the minimum purchase (billing unit) and the maximum
 * purchase (billing count).
 */
package app.pos.core.ui.memberships;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.util.AppUtils;
import app.ui.base.BaseFragment;

import com.dsi.v2.bll.memberships.MembershipForPurchase;

import java.util.ArrayList;
import java.util.List;

public class MembershipListAdapter extends RecyclerView.Adapter<MembershipListAdapter.MembershipViewHolder> {
    public final Context context;
    public MembershipClickListener listener;
    public List<MembershipForPurchase> memberships;

    public MembershipListAdapter(Context context2, String str, BaseFragment baseFragment, ArrayList<MembershipForPurchase> arrayList) {
        this.context = context2;
        this.memberships = arrayList;
        // The fragment must implement MembershipClickListener, or this cast throws
        // ClassCastException.
        this.listener = (MembershipClickListener) baseFragment;
    }

    /**
     * Static accessor the anonymous click callback uses to reach the current list.
     */
    public static List getMemberships(MembershipListAdapter adapter) {
        return adapter.memberships;
    }

    public void clear() {
        List<MembershipForPurchase> list = this.memberships;
        // With no list there is nothing to clear, and no refresh is posted.
        if (list != null) {
            list.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public MembershipViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new MembershipViewHolder(LayoutInflater.from(this.context).inflate(LayoutIds.list_membership_row, viewGroup, false), new MembershipViewHolder.ItemClickListener() {
            @Override
            public void onItemClick(int i) {
                MembershipClickListener clickListener = MembershipListAdapter.this.listener;
                if (clickListener != null) {
                    clickListener.onMembershipClicked((MembershipForPurchase) getMemberships(MembershipListAdapter.this).get(i));
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(MembershipViewHolder membershipViewHolder, int i) {
        String str;
        // Rows are left unbound when the list is empty.
        if (!AppUtils.isEmptyList(this.memberships)) {
            membershipViewHolder.descriptionText.setText(this.memberships.get(i).getSubtitle());
            // Example: minPurchase 1 with maxPurchase 1 gives "<price> monthly"; minPurchase 2
            // with maxPurchase 3 gives "<price> every 3 years".
            if (this.memberships.get(i).getMinPurchase() == 1) {
                str = "month";
            } else {
                str = "year";
            }
            String valueOf = this.memberships.get(i).getMaxPurchase() == 1 ? str + "ly" : String.valueOf(this.memberships.get(i).getMaxPurchase()) + " " + str + "s";
            TextView textView = membershipViewHolder.priceText;
            StringBuilder sb = new StringBuilder();
            sb.append(AppUtils.formatCurrency(this.memberships.get(i).getUnitPrice()));
            sb.append(this.memberships.get(i).getMaxPurchase() != 1 ? " every " : " ");
            sb.append(valueOf);
            textView.setText(sb.toString());
        }
    }

    @Override
    public int getItemCount() {
        // Requires a non-null list.
        return this.memberships.size();
    }

    public static class MembershipViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ItemClickListener clickListener;
        public TextView descriptionText;
        public TextView priceText;
        public LinearLayout rowLayout;

        public interface ItemClickListener {
            void onItemClick(int i);
        }

        public MembershipViewHolder(View view, ItemClickListener itemClickListener) {
            super(view);
            this.clickListener = itemClickListener;
            this.descriptionText = (TextView) view.findViewById(ViewIds.MembershipListItemDescriptionText);
            this.priceText = (TextView) view.findViewById(ViewIds.MembershipListItemBillingPriceText);
            this.rowLayout = (LinearLayout) view.findViewById(ViewIds.MembershipListRow);
            // The whole row, not just its text views, takes the click.
            this.rowLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            // Clicks on a row that no longer has an adapter position, such as one being removed,
            // are ignored.
            if (position != RecyclerView.NO_POSITION) {
                this.clickListener.onItemClick(position);
            }
        }
    }

    public interface MembershipClickListener {
        void onMembershipClicked(MembershipForPurchase membershipForPurchase);
    }
}
