/*
 * Shows a screen for an ended trial or an inactive subscription and lets the user open account
 * management. newInstance stores the trial flag and the login command as arguments, and onCreate
 * reads them back. onCreateView then inflates the layout, finds the views, wires the button and
 * sets the image and text. The account button starts a LoginFragment through the hosting
 * MainActivity2 with the stored login command.
 */
package app.login.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.login.tasks.LoginFragment;
import app.resources.DrawableRes;
import app.resources.LayoutIds;
import app.resources.StringResources;
import app.resources.ViewIds;
import app.ui.base.BaseFragment;
import app.ui.base.MainActivity2;

import com.dsi.v2.bll.login.LoginCommand;

public class SubscriptionExpiredFragment extends BaseFragment implements View.OnClickListener{

    public MainActivity2 actionListener;
    public ImageView expiredImage;
    public TextView subscriptionTitle;
    public TextView firstLineText;
    public TextView secondLineText;
    public Button accountButton;
    public View rootView;
    /**
     * Read in onCreate; stays false when no arguments were set.
     */
    public boolean isTrial;
    public LoginCommand loginCommand;

    public static SubscriptionExpiredFragment newInstance(boolean isTrial,LoginCommand command){
        SubscriptionExpiredFragment fragment = new SubscriptionExpiredFragment();
        Bundle args = new Bundle();
        args.putBoolean("is_trial",isTrial);
        args.putParcelable("login_command",command);
        fragment.setArguments(args);
        return fragment;
    }

    public SubscriptionExpiredFragment(){

    }

    public void setupListeners(){
        accountButton.setOnClickListener(this);
    }

    public void findViews(){
        subscriptionTitle = rootView.findViewById(ViewIds.SubscriptionExpiredTitle);
        firstLineText = rootView.findViewById(ViewIds.SubscriptionExpiredFirstLine);
        secondLineText = rootView.findViewById(ViewIds.SubscriptionExpiredSecondLine);
        expiredImage = rootView.findViewById(ViewIds.SubscriptionExpiredImage);
        accountButton = rootView.findViewById(ViewIds.SubscriptionExpiredAccountButton);
    }

    public void updateStatusViews(){
        // In the trial case only the image changes; the title and both text lines keep what the
        // layout defines.
        if(isTrial){
            expiredImage.setImageDrawable(getResources().getDrawable(DrawableRes.ic_heartbreak));
        }else{
            expiredImage.setImageDrawable(getResources().getDrawable(DrawableRes.ic_stop));
            subscriptionTitle.setText("Subscription is Not Active");
            firstLineText.setText(getResources().getString(StringResources.subscription_expired_first_line));
            // The second line is emptied for an inactive subscription.
            secondLineText.setText("");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be MainActivity2; any other activity throws ClassCastException here.
        this.actionListener = (MainActivity2) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        if(getArguments() != null){
            isTrial = getArguments().getBoolean("is_trial");
            loginCommand = (LoginCommand) getArguments().getParcelable("login_command");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // findViews, setupListeners and updateStatusViews all read rootView, so it must be set
        // first.
        rootView = inflater.inflate(LayoutIds.subscription_expired,container,false);
        findViews();
        setupListeners();
        updateStatusViews();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropped so the fragment does not hold the destroyed view hierarchy through this field.
        rootView = null;
    }

    @Override
    public void onClick(View view) {
         // Views other than accountButton are ignored.
         if(view == accountButton){
             // Nothing happens without a login command, because LoginFragment takes it as its only
             // argument.
             if(loginCommand != null)
             actionListener.startTaskFragment(LoginFragment.newInstance(loginCommand));
         }
    }
}
