/*
 * Shows a confirmation dialog with a custom title, a message and separate cancel and delete
 * buttons, all read from the arguments that newInstance fills. The Parcelable item passed in is
 * handed back unchanged through DeleteListener, which the host context must implement. Either
 * button reports to the listener first and then dismisses the dialog.
 */
package app.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.ui.base.BaseDialogFragment;

public class DeleteConfirmFragment extends BaseDialogFragment implements View.OnClickListener {

    public View dialogView;

    public DeleteListener listener;

    /**
     * Read back from the arguments in onCreateDialog and passed unchanged to whichever listener
     * method the user triggers.
     */
    public Object item;

    public String title;
    public String message;

    public Button cancelButton;
    public Button deleteButton;
    
	public TextView messageText;
    
    public DeleteConfirmFragment() {

    }
    
    public static DeleteConfirmFragment newInstance(Parcelable object, String title, String message) {
        DeleteConfirmFragment fragment = new DeleteConfirmFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        args.putParcelable("object", object);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement DeleteListener makes this cast throw ClassCastException
        // when the fragment attaches.
        listener = (DeleteListener) context;
    }

    public interface DeleteListener {
        void onDelete(Object item);
        /**
         * Called from the cancel button only, with the same item that onDelete would have
         * received.
         */
        void onCancel2(Object item);
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
    	
		LayoutInflater inflater = getActivity().getLayoutInflater(); 
		
		// Without arguments, title, message and item all stay null, and both the header and the
		// message show empty text.
		if (getArguments() != null) {
			title = getArguments().getString("title");
			message = getArguments().getString("message");
			item = getArguments().getParcelable("object");
		}
		
		// Custom Title for the dialog
		View titleView = inflater.inflate(LayoutIds.dialog_title, null);
		TextView header = (TextView) titleView.findViewById(ViewIds.DialogTitleText);
		header.setText(title);
		
		dialogView = inflater.inflate(LayoutIds.delete_item_yes_no_dialog, null);
		AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());

        alert.setCustomTitle(titleView);
		
		// findViews has to run before setClickListeners and the message text below, since both use
		// the fields it fills.
		findViews();
		setClickListeners();
		
		// Prepare dialog message
		messageText.setText(message);

		// Set the dialog view
		alert.setView(dialogView);

		return alert.create();
    }

	public final void setClickListeners() {
		cancelButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
	}

	public final void findViews() {
		cancelButton = (Button) dialogView.findViewById(ViewIds.DeleteItemCancelButton);
		deleteButton = (Button) dialogView.findViewById(ViewIds.DeleteItemDeleteButton);
		messageText = (TextView) dialogView.findViewById(ViewIds.DeleteItemMessageText);
	}

	@Override
	public void onClick(View v) {
		// The listener is called before dismissing, so it runs while the fragment is still
		// attached.
		if (v == cancelButton) {
            listener.onCancel2(item);
			this.dismiss();
		} else if (v == deleteButton) {
			listener.onDelete(item);
            this.dismiss();
		} 
		
	}

}
