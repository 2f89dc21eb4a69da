/*
 * Callback contract for a host that receives action dialogs: each dialog kind has its own method
 * taking that dialog object, alongside calls for a queued list of dialogs, an ApiError result,
 * dismissal of all dialogs and a paused task. getContext supplies the Context the caller works in.
 */
package app.ui.base;

import android.content.Context;

import app.data.results.ApiError;

import com.dsi.v2.ui.actiondialogs.ActionDialog;
import com.dsi.v2.ui.actiondialogs.ActionDialogChoice;
import com.dsi.v2.ui.actiondialogs.ActionDialogDateRange;
import com.dsi.v2.ui.actiondialogs.ActionDialogDateRangeAndEmployee;
import com.dsi.v2.ui.actiondialogs.ActionDialogError;
import com.dsi.v2.ui.actiondialogs.ActionDialogGiftCardRedeem;
import com.dsi.v2.ui.actiondialogs.ActionDialogInformation;
import com.dsi.v2.ui.actiondialogs.ActionDialogMembershipPurchased;
import com.dsi.v2.ui.actiondialogs.ActionDialogOkCancel;
import com.dsi.v2.ui.actiondialogs.ActionDialogPrepaidAvailable;
import com.dsi.v2.ui.actiondialogs.ActionDialogPrompt;
import com.dsi.v2.ui.actiondialogs.ActionDialogSalesTotalsAndTax;
import com.dsi.v2.ui.actiondialogs.ActionDialogYesNoCancel;

import java.util.ArrayList;

public interface ActionDialogListener {

    Context getContext();

    void onDateRange(ActionDialogDateRange dialog);

    void onYesNoCancel(ActionDialogYesNoCancel dialog);

    void onDateRangeAndEmployee(ActionDialogDateRangeAndEmployee dialog);

    void onTaskPaused();

    void onError2(ActionDialogError dialog);

    void showPrompt(ActionDialogPrompt prompt);

    void onOkCancel(ActionDialogOkCancel dialog);

    void onPrepaidAvailable(ActionDialogPrepaidAvailable dialog);

    void onMembershipPurchased(ActionDialogMembershipPurchased dialog);

    void onChoice(ActionDialogChoice dialog);

    void onInformation(ActionDialogInformation dialog);

    void onGiftCardRedeem(ActionDialogGiftCardRedeem actionDialogGiftCardRedeem);

    /**
     * Receives several dialogs together as one ArrayList of the base ActionDialog type.
     */
    void showDialogQueue(ArrayList<ActionDialog> dialogs);

    /**
     * The only method here taking an ApiError; the rest take a dialog type or nothing.
     */
    void onResult(ApiError result);

    void onDialogsDismissed();

    void onSalesTotalsAndTax(ActionDialogSalesTotalsAndTax actionDialogSalesTotalsAndTax);
}
