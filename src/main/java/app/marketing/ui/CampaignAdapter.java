/*
 * Shows marketing campaigns as cards in a RecyclerView and turns taps on a card's switch or on its
 * clickable sent-count text into callbacks on the owning fragment. Each holder knows only adapter
 * positions. The anonymous ItemClickListener built in onCreateViewHolder maps a position back to a
 * campaign in the adapter's list. The list is held by reference, not copied. setCampaigns replaces
 * and sorts it, and refresh rebinds every row so each switch shows its campaign's isActive value
 * again.
 */
package app.marketing.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.ui.base.BaseFragment;
import app.util.AppUtils;

import com.dsi.v2.bll.marketing.MarketingCampaign;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CampaignAdapter extends RecyclerView.Adapter<CampaignAdapter.CampaignViewHolder> {

    /**
     * Implemented by the fragment given to the constructor; each method receives the campaign at
     * the tapped row.
     */
    public interface CampaignActionListener {
        void onStatusToggleRequested(MarketingCampaign campaign);
        void onSentMessageRequested(MarketingCampaign campaign);
    }

    /**
     * Binds one campaign to a card and reports clicks as positions, leaving the lookup of the
     * campaign to the adapter.
     */
    public static class CampaignViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final TextView activeText;
        private final TextView titleText;
        private final TextView disabledSentText;
        private final TextView enabledSentText;
        private final TextView openRateText;
        private final SwitchCompat toggleSwitch;
        private final ImageView checkIcon;

        private ItemClickListener listener;

        public interface ItemClickListener {
            void onToggle(int position);
            void onSentClick(int position);
        }

        /**
         * Only the switch and the enabled sent text get click handlers; the disabled text, shown
         * when nothing was sent, does nothing when tapped.
         */
        public CampaignViewHolder(View view, ItemClickListener listener) {
            super(view);
            activeText = view.findViewById(ViewIds.MarketingCampaignActiveText);
            titleText = view.findViewById(ViewIds.MarketingCampaignTitle);
            disabledSentText = view.findViewById(ViewIds.MarketingCampaignEmailsSentDisabledText);
            enabledSentText = view.findViewById(ViewIds.MarketingCampaignEmailsSentEnabledText);
            openRateText = view.findViewById(ViewIds.MarketingCampaignOpenRateText);
            toggleSwitch = view.findViewById(ViewIds.MarketingCampaignSwitch);
            checkIcon = view.findViewById(ViewIds.MarketingCampaignCheck);

            this.listener = listener;

            toggleSwitch.setOnClickListener(this);
            enabledSentText.setOnClickListener(this);
        }

        public void bind(MarketingCampaign campaign) {
            titleText.setText(campaign.getName());
            activeText.setText(campaign.getStatusText());

            // Both sent-count views get the same text; the branch at the end of bind decides which
            // one is visible.
            enabledSentText.setText(campaign.getSentMessagesCount() + " emails sent");
            disabledSentText.setText(campaign.getSentMessagesCount() + " emails sent");
            // Both counts must be positive, so a campaign with nothing sent never divides by zero
            // and shows 0%.
            if(campaign.getOpenedMessagesCount() > 0 && campaign.getSentMessagesCount() > 0){
                double openRate = (double)campaign.getOpenedMessagesCount()/(double)campaign.getSentMessagesCount();
                // Rounds half up to a whole percent, working from the double's decimal string. For
                // example, 2 opened of 3 sent gives 66.666…, which becomes 67, and 1 of 8 gives
                // exactly 12.5, which becomes 13.
                BigDecimal rate = new BigDecimal(String.valueOf(openRate*100)).setScale(0, BigDecimal.ROUND_HALF_UP);
                openRateText.setText(rate.intValue() + "% open rate");
            }
            else{
                openRateText.setText("0% open rate");
            }

            // The checked state is set on every bind, even when the switch is hidden, so a
            // recycled holder never keeps another campaign's state.
            toggleSwitch.setChecked(campaign.isActive());
            // The switch appears only for recurring campaigns whose status value is not 1.
            toggleSwitch.setVisibility((campaign.isRecurring() && campaign.getStatusValue() != 1) ? View.VISIBLE : View.GONE);
            // The check icon appears only for one-time campaigns with status value 3, so a card
            // can show the switch or the icon but never both.
            checkIcon.setVisibility((!campaign.isRecurring() && campaign.getStatusValue() == 3) ? View.VISIBLE : View.GONE);

            // With zero sent, the plain text shows and the clickable one hides, so such a campaign
            // offers no tap through to its sent messages.
            if(campaign.getSentMessagesCount() == 0){
                enabledSentText.setVisibility(View.GONE);
                disabledSentText.setVisibility(View.VISIBLE);
            }
            else{
                enabledSentText.setVisibility(View.VISIBLE);
                disabledSentText.setVisibility(View.GONE);
                // Only the clickable variant gets the accent styling.
                AppUtils.applyPrimaryAccent(enabledSentText, AppUtils.getAppContext());
            }
        }

        @Override
        public void onClick(View view) {
            // A holder whose item was removed, or whose layout is still pending, reports
            // NO_POSITION; the click is dropped rather than passing -1 on to the list lookup.
            if(getAdapterPosition() == RecyclerView.NO_POSITION)
                return;
            if(view == toggleSwitch) {
                listener.onToggle(getAdapterPosition());
            }
            if(view == enabledSentText){
                listener.onSentClick(getAdapterPosition());
            }
        }
    }

    private final Context context;
    private List<MarketingCampaign> campaigns;
    private CampaignActionListener actionListener;

    /**
     * The fragment must implement CampaignActionListener, or the cast throws ClassCastException
     * here.
     */
    public CampaignAdapter(Context mContext, BaseFragment fragment, List<MarketingCampaign> campaignList) {
        this.context = mContext;
        this.campaigns = campaignList;
        this.actionListener = (CampaignActionListener) fragment;
    }

    @Override
    public void onBindViewHolder(CampaignViewHolder holder, int position) {
        if(!AppUtils.isEmptyList(campaigns)) {
            holder.bind(campaigns.get(position));
        }
    }

    @Override
    public CampaignViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(LayoutIds.marketing_campaign_card, parent, false);

        // The listener reads the adapter's campaigns field at click time, so positions resolve
        // against whatever list is current, including one set later by setCampaigns.
        return new CampaignViewHolder(itemView, new CampaignViewHolder.ItemClickListener() {
            @Override
            public void onToggle(int position) {
                if (actionListener != null) {
                    actionListener.onStatusToggleRequested(campaigns.get(position));
                }
            }

            @Override
            public void onSentClick(int position) {
                if(actionListener != null){
                    actionListener.onSentMessageRequested(campaigns.get(position));
                }
            }
        });
    }

    /**
     * Rebinds every row without touching the list, which resets each switch to its campaign's
     * isActive value after the tap has flipped it.
     */
    public void refresh() {
        notifyItemRangeChanged(0, campaigns.size());
    }

    @Override
    public int getItemCount() {
        // The list must be non-null here; setCampaigns and the constructor store whatever they are
        // given.
        return campaigns.size();
    }

    public void setCampaigns(ArrayList<MarketingCampaign> campaigns) {
        // Whether the old list was null or empty decides the notification: the new list's rows are
        // inserted into an empty one, and otherwise the whole list is reported changed, as its size
        // may differ from the old one.
        boolean enableAnimation = AppUtils.isEmptyList(this.campaigns);
        this.campaigns = campaigns;
        if(!AppUtils.isEmptyList(campaigns)) {
            // Sorts the caller's list in place by MarketingCampaign's natural order, so the caller
            // sees the new order too.
            Collections.sort(this.campaigns);
        }
        if (enableAnimation) {
            notifyItemRangeInserted(0, this.campaigns.size());
        } else {
            notifyDataSetChanged();
        }
    }
}
