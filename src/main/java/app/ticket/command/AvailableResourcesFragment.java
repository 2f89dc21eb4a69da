/*
 * Asks the server which resources are available for one ticket item and hands the parsed list to
 * the hosting activity. create stores the command in the arguments bundle, initViews reads it
 * back, and initData starts an AvailableResourcesTask, so initViews must run before initData. The
 * task posts the ticket item and the ticket as XML, parses a successful XML reply with a SAX
 * handler, and appends the handler's list to the response. The response comes back through the
 * host callback to onTaskSuccess, which passes the list and the command's ticket item to the
 * listener.
 */
package app.ticket.command;

import android.content.Context;
import android.os.Bundle;

import app.data.results.ApiResponse;
import app.data.results.RequestBuilder;
import app.data.results.ApiConfig;
import app.resources.parser.ResourceAvailabilityResponseHandler;
import app.tasks.CallbackActivityHost;
import app.tasks.LoginRetryTask;
import app.tasks.ResultTask;
import app.ui.base.BaseActionDialogFragment;
import app.ui.base.PosActionListener;

import com.dsi.v2.ui.resources.commands.GetAvailableResourcesCommand;

import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class AvailableResourcesFragment extends BaseActionDialogFragment
{
    public GetAvailableResourcesCommand command;
    public AvailableResourcesTask task;
    public PosActionListener listener;

    /**
     * Stores the command as a parcelable under "command"; initViews reads the same key, so both
     * must change together.
     */
    public static AvailableResourcesFragment create(GetAvailableResourcesCommand command)
    {
        AvailableResourcesFragment fragment = new AvailableResourcesFragment();
        Bundle args = new Bundle();
        args.putParcelable("command", command);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViews()
    {
        if(getArguments() != null)
        {
            command = getArguments().getParcelable("command");
        }
    }

    @Override
    public ResultTask getTask()
    {
        return task;
    }

    @Override
    public void initData()
    {
        // If no arguments were set, command is null here, and the task then throws when fetch
        // reads the ticket item.
        task = new AvailableResourcesTask(this, command);
        task.execute(new Void[0]);
    }

    @Override
    public void onTaskSuccess(ApiResponse response)
    {
        // The cast assumes the first result is the availability list appended in fetch; any other
        // type there throws ClassCastException.
        ArrayList availabilities = (ArrayList)response.getResult(0);
        // Skipped when the fragment is detached, so a late result is dropped instead of being
        // delivered after detach.
        if(listener != null && isAdded())
            listener.onAvailabilityChecked(availabilities, command.getTicketItem());
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // Throws ClassCastException if the hosting activity does not implement PosActionListener.
        listener = (PosActionListener)context;
    }

    public static class AvailableResourcesTask extends LoginRetryTask
    {
        public CallbackActivityHost host;
        public GetAvailableResourcesCommand command;

        public AvailableResourcesTask(CallbackActivityHost host, GetAvailableResourcesCommand command)
        {
            super(host);
            this.host = host;
            this.command = command;
        }

        @Override
        public ResultTask prepare()
        {
            // Builds a new task with the same host and command, so the copy sends the identical
            // request.
            return new AvailableResourcesTask(host, command);
        }

        @Override
        public void onResult(ApiResponse response)
        {
            host.getCallback().setAndProcess(response);
        }

        @Override
        public ApiResponse fetch() throws Exception
        {
            RequestBuilder builder = new RequestBuilder();
            builder.setPath("get_resource_availability_for_ticket_item");
            builder.putString("session_key", ApiConfig.getCurrentSessionKey());
            // The ticket item and its ticket are each sent as the XML of their
            // records.
            builder.putString("ticket_item", command.getTicketItem().toDataRecord().toXml());
            builder.putString("ticket", command.getTicket().toRecord().toXml());
            builder.setActionDialogs(dialogs);

            ApiResponse response = ApiConfig.execute(builder);

            // A failed response is returned unparsed and carries no availability result.
            if(!response.isFailed())
            {
                //parse the response and set results
                SAXParserFactory spf = SAXParserFactory.newInstance();
                SAXParser sp  = spf.newSAXParser();
                XMLReader xr = sp.getXMLReader();
                // the response must not pull in external entities
                xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
                xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

                ResourceAvailabilityResponseHandler earsHandler = new ResourceAvailabilityResponseHandler();
                xr.setContentHandler(earsHandler);

                String responseString = response.getBody();

                // A malformed body makes parse throw, and fetch passes that exception on to its
                // caller.
                xr.parse(new InputSource(new StringReader(responseString)));

                // This is appended as a result, and onTaskSuccess reads it at index 0.
                response.addResult(earsHandler.getAvailabilities());
            }

            return response;
        }
    }
}
