/*
 * Shows one text-message conversation in a reversed RecyclerView and lets the user send messages,
 * archive or unarchive the thread, and open or create the linked client. The conversation arrives
 * in the fragment arguments as a parcelable bundle, and onCreateView unpacks it before running
 * findViews, setupViews, refreshActions, setClickListeners and refreshMessageList in that order,
 * because each later step reads the views found first. The host activity starts the send and
 * client task fragments and pushes results back through the public on… callbacks. The conversation
 * field is the shared state: those callbacks mutate or replace it, then rebuild the header, list
 * and action icons or menu from it.
 */
package app.clients.search;

import android.content.Context;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.resources.LayoutIds;
import app.resources.MenuIds;
import app.resources.ViewIds;
import app.util.AppPreferences;
import app.util.AppUtils;
import app.data.DataAccess;
import app.texting.TextingManager;
import app.ui.base.BaseFragment;
import app.ui.base.MainActivity2;
import app.ui.dialogs.FullscreenImageDialogFragment;
import app.client.fragments.ClientFieldsFragment;
import app.client.fragments.ClientForViewingFragment;
import c.g.u.b.messages.tasks.SendTextMessageFragment;

import com.dsi.v2.bll.clients.Client;
import com.dsi.v2.bll.texting.Conversation;
import com.dsi.v2.bll.texting.SendTextMessageResponse;
import com.dsi.v2.bll.texting.TextConversationBundle;
import com.dsi.v2.bll.texting.TextMessage;
import com.dsi.v2.bll.tickets.DsiDateTime;
import com.dsi.v2.ui.application.DsiRecyclerView;
import com.dsi.v2.ui.clients.commands.ClientCommand;
import com.dsi.v2.ui.clients.commands.GetClientForViewingCommand;
import com.dsi.v2.ui.texting.commands.SendTextMessageCommand;

import java.util.Collections;
import java.util.Locale;

public class ConversationFragment extends BaseFragment implements View.OnClickListener, TextMessageAdapter.MessageActionListener {

    /**
     * Callbacks delivered to the host: onConversationReady once a conversation with a client email
     * address is shown, onFragmentUpdated after a client update, and onConversationSaved after an
     * archive-state or timestamp change.
     */
    public interface ConversationListener {
        void onConversationReady(Conversation conversation);
        void onFragmentUpdated();

        void onConversationSaved(Conversation conversation);
    }

    /**
     * Rebuilt on every refreshMessageList call and handed conversation.getMessages() directly, so
     * it shows whatever list the conversation holds at that moment.
     */
    public TextMessageAdapter adapter;
    public Conversation conversation;
    /**
     * Filled from the bundle's getUnread value in onCreateView; it gates the view-client and
     * add-client actions in both the options menu and the header icons.
     */
    public boolean hasClient;

    public ImageButton sendButton;
    public DsiRecyclerView recyclerView;
    public EditText messageEditText;
    public View rootView;
    public MainActivity2 host;
    public ConversationListener listener;
    public RelativeLayout tabletHeader;
    public TextView clientNameText;
    public TextView clientNumberText;
    public ImageView archiveImage;
    public ImageView unarchiveImage;
    public ImageView viewClientImage;
    public ImageView addClientImage;
    /**
     * Set once onConversationReady has been delivered, so later setupViews calls do not notify the
     * listener again; it stays false if no listener was present at that time.
     */
    public boolean hasNotifiedClient;
    /**
     * Kept so setupViews can remove the previous watcher before adding a new one; without that,
     * each setupViews call would stack another watcher on the edit text.
     */
    private TextWatcher messageWatcher;

    /**
     * Stores the bundle under the same key that onCreateView reads back; arguments are kept by the
     * framework when it recreates the fragment.
     */
    public static ConversationFragment newInstance(TextConversationBundle textConversationBundle) {
        ConversationFragment fragment = new ConversationFragment();
        Bundle args = new Bundle();
        args.putParcelable("conversation", textConversationBundle);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Called by the adapter with a gift card code; opens a full-screen dialog showing the code,
     * sender name and formatted date. The date stays null when the message has no date-time, and
     * nothing happens while host is null, that is before onAttach.
     */
    @Override
    public void onMessageAction(String giftCardCode, TextMessage m) {
        // show fullscreen image dialog
        if (host != null) {
            DsiDateTime dt = null;
            String strDate = null;

            if (m.getDateTime() != null) {
                // addDefaultMinutes is applied the same way as in the date separators, so the
                // dialog shows the same adjusted time as the headers.
                dt = m.getDateTime().addDefaultMinutes();
                strDate = dt.formatDateAtTime();
            }
            host.showGiftCardDialog(FullscreenImageDialogFragment.newInstance(giftCardCode, m.getDisplayName(), strDate), "FullscreenImageDialog");
        }

    }

    /**
     * Opens the client editor prefilled with the conversation's phone as the cell number and the
     * aptSms flag set. It reads host without a null check, so it must only run after onAttach.
     */
    public final void addClientToContacts() {
        Client client = new Client();
        client.getAddress().setCellPhone(conversation.getPhone());
        client.setAptSms(true);

        host.startTaskFragment(ClientFieldsFragment.newInstance(new ClientCommand(client)));
    }

    /**
     * Removes all existing decorations before adding one 32dp header decoration, so repeated calls
     * from refreshMessageList do not stack headers. The anonymous data source reads the
     * conversation field on each query, so it follows later replacements of that field.
     */
    public final void addDateSeparators() {
       recyclerView.clearItemDecorations();
       ConversationHeaderDecoration headerDecoration = new ConversationHeaderDecoration((int) AppUtils.dpToPx(32), false, new ConversationHeaderDecoration.HeaderDataSource() {
           @Override
           public DsiDateTime getDateTime(int position) {

               DsiDateTime currTime = null;

               // Any failure here, such as a position outside the list or a message without a
               // date-time, falls back to a newly constructed date-time instead of interrupting
               // drawing.
               try {
                   currTime = conversation.getMessages().get(position).getDateTime().addDefaultMinutes();
               } catch (Exception ex) {
                   ex.printStackTrace();

                   currTime = new DsiDateTime();
               }

               return currTime;
           }

           @Override
           public boolean isSectionStart(int position) {
               // For example, messages at positions 3 and 4 on different days make 3 a section
               // start. If both are today and minutesBetween(next, curr) returns 45, which is
               // above 30, position 3 also starts a section. The same 45 minute gap on an earlier
               // day does not.
               boolean bIsSectionStart = false;

               // if current position is header position
               // or
               // next position is different section type
               //
               // then make this position as the header

               try {

                   // if position is past the end of the list, then return false
                   if (position >= conversation.getMessages().size()) {
                       return false;
                   }

                   // if next position goes past list, then return true
                   int nextPos = position + 1;
                   // Because of this check the last position in the list always gets a header when
                   // it is in range.
                   if (nextPos >= conversation.getMessages().size()) {
                       return true;
                   }

                   // if text is empty on either, then don't add a header
                   boolean bEmptyTimeStampCurr = AppUtils.isBlank(conversation.getMessages().get(position).getTimestampText());
                   boolean bEmptyTimeStampNext = AppUtils.isBlank(conversation.getMessages().get(nextPos).getTimestampText());

                   // A position gets no header if its own timestamp text or that of the next
                   // message is blank.
                   if (bEmptyTimeStampCurr || bEmptyTimeStampNext) {
                       return false;
                   }

                   // determine if these two sections should be together based on date/time
                   DsiDateTime currDateTime = conversation.getMessages().get(position).getDateTime().addDefaultMinutes();
                   DsiDateTime nextDateTime = conversation.getMessages().get(nextPos).getDateTime().addDefaultMinutes();

                   boolean bSameDay = currDateTime.isSameDay(nextDateTime);
                   bIsSectionStart = !bSameDay;

                   // if they are the same day, then if today, then check for 30 min date delta
                   if (bSameDay && currDateTime.isToday()) {
                       int minutesBetween = DsiDateTime.minutesBetween(nextDateTime, currDateTime);
                       if (minutesBetween > 30) {
                           bIsSectionStart = true;
                       }
                   }

               } catch (Exception ex) {
                   // Any exception, such as a null date-time on either message, yields no header
                   // for this position.
                   ex.printStackTrace();
                   return false;
               }

               return bIsSectionStart;
           }
       });

       recyclerView.addItemDecoration(headerDecoration);

    }

    /**
     * Sends a copy with the new kind to the texting manager and leaves the local conversation
     * unchanged; the local kind changes only when onConversationUpdated later reports a differing
     * isDirect value.
     */
    public final void archiveConversation() {
        Conversation c = conversation.copy();
        c.setKind(1);
        TextingManager.getInstance().updateConversation(c);
    }

    /**
     * A message count of 0 is the only case that calls markAsRead, which sets the count to 1, so
     * later calls do nothing until the count becomes 0 again.
     */
    public final void markReadIfNeeded() {
        if(conversation.getMessageCount() == 0) {
            markAsRead();
        }
    }

    /**
     * Stores the new client, then redraws header, list and actions and asks the host to rebuild
     * its options menu, whose visibility rules read the same conversation. isAdded keeps the
     * listener from being called for a fragment no longer attached.
     */
    public void onClientUpdated(Client client) {

        conversation.setClient(client);

        setupViews();
        refreshMessageList();

        if(listener != null && isAdded()) {
            listener.onFragmentUpdated();
        }

        if(host != null) {
            host.supportInvalidateOptionsMenu();
        }

        refreshActions();
    }

    /**
     * Shows an error toast only when the reported isDirect value differs from the local one, with
     * wording chosen by the local value; it never changes local state.
     */
    public void onArchiveStateChanged(Conversation conversation) {
        if(conversation.isDirect() != this.conversation.isDirect()) {
            if(this.conversation.isDirect()) {
                showToast("There was an error unarchiving this message");
            } else {
                showToast("There was an error archiving this message");
            }
        }
    }

    /**
     * Acts only when the reported isDirect value differs from the local one, so updates that leave
     * that flag alone are ignored. Kind and message count are copied into the existing object
     * instead of replacing it, which keeps the local message list.
     */
    public void onConversationUpdated(Conversation updatedConversation) {
        if(conversation != null && conversation.isDirect() != updatedConversation.isDirect()) {
            if(updatedConversation.isDirect()) {
                showToast("Message archived");
            } else {
                showToast("Message unarchived");
            }

            conversation.setKind(updatedConversation.getKind());
            conversation.setMessageCount(updatedConversation.getMessageCount());
            if(host != null) {
                host.supportInvalidateOptionsMenu();
            }

            refreshActions();

            if(isSetupComplete() && listener != null) {
                listener.onConversationSaved(conversation);
            }
        }
    }

    /**
     * onClick inserts each new message at index 0, and this callback updates the element at index
     * 0 of the current list.
     */
    public void onMessageSent(SendTextMessageResponse response) {
        conversation.getMessages().get(0).setText(response.getGuid());

        // delete keep conversation entry
        if(!AppUtils.isBlank(conversation.getClientEmailAddress())) {
            DataAccess.deleteConversation(conversation);
        }
    }

    /**
     * Runs on creation, client updates, sends and reloads. Each pass rebuilds the layout manager,
     * header text, padding and text watcher, removing the old watcher first so listeners do not
     * pile up.
     */
    public void setupViews() {

        // set as fixed size
        recyclerView.setHasFixedSize(true);

        // set layout manager to reversed configuration
        LinearLayoutManager layoutManager = new LinearLayoutManager(host);
        // Reverse layout draws index 0 at the bottom, next to the input box, where onClick places
        // new messages.
        layoutManager.setReverseLayout(true);
        recyclerView.setLayoutManager(layoutManager);

        // When isSetupComplete is true the in-layout header shows name and number; otherwise, if
        // the host has an action bar, that header is hidden and the action bar title and subtitle
        // show them instead.
        if(isSetupComplete()) {
            // Without a display name, the formatted phone is the only line and is centered
            // vertically. The other branch removes that rule again because setupViews can run
            // after a name appears.
            if(org.jsoup.internal.StringUtil.isBlank(conversation.getDisplayName())) {
                clientNameText.setText(PhoneNumberUtils.formatNumber(conversation.getPhone(), Locale.getDefault().getCountry()));
                clientNumberText.setVisibility(View.INVISIBLE);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) clientNameText.getLayoutParams();
                params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                clientNameText.setLayoutParams(params);
            } else {
                clientNameText.setText(conversation.getDisplayName());
                clientNumberText.setText(PhoneNumberUtils.formatNumber(conversation.getPhone(), Locale.getDefault().getCountry()));
                clientNumberText.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) clientNameText.getLayoutParams();
                params.removeRule(RelativeLayout.CENTER_VERTICAL);
                clientNameText.setLayoutParams(params);
            }
        } else {
            if (host != null && host.getSupportActionBar() != null) {
                tabletHeader.setVisibility(View.GONE);
                if (!org.jsoup.internal.StringUtil.isBlank(conversation.getDisplayName())) {
                    host.setTitle(conversation.getDisplayName());
                    if (!org.jsoup.internal.StringUtil.isBlank(conversation.getPhone())) {
                        host.getSupportActionBar().setSubtitle(PhoneNumberUtils.formatNumber(conversation.getPhone(), Locale.getDefault().getCountry()));
                    }
                } else if (!org.jsoup.internal.StringUtil.isBlank(conversation.getPhone())) {
                    host.setTitle(PhoneNumberUtils.formatNumber(conversation.getPhone(), Locale.getDefault().getCountry()));
                }
            }
        }
        // The first three values are raw pixels and only the bottom is converted from dp; 20dp
        // leaves room for one line of input.
        recyclerView.setPadding(20, 20, 5, (int) AppUtils.dpToPx(20));

        // set up text watcher
        messageEditText.removeTextChangedListener(messageWatcher);
        messageWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Bottom padding follows the edit text's line count, capped at 4: 3 lines give 3 ×
                // 20dp and 7 lines give 4 × 20dp. A single line restores 20dp, and the right
                // padding switches between 5 and 20 pixels.
                if(messageEditText.getLineCount() > 1) {

                    int numLines = messageEditText.getLineCount();
                    if (messageEditText.getLineCount() >= 5) {
                        // max 4 lines
                        numLines = 4;
                    }

                    recyclerView.setPadding(20, 20, 5, numLines * (int) AppUtils.dpToPx(20));
                } else {
                    recyclerView.setPadding(20, 20, 20, (int) AppUtils.dpToPx(20));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        messageEditText.addTextChangedListener(messageWatcher);

        // if the conversation has a client email address, notify parent activity once
        if(!AppUtils.isBlank(conversation.getClientEmailAddress()) && !hasNotifiedClient) {
            if(listener != null) {
                listener.onConversationReady(conversation);
                hasNotifiedClient = true;
            }

            markReadIfNeeded();
        }
    }


    /**
     * Appends the message and rebuilds the list; refreshMessageList sorts, so where addMessage
     * puts it does not decide display order. Ignored until a conversation is loaded.
     */
    public void onMessageReceived(TextMessage message) {
        if(conversation != null) {
            conversation.addMessage(message);

            refreshMessageList();
        }
    }

    /**
     * Applies the change only when the client email addresses match according to equalStrings with
     * its flag set to true. The incoming object takes the local message list before being copied,
     * so messages added on screen are kept while other fields come from the update.
     */
    public void onConversationChanged(Conversation conversation) {
        if(this.conversation == null) {
            return;
        }

        boolean bSameConversation = AppUtils.equalStrings(conversation.getClientEmailAddress(), this.conversation.getClientEmailAddress(), true);

        if(bSameConversation) {

            // if timestamp changed, notify parent activity
            if(conversation.getTimestamp() != this.conversation.getTimestamp()) {

                if(listener != null && isAdded()) {
                    listener.onConversationSaved(conversation);
                }
            }

            conversation.setMessages(this.conversation.getMessages());
            this.conversation = conversation.copy();

            if(host != null) {
                host.supportInvalidateOptionsMenu();
            }

            refreshActions();

        }
    }

    /**
     * Same merge as onConversationChanged but without the address match or listener call, so any
     * conversation passed in takes over while keeping the local messages. The conversation field
     * must already be set, as the first line reads it.
     */
    public void replaceConversation(Conversation conversation) {
        conversation.setMessages(this.conversation.getMessages());
        this.conversation = conversation.copy();

        if(host != null) {
            host.supportInvalidateOptionsMenu();
        }

        refreshActions();
    }

    /**
     * Both casts use the same context, so the host must be a MainActivity2 that also implements
     * ConversationListener, or attaching throws ClassCastException.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        host = (MainActivity2)context;
        listener = (ConversationListener)context;
    }

    /**
     * One listener serves the five views registered in setClickListeners, matched by reference.
     */
    @Override
    public void onClick(View v) {
        if(v == sendButton) {
            String text = messageEditText.getText().toString();
            if(org.jsoup.internal.StringUtil.isBlank(text)) {
                showToast("Please enter a message");
            } else {
                // add to conversation
                conversation.getMessages().add(0, new TextMessage(text, conversation));

                conversation.getMessages().get(0).setRetryCount(getEmployee().getEmployeeId());
                conversation.setId(text);

                // The conversation timestamp is taken from the new message's timestamp text,
                // parsed and turned into epoch milliseconds.
                conversation.setTimestamp(new DsiDateTime(conversation.getMessages().get(0).getTimestampText()).getCalendar().getTimeInMillis());

                // update ui
                setupViews();
                // setupViews and refreshMessageList run before the send task starts, so the new
                // message appears before any send result comes back.
                refreshMessageList();

                // reset
                messageEditText.setText("");

                // perform send
                host.replaceTagFragment(SendTextMessageFragment.newInstance(new SendTextMessageCommand(text, conversation.getPhone())), "SendTextMessageTaskFragment");

                // scroll to latest: with the reversed layout, index 0 sits next to the input box
                recyclerView.scrollToPosition(0);
            }
        }
        if(v == archiveImage) {
            archiveConversation();
        }
        if(v == unarchiveImage) {
            unarchiveConversation();
        }
        if(v == viewClientImage) {
            viewClient();
        }
        if(v == addClientImage) {
            addClientToContacts();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is inflated on each creation; onPrepareOptionsMenu then hides entries based on
        // the conversation.
        inflater.inflate(MenuIds.conversations_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Arguments from newInstance are needed here, since setupViews and the later steps read the
     * conversation field.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutIds.conversation, container, false);

        if(getArguments() != null) {
            TextConversationBundle b = getArguments().getParcelable("conversation");
            if(b != null) {
                conversation = b.getConversation();
                hasClient = b.getUnread();
            }
        }

        // In this mode refreshActions shows the header icons, which trigger the same four actions
        // as the menu.
        if(isSetupComplete()) {
            setHasOptionsMenu(false);
        }

        findViews();
        setupViews();
        refreshActions();
        setClickListeners();
        refreshMessageList();

        return rootView;
    }

    /**
     * Returns true for every item, including ones not matched here, after also passing it to the
     * superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == ViewIds.conversation_menu_client) {
            viewClient();
        } else if(item.getItemId() == ViewIds.conversation_menu_archive) {
            archiveConversation();
        } else if(item.getItemId() == ViewIds.conversation_menu_unarchive) {
            unarchiveConversation();
        } else if(item.getItemId() == ViewIds.conversation_menu_add_client) {
            addClientToContacts();
        }

        super.onOptionsItemSelected(item);
        return true;
    }

    /**
     * Uses the same rules as updateActionVisibility but on menu items, so changes to one should be
     * mirrored in the other. The isEmailValid check comes after the archive toggle so it can hide
     * both. For example, hasClient true, attachment count 0 and syncing disabled hide both client
     * items.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // if we don't have a client, then don't show view client item
        // also if it has attachments we will not give option to sync client
        MenuItem unarchive = menu.findItem(ViewIds.conversation_menu_unarchive);
        MenuItem archive = menu.findItem(ViewIds.conversation_menu_archive);
        MenuItem client = menu.findItem(ViewIds.conversation_menu_client);
        MenuItem addClient = menu.findItem(ViewIds.conversation_menu_add_client);

        if(conversation.isDirect()) {
            unarchive.setVisible(true);
            archive.setVisible(false);
        } else {
            unarchive.setVisible(false);
            archive.setVisible(true);
        }

        if(conversation.isEmailValid()) {
            unarchive.setVisible(false);
            archive.setVisible(false);
        }

        if (hasClient) {
            if (conversation.getAttachmentCount() == 0) {
                client.setVisible(false);

                // only show add to contacts if phone configuration allows it
                if (host != null && AppPreferences.isSyncingDisabled(host)) {
                    addClient.setVisible(false);
                } else {
                    addClient.setVisible(true);
                }
            } else {
                client.setVisible(true);
                addClient.setVisible(false);
            }
        } else {
            client.setVisible(false);
            addClient.setVisible(false);
        }

    }

    /**
     * Icon updates run only when isSetupComplete is true; otherwise the options menu, rebuilt
     * through supportInvalidateOptionsMenu, carries these actions.
     */
    public final void refreshActions() {

        if(isSetupComplete()) {
            updateActionVisibility();
        }
    }

    /**
     * Icons are set INVISIBLE rather than GONE, so they keep their space in the header layout.
     */
    public final void updateActionVisibility() {

        if(conversation.isDirect()) {
            unarchiveImage.setVisibility(View.VISIBLE);
            archiveImage.setVisibility(View.INVISIBLE);
        } else {
            unarchiveImage.setVisibility(View.INVISIBLE);
            archiveImage.setVisibility(View.VISIBLE);
        }

        if (conversation.isEmailValid()) {
            unarchiveImage.setVisibility(View.INVISIBLE);
            archiveImage.setVisibility(View.INVISIBLE);
        }

        // An attachment count of 0 hides view-client and shows add-client unless syncing is
        // disabled; a non-zero count shows view-client and hides add-client.
        if (hasClient) {
            if (conversation.getAttachmentCount() == 0) {
                viewClientImage.setVisibility(View.INVISIBLE);

                // only show add to contacts if phone configuration allows it
                if (host != null && AppPreferences.isSyncingDisabled(host)) {
                    addClientImage.setVisibility(View.INVISIBLE);
                } else {
                    addClientImage.setVisibility(View.VISIBLE);
                }
            } else {
                viewClientImage.setVisibility(View.VISIBLE);
                addClientImage.setVisibility(View.INVISIBLE);
            }
        } else {
            viewClientImage.setVisibility(View.INVISIBLE);
            addClientImage.setVisibility(View.INVISIBLE);
        }
    }
    /**
     * The local count is updated first, then a copy() is sent to the texting manager rather than
     * the field itself.
     */
    public final void markAsRead() {
        conversation.setMessageCount(1);
        Conversation copy = conversation.copy();
        TextingManager.getInstance().updateConversation(copy);
    }

    /**
     * Must run after findViews, since all five fields are dereferenced here.
     */
    public final void setClickListeners() {
        sendButton.setOnClickListener(this);
        archiveImage.setOnClickListener(this);
        unarchiveImage.setOnClickListener(this);
        viewClientImage.setOnClickListener(this);
        addClientImage.setOnClickListener(this);
    }

    /**
     * Sorts the message list in place by its natural order, then builds a new adapter over it
     * instead of notifying the old one. Date separators are attached only when the list has
     * messages.
     */
    public final void refreshMessageList() {
        Collections.sort(conversation.getMessages());
        adapter = new TextMessageAdapter(host, conversation.getMessages(), this);

        recyclerView.setAdapter(adapter);

        if(!AppUtils.isEmptyArrayList(conversation.getMessages())) {
            addDateSeparators();
        }
    }

    /**
     * Requires rootView to be inflated; every later setup step reads these fields.
     */
    public final void findViews() {
        recyclerView = rootView.findViewById(ViewIds.ConversationRecyclerView);
        messageEditText = rootView.findViewById(ViewIds.ConversationMessageEditText);
        sendButton = rootView.findViewById(ViewIds.ConversationMessageSendButton);
        tabletHeader = rootView.findViewById(ViewIds.ConversationTabletHeader);
        clientNameText = rootView.findViewById(ViewIds.ConversationTabletClientNameTextView);
        clientNumberText = rootView.findViewById(ViewIds.ConversationTabletClientNumberTextView);
        archiveImage = rootView.findViewById(ViewIds.ConversationTabletArchiveImageView);
        unarchiveImage = rootView.findViewById(ViewIds.ConversationTabletUnArchiveImageView);
        viewClientImage = rootView.findViewById(ViewIds.ConversationTabletViewClientImageView);
        addClientImage = rootView.findViewById(ViewIds.ConversationTabletAddClientImageView);
    }

    /**
     * Mirrors archiveConversation with kind 0; the local state changes only through
     * onConversationUpdated.
     */
    public final void unarchiveConversation() {
        Conversation c = conversation.copy();
        c.setKind(0);
        TextingManager.getInstance().updateConversation(c);
    }

    /**
     * Runs only when isEmailValid is false. The lookup tries the client email address first and
     * returns without change if neither lookup finds a stored conversation.
     */
    public void reloadConversation() {
        if(!conversation.isEmailValid()) {
            Conversation stored = DataAccess.getConversationById(conversation.getClientEmailAddress(), getSession());
            // A new thread has no id until the service lists it, so it is found by its number.
            if (stored == null)
                stored = DataAccess.getConversationByPhone(conversation.getPhone(), getSession());
            if (stored == null)
                return;
            // The device keeps the messages fetched when the thread opened; only the local list
            // holds those sent or received on screen since (as in onConversationChanged).
            stored.setMessages(conversation.getMessages());
            // The stored object is assigned directly, not through copy() as in
            // onConversationChanged and replaceConversation.
            conversation = stored;
            markReadIfNeeded();

            setupViews();
            refreshMessageList();
        }
    }

    /**
     * Unlike replaceConversation, this does not carry the local messages over, and it skips
     * setupViews and refreshActions, so header and icons keep their previous state.
     */
    public void onConversationBundleUpdated(TextConversationBundle conversationBundle) {
        conversation = conversationBundle.getConversation().copy();
        markReadIfNeeded();
        refreshMessageList();
    }

    /**
     * Passes getAttachmentCount as the argument of the lookup command; does nothing while host is
     * null.
     */
    public final void viewClient() {
        if(host != null) {
            host.startTaskFragment(ClientForViewingFragment.newInstance(new GetClientForViewingCommand(conversation.getAttachmentCount())));
        }
    }
}
