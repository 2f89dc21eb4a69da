/*
 * Shows a promotional screen for notification set-up, with a scaled image, a text on free monthly
 * message allowances, and an action button. onCreateView inflates the layout and recovers the
 * InitiateCloudMessagingResponse, from saved state or else the activity's intent. It then binds
 * views, the click listener, the image, the counts and the toolbar in that order. Tapping the
 * button forwards to the activity through MessagingPromoListener. onSaveInstanceState keeps the
 * response so it survives recreation.
 */
package app.messaging.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.resources.DrawableRes;
import app.resources.LayoutIds;
import app.resources.StringResources;
import app.resources.ViewIds;
import app.data.DataAccess;
import app.util.AppUtils;
import app.ui.base.BaseFragment;
import app.ui.base.MainActivity2;

import com.dsi.v2.bll.messaging.InitiateCloudMessagingResponse;

public class MessagingPromoFragment extends BaseFragment implements View.OnClickListener {

    public View rootView;
    public ImageView promoImage;
    public Button promoButton;
    public TextView freeMessageText;
    public TextView subtitleText;
    /**
     * Source of the two counts shown in the allowance text; it must be non-null by the time
     * bindMessageCounts runs.
     */
    public InitiateCloudMessagingResponse cloudMessagingResponse;


    /**
     * The same context is cast twice in onAttach, so the activity must be a MainActivity2 and also
     * implement MessagingPromoListener.
     */
    public MainActivity2 host;
    public MessagingPromoListener listener;



    public void loadPromoImage()
    {
        // Decodes the drawable scaled to 100 by 100 rather than loading it at full size.
        promoImage.setImageBitmap(AppUtils.decodeScaledBitmap(getResources(), DrawableRes.messagingpromo, 100, 100));
    }

    public void bindMessageCounts()
    {
        // getStatusDetail is shown as the e-mail count and getStatus as the text-message count;
        // with both 0 the allowance text is cleared.
        if (cloudMessagingResponse.getStatusDetail() == 0 && cloudMessagingResponse.getStatus() == 0)
        {
            freeMessageText.setText("");
        }
        else if (cloudMessagingResponse.getStatus() == 0 &&  cloudMessagingResponse.getStatusDetail() > 0)
        {
            // Example: status 0 and statusDetail 50 gives "Send up to 50 e-mails each month...".
            freeMessageText.setText("Send up to " + cloudMessagingResponse.getStatusDetail() + " e-mails each month at no extra cost with your subscription.");
        }
        else if (cloudMessagingResponse.getStatusDetail() == 0 && cloudMessagingResponse.getStatus() > 0)
        {
            freeMessageText.setText("Send up to " + cloudMessagingResponse.getStatus() + " text messages each month at no extra cost with your subscription.");
        }
        else
        {
            // Reached when both counts are non-zero, such as 50 and 20, which gives "Send up to 50
            // e-mails and 20 text messages..."; negative values would also land here.
            freeMessageText.setText("Send up to " + cloudMessagingResponse.getStatusDetail() + " e-mails and " + cloudMessagingResponse.getStatus() + " text messages each month at no extra cost with your subscription.");
        }


        // When the employee reminders feature tag maps to a visible feature, the subtitle keeps
        // its layout text; otherwise it is replaced below.
        if (DataAccess.isFeatureVisible(AppUtils.parseIntOrDefault(getResources().getString(StringResources.EmployeeRemindersFeatureTag)), getSession())) { return; }

        subtitleText.setText("Stay connected with your clients with notifications and reminders. E-mails and text messages will automatically be sent based on the preferences you set up.");

    }

    public void bindClickListener()
    {
        promoButton.setOnClickListener(this);
    }

    @Override
    public void setupActionBar() {
        super.setupActionBar();
        applyToolbar("Notifications Setup", false);
    }

    public void bindViews()
    {
        promoImage = (ImageView)rootView.findViewById(ViewIds.MessagingPromoImage);
        promoButton = (Button)rootView.findViewById(ViewIds.MessagingPromoButton);
        freeMessageText = (TextView)rootView.findViewById(ViewIds.MessagingPromoFreeMessageTextView);
        subtitleText = (TextView)rootView.findViewById(ViewIds.MessagingPromoSubtitleText);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        host = (MainActivity2) context;
        listener = (MessagingPromoListener)context;
    }

    @Override
    public void onClick(View button) {
        // Ignores clicks from any other view, and clicks made while detached or with no listener.
        if (button != promoButton || listener == null || !isAdded()) { return; }

        listener.onPromoActionClicked();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The root is inflated without attaching it, since the fragment framework adds the
        // returned view to the container.
        rootView = inflater.inflate(LayoutIds.messaging_promo, container, false);

        // On first creation the response comes only from the intent extra
        // "initiate_cloud_messaging".
        if (savedInstanceState == null)
        {
            cloudMessagingResponse = host.getIntent().getParcelableExtra("initiate_cloud_messaging");
        }
        else if ((cloudMessagingResponse = savedInstanceState.getParcelable("initiate_cloud_messaging")) == null)
        {
            cloudMessagingResponse = host.getIntent().getParcelableExtra("initiate_cloud_messaging");
        }
        // bindViews must run first because the following steps use the view fields it assigns.
        bindViews();
        bindClickListener();
        loadPromoImage();

        bindMessageCounts();
        setupActionBar();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is saved when the response is null, which makes a restore fall back to the
        // intent extra.
        if (cloudMessagingResponse != null) {
            outState.putParcelable("initiate_cloud_messaging", cloudMessagingResponse);
        }
    }


    public interface MessagingPromoListener
    {
        void onPromoActionClicked();
    }
}
