/*
 * Offers two support choices in a dialog: opening help documentation in a browser or starting a
 * live chat session. onCreateDialog inflates the title and body, finds the two tappable layouts
 * and routes their taps to onClick. onClick either picks a URL or builds a LiveChatSession from
 * the employee that getEmployee() returns. Neither branch dismisses, so the dialog stays open
 * after either choice.
 */
package app.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.util.AppApplication;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.ui.base.BaseDialogFragment;
import app.ui.base.MainActivity2;
import app.settings3.LiveChatSession;

public class SupportDialogFragment extends BaseDialogFragment implements View.OnClickListener
{
    public MainActivity2 host;
    public LinearLayout helpDocsLayout;
    public LinearLayout liveChatLayout;
    public View dialogView;

    public final void bindClickListeners()
    {
        helpDocsLayout.setOnClickListener(this);
        liveChatLayout.setOnClickListener(this);
    }

    public final void findViews()
    {
        helpDocsLayout = (LinearLayout) dialogView.findViewById(ViewIds.SupportDialogHelpDocsLayout);
        liveChatLayout = (LinearLayout) dialogView.findViewById(ViewIds.SupportDialogLiveChatLayout);
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // The cast throws ClassCastException unless the context is a MainActivity2. This dialog
        // needs no listener from it.
        host = (MainActivity2) context;
    }

    @Override
    public void onClick(View view)
    {
        if(view == helpDocsLayout)
        {
            String freeHelpDocsUrl = AppApplication.getInstance().settings.getHelpDocsUrl();
            String docsPath = freeHelpDocsUrl;
            // Only a non-null, active employee switches the address to the one from
            // getLiveChatUrl(). Every other case keeps the help docs URL.
            if(getEmployee() != null && getEmployee().isActive())
            {
                String premiumHelpDocsUrl = AppApplication.getInstance().settings.getLiveChatUrl();
                docsPath = premiumHelpDocsUrl;
            }
            Uri address = Uri.parse(docsPath);
            Intent openLink = new Intent(Intent.ACTION_VIEW, address);
            // startActivity throws ActivityNotFoundException if no installed app can view the
            // address.
            startActivity(openLink);
        }
        if(view == liveChatLayout)
        {
            // startChat receives the host activity, so the session is created only when one is
            // set.
            if(host != null)
            {
                LiveChatSession liveChatSession = new LiveChatSession(getSafeContext(), getEmployee());
                liveChatSession.startChat(host);
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View titleView = inflater.inflate(LayoutIds.dialog_title, null);
        TextView text = (TextView) titleView.findViewById(ViewIds.DialogTitleText);
        text.setText("How Can We Help?");
        dialogView = inflater.inflate(LayoutIds.support_dialog_fragment, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCustomTitle(titleView);

        // findViews must follow the inflation of dialogView, and bindClickListeners must follow
        // findViews, or the listeners would attach to null views.
        findViews();
        bindClickListeners();

        builder.setView(dialogView);

        return builder.create();
    }
}
