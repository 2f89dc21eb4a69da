// Stand-in for the app's web API server (option list paths): the real server can't be had here.
// Keeps each business's pick lists (payment types, referral types, product brands and types,
// breeds...) as the app saves them and gives them back.
package server.paths;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import server.Call;
import server.PathHandler;
import server.Routes;
import server.Store;
import server.Xml;
import server.XmlReply;

/**
 * A list is named by its key (DsiListItem.getTypeKey: "ticket_payment", "product_make",
 * "pet_breed"...) and kept in table "list:&lt;key&gt;" as one Xml per option: item (name), order,
 * guid and type_name (the pet type of a breed). The app saves a whole list with
 * update_&lt;key&gt;_list; the answer and get_list_options show the options in the tags the app's
 * readers take: &lt;key&gt;_option with _item, _order, _guid, _type_name, and the list's type number
 * in _type and _list_type.
 */
public class ListPaths implements PathHandler {

	/**
	 * List keys by type number, as DsiListItem.getTypeKey names them.
	 */
	public static final String[] KEYS = {
			"", "ticket_change", "ticket_confirmation", "ticket_create_by", "ticket_payment", "ticket_referral",
			"time_block_description", "employee_category", "client_referral", "product_make", "product_category",
			"service_category", "pet_breed", "pet_type", "employee_category", "package_category", "client_class",
	};

	/**
	 * The ticket lists get_list_options sends (types 1 to 6), under the tag names ListItemParser
	 * reads; the created-by list is read as "ticket_created_by".
	 */
	public static final String[] TICKET_TAGS = {
			"", "ticket_change", "ticket_confirmation", "ticket_created_by", "ticket_payment", "ticket_referral",
			"time_block_description",
	};

	@Override
	public void register(Routes routes) {
		routes.xmlSession("get_list_options", this::getListOptions);
		for (int type = 1; type < KEYS.length; type++) {
			String key = KEYS[type];
			if (!routes.xml.containsKey("update_" + key + "_list")) {
				routes.xmlSession("update_" + key + "_list", call -> updateList(call, key));
			}
		}
	}

	public XmlReply getListOptions(Call call) {
		Xml lists = new Xml("list_options");
		for (int type = 1; type < TICKET_TAGS.length; type++) {
			Xml list = new Xml(TICKET_TAGS[type] + "_option_list");
			for (Xml option : options(call, KEYS[type])) {
				list.add(render(option, TICKET_TAGS[type], type));
			}
			lists.add(list);
		}
		return XmlReply.ok().add(lists);
	}

	/**
	 * Replaces the list with the options sent in object_list_container (each &lt;key&gt;_option).
	 * With pet_type (breeds of one pet type) only that type's options are replaced. Names must be
	 * given and unique (any case).
	 */
	public XmlReply updateList(Call call, String key) {
		Xml container = call.xml("object_list_container");
		if (container == null) {
			return XmlReply.fail(XmlReply.FAILED, "No list was sent.");
		}
		String petType = call.field("pet_type");
		List<Xml> sent = new ArrayList<Xml>();
		collect(container, key + "_option", sent);

		List<Xml> kept = new ArrayList<Xml>();
		if (petType != null && petType.trim().length() > 0) {
			for (Xml option : options(call, key)) {
				if (!petType.trim().equalsIgnoreCase(option.text("type_name"))) {
					kept.add(option);
				}
			}
		}
		List<String> names = new ArrayList<String>();
		List<Xml> saved = new ArrayList<Xml>();
		for (Xml option : sent) {
			String name = option.text(key + "_option_item");
			if (name == null) {
				return XmlReply.fail(XmlReply.FAILED, "Every item needs a name.");
			}
			if (names.contains(name.toLowerCase())) {
				return XmlReply.fail(XmlReply.FAILED, name + " is in the list more than once.");
			}
			names.add(name.toLowerCase());
			String guid = option.text(key + "_option_guid");
			String typeName = option.text(key + "_option_type_name");
			saved.add(new Xml("option")
					.add("item", name)
					.add("order", option.intValue(key + "_option_order", saved.size()))
					.add("guid", guid != null ? guid : UUID.randomUUID().toString())
					.add("type_name", typeName != null ? typeName : petType));
		}
		Store.Table table = call.table("list:" + key);
		table.rows.clear();
		for (Xml option : kept) {
			table.add(option);
		}
		for (Xml option : saved) {
			table.add(option);
		}

		int type = type(key);
		Xml list = new Xml(key + "_option_list");
		for (Xml option : options(call, key)) {
			list.add(render(option, key, type));
		}
		return XmlReply.ok().add(list);
	}

	// ************************************************************
	//
	// 	Lists for other handlers
	//
	// ************************************************************

	/**
	 * The options of one list, in their order.
	 */
	public static List<Xml> options(Call call, String key) {
		List<Xml> options = call.table("list:" + key).<Xml>list();
		options.sort((a, b) -> Integer.compare(a.intValue("order", 0), b.intValue("order", 0)));
		return options;
	}

	/**
	 * One option under the tag names of prefix (&lt;prefix&gt;_option...).
	 */
	public static Xml render(Xml option, String prefix, int type) {
		return new Xml(prefix + "_option")
				.add(prefix + "_option_item", option.text("item"))
				.add(prefix + "_option_order", option.intValue("order", 0))
				.add(prefix + "_option_guid", option.text("guid"))
				.add(prefix + "_option_type_name", option.text("type_name"))
				.add(prefix + "_option_type", type)
				.add(prefix + "_option_list_type", type);
	}

	/**
	 * Adds the option when the list has none of that name yet (a product's new brand or type).
	 */
	public static void addIfMissing(Call call, String key, String name) {
		if (name == null || name.trim().isEmpty()) {
			return;
		}
		List<Xml> options = options(call, key);
		for (Xml option : options) {
			if (name.trim().equalsIgnoreCase(option.text("item"))) {
				return;
			}
		}
		call.table("list:" + key).add(new Xml("option")
				.add("item", name.trim())
				.add("order", options.size())
				.add("guid", UUID.randomUUID().toString()));
	}

	public static int type(String key) {
		for (int type = 1; type < KEYS.length; type++) {
			if (KEYS[type].equals(key)) {
				return type;
			}
		}
		return 0;
	}

	public static void collect(Xml element, String name, List<Xml> found) {
		for (Xml child : element.children) {
			if (child.name.equalsIgnoreCase(name)) {
				found.add(child);
			} else {
				collect(child, name, found);
			}
		}
	}
}
