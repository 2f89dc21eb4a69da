/*
 * Collects a card number, expiry, security code and postal code in an alert dialog, checks them,
 * turns them into a token through the CCConsumer API, and hands the resulting account to a task
 * fragment on the host activity. newInstance packs the profile list, profile id and client id into
 * arguments. onCreateDialog reads them back, or reads the saved state after recreation, then
 * inflates the views, wires the buttons and prepares a fresh CCConsumerCardInfo. A Save tap runs
 * submitCard, and all of its checks must pass before the token request starts.
 */
package app.creditcard.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.util.AppState;
import app.ui.base.BaseDialogFragment;
import app.ui.base.MainActivity2;
import app.creditcard.fragments.AddCardOnFileTask;

import com.mirivo.consumersdk.CCConsumer;
import com.mirivo.consumersdk.CCConsumerTokenCallback;
import com.mirivo.consumersdk.domain.CCConsumerAccount;
import com.mirivo.consumersdk.domain.CCConsumerCardInfo;
import com.mirivo.consumersdk.domain.CCConsumerError;
import com.mirivo.consumersdk.enums.CCConsumerMaskFormat;
import com.mirivo.consumersdk.views.CCConsumerCreditCardNumberEditText;
import com.mirivo.consumersdk.views.CCConsumerExpirationDateEditText;
import com.dsi.v2.bll.creditcard.BralaVanProfile;
import com.dsi.v2.ui.creditcard.commands.AddCardOnFileCommand;

import java.util.ArrayList;

public class AddCardOnFileDialog extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Set in onAttach by casting the host; it is used only after a token arrives, to start the
     * add-card task.
     */
    public MainActivity2 callbacks;
    public CCConsumerCreditCardNumberEditText cardNumberInput;
    public CCConsumerExpirationDateEditText expirationInput;
    public EditText cvvInput;
    public EditText postalCodeInput;
    public Button cancelButton;
    public Button saveButton;
    /**
     * Created in initCardInfo, so it stays null until onCreateDialog has run; every Save tap
     * refills it from the inputs.
     */
    public CCConsumerCardInfo cardInfo;
    public View dialogView;
    public ArrayList<BralaVanProfile> bralaVanProfiles;
    public String clientBralaVanProfileId;
    public int clientId;

    public static AddCardOnFileDialog newInstance(ArrayList<BralaVanProfile> bralaVanProfileList, String clientBralaVanProfileId, int clientId) {
        AddCardOnFileDialog dialog = new AddCardOnFileDialog();
        Bundle args = new Bundle();
        // The same three keys are read in onCreateDialog and written in onSaveInstanceState.
        // Changing a key in only one place leaves the matching field at null or 0.
        args.putParcelableArrayList("card_connect_profile_list", bralaVanProfileList);
        args.putString("client_card_connect_profile_id", clientBralaVanProfileId);
        args.putInt("client_id", clientId);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        callbacks = (MainActivity2) context;
    }

    @Override
    public void onClick(View clicked) {
        if (clicked == saveButton) {
            submitCard();
        } else if (clicked == cancelButton) {
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        dialogView = inflater.inflate(LayoutIds.add_card_on_file, null);
        TextView DialogTitleTextView;

        View title = inflater.inflate(LayoutIds.dialog_title, null);
        DialogTitleTextView = title.findViewById(ViewIds.DialogTitleText);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // After recreation the saved state is used instead of the arguments. With no arguments and
        // no saved state, the list and id stay null and clientId stays 0.
        if (savedInstanceState == null) {
            if (getArguments() != null) {
                bralaVanProfiles = getArguments().getParcelableArrayList("card_connect_profile_list");
                clientBralaVanProfileId = getArguments().getString("client_card_connect_profile_id");
                clientId = getArguments().getInt("client_id");
            }
        } else {
            bralaVanProfiles = savedInstanceState.getParcelableArrayList("card_connect_profile_list");
            clientBralaVanProfileId = savedInstanceState.getString("client_card_connect_profile_id");
            clientId = savedInstanceState.getInt("client_id");
        }

        DialogTitleTextView.setText("Add Card On File");
        builder.setCustomTitle(title);

        // findViews has to come first, because bindClickListeners and initCardInfo use the view
        // fields it fills.
        findViews();
        bindClickListeners();
        initCardInfo();

        builder.setView(dialogView);

        return builder.create();
    }

    @Override
    public void onSaveInstanceState(Bundle toSave) {
        super.onSaveInstanceState(toSave);
        if (bralaVanProfiles != null) {
            toSave.putParcelableArrayList("card_connect_profile_list", bralaVanProfiles);
        }
        toSave.putString("client_card_connect_profile_id", clientBralaVanProfileId);
        toSave.putInt("client_id", clientId);
    }

    public void submitCard() {
        // The entered values are copied into cardInfo before any check, so cardInfo holds them
        // even when validation stops below.
        cardNumberInput.setCardNumberOnCardInfo(cardInfo);
        expirationInput.setExpirationDateOnCardInfo(cardInfo);
        cardInfo.setCvv(cvvInput.getText()
                .toString());
        cardInfo.setPostalCode(postalCodeInput.getText()
                .toString());

        // Checks run in the order card number, expiry, security code. The first failure marks only
        // that field and returns, so a bad expiry is not flagged until the card number passes.
        // Each field that passes has its old error cleared.
        if (!cardNumberInput.isCardNumberValid()) {
            cardNumberInput.setError("Invalid Card Number");
            return;
        }
        else {
            cardNumberInput.setError(null);
        }
        if (!expirationInput.isExpirationDateValid()) {
            expirationInput.setError("Invalid Expiration Date");
            return;
        }
        else {
            expirationInput.setError(null);
        }
        if (!isCvvValid()) {
            cvvInput.setError("Invalid Security Code");
            return;
        }
        else {
            cvvInput.setError(null);
        }

        // Whole-card check; it reports through a toast rather than a field error.
        if (!cardInfo.isCardValid()) {
            showToast("The credit card entered is invalid.");
            return;
        }

        // Asynchronous. On success the account, profiles, profile id and client id are bundled
        // into an AddCardOnFileCommand for the task fragment. On error the response message is
        // shown in a toast.
        CCConsumer.getInstance().getApi().generateAccountForCard(cardInfo, new CCConsumerTokenCallback() {
            @Override
            public void onCCConsumerTokenResponse(CCConsumerAccount ccConsumerAccount) {
                callbacks.startTaskFragment(AddCardOnFileTask.newInstance(new AddCardOnFileCommand(bralaVanProfiles, ccConsumerAccount, clientBralaVanProfileId, clientId)));
            }

            @Override
            public void onCCConsumerTokenResponseError(CCConsumerError ccConsumerError) {
                showToast("Error generating token: " + ccConsumerError.getResponseMessage());
            }
        });
    }

    public void initCardInfo() {
        cardNumberInput.setCCConsumerMaskFormat(CCConsumerMaskFormat.CARD_MASK_LAST_FOUR);
        // Sets the endpoint on the shared API instance during onCreateDialog, before any Save tap
        // can request a token.
        CCConsumer.getInstance().getApi().setEndPoint(AppState.getBaseUrl());

        cardInfo = new CCConsumerCardInfo();
    }

    /**
     * Accepts only 3 or 4 digits 0 to 9: "123" and "1234" pass, while "", "12a" and "12345" fail.
     */
    public boolean isCvvValid() {
        String cvv = cvvInput.getText()
                .toString();

        if (TextUtils.isEmpty(cvv)) {
            return false;
        }
        if (!cvv.matches("[0-9]+")) {
            return false;
        }
        return cvv.length() == 3 || cvv.length() == 4;
    }

    public final void bindClickListeners() {
        saveButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    public void findViews() {
        cardNumberInput = dialogView.findViewById(ViewIds.AddCardOnFileCreditCardNumber);
        expirationInput = dialogView.findViewById(ViewIds.AddCardOnFileExpiration);
        cvvInput = dialogView.findViewById(ViewIds.AddCardOnFileCvv);
        postalCodeInput = dialogView.findViewById(ViewIds.AddCardOnFilePostalCode);
        cancelButton = dialogView.findViewById(ViewIds.AddCardOnFileCancelButton);
        saveButton = dialogView.findViewById(ViewIds.AddCardOnFileSaveButton);
    }
}
