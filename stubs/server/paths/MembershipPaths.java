// Stand-in for the app's web API server (membership paths): the real server can't be had here.
// Lists the memberships a business sells.
package server.paths;

import java.util.List;

import server.Call;
import server.PathHandler;
import server.Routes;
import server.Xml;
import server.XmlReply;

/**
 * A membership plan is a &lt;membership&gt; record in table "membership" with the membership_* tags
 * MembershipPurchaseParser reads (membership_id, membership_description, membership_price,
 * membership_billing_cycle_type_value, membership_billing_frequency, membership_active...). The
 * business sets its plans up on the web; the app only lists and sells them.
 */
public class MembershipPaths implements PathHandler {

	@Override
	public void register(Routes routes) {
		routes.xmlSession("get_membership_list", this::getMembershipList);
	}

	/**
	 * The active plans whose description matches search_value (every word), at most max_results
	 * of them.
	 */
	public XmlReply getMembershipList(Call call) {
		String search = call.field("search_value");
		int max = call.intField("max_results", 0);
		List<Xml> plans = call.table("membership").<Xml>list();
		plans.sort((a, b) -> String.valueOf(a.text("membership_description")).compareToIgnoreCase(String.valueOf(b.text("membership_description"))));
		Xml list = new Xml("membership_list");
		int count = 0;
		for (Xml plan : plans) {
			if ("false".equalsIgnoreCase(plan.text("membership_active"))) {
				continue;
			}
			if (!ServicePaths.matches(String.valueOf(plan.text("membership_description")), search)) {
				continue;
			}
			if (max > 0 && count == max) {
				break;
			}
			list.add(plan.withoutEmpty());
			count++;
		}
		return XmlReply.ok().add(list);
	}
}
