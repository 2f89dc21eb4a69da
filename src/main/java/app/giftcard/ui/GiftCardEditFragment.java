/*
 * Edits an existing gift card's comment, balance and expiration date, and sends the result off as
 * an UpdateGiftCardCommand. onCreate keeps two cards: the working giftCard that the form writes
 * into, and originalCard, an untouched copy. Both are carried across recreation in the saved
 * state. onCreateView binds and fills the form. saveFieldsToCard copies the comment and balance
 * back into the card before the date picker opens, before a save and inside hasChanges. The
 * expiration date changes only through the picker result in onActivityResult, which then refills
 * the form.
 */
package app.giftcard.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.resources.LayoutIds;
import app.resources.MenuIds;
import app.resources.ViewIds;
import app.util.AppUtils;
import app.ui.base.BaseFragment;
import app.ui.base.CurrencyTextWatcher;
import app.ui.base.MainActivity2;
import ui.giftcards.UpdateGiftCardFragment;

import com.dsi.v2.bll.giftcards.GiftCard;
import com.dsi.v2.bll.giftcards.GiftCardHistory;
import com.dsi.v2.bll.tickets.DsiDateTime;
import com.dsi.v2.ui.giftcards.GiftCardHistoryView;
import com.dsi.v2.ui.giftcards.commands.UpdateGiftCardCommand;

public class GiftCardEditFragment extends BaseFragment implements View.OnClickListener {

    public View rootView;
    public MainActivity2 listener;
    /**
     * Snapshot taken when the fragment is first created; hasChanges compares the working card
     * against it.
     */
    public GiftCard originalCard;
    public GiftCard giftCard;

    public TextView headerIdText;
    public TextView expirationText;
    public EditText commentEditText;
    public EditText balanceEditText;
    public LinearLayout historyLayout;


    public static GiftCardEditFragment newInstance(GiftCard card) {
        GiftCardEditFragment fragment = new GiftCardEditFragment();
        Bundle args = new Bundle();
        args.putParcelable("gift_card", card);
        fragment.setArguments(args);
        return fragment;
    }

    public void addBalanceWatcher() {
        balanceEditText.addTextChangedListener(new CurrencyTextWatcher(balanceEditText));
    }

    /**
     * This can run more than once, for example again after a date is picked. It clears the history
     * layout before adding rows, which keeps entries from doubling.
     */
    public void populateFields() {

        if (giftCard.getExpirationDate() != null) {
            expirationText.setText(giftCard.getExpirationDate().formatMonthDayYear());
        }

        commentEditText.setText(giftCard.getComment());

        historyLayout.removeAllViews();

        for (GiftCardHistory history : giftCard.getHistories()) {
            // Histories whose shouldDisplay returns false get no row.
            if (history.shouldDisplay()) {
                GiftCardHistoryView view = new GiftCardHistoryView(listener, history);
                historyLayout.addView(view.getView());
            }
        }

        headerIdText.setText("Gift Card " + giftCard.getGiftCardId());
        balanceEditText.setText(AppUtils.formatCurrency(giftCard.getBalance()));
    }

    @Override
    public void setupActionBar() {
        super.setupActionBar();
        applyToolbar("Edit Gift Card", false);
    }

    public void bindClickListeners() {
        expirationText.setOnClickListener(this);
    }

    public void saveFieldsToCard() {
        giftCard.setComment(commentEditText.getText().toString());
        // Only the comment and balance are read from the form. The ID is shown as header text, and
        // the expiration is set by the picker result.
        giftCard.setBalance(AppUtils.parseLocalDoubleOrZero(balanceEditText.getText().toString()));
    }

    public void bindViews() {
        headerIdText = rootView.findViewById(ViewIds.GiftCardHeaderIDText);
        expirationText = rootView.findViewById(ViewIds.GiftCardExpirationEditText);
        commentEditText = rootView.findViewById(ViewIds.GiftCardCommentEditText);
        historyLayout = rootView.findViewById(ViewIds.GiftCardHistoryLayout);
        balanceEditText = rootView.findViewById(ViewIds.GiftCardBalanceEditText);
    }

    /**
     * This has a side effect: the current form values are written into giftCard before it is
     * compared with originalCard through matches.
     */
    public boolean hasChanges() {
        saveFieldsToCard();
        return !giftCard.matches(originalCard);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 0 matches the one onClick passes to showDatePicker.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            if (data.hasExtra("date_selected")) {
                DsiDateTime expiration = new DsiDateTime(data.getStringExtra("date_selected"));
                giftCard.setExpirationDate(expiration);
                // populateFields refills the comment and balance from the card, so onClick saves
                // them into the card before opening the picker.
                populateFields();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        listener = (MainActivity2) context;
    }

    @Override
    public void onClick(View v) {

        if (v == expirationText) {
            saveFieldsToCard();
            showDatePicker(0, giftCard.getExpirationDate(), false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState == null) {
            if (getArguments() != null) {
                giftCard = getArguments().getParcelable("gift_card");
                // This is a copy, not the same reference, so later edits to giftCard leave the
                // baseline untouched for hasChanges.
                originalCard = giftCard.copy();
            }
        } else {
            giftCard = savedInstanceState.getParcelable("gift_card");
            // The copy is saved under its own key, so the change baseline survives recreation
            // instead of being recopied from an already edited card.
            originalCard = savedInstanceState.getParcelable("gift_card_COPY");
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(MenuIds.save_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutIds.gift_card, container, false);

        // Without a card the views are neither bound nor filled, but the toolbar is still set up.
        if (giftCard != null) {
            bindViews();
            bindClickListeners();
            addBalanceWatcher();
            populateFields();
        }

        setupActionBar();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        rootView = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home)
        {
            listener.onBackPressed();
        }

        if (item.getItemId() == ViewIds.menu_save) {
            saveFieldsToCard();
            // Fields are saved first, so the command is built from what is currently on screen.
            listener.startTaskFragment(UpdateGiftCardFragment.newInstance(new UpdateGiftCardCommand(giftCard)));
        }

        super.onOptionsItemSelected(item);


        // Returns true for every item, home and save included, after the superclass has also seen
        // it.
        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (giftCard != null) {
            outState.putParcelable("gift_card", giftCard);
        }

        if (originalCard != null) {
            outState.putParcelable("gift_card_COPY", originalCard);
        }
    }
}
