/*
 * Shows a dialog that lets the user choose how many prepaid or membership services to redeem,
 * using an ActionDialogPrepaidAvailable model from the fragment arguments. onCreateDialog reads
 * the model, picks the title and inflates the layout, then runs findViews, setClickListeners and
 * updateViews in that order. All text and limits come from the first entry of
 * getPrepaidServices(), so that list must hold at least one item. The plus and minus buttons
 * change the model's quantity to redeem in place, and the redeem button calls confirm() on the
 * same model before dismissing.
 */
package app.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dsi.v2.ui.actiondialogs.ActionDialogPrepaidAvailable;
import com.dsi.v2.ui.actiondialogs.ActionDialogPrepaidService;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.ui.base.BaseDialogFragment;
import app.ui.base.MainActivity2;

public class ActionDialogPrepaidAvailableDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Model read back from the arguments in onCreateDialog; its quantity to redeem is the state
     * the buttons edit and confirm() acts on.
     */
    public ActionDialogPrepaidAvailable available;

    public TextView availableLabel;

    public ImageView plusButton;

    public ImageView minusButton;

    public TextView quantityText;

    public Button redeemButton;

    /**
     * Host activity captured in onAttach and used as the builder context; cleared again in
     * onDetach.
     */
    public MainActivity2 hostListener;

    public View dialogView;

    public static ActionDialogPrepaidAvailableDialog newInstance(ActionDialogPrepaidAvailable availableData) {

        ActionDialogPrepaidAvailableDialog actionDialogPrepaidAvailable = new ActionDialogPrepaidAvailableDialog();
        Bundle args = new Bundle();
        // The key written here must match the one onCreateDialog reads back.
        args.putParcelable("ActionDialogPrepaidAvailableDialogFragment", availableData);
        actionDialogPrepaidAvailable.setArguments(args);

        return actionDialogPrepaidAvailable;
    }

    /**
     * Builds the explanation from the first service and shows the current quantity. With a code,
     * isUsed() selects the unlimited-membership sentence; otherwise the count is written out, e.g.
     * count 3 and name "Haircut" gives "This client has a membership for 3 Haircut services.", and
     * a count of 1 switches the ending to "service.". Without a code, a count above 1 gives "There
     * are 3 Haircut services available to redeem"; the else branch writes the singular form with a
     * literal 1.
     */
    public final void updateViews() {

        String availableText;

        if(this.available.getPrepaidServices().get(0).hasCode()) {

            if(this.available.getPrepaidServices().get(0).isUsed())
                availableText = "This client has a membership for an unlimited amount of this service.";
            else {

                String unusedQuantity;


                if (this.available.getPrepaidServices().get(0).getAvailableCount() == 1) {
                    unusedQuantity = "service.";
                }
                else {
                    unusedQuantity = "services.";
                }

                availableText = "This client has a membership for "
                        + String.valueOf((this.available.getPrepaidServices().get(0).getAvailableCount())) + " "
                        + this.available.getPrepaidServices().get(0).getName() + " "
                        + unusedQuantity;

            }

        } else {

            String quantityString = "available to redeem";
            if (this.available.getPrepaidServices().get(0).getAvailableCount() > 1) {
                availableText =
                        "There are " +
                        String.valueOf((this.available.getPrepaidServices().get(0).getAvailableCount())) + " " +
                        this.available.getPrepaidServices().get(0).getName() + " " +
                        "services " +
                        quantityString;
            }
            else {
                availableText =
                        "There is 1 " +
                        this.available.getPrepaidServices().get(0).getName() + " " +
                        quantityString;
            }
        }

        this.availableLabel.setText(availableText);
        this.quantityText.setText(String.valueOf(this.available.getQuantityToRedeem()));
    }

    public final void setClickListeners() {

        this.plusButton.setOnClickListener(this);
        this.minusButton.setOnClickListener(this);
        this.redeemButton.setOnClickListener(this);

    }

    /**
     * dialogView must already be inflated; the casts follow the widget types in the layout.
     */
    public final void findViews() {

        this.availableLabel = (TextView)dialogView.findViewById(ViewIds.ActionDialogPrepayTotalNumberAvailableLabel);
        this.plusButton = (ImageView)dialogView.findViewById(ViewIds.ActionDialogPrepayQuantityPurchasedPlusImageView);
        this.minusButton = (ImageView)dialogView.findViewById(ViewIds.ActionDialogPrepayQuantityPurchasedMinusImageView);
        this.quantityText = (TextView)dialogView.findViewById(ViewIds.ActionDialogPrepayQuantityRedeemedText);
        this.redeemButton = (Button)dialogView.findViewById(ViewIds.ActionDialogPrepayRedeemButton);
    }

    @Override
    public void onAttach(Context context) {

        super.onAttach(context);

        this.hostListener = (MainActivity2)context;
    }

    @Override
    public void onClick(View v) {

        // Plus raises the quantity while it is below the available count, and without an upper
        // bound when the service isUsed(). With a count of 2 the quantity goes 0, 1, 2, and
        // further taps do nothing.
        if(v == this.plusButton) {

            if(this.available.getQuantityToRedeem() < this.available.getPrepaidServices().get(0).getAvailableCount() || this.available.getPrepaidServices().get(0).isUsed()) {

                this.available.setQuantityToRedeem(this.available.getQuantityToRedeem() + 1);

                this.quantityText.setText(String.valueOf(this.available.getQuantityToRedeem()));
            }
        }
        else if(v == this.minusButton) {

            // Minus stops at zero, so the quantity never goes negative.
            if(this.available.getQuantityToRedeem() > 0) {

                this.available.setQuantityToRedeem(this.available.getQuantityToRedeem() - 1);
                this.quantityText.setText(String.valueOf(this.available.getQuantityToRedeem()));
            }
        }
        else if(v == this.redeemButton) {

            // The model is confirmed with the quantity currently shown, then the dialog closes.
            this.available.confirm();
            this.dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        LayoutInflater inflater = getActivity().getLayoutInflater();

        if (this.getArguments() != null) {

            this.available = this.getArguments().getParcelable("ActionDialogPrepaidAvailableDialogFragment");
        }

        View dialogTitle = inflater.inflate(LayoutIds.dialog_title, null);

        TextView dialogTitleText = dialogTitle.findViewById(ViewIds.DialogTitleText);
        // The title defaults to the plural wording; a coded service gets the membership title, and
        // a count of exactly 1 gets the singular title.
        String titleText = "Prepaid Services Available";

        if(this.available.getPrepaidServices().get(0).hasCode()) {

            titleText = "Redeem Membership Service";
        } else if(this.available.getPrepaidServices().get(0).getAvailableCount() == 1) {

            titleText = "Prepaid Service Available";
        }

        dialogTitleText.setText(titleText);

        this.dialogView = inflater.inflate(LayoutIds.action_dialog_prepaid_available, null);

        // hostListener is set in onAttach, which the fragment lifecycle runs before
        // onCreateDialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(hostListener);
        builder.setCustomTitle(dialogTitle);

        // findViews must run first because setClickListeners and updateViews dereference the view
        // fields it fills.
        this.findViews();
        this.setClickListeners();
        this.updateViews();

        builder.setView(dialogView);

        return builder.create();
    }

    @Override
    public void onDetach() {

        this.hostListener = null;
        super.onDetach();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

}
