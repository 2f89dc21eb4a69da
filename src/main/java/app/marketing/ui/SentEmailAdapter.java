/*
 * Lists the messages sent for a campaign, one row per message showing name, an optional phone, the
 * sent time and the read state. The adapter keeps its own copy of the emails, and setEmails
 * refills that copy and redraws every row. Whether the phone line shows is decided when the
 * adapter is built and is passed into each holder it creates.
 */
package app.marketing.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.resources.DrawableRes;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.util.AppUtils;

import com.dsi.v2.bll.marketing.MarketingSentEmail;
import com.dsi.v2.bll.tickets.DsiDateTime;

import java.util.ArrayList;
import java.util.List;

public class SentEmailAdapter extends RecyclerView.Adapter<SentEmailAdapter.SentEmailViewHolder> {

    private final Context context;
    /**
     * Decides phone-line visibility for every holder this adapter creates.
     */
    private boolean showBottomLeft;
    private ArrayList<MarketingSentEmail> emails;

    public static class SentEmailViewHolder extends RecyclerView.ViewHolder {

        private final TextView topLeftText;
        private final TextView bottomLeftText;
        private final TextView topRightText;
        private final TextView bottomRightText;

        /**
         * Phone visibility is set once per holder, at creation, from the adapter's flag.
         */
        public SentEmailViewHolder(View view, boolean showBottomLeft) {
            super(view);
            topLeftText = view.findViewById(ViewIds.ListTopLeftText);
            bottomRightText = view.findViewById(ViewIds.ListBottomRightText);
            bottomLeftText = view.findViewById(ViewIds.ListBottomLeftText);
            bottomLeftText.setVisibility(showBottomLeft ? View.VISIBLE : View.GONE);
            topRightText = view.findViewById(ViewIds.ListTopRightText);
        }

        public void bind(MarketingSentEmail email) {
            topLeftText.setText(email.getName());
            bottomLeftText.setText(email.getPhone());
            DsiDateTime sent = new DsiDateTime(email.getSentDate());
            topRightText.setText("Sent on " + sent.formatDateAtTime());
            // The trailing spaces keep the label apart from the dot drawn to its right.
            bottomRightText.setText(email.isRead() ? "Read  " : "Unread  ");
            // Read rows get a green dot at the end; passing 0 clears it, so a recycled holder that
            // showed a read email doesn't keep the dot.
            bottomRightText.setCompoundDrawablesWithIntrinsicBounds(0, 0, email.isRead() ? DrawableRes.green_circle : 0, 0);
        }
    }

    public SentEmailAdapter(Context context, List<MarketingSentEmail> emails, boolean isPhoneVisible) {
        this.context = context;
        showBottomLeft = isPhoneVisible;
        // Copies the list, so later changes to the caller's list don't reach the adapter; a null
        // list throws here.
        this.emails = new ArrayList<>(emails);
    }

    public void setEmails(ArrayList<MarketingSentEmail> emails) {
        if (this.emails == null) {
            this.emails = new ArrayList<>();
        }
        // The argument's items are copied into the adapter's own list; the argument itself is not
        // kept.
        this.emails.clear();
        this.emails.addAll(emails);

        //refresh everything
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(SentEmailViewHolder holder, int position) {
        if(!AppUtils.isEmptyArrayList(emails)) {
            holder.bind(emails.get(position));
        }
    }

    @Override
    public SentEmailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(LayoutIds.list_sent_marketing, parent, false);
        return new SentEmailViewHolder(itemView, showBottomLeft);
    }

    @Override
    public int getItemCount() {
        return emails.size();
    }
}
