package app.clients.search;

import io.realm.Realm;
import android.content.Context;
import android.telephony.PhoneNumberUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestBuilder;
import app.resources.DrawableRes;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.util.AppUtils;
import app.util.SearchBox;
import app.data.DataAccess;
import app.photos.net.ProgressWheelDrawable;
import app.ui.base.BaseFragment;

import com.dsi.v2.bll.texting.Conversation;
import com.dsi.v2.bll.tickets.DsiDateTime;


import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Lists the conversations of one archive kind, filtered by search text. The fragment passed in
 * must implement ConversationListListener, or the constructor throws ClassCastException.
 */
public class ConversationListAdapter extends RecyclerView.Adapter<ConversationListAdapter.ConversationViewHolder> {


    public interface ConversationListListener {

        void onListEmpty();

        void onConversationClicked(Conversation conversation);
    }

    public List<Conversation> conversations;
    public final Context context;
    public ConversationListListener listener;
    public boolean unreadOnly;


    /**
     * Nothing is done while the list is null.
     */
    public void clear() {
        if (conversations != null) {
            conversations.clear();
            notifyDataSetChanged();
        }
    }

    public ConversationListAdapter(Context ctx, BaseFragment fragment, Realm realm, boolean unreadOnly) {
        this.context = ctx;
        conversations = new ArrayList<>();
        this.unreadOnly = unreadOnly;
        listener = (ConversationListListener) fragment;

        // unreadOnly selects kind 1, otherwise kind 0. Empty search text is used for the first
        // load.
        int kind = unreadOnly ? 1 : 0;
        conversations.addAll(DataAccess.getConversationsByArchived("", kind, realm));
        // The listener is told about an empty list from inside the constructor, before the adapter
        // is attached.
        if (conversations.size() == 0) {
            if (listener != null) {
                listener.onListEmpty();
            }
        }
    }

    public static class ConversationViewHolder extends RecyclerView.ViewHolder {

        public final TextView dateTimeText;
        public final TextView messageText;
        public final LinearLayout rowLayout;
        public final TextView nameText;
        public final ImageView pictureImage, unreadIcon;

        public ConversationViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(ViewIds.TextMessageListNameText);
            pictureImage = (ImageView) itemView.findViewById(ViewIds.TextMessageListWithPictureImage);
            unreadIcon = itemView.findViewById(ViewIds.TextMessageUnreadIcon);
            rowLayout = (LinearLayout) itemView.findViewById(ViewIds.TextMessageListRow);
            messageText = (TextView) itemView.findViewById(ViewIds.TextMessageListMessageText);
            dateTimeText = (TextView) itemView.findViewById(ViewIds.TextMessageListMessageDateTime);
        }
    }

    @NonNull
    @Override
    public ConversationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(context).inflate(LayoutIds.list_text_messages, parent, false);
        return new ConversationViewHolder(rootView);
    }

    /**
     * A date from today shows only the time. Any other day shows the weekday abbreviation and the
     * short time.
     */
    public String formatDate(int position) {
        DsiDateTime dt = conversations.get(position).getReadDate().addDefaultMinutes();
        if (dt.isSameDay(new DsiDateTime())) {
            return dt.formatTime();
        } else {
            return dt.formatWeekdayAbbrev() + " " + dt.formatShortTime();
        }
    }

    @Override
    public int getItemCount() {
        return this.conversations.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ConversationViewHolder holder, final int position) {
        if (AppUtils.isEmptyList(conversations)) {
            return;
        }

        // set row text view to date time
        if (conversations.get(position).getDateTime() != null) {
            holder.dateTimeText.setText(formatDate(position));
        }

        holder.messageText.setText(conversations.get(position).getId());

        // open conversation on row click
        holder.rowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConversationClicked(conversations.get(position));
                }
            }
        });

        // The display name is preferred. Without it, the formatted phone number is shown, when
        // there is one.
        if (org.jsoup.internal.StringUtil.isBlank(conversations.get(position).getDisplayName())) {
            if (!AppUtils.isBlank(conversations.get(position).getPhone())) {
                holder.nameText.setText(PhoneNumberUtils.formatNumber(conversations.get(position).getPhone(), Locale.getDefault().getCountry()));
            }
        } else {
            holder.nameText.setText(conversations.get(position).getDisplayName());
        }

        // if client email is not available and we don't have a display name from a previous lookup,
        // then show placeholder. otherwise if client initials exist then show it. otherwise try
        // and show a placeholder
        if (org.jsoup.internal.StringUtil.isBlank(conversations.get(position).getClientEmail()) && org.jsoup.internal.StringUtil.isBlank(conversations.get(position).getDisplayName())) {

            if (conversations.get(position).getPhone() != null) {
                ((RequestBuilder) ((RequestBuilder) com.bumptech.glide.Glide.with(context).
                        load(AppUtils.createInitialsDrawable(context, conversations.get(position).getPhone().substring(0, 1))).
                        error(DrawableRes.client_placeholder)).
                        apply(com.bumptech.glide.request.RequestOptions.circleCropTransform()).
                        placeholder(new ProgressWheelDrawable(context, 10.0F))).
                        into(holder.pictureImage);
            }
        } else {
            ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) com.bumptech.glide.Glide.with(context).
                    load(conversations.get(position).getClientEmail()).
                    error(AppUtils.createInitialsDrawable(context, conversations.get(position).getInitials()))).
                    apply(com.bumptech.glide.request.RequestOptions.circleCropTransform()).
                    placeholder(new ProgressWheelDrawable(context, 10.0F))).
                    fallback(AppUtils.createInitialsDrawable(context, conversations.get(position).getInitials()))).
                    into(holder.pictureImage);
        }

        // Both branches set the icon and text style, because recycled rows keep the previous row's
        // state. A message count of 0 marks the row unread.
        if (conversations.get(position).getMessageCount() == 0) {
            holder.unreadIcon.setVisibility(View.VISIBLE);
            AppUtils.setBoldStyle(holder.nameText);
            AppUtils.setBoldStyle(holder.messageText);
        } else {
            holder.unreadIcon.setVisibility(View.GONE);
            AppUtils.setNormalStyle(holder.nameText);
            AppUtils.setNormalStyle(holder.messageText);
        }
    }

    public void updateConversations(SearchBox searchBox, Realm realm) {
        if (conversations == null) {
            conversations = new ArrayList<>();
        }
        conversations.clear();

        int kind = unreadOnly ? 1 : 0;
        // The new results replace the old ones entirely, so a search never keeps rows from an
        // earlier query.
        conversations.addAll(DataAccess.getConversationsByArchived(searchBox.getText(), kind, realm));

        if (conversations.size() == 0) {
            if (listener != null) {
                listener.onListEmpty();
            }
        } else {
            // A failing sort is only logged, so the results still show in their loaded order.
            try {
                Collections.sort(conversations);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // This always notifies, so an empty result also clears the rows on screen.
        notifyDataSetChanged();
    }

}
