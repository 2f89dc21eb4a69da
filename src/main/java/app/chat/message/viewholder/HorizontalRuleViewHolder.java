package app.chat.message.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.model.TextMessage;
import app.util.Preconditions;

import static app.resources.LayoutIds.salesforce_message_horizontal_rule;
import static app.resources.ViewIds.salesforce_horizontal_rule_text;

/**
 * A horizontal rule viewholder used as a divider in chat messages
 */
public class HorizontalRuleViewHolder extends RecyclerView.ViewHolder implements BindableViewHolder {
    public TextView ruleText;

    public HorizontalRuleViewHolder(View itemView) {
        super(itemView);
        ruleText = (TextView) itemView.findViewById(salesforce_horizontal_rule_text);
    }

    @Override public void bind(Object item) {
        // Only a TextMessage updates the rule text. Any other item leaves the text from the
        // previous bind in place on a recycled holder.
        if (item instanceof TextMessage) {
            TextMessage message = (TextMessage) item;
            ruleText.setText(message.getText());
        }
    }

    public static class HorizontalRuleBuilder implements ViewHolderBuilder<HorizontalRuleViewHolder> {
        public View view;

        /**
         * Set the view, required
         *
         * @param view Root view for the view holder
         * @return Builder with the view set
         */
        public HorizontalRuleBuilder setView(View view) {
            this.view = view;
            return this;
        }

        @Override
        public ViewHolderBuilder<HorizontalRuleViewHolder> withView(View view) {
            setView(view);
            return this;
        }

        @Override
        public HorizontalRuleViewHolder build() {
            // A view must be set before build. It is cleared afterwards so a reused builder cannot
            // give the same view to a second holder.
            Preconditions.checkNotNull(view);
            HorizontalRuleViewHolder holder = new HorizontalRuleViewHolder(view);
            view = null;
            return holder;
        }

        @Override
        public @LayoutRes int getLayoutResId() {
            return salesforce_message_horizontal_rule;
        }

        @Override
        public int getKey() {
            return 3;
        }
    }
}
