/*
 * Shows a promotional dialog built from a custom layout with an image and a message. Its only
 * button opens the app's home URL through ACTION_VIEW. onAttach stores the host activity, and
 * onCreateDialog uses it to inflate the layout, decode the image and read strings. onDestroyView
 * clears the shared layout view.
 */
package app.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import app.resources.DrawableRes;
import app.resources.LayoutIds;
import app.resources.StringResources;
import app.resources.ViewIds;
import app.util.AppUtils;
import app.ui.base.BaseDialogFragment;
import app.ui.base.MainActivity2;

public class OlbPromoDialog extends BaseDialogFragment {

    public ImageView promoImage;
    /**
     * Static, so one view is shared by every instance; it is set in onCreateDialog and cleared in
     * onDestroyView.
     */
    public static View promoView;
    public MainActivity2 host;
    public OlbPromoDialog(){

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must be a MainActivity2, or this cast throws ClassCastException; onCreateDialog
        // relies on host being set here first.
        host = (MainActivity2)context;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        promoView = host.getLayoutInflater().inflate(LayoutIds.olb_promo_dialog,null);
        AlertDialog.Builder builder = new AlertDialog.Builder(host);

        TextView promoMessage = promoView.findViewById(ViewIds.OlbPromoMessage);
        promoImage = (ImageView) promoView.findViewById(ViewIds.OlbPromoImage);
        // The drawable goes through decodeScaledBitmap with a target size of 320 by 231 before it
        // is placed in the image view.
        promoImage.setImageBitmap(AppUtils.decodeScaledBitmap(host.getResources(), DrawableRes.olb_promo, 320, 231));

        builder.setTitle(getActivity().getResources().getString(StringResources.olb_promo_dialog_title));


        // Only a positive button is set, so the dialog closes either through that button or by
        // being cancelled.
        builder.setView(promoView)
                .setPositiveButton(host.getResources().getString(StringResources.olb_promo_dialog_signup_button), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                       // getHomeUrl supplies the address; whichever app handles ACTION_VIEW for it
                       // opens the page.
                       Uri addressUri =Uri.parse(AppUtils.getHomeUrl(host));

                        Intent intMap = new Intent(Intent.ACTION_VIEW, addressUri);
                        startActivity(intMap);
                    }
                });

        return builder.create();
    }

    @Override
    public void onDestroyView() {
        promoView = null;
        super.onDestroyView();
    }
}
