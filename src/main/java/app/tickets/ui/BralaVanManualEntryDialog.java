/*
 * Collects a card number, expiration date, security code and postal code in a dialog, turns them
 * into a CCConsumer account token, and hands that account back to the host activity on an
 * authorization object. The ticket and authorization object come from the fragment arguments.
 * onCreateDialog inflates the layout, binds the fields, points the CCConsumer API at the app's
 * base URL and labels the button from the payment's type and amount. A click on the button runs
 * submitCard, which validates the input field by field, shows progress and requests a token. On
 * success it clears the fields, stores the account, notifies the listener and dismisses, while
 * cancelling the dialog reports onDialogCancelled to the same listener.
 */
package app.tickets.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.mirivo.consumersdk.CCConsumer;
import com.mirivo.consumersdk.CCConsumerTokenCallback;
import com.mirivo.consumersdk.domain.CCConsumerAccount;
import com.mirivo.consumersdk.domain.CCConsumerCardInfo;
import com.mirivo.consumersdk.domain.CCConsumerError;
import com.mirivo.consumersdk.enums.CCConsumerMaskFormat;
import com.mirivo.consumersdk.views.CCConsumerCreditCardNumberEditText;
import com.mirivo.consumersdk.views.CCConsumerExpirationDateEditText;
import com.dsi.v2.bll.creditcard.BralaVanAuthorizationObject;
import com.dsi.v2.bll.tickets.Ticket;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.ui.base.BaseDialogFragment;
import app.ui.base.MainActivity2;
import app.ui.dialogs.MessageAlerts;
import app.util.AppState;
import app.util.AppUtils;

public class BralaVanManualEntryDialog extends BaseDialogFragment implements View.OnClickListener{

    /**
     * The attaching activity, set in onAttach; it is the dialog's builder context, shows and
     * pauses progress, and supplies the fragment manager for alerts.
     */
    public MainActivity2 host;

    /**
     * The same activity seen as BralaVanListener; it gets onAuthorized after a token is created
     * and onDialogCancelled when the dialog is cancelled.
     */
    public BralaVanListener listener;

    public interface BralaVanListener {

        void onDialogCancelled();

        void onAuthorized(BralaVanAuthorizationObject authObject);

    }

    public Ticket ticket;

    /**
     * This default instance is replaced in onCreateDialog whenever arguments exist; its payment
     * sets the button label, and the token account is stored on it before it goes to onAuthorized.
     */
    public BralaVanAuthorizationObject authObject = new BralaVanAuthorizationObject();

    /**
     * Filled from the input fields on each submit and sent to generateAccountForCard; initialize
     * creates a fresh instance each time the dialog is built.
     */
    public CCConsumerCardInfo cardInfo;

    public View dialogView;

    public Button authorizeButton;

    public CCConsumerCreditCardNumberEditText cardNumberField;

    public CCConsumerExpirationDateEditText expirationField;

    public EditText cvvField;

    public EditText postalCodeField;

    /**
     * The values travel as parcelables under "ticket" and "auth" in the arguments, so they can be
     * read back in onCreateDialog even after the system recreates the fragment.
     */
    public static BralaVanManualEntryDialog newInstance(Ticket ticket, BralaVanAuthorizationObject authObject) {
        BralaVanManualEntryDialog dialog = new BralaVanManualEntryDialog();
        Bundle b = new Bundle();
        b.putParcelable("ticket", ticket);
        b.putParcelable("auth", authObject);
        dialog.setArguments(b);
        return dialog;
    }

    @Override
    public void onAttach(Context context){
        super.onAttach(context);
        // The hosting activity must be both a MainActivity2 and a BralaVanListener, or these
        // casts throw ClassCastException on attach.
        this.host = (MainActivity2) context;
        this.listener = (BralaVanListener) context;
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState){
        // Order matters here: the arguments must be read before updateAuthorizeButtonText reads
        // authObject's payment, and bindViews must run before initialize and
        // updateAuthorizeButtonText, which both use the bound views.
        LayoutInflater inflater = getActivity().getLayoutInflater();

        View dialogTitle = inflater.inflate(LayoutIds.dialog_title, null);
        TextView title = (TextView) dialogTitle.findViewById(ViewIds.DialogTitleText);
        title.setText("Enter Card Details");

        dialogView = inflater.inflate(LayoutIds.card_connect_manual_entry, null);

        final Bundle args = getArguments();
        // Without arguments the field defaults stay: a null ticket and a new, empty authorization
        // object.
        if(args != null) {
            this.ticket = args.getParcelable("ticket");
            this.authObject = args.getParcelable("auth");
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(host);
        builder.setCustomTitle(dialogTitle);

        bindViews();

        initialize();

        updateAuthorizeButtonText();

        builder.setView(dialogView);

        return builder.create();

    }

    public void initialize() {
        cardNumberField.setCCConsumerMaskFormat(CCConsumerMaskFormat.CARD_MASK_LAST_FOUR);
        // Token requests made in submitCard go to this endpoint, set on the instance returned by
        // getInstance, so every later use of that instance sees it too.
        CCConsumer.getInstance().getApi().setEndPoint(AppState.getBaseUrl());
        cardInfo = new CCConsumerCardInfo();
        authorizeButton.setOnClickListener(this);
    }

    public void updateAuthorizeButtonText(){
        // Example: a payment with type code 2 and amount 25 gives "Refund Card for " plus the
        // formatted 25; any other type code gives "Authorize Card for " plus the amount.
        String text;
        // payment type 2 is a refund
        if(authObject.getPayment().getTypeCode() == 2)
            text = "Refund Card for " + AppUtils.formatCurrencyDecimal(authObject.getPayment().getAmount());
        else
            text = "Authorize Card for " + AppUtils.formatCurrencyDecimal(authObject.getPayment().getAmount());
        authorizeButton.setText(text);
    }

    public void bindViews(){
        authorizeButton = (Button) dialogView.findViewById(ViewIds.BralaVanManualEntryAuthorizeButton);
        cardNumberField = (CCConsumerCreditCardNumberEditText) dialogView.findViewById(ViewIds.BralaVanManualEntryCreditCardNumber);
        expirationField = (CCConsumerExpirationDateEditText) dialogView.findViewById(ViewIds.BralaVanManualEntryExpiration);
        cvvField = (EditText) dialogView.findViewById(ViewIds.BralaVanManualEntryCvv);
        postalCodeField = (EditText) dialogView.findViewById(ViewIds.BralaVanManualEntryPostalCode);
    }

    @Override
    public void onClick(View v){
        // Only the authorize button is registered with this listener, in initialize.
        if (v == authorizeButton)
            submitCard();
    }

    public void submitCard(){

        // All four fields are copied into cardInfo before any check, so the final card-level check
        // sees the current input.
        cardNumberField.setCardNumberOnCardInfo(cardInfo);
        expirationField.setExpirationDateOnCardInfo(cardInfo);
        cardInfo.setCvv(cvvField.getText().toString());
        cardInfo.setPostalCode(postalCodeField.getText().toString());

        // Checks run in order: number, expiration, security code, then the whole card. The first
        // failure marks its field and returns, so a later field's error text is only updated once
        // the earlier fields pass.
        if(!cardNumberField.isCardNumberValid()) {
            cardNumberField.setError("Invalid Card Number");
            return;
        } else {
            cardNumberField.setError(null);
        }

        if(!expirationField.isExpirationDateValid()){
            expirationField.setError("Invalid Expiration Date");
            return;
        } else {
            expirationField.setError(null);
        }

        if(!isCvvValid()){
            cvvField.setError("Invalid Security Code");
            return;
        } else {
            cvvField.setError(null);
        }

        // A failing whole-card check is shown as an alert rather than as an error on a single
        // field.
        if(!cardInfo.isCardValid()){
            MessageAlerts.showAlertFragment("The credit card entered is invalid.", "Invalid Credit Card", host.getSupportFragmentManager());
            return;
        }

        // The progress shown here is paused in both callbacks, on success and on error.
        host.onShowProgress();

        CCConsumer.getInstance().getApi().generateAccountForCard(cardInfo, new CCConsumerTokenCallback() {
            @Override
            public void onCCConsumerTokenResponse(CCConsumerAccount ccConsumerAccount) {
                host.onTaskPaused();
                // Fields are cleared only on success; after an error the entered data stays so it
                // can be corrected.
                clearFields();
                onAccountCreated(ccConsumerAccount);
            }

            @Override
            public void onCCConsumerTokenResponseError(CCConsumerError ccConsumerError) {
                host.onTaskPaused();
                MessageAlerts.showAlertFragment(ccConsumerError.getResponseMessage(), "Error Generating Token", host.getSupportFragmentManager());
            }
        });

    }

    public void clearFields(){
        // Only the visible text is cleared; cardInfo keeps the submitted values until the next
        // submit overwrites them.
        cardNumberField.getText().clear();
        cvvField.getText().clear();
        expirationField.getText().clear();
        postalCodeField.getText().clear();
    }

    /**
     * Example: "123" and "1234" pass, while "12", "12a", "12345" and an empty field fail; the
     * pattern rejects any non-digit, including spaces.
     */
    public boolean isCvvValid() {
        String cvv = cvvField.getText().toString();
        if (TextUtils.isEmpty(cvv))
            return false;
        if (!cvv.matches("[0-9]+"))
            return false;
        return cvv.length() == 3 || cvv.length() == 4;
    }

    public void onAccountCreated(CCConsumerAccount account){

        // The account is stored before the listener is told, so onAuthorized receives the object
        // with its token already set.
        authObject.setConsumerAccount(account);

        // The callback arrives asynchronously, so the isAdded check skips notifying a detached
        // fragment; dismiss still runs either way.
        if(listener != null && isAdded())
            listener.onAuthorized(authObject);

        dismiss();

    }

    @Override
    public void onStart(){
        super.onStart();
        // The dialog exists by onStart, so the cancel listener is attached here. It fires on
        // cancel, such as a back press, but not on the dismiss called after success.
        Dialog d = getDialog();
        if(d != null) {
            d.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (listener != null && isAdded())
                        listener.onDialogCancelled();
                }
            });
        }
    }

}
