/*
 * Turns a list of text messages into RecyclerView rows. Each message gets one of three layouts
 * (client, employee or automated), chosen from its state and read flag. onCreateViewHolder builds
 * the holder that matches the type, and onBindViewHolder calls that holder's bind method. Taps on
 * client media images go up through ClientMessageListener to the fragment passed in, which is cast
 * to MessageActionListener.
 */
package app.clients.search;

import io.realm.Realm;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.dsi.v2.R;
import app.data.DataAccess;
import app.photos.net.ProgressWheelDrawable;
import app.util.AppState;
import app.util.AppUtils;
import app.ui.base.BaseFragment;
import app.ui.dialogs.MessageAlerts;

import com.dsi.v2.bll.employees.EmployeeSimple;
import com.dsi.v2.bll.texting.TextMessage;
import com.dsi.v2.bll.texting.TextMessageMedia;

import java.util.ArrayList;
import java.util.List;

public class TextMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Context context;
    public List<TextMessage> messages;
    public MessageActionListener listener;

    public TextMessageAdapter(Context context, ArrayList<TextMessage> messages, BaseFragment fragment) {

        this.context = context;
        // The adapter keeps its own list, copied from the one passed in, so adding to or removing
        // from the caller's list later does not change what is shown.
        this.messages = new ArrayList<>();
        this.messages.addAll(messages);
        // The fragment must implement MessageActionListener, or this cast throws
        // ClassCastException; a null fragment leaves the listener null.
        listener = (MessageActionListener) fragment;
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    // 0 = client message, 3 = automated message, 1 = employee message
    @Override
    public int getItemViewType(int position) {
        // State is checked first: a message whose state is 0 is type 0 whatever its read flag.
        // Otherwise, read gives 3 and unread gives 1.
        if (messages.get(position).getState() == 0) {
            return 0;
        } else if (messages.get(position).isRead()) {
            return 3;
        } else {
            return 1;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The type is computed again here, and the cast relies on onCreateViewHolder having built
        // the matching holder for it. Any type other than 0 or 1 falls to the automated holder.
        if (getItemViewType(position) == 0) {
            final ClientViewHolder clientViewHolder = (ClientViewHolder) holder;
            clientViewHolder.bindMessage(messages.get(position), context);
        } else if (getItemViewType(position) == 1) {
            final EmployeeViewHolder employeeHolder = (EmployeeViewHolder) holder;
            employeeHolder.bindEmployee(messages.get(position), context);
        } else {
            final AutomatedViewHolder automatedViewHolder = (AutomatedViewHolder) holder;
            automatedViewHolder.bindAutomated(messages.get(position), context);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        final RecyclerView.ViewHolder viewHolder;

        if (viewType == 0) {

            final View view = LayoutInflater.from(context)
                    .inflate(R.layout.text_message_layout_client, parent, false);

            // The listener field is read at tap time, not when the holder is made, so the null
            // check guards each tap.
            viewHolder = new ClientViewHolder(view, new ClientViewHolder.ClientMessageListener() {
                @Override
                public void onMessageSelected(String url, TextMessage message) {
                    if (listener != null) {
                        listener.onMessageAction(url, message);
                    }
                }
            });
        } else if (viewType == 1) {

            final View view = LayoutInflater.from(context)
                    .inflate(R.layout.text_message_layout_employee, parent, false);

            viewHolder = new EmployeeViewHolder(view);
        } else {
            final View view = LayoutInflater.from(context)
                    .inflate(R.layout.text_message_layout_automated, parent, false);
            viewHolder = new AutomatedViewHolder(view);
        }

        return viewHolder;
    }

    public static class ClientViewHolder extends RecyclerView.ViewHolder {
        public final TextView messageText;
        public final ImageView messageImage;
        public final ImageView messageError;
        public final LinearLayout imagesLayout;
        public final ClientMessageListener listener;

        public void bindMessage(final TextMessage message, final Context context) {
            // Holders are recycled, so the no-error branch must hide the icon and drop the old
            // click handler left by an earlier message.
            if (message.getError() != null) {
                messageError.setVisibility(View.VISIBLE);
                messageError.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MessageAlerts.showAlert(message.getError().getMessage(), "Message Failed", context);
                    }
                });
            } else {
                messageError.setVisibility(View.GONE);
                messageError.setOnClickListener(null);
            }
            if (!AppUtils.isBlank(message.getSubject())) {
                messageText.setVisibility(View.VISIBLE);
                messageText.setText(message.getSubject());
            } else {
                messageText.setVisibility(View.GONE);
            }

            // A recycled holder still holds the previous message's images; they are cleared before
            // this message's media are added, one ImageView each.
            imagesLayout.removeAllViews();
            if (!AppUtils.isEmptyList(message.getMedia())) {
                for (final TextMessageMedia media : message.getMedia()) {
                    ImageView imageView = new ImageView(imagesLayout.getContext());
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    imageView.setLayoutParams(layoutParams);
                    imageView.setAdjustViewBounds(true);
                    // Each image is capped at the speech bubble's maximum width, and
                    // adjustViewBounds keeps its aspect ratio within that cap.
                    imageView.setMaxWidth((int) imagesLayout.getContext().getResources().getDimension(R.dimen.speech_bubble_max_width));
                    imagesLayout.addView(imageView);

                    // On tablets, images are decoded at 150dp square and cached on disk with every
                    // strategy; otherwise Glide's default size and caching apply.
                    if (AppState.isTablet()) {
                        com.bumptech.glide.Glide.with(context)
                                .load(media.getMediaUrl())
                                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                                .error(R.drawable.ic_error)
                                .fallback(R.drawable.ic_error)
                                .override((int) AppUtils.dpToPx(150.0F), (int) AppUtils.dpToPx(150.0F))
                                .into(imageView);
                    } else {
                        com.bumptech.glide.Glide.with(context)
                                .load(media.getMediaUrl())
                                .error(R.drawable.ic_error)
                                .fallback(R.drawable.ic_error)
                                .into(imageView);
                    }

                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Each image's handler captures its own media item, so a tap reports
                            // that image's URL along with the whole message.
                            listener.onMessageSelected(media.getMediaUrl(), message);
                        }
                    });
                }
            }
            // When both phone number and display name are blank, the avatar falls back to the
            // recipient's first character drawn as initials. If there is no recipient either, the
            // avatar is cleared so a recycled holder shows no stale picture.
            if (org.jsoup.internal.StringUtil.isBlank(message.getPhoneNumber()) && org.jsoup.internal.StringUtil.isBlank(message.getDisplayName())) {
                if (message.getRecipient() != null && !message.getRecipient().isEmpty()) {
                    com.bumptech.glide.Glide.with(context)
                            .load(AppUtils.createSizedInitialsDrawable(context, message.getRecipient().substring(0, 1), 18.0F))
                            .error(R.drawable.client_placeholder)
                            .apply(com.bumptech.glide.request.RequestOptions.circleCropTransform())
                            .placeholder(new ProgressWheelDrawable(context, 18.0F))
                            .into(messageImage);
                } else {
                    com.bumptech.glide.Glide.with(context).clear(messageImage);
                }
            } else {
                // The phone number is passed to Glide as the load model; when that load fails or
                // the model is null, the avatar shows the message's initials instead.
                com.bumptech.glide.Glide.with(context)
                        .load(message.getPhoneNumber())
                        .error(AppUtils.createSizedInitialsDrawable(context, message.getInitials(), 18.0F))
                        .apply(com.bumptech.glide.request.RequestOptions.circleCropTransform())
                        .placeholder(new ProgressWheelDrawable(context, 18.0F))
                        .fallback(AppUtils.createSizedInitialsDrawable(context, message.getInitials(), 18.0F))
                        .into(messageImage);
            }

        }

        public ClientViewHolder(View itemView, ClientMessageListener listener) {
            super(itemView);
            messageText = itemView.findViewById(R.id.MessageText);
            messageImage = itemView.findViewById(R.id.MessageImage);
            messageError = itemView.findViewById(R.id.MessageError);
            imagesLayout = itemView.findViewById(R.id.MessageImagesLayout);
            this.listener = listener;
        }

        public interface ClientMessageListener {
            void onMessageSelected(String url, TextMessage message);
        }
    }

    public static class EmployeeViewHolder extends RecyclerView.ViewHolder {

        public final TextView messageText;
        public final ImageView errorIcon;
        public final ImageView messageImage;

        public void bindEmployee(final TextMessage message, Context context) {
            if (message.getError() != null) {
                errorIcon.setVisibility(View.VISIBLE);
                errorIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MessageAlerts.showAlert(message.getError().getMessage(), "Message Failed", context);
                    }
                });
            } else {
                errorIcon.setVisibility(View.GONE);
                errorIcon.setOnClickListener(null);
            }
            // A nonzero retry count is used as the id for the employee lookup; zero or no matching
            // employee hides the sender avatar.
            if (message.getRetryCount() != 0) {
                final EmployeeSimple simple = DataAccess.getEmployeeById(message.getRetryCount(), Realm.getDefaultInstance());

                if (simple != null) {
                    messageImage.setVisibility(View.VISIBLE);
                    // The initials drawable is given as the image, the error and the fallback, so
                    // the avatar shows the employee's initials in every outcome.
                    com.bumptech.glide.Glide.with(context)
                            .load(AppUtils.createSizedInitialsDrawable(context, simple.getInitials(), 18.0F))
                            .error(AppUtils.createSizedInitialsDrawable(context, simple.getInitials(), 18.0F))
                            .apply(com.bumptech.glide.request.RequestOptions.circleCropTransform())
                            .placeholder(new ProgressWheelDrawable(context, 18.0F))
                            .fallback(AppUtils.createSizedInitialsDrawable(context, simple.getInitials(), 18.0F))
                            .into(messageImage);
                    messageImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The toast names the employee found at bind time, captured by this
                            // click handler.
                            Toast.makeText(context, "Sent by " + simple.getFullName(), Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    messageImage.setVisibility(View.GONE);
                }
            } else {
                messageImage.setVisibility(View.GONE);
            }
            // Employee rows set the subject without a blank check, unlike client rows, which hide
            // the text view when the subject is blank.
            messageText.setText(message.getSubject());
        }

        public EmployeeViewHolder(View itemView) {
            super(itemView);
            messageText = itemView.findViewById(R.id.MessageText);
            errorIcon = itemView.findViewById(R.id.MessageError);
            messageImage = itemView.findViewById(R.id.MessageImage);
        }
    }

    public static class AutomatedViewHolder extends RecyclerView.ViewHolder {

        public final TextView messageText;
        public final ImageView messageImage;
        public final ImageView errorIcon;
        public final TextView automatedText;

        public void bindAutomated(final TextMessage message, final Context context) {
            if (message.getError() != null) {
                errorIcon.setVisibility(View.VISIBLE);
                errorIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MessageAlerts.showAlert(message.getError().getMessage(), "Message Failed", context);
                    }
                });
            } else {
                errorIcon.setVisibility(View.GONE);
                errorIcon.setOnClickListener(null);
            }
            // Automated rows show the body and the subject in separate text views.
            automatedText.setText(message.getBody());
            messageText.setText(message.getSubject());
            messageImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(context, "This was an automated message", Toast.LENGTH_SHORT).show();
                }
            });
            // Every automated row gets the same fixed "AM" initials avatar, cropped to a circle.
            com.bumptech.glide.Glide.with(context)
                    .load(AppUtils.createSizedInitialsDrawable(context, "AM", 18.0F))
                    .apply(com.bumptech.glide.request.RequestOptions.circleCropTransform())
                    .placeholder(new ProgressWheelDrawable(context, 18.0F))
                    .into(messageImage);
        }

        public AutomatedViewHolder(View itemView) {
            super(itemView);
            messageText = itemView.findViewById(R.id.MessageText);
            LinearLayout messageContainer = itemView.findViewById(R.id.MessageContainer);
            automatedText = itemView.findViewById(R.id.AutomatedMessageText);
            errorIcon = itemView.findViewById(R.id.MessageError);
            messageImage = itemView.findViewById(R.id.MessageImage);
        }
    }

    /**
     * Implemented by the fragment given to the adapter; it receives the tapped media URL and its
     * message.
     */
    public interface MessageActionListener {
        void onMessageAction(String url, TextMessage message);
    }
}
