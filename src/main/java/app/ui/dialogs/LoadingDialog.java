/*
 * Progress dialog with a custom style whose content is one of two layouts, chosen by the flag
 * given at construction. Once it is created, the back key and touches outside it do not close it,
 * so the caller must dismiss it.
 */
package app.ui.dialogs;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;

import app.resources.LayoutIds;
import app.resources.StyleIds;

public class LoadingDialog extends ProgressDialog {
	public boolean useWhiteLayout;

	public LoadingDialog(Context context, boolean useWhiteLayout) {
		super(context, StyleIds.DsiProgressDialog);
		this.useWhiteLayout = useWhiteLayout;
	}

	/**
	 * Leaves useWhiteLayout false, so the standard layout is used.
	 */
	public LoadingDialog(Context context) {
		super(context, StyleIds.DsiProgressDialog);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (useWhiteLayout) {
			setContentView(LayoutIds.progress_dialog_white);
		} else {
			setContentView(LayoutIds.progress_dialog);
		}
		setCancelable(false);
		setCanceledOnTouchOutside(false);
	}
}
