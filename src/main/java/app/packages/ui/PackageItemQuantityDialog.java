/*
 * Shows a dialog for changing one package item's purchased and used counts, and sends an update or
 * a removal on as a task fragment. onCreateDialog loads the item and its container from saved
 * state or the arguments, then inflates the layout. It then binds the views, wires the clicks,
 * applies visibility and shows the counts, in that order. onClick changes the item in place
 * through its setters and redraws the two counts; only the update and remove clicks reach beyond
 * the dialog, by handing a command to the host activity's startTaskFragment. onSaveInstanceState
 * stores the edited item so the counts survive the dialog being recreated.
 */
package app.packages.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.util.AppUtils;
import app.ui.base.BaseDialogFragment;
import app.ui.base.MainActivity2;
import app.ui.dialogs.MessageAlerts;
import app.ui.packages.fragments.DeletePackageFragment;
import app.ui.packages.fragments.UpdatePackageItemFragment;

import com.dsi.v2.bll.packages.DsiPackageContainer;
import com.dsi.v2.bll.packages.PackageItem;
import com.dsi.v2.ui.packages.commands.DeletePackageItemCommand;
import com.dsi.v2.ui.packages.commands.UpdatePackageItemCommand;

public class PackageItemQuantityDialog extends BaseDialogFragment implements View.OnClickListener
{
    public ImageView plusPurchasedButton;
    public ImageView minusPurchasedButton;
    public ImageView plusUsedButton;
    public ImageView minusUsedButton;
    public TextView purchasedNumber;
    public TextView usedNumber;
    public TextView usedLabel;
    public TextView removeText;
    public Button updateButton;

    /**
     * The item being edited. The plus and minus clicks change its counts directly, and the update
     * command carries it.
     */
    public PackageItem item;
    /**
     * Supplies, through getDsiPackage, the package passed to both the update and the delete
     * commands.
     */
    public DsiPackageContainer container;
    public RelativeLayout usedLayout;
    /**
     * Root of the inflated dialog layout. bindViews searches it, so it must be set before
     * bindViews runs.
     */
    public View dialogView;
    /**
     * The activity this dialog is attached to, set in onAttach. It is used for the accent styling
     * and to start task fragments.
     */
    public MainActivity2 host;

    /**
     * Puts the item and its container into the arguments under the same keys that onCreateDialog
     * and onSaveInstanceState use, so a recreated fragment can read them back.
     */
    public static PackageItemQuantityDialog newInstance(PackageItem item, DsiPackageContainer pkg)
    {
        PackageItemQuantityDialog fragment = new PackageItemQuantityDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("package_item", item);
        bundle.putParcelable("package", pkg);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void applyVisibility()
    {
        AppUtils.applyPrimaryAccent(removeText, host);
        // A getPs value of "P", compared ignoring case, hides the used row and its label. Any
        // other value leaves them as the layout declares.
        if (item.getPs().equalsIgnoreCase("P")) {
            usedLayout.setVisibility(View.GONE); //  set to gone
            usedLabel.setVisibility(View.GONE); // set to gone
        }
    }

    /**
     * Writes both counts from the item. It must run after bindViews and again after every change
     * to the item's counts.
     */
    public final void refreshQuantities()
    {
        purchasedNumber.setText(String.valueOf(item.getQuantity()));
        usedNumber.setText(String.valueOf(item.getQuantityUsed()));
    }

    public final void bindClickListeners()
    {
        plusUsedButton.setOnClickListener(this);
        minusUsedButton.setOnClickListener(this);
        plusPurchasedButton.setOnClickListener(this);
        minusPurchasedButton.setOnClickListener(this);
        updateButton.setOnClickListener(this);
        removeText.setOnClickListener(this);
    }

    /**
     * Looks up each control in dialogView. Every other helper here reads these fields, so this
     * must run first.
     */
    public final void bindViews()
    {
        plusPurchasedButton = (ImageView) dialogView.findViewById(ViewIds.PackageQuantityPurchasedPlusImageView);
        minusPurchasedButton = (ImageView) dialogView.findViewById(ViewIds.PackageQuantityPurchasedMinusImageView);
        plusUsedButton = (ImageView) dialogView.findViewById(ViewIds.PackageQuantityUsedPlusImageView);
        minusUsedButton = (ImageView) dialogView.findViewById(ViewIds.PackageQuantityUsedMinusImageView);
        purchasedNumber = (TextView) dialogView.findViewById(ViewIds.PackageQuantityPurchasedNumberText);
        usedNumber = (TextView) dialogView.findViewById(ViewIds.PackageQuantityUsedNumberText);
        updateButton = (Button) dialogView.findViewById(ViewIds.PackageUpdateButton);
        removeText = (TextView) dialogView.findViewById(ViewIds.PackageRemoveText);
        usedLayout = (RelativeLayout) dialogView.findViewById(ViewIds.PackageQuantityUsedLayout);
        usedLabel = (TextView) dialogView.findViewById(ViewIds.PackageQuantityUsedText);
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // The context must be a MainActivity2 and must also implement QuantityDialogListener, or
        // one of the casts throws ClassCastException.
        host = (MainActivity2) context;
        QuantityDialogListener listener = (QuantityDialogListener) context;
    }

    @Override
    public void onClick(View v)
    {
        // Clicks are matched by identity against the bound views. Plus on purchased has no upper
        // bound here.
        if (v == plusPurchasedButton) {
            int quantity = item.getQuantity() + 1;
            item.setQuantity(quantity);
            refreshQuantities();
        }
        else if (v == minusPurchasedButton) {
            // Minus on purchased stops at one: from 2 it drops to 1, and at 1 nothing changes.
            if (item.getQuantity() > 1) { // prevents going to zero, use remove
                int quantity = item.getQuantity() - 1;
                item.setQuantity(quantity);
                refreshQuantities();
            }
        }
        else if (v == plusUsedButton) {
            int quantity = item.getQuantityUsed() + 1;
            item.setQuantityUsed(quantity);
            refreshQuantities();
        }
        else if (v == minusUsedButton) {
            // Used never drops below zero: at 0 the click is ignored.
            if (item.getQuantityUsed() > 0) {
                int quantity = item.getQuantityUsed() - 1;
                item.setQuantityUsed(quantity);
                refreshQuantities();
            }
        }
        else if (v == updateButton) {
            // The update goes ahead only when purchased is at least used. For example, 3 purchased
            // with 3 used passes, while 2 purchased with 3 used shows the alert and sends nothing.
            if (item.getQuantity() >= item.getQuantityUsed()) {
                host.startTaskFragment(
                    UpdatePackageItemFragment.newInstance(new UpdatePackageItemCommand(container.getDsiPackage(), item)));
            }
            else {
                MessageAlerts.showAlertFragment("The quantity to purchase must be greater than the default quantity to use.",
                        "Invalid Quantities", getFragmentManager());
            }
        }
        else if (v == removeText) {
            // Removal sends only the item's psid together with the package, not the edited counts.
            host.startTaskFragment(
                DeletePackageFragment.newInstance(new DeletePackageItemCommand(container.getDsiPackage(), item.getPsid())));
        }
    }

    /**
     * Declares no methods, so implementing it only satisfies the cast in onAttach.
     */
    public interface QuantityDialogListener 
    {
        // no events for our purposes
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) 
    {
        // The content view is inflated with no parent because the AlertDialog builder attaches it
        // through setView.
        LayoutInflater inflater = getActivity().getLayoutInflater();
        dialogView = inflater.inflate(LayoutIds.package_item_quantity_dialog, null);

        // On a fresh start the values come from newInstance's arguments. After recreation the
        // saved bundle is used instead, since it holds the item with its counts as last edited.
        if (savedInstanceState == null) {
            if (getArguments() != null) {
                item = getArguments().getParcelable("package_item");
                container = getArguments().getParcelable("package");
            }
        }
        else {
            item = (PackageItem) savedInstanceState.getParcelable("package_item");
            container = savedInstanceState.getParcelable("package");
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = inflater.inflate(LayoutIds.dialog_title, null);
        TextView titleText = (TextView) view.findViewById(ViewIds.DialogTitleText);
        // item must be non-null here. If neither the arguments nor the saved state supplied it,
        // this call fails.
        titleText.setText(item.getPsName());
        builder.setCustomTitle(view);

        // The order matters: the views must be found before listeners, visibility and text are
        // applied to them.
        bindViews();
        bindClickListeners();
        applyVisibility();
        refreshQuantities();

        builder.setView(dialogView);
        return builder.create();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState)
    {
        super.onSaveInstanceState(savedInstanceState);
        // Null values are skipped, so their keys are absent rather than stored as null.
        if (item != null) savedInstanceState.putParcelable("package_item", item);
        if (container != null) savedInstanceState.putParcelable("package", container);
    }
}
