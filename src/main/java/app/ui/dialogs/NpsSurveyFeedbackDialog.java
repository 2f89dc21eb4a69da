/*
 * Collects free-text feedback and hands it to the host through ReportActionListener. The callback,
 * the inflated view and the input field are static, so all instances share them: onAttach fills
 * the callback and onCreateDialog fills the view fields. OK sends the text through onQueryChanged,
 * while Skip and cancelling both call onDone.
 */
package app.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.reports.callbacks.ReportActionListener;
import app.resources.LayoutIds;
import app.resources.StringResources;
import app.resources.ViewIds;
import app.ui.base.BaseDialogFragment;

public class NpsSurveyFeedbackDialog extends BaseDialogFragment {

    /**
     * Static, so it outlives a single instance; onDetach clears it only when it belongs to the
     * detaching activity.
     */
    public static ReportActionListener callback;
    public static View view;

    public static EditText feedbackInput;

    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);

        NpsSurveyFeedbackDialog.callback = (ReportActionListener)activity;
    }

    @Override
    public void onDetach() {

        // Clears the shared references only when they point at this instance's activity, so a
        // newer activity that has already attached another instance keeps its own. For example, if
        // activity B attached before A detached, callback is B and stays set.
        Activity activity = this.getActivity();
        if (NpsSurveyFeedbackDialog.callback == activity) {
            NpsSurveyFeedbackDialog.callback = null;
        }
        if (NpsSurveyFeedbackDialog.view != null && NpsSurveyFeedbackDialog.view.getContext() == activity) {
            NpsSurveyFeedbackDialog.view = null;
            NpsSurveyFeedbackDialog.feedbackInput = null;
        }
        super.onDetach();
    }

    @Override
    public void onCancel(DialogInterface dialog) {

        // Cancelling by back press or an outside tap counts as skipping.
        NpsSurveyFeedbackDialog.callback.onDone();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        NpsSurveyFeedbackDialog.view = this.getActivity().getLayoutInflater().inflate(LayoutIds.nps_survey_feedback, null);

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        TextView messageTextView = (TextView) NpsSurveyFeedbackDialog.view.findViewById(ViewIds.NpsSurveyFeedbackMessage);
        NpsSurveyFeedbackDialog.feedbackInput = (EditText) NpsSurveyFeedbackDialog.view.findViewById(ViewIds.NpsSurveyFeedback);

        builder.setTitle(this.getActivity().getResources().getString(StringResources.nps_dialog_feedback_title));
        builder.setView(NpsSurveyFeedbackDialog.view)

                .setPositiveButton(this.getActivity().getResources().getString(StringResources.nps_ok_button_text), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        // The text is passed as typed, without trimming; an empty field sends an
                        // empty string.
                        NpsSurveyFeedbackDialog.callback.onQueryChanged(NpsSurveyFeedbackDialog.feedbackInput.getText().toString());
                    }
                });

        builder.setView(NpsSurveyFeedbackDialog.view)

                .setNegativeButton(this.getActivity().getResources().getString(StringResources.nps_skip_button_text), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        NpsSurveyFeedbackDialog.callback.onDone();
                    }
                });

        return builder.create();
    }
}
