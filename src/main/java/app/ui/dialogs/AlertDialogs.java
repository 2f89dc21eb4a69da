/*
 * Builds and shows non-cancelable two-button alert dialogs that all report back through one
 * FavoriteToggleListener: the positive button calls onFavoriteToggle and the negative button calls
 * onFavoriteCancel. Each method creates the dialog, shows it at once, and only then restyles the
 * message font and tints both buttons. No dialog object is returned, so callers cannot restyle or
 * dismiss it themselves. The three methods differ only in where the button labels come from and
 * whether a message is set.
 */
package app.ui.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import app.reports.callbacks.FavoriteToggleListener;
import app.resources.ColorResources;
import app.resources.FontIds;
import app.resources.StringResources;
import app.util.AppUtils;

public class AlertDialogs {
    /**
     * The button labels come from the yes/no string resources through the application context, and
     * the message is always set.
     */
    public static void showYesNoDialog(String messageText, String title, Context ctx, final FavoriteToggleListener favoriteToggleListener) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setTitle(title);
        // With cancel turned off, a back press cannot close the dialog, so the listener always
        // hears one of the two buttons.
        builder.setCancelable(false);
        builder.setMessage(messageText);
        builder.setPositiveButton(ctx.getApplicationContext().getString(StringResources.yes_no_dialog_yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                favoriteToggleListener.onFavoriteToggle();
            }
        });
        builder.setNegativeButton(ctx.getApplicationContext().getString(StringResources.yes_no_dialog_no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                favoriteToggleListener.onFavoriteCancel();
            }
        });

        AlertDialog alertDialog = builder.create();
        // show() has to come before the lookups below, because the dialog's message view and
        // buttons are only built once it is shown; before that, getButton returns null.
        if (!alertDialog.isShowing()) {
            alertDialog.show();
        }

        TextView textView = (TextView) alertDialog.findViewById(android.R.id.message);
        if (textView != null) {
            // The message view may be absent, which the null check covers; the font is loaded from
            // resources on each call.
            Typeface typeface = ResourcesCompat.getFont(ctx, FontIds.dm_sans_regular);
            textView.setTypeface(typeface);
        }

        // Both buttons get the same accent colour, so the two choices differ only by their labels.
        Button pb = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        pb.setTextColor(ContextCompat.getColor(ctx, ColorResources.primary_accent_color));
        Button nb = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        nb.setTextColor(ContextCompat.getColor(ctx, ColorResources.primary_accent_color));
    }

    /**
     * Unlike showYesNoDialog, no message is set here and both button labels are supplied by the
     * caller.
     */
    public static void showTwoButtonDialog(String title, String positiveString, String negativeString, Context ctx, final FavoriteToggleListener favoriteToggleListener) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setTitle(title);
        builder.setCancelable(false);
        builder.setPositiveButton(positiveString, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                favoriteToggleListener.onFavoriteToggle();
            }
        });
        builder.setNegativeButton(negativeString, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                favoriteToggleListener.onFavoriteCancel();
            }
        });

        AlertDialog alertDialog = builder.create();
        if (!alertDialog.isShowing()) {
            alertDialog.show();
        }

        TextView textView = (TextView) alertDialog.findViewById(android.R.id.message);
        if (textView != null) {
            Typeface typeface = ResourcesCompat.getFont(ctx, FontIds.dm_sans_regular);
            textView.setTypeface(typeface);
        }

        Button pb = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        pb.setTextColor(ContextCompat.getColor(ctx, ColorResources.primary_accent_color));
        Button nb = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        nb.setTextColor(ContextCompat.getColor(ctx, ColorResources.primary_accent_color));
    }

    public static void showOptionalMessageDialog(String messageText, String title, String positiveButtonText, String negativeButtonText, Context ctx, final FavoriteToggleListener favoriteToggleListener) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setTitle(title);
        builder.setCancelable(false);
        // When AppUtils.isBlank reports the message as blank, no message is set, so the dialog
        // shows only its title and buttons.
        if (!AppUtils.isBlank(messageText)) {
            builder.setMessage(messageText);
        }
        builder.setPositiveButton(positiveButtonText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                favoriteToggleListener.onFavoriteToggle();
            }
        });
        builder.setNegativeButton(negativeButtonText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                favoriteToggleListener.onFavoriteCancel();
            }
        });

        AlertDialog alertDialog = builder.create();
        if (!alertDialog.isShowing()) {
            alertDialog.show();
        }

        // This is the same font step as in the other methods; if no message was set, the lookup
        // may find no view and the step is skipped.
        TextView textView = (TextView) alertDialog.findViewById(android.R.id.message);
        if (textView != null) {
            Typeface typeface = ResourcesCompat.getFont(ctx, FontIds.dm_sans_regular);
            textView.setTypeface(typeface);
        }

        Button pb = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        pb.setTextColor(ContextCompat.getColor(ctx, ColorResources.primary_accent_color));
        Button nb = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        nb.setTextColor(ContextCompat.getColor(ctx, ColorResources.primary_accent_color));
    }
}
