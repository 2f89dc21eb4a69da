/*
 * Asks for a star rating and reports it to the host through ReportActionListener. A nonzero rating
 * goes to onItemSelected, while a zero rating, the Skip button or cancelling the dialog all call
 * onRefresh instead.
 */
package app.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.reports.callbacks.ReportActionListener;
import app.resources.LayoutIds;
import app.resources.StringResources;
import app.resources.ViewIds;
import app.ui.base.BaseDialogFragment;

public class NpsSurveyDialog extends BaseDialogFragment {

    public View view;
    public RatingBar ratingBar;
    public ReportActionListener callback;



    @Override
    public void onAttach(Context context) {

        super.onAttach(context);

        // The host must implement ReportActionListener, otherwise the cast throws
        // ClassCastException.
        this.callback = (ReportActionListener)context;
    }

    /**
     * Back press or an outside tap ends up here and is treated the same as skipping.
     */
    @Override
    public void onCancel(DialogInterface dialog) {

        this.callback.onRefresh();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        this.view = this.getActivity().getLayoutInflater().inflate(LayoutIds.nps_survey, null);

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        TextView messageTextView = (TextView) this.view.findViewById(ViewIds.NpsSurveyMessage);
        this.ratingBar = (RatingBar ) this.view.findViewById(ViewIds.NpsRatingBar);

        builder.setTitle(this.getActivity().getResources().getString(StringResources.nps_dialog_title));
        builder.setView(this.view)

                .setPositiveButton(this.getActivity().getResources().getString(StringResources.nps_ok_button_text), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The cast truncates, e.g. a rating of 3.5 becomes 3; a bar left at zero
                        // gives 0 and is treated like Skip.
                        int rating = (int) NpsSurveyDialog.this.ratingBar.getRating();

                        if (rating > 0) {

                            NpsSurveyDialog.this.callback.onItemSelected(rating);
                        } else {

                            NpsSurveyDialog.this.callback.onRefresh();
                        }
                    }
                });

        // The same view is set again; this chain adds the Skip button to the builder.
        builder.setView(this.view)

                .setNegativeButton(this.getActivity().getResources().getString(StringResources.nps_skip_button_text), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        NpsSurveyDialog.this.callback.onRefresh();
                    }
                });

        return builder.create();
    }

}
