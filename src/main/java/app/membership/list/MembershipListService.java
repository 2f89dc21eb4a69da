/*
 * Requests the membership list from the API and turns the XML body into MembershipForPurchase
 * objects. fetchMembershipList sends the session key, the command's filter and maximum result
 * count along with the given dialogs. On success it SAX-parses the body through
 * MembershipListParser and adds the resulting list to the response. A failed response comes back
 * with no result added.
 */
package app.membership.list;

import app.data.results.ApiConfig;
import app.data.results.ApiResponse;
import app.data.results.RequestBuilder;
import app.membership.purchase.MembershipListParser;

import com.dsi.v2.ui.actiondialogs.ActionDialog;
import com.dsi.v2.ui.memberships.commands.GetMembershipListCommand;

import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class MembershipListService
{
	/**
	 * Parser setup errors and SAXException from malformed XML propagate to the caller rather than
	 * marking the response failed.
	 */
	public static ApiResponse fetchMembershipList(GetMembershipListCommand cmd, ArrayList<ActionDialog> dialogs) throws Exception
    {
        RequestBuilder builder = new RequestBuilder();
        builder.setPath("get_membership_list");

        builder.putString("session_key", ApiConfig.getSessionKey());
        builder.putString("search_value", cmd.getFilter());
        builder.putInt("max_results", cmd.getMaxResults());
        builder.setActionDialogs(dialogs);

        ApiResponse response = ApiConfig.execute(builder);
        if (!response.isFailed())
        {
            //parse the returned data.
            SAXParserFactory factory = SAXParserFactory.newInstance();
            SAXParser parser = factory.newSAXParser();
            XMLReader reader = parser.getXMLReader();
            // external entities resolve to empty input
            reader.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
            MembershipListParser handler = new MembershipListParser();
            reader.setContentHandler(handler);
            reader.parse(new InputSource(new StringReader(response.getBody())));

            response.addResult(handler.getMemberships());
        }

        return response;
    }

}
