/*
 * Redeems a loyalty-points reward on a ticket through the server and passes the updated ticket to
 * the host. newInstance packs the command into the arguments, initViews restores it, and initData
 * starts a RedeemRewardTask. fetch turns the reward and the ticket into XML, adds the session key
 * and some conditional fields, and sends redeem_loyalty_points_reward_on_ticket. On a non-failed
 * reply it builds a Ticket from the XML with TicketBuilder and adds it as result 0. onTaskSuccess
 * merges the command's ticket into that result and reports it through onTicketSplit.
 */
package app.loyaltypoints.ui;

import android.content.Context;
import android.os.Bundle;

import app.data.results.ApiConfig;
import app.data.results.ApiResponse;
import app.data.results.RequestBuilder;
import app.appointment.ticket.TicketBuilder;
import app.tasks.CallbackActivityHost;
import app.tasks.LoginRetryTask;
import app.tasks.ResultTask;
import app.ui.base.BaseActionDialogFragment;
import app.ui.base.PosActionListener;
import app.util.AppUtils;

import com.dsi.v2.bll.tickets.Ticket;
import com.dsi.v2.ui.loyaltypoints.commands.RedeemLoyaltyPointsRewardCommand;

import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class RedeemLoyaltyPointsFragment extends BaseActionDialogFragment {

    //region Vars
    public RedeemLoyaltyPointsRewardCommand command;



    public PosActionListener listener;

    /**
     * Set by initData and returned by getTask.
     */
    public RedeemRewardTask redeemTask;
    //endregion

    //region Instance Methods

    public static RedeemLoyaltyPointsFragment newInstance(RedeemLoyaltyPointsRewardCommand command) {
        RedeemLoyaltyPointsFragment fragment = new RedeemLoyaltyPointsFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("command", command);
        // The command goes into the arguments as a Parcelable. initViews reads it back under the
        // same "command" key.
        fragment.setArguments(bundle);


        return fragment;
    }

    @Override
    public void initViews() {
        if (getArguments() != null) {
            command = getArguments().getParcelable("command");
        }

    }

    @Override
    public ResultTask getTask() {
        return redeemTask;
    }

    @Override
    public void initData() {

        redeemTask = new RedeemRewardTask(this);
        redeemTask.execute();
    }

    //endregion

    //region Action Methods

    @Override
    public void onTaskSuccess(ApiResponse apiResponse) {
        // Result 0 is the ticket that TicketBuilder built from the server's reply.
        Ticket ticket = (Ticket) apiResponse.getResult(0);
        // The ticket parsed from the reply is the receiver, and the command's original ticket is
        // merged into it. The object sent on is the parsed one.
        ticket.merge(command.getTicket());

        if (listener != null && isAdded()) {
            // Only called while a listener exists and the fragment is still added.
            listener.onTicketSplit(ticket);
        }

    }

    //endregion

    //region Task Classes
    public class RedeemRewardTask extends LoginRetryTask {

        public RedeemRewardTask(CallbackActivityHost host) {
            super(host);
            owner = host;
        }
        public CallbackActivityHost owner;

        @Override
        public ResultTask prepare() {
            // Returns a new task for the same owner rather than reusing this instance.
            return new RedeemRewardTask(owner);
        }


        @Override
        public void onResult(ApiResponse apiResponse) {
            owner.getCallback().setAndProcess(apiResponse);
        }

        @Override
        public ApiResponse fetch() throws Exception {

            RequestBuilder requestBuilder = new RequestBuilder();
            requestBuilder.setPath("redeem_loyalty_points_reward_on_ticket");
            requestBuilder.putString("session_key", ApiConfig.getCurrentSessionKey());
            // The reward and the ticket are each sent as an XML string built from their record
            // form.
            requestBuilder.putString("loyalty_points_reward", RedeemLoyaltyPointsFragment.this.command.getReward().toRecord().toXml());
            requestBuilder.putString("ticket", RedeemLoyaltyPointsFragment.this.command.getTicket().toRecord().toXml());
            requestBuilder.putInt("employee_id", RedeemLoyaltyPointsFragment.this.command.getQuantity());

            // service rewards on a ticket without an appointment need the ticket's start time
            if(RedeemLoyaltyPointsFragment.this.command.getTicket().getAppointmentId() == 0 && RedeemLoyaltyPointsFragment.this.command.getReward().getPsType().equalsIgnoreCase("S")){
                // equalsIgnoreCase makes "s" match as well as "S". getPsType must be non-null, or
                // this condition throws before the start time is added.
                requestBuilder.putDateTime("start_date_time", RedeemLoyaltyPointsFragment.this.command.getTicket().getStartDateTime());
            }

            // Both parts must hold: the app must be the pet variant and the ticket's change
            // sequence must be nonzero. If either fails, pet_id is left out.
            if(AppUtils.isPetApp() && RedeemLoyaltyPointsFragment.this.command.getTicket().getChangeSequence() != 0){
                requestBuilder.putInt("pet_id", RedeemLoyaltyPointsFragment.this.command.getTicket().getChangeSequence());
            }

            requestBuilder.setActionDialogs(this.dialogs);

            ApiResponse apiResponse = ApiConfig.execute(requestBuilder);

            if (!apiResponse.isFailed()) {
                XMLReader xmlReader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();

                TicketBuilder ticketBuilder = new TicketBuilder();
                xmlReader.setContentHandler(ticketBuilder);

                xmlReader.parse(new InputSource(new StringReader(apiResponse.getBody())));
                // The built ticket is the only result added, so onTaskSuccess reads it at index 0.
                apiResponse.addResult(ticketBuilder.buildTicket());
            }
            return apiResponse;
        }

    }
    //endregion

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException unless the attaching context implements PosActionListener.
        listener = (PosActionListener)context;
    }


}
