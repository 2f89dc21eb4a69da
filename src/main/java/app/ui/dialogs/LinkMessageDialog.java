/*
 * Shows a message in an alert where the links found by Linkify.ALL become tappable, with an
 * optional title and one button that closes it. newInstance stores the title and message in the
 * arguments. onCreateDialog copies them into the public fields, linkifies the message, shows the
 * dialog, and only then styles the message view.
 */
package app.ui.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import app.resources.ColorResources;
import app.resources.FontIds;
import app.resources.StringResources;
import app.util.AppUtils;
import app.ui.base.BaseDialogFragment;

public class LinkMessageDialog extends BaseDialogFragment {

    public String title;
    public String message;

    /**
     * Keeping the title and message in the arguments lets them survive fragment recreation, when
     * onCreateDialog reads them again.
     */
    public static LinkMessageDialog newInstance(String title, String message){
        LinkMessageDialog fragment = new LinkMessageDialog();
        Bundle arguments = new Bundle();
        arguments.putString("title",title);
        arguments.putString("message",message);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Without arguments, the title and message fields keep whatever was assigned to them
        // directly.
        if(getArguments() != null){
            title = getArguments().getString("title");
            message = getArguments().getString("message");
        }

        // Linkify adds its spans to this copy, and the dialog shows the spanned text as its
        // message.
        SpannableString str = new SpannableString(message);
        Linkify.addLinks(str, Linkify.ALL);

        // A blank title is passed as null, so no title area is shown.
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
            .setTitle( (AppUtils.isBlank(title)) ? null : title)
            .setMessage(str)
            .setPositiveButton(getActivity().getString(StringResources.alertdialog_positive_button), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                }
            })
            .create();

        // The message TextView only exists once the dialog has been shown, so the findViewById
        // call below must come after show(), or it returns null and the styling is skipped.
        dialog.show();

        TextView text = dialog.findViewById(android.R.id.message);
        if(text != null){
            // Without LinkMovementMethod the link spans are drawn, but tapping them does nothing.
            text.setMovementMethod(LinkMovementMethod.getInstance());
            text.setClickable(true);

            Typeface font = ResourcesCompat.getFont(getActivity(), FontIds.dm_sans_regular);
            text.setTypeface(font);
            text.setLinkTextColor(ContextCompat.getColor(getActivity(), ColorResources.primary_accent_color));
        }
        return dialog;
    }

}
