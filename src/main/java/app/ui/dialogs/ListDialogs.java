/*
 * Shows a dialog listing the strings of a string-array resource under a custom title view, and
 * reports the zero-based index of the tapped item to an IndexListener.
 */
package app.ui.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.reports.callbacks.IndexListener;
import app.resources.LayoutIds;
import app.resources.ViewIds;

public class ListDialogs {

    public static void showListDialog(String title, int layoutID, final IndexListener indexListener, Context ctx) {
        LayoutInflater inflater = (LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(ctx);
        // The title layout is inflated without a parent because the dialog places it itself as the
        // custom title.
        View dialogTitle = inflater.inflate(LayoutIds.dialog_title, null);
        TextView alertTitle = (TextView) dialogTitle.findViewById(ViewIds.DialogTitleText);
        alertTitle.setText(title);
        alertDialog.setCustomTitle(dialogTitle);
        // layoutID is passed to getStringArray, so it must be a string-array resource id; tapping
        // the first item reports 0.
        alertDialog.setItems(ctx.getResources().getStringArray(layoutID), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                indexListener.onIndexSelected(which);
            }
        });
        alertDialog.create().show();
    }
}
