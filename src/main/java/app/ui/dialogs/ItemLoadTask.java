/*
 * Fetches a response for one item id through AccountCommands and passes it to the session's
 * payment controller for processing. prepare builds a fresh task with the same session and id, so
 * the same work can be started again from scratch.
 */
package app.ui.dialogs;

import app.data.results.ApiResponse;
import app.login.AccountCommands;
import app.tasks.LoginRetryTask;
import app.tasks.ResultTask;
import app.ui.base.PosController;

public class ItemLoadTask extends LoginRetryTask{
	public String itemId;
	public PosController session;

	public ItemLoadTask(PosController session, String itemId) {
		
		super(session);
		this.session = session;
		this.itemId = itemId;

	}

	@Override
	public ResultTask prepare() {
		return new ItemLoadTask(session, itemId);
	}

	@Override
	public void onResult(ApiResponse response) {
		session.getPaymentController().setAndProcess(response);
	}

	@Override
	public ApiResponse fetch() throws Exception {
		return AccountCommands.requestCloudPremiumEmail(itemId);
	}
	
}
