// Stand-in for the app's web API server (product paths): the real server can't be had here. Keeps
// each business's products as the app saves them and answers its product list and editor calls.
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
 * A product is kept as the &lt;product&gt; record the app sends (Product.toRecord: product_id,
 * product_name, product_category, product_make, product_retail, product_stock_count,
 * product_inactive, product_favorite...) in table "product". Its product_id is the one the user
 * types (a code or barcode) and must be unique; the server adds a product_guid. Answers carry the record with the brand and
 * type lists (product_make_option, product_category_option) that ProductFieldHandler reads; a new
 * brand or type named on a product joins its list. Deleted ids are kept for the next search list.
 */
public class ProductPaths implements PathHandler {

	@Override
	public void register(Routes routes) {
		routes.xmlSession("get_product_search_list", this::getProductSearchList);
		routes.xmlSession("get_product_for_adding", this::getProductForAdding);
		routes.xmlSession("get_product_for_modifying", this::getProductForModifying);
		routes.xmlSession("add_product", this::addProduct);
		routes.xmlSession("update_product", this::updateProduct);
		routes.xmlSession("delete_product", this::deleteProduct);
	}

	/**
	 * search_value matches name, brand, type or id (every word); favorites_only keeps favourites,
	 * active_only leaves inactive products out; starting_index / max_results page the answer.
	 */
	public XmlReply getProductSearchList(Call call) {
		String search = call.field("search_value");
		boolean favoritesOnly = call.boolField("favorites_only");
		boolean activeOnly = call.boolField("active_only");
		int start = Math.max(0, call.intField("starting_index", 0));
		int max = call.intField("max_results", 0);

		List<Xml> found = new ArrayList<Xml>();
		for (Xml product : call.table("product").<Xml>list()) {
			if (favoritesOnly && !product.bool("product_favorite")) {
				continue;
			}
			if (activeOnly && product.bool("product_inactive")) {
				continue;
			}
			if (!ServicePaths.matches(searchText(product), search)) {
				continue;
			}
			found.add(product);
		}
		found.sort((a, b) -> String.valueOf(a.text("product_name")).compareToIgnoreCase(String.valueOf(b.text("product_name"))));

		Xml list = new Xml("product_list");
		int end = max > 0 ? Math.min(found.size(), start + max) : found.size();
		for (int i = start; i < end; i++) {
			Xml product = found.get(i).copy();
			product.set("product_search_string", searchText(product));
			list.add(product.withoutEmpty());
		}
		Xml deleted = new Xml("deleted_product_id_list");
		for (String id : call.table("deleted_product").<String>list()) {
			deleted.add("deleted_product_id", id);
		}
		return XmlReply.ok().add(list).add(new Xml("product_count", String.valueOf(found.size())))
				.add(new Xml("last_product_sync_date", Store.now())).add(deleted);
	}

	/**
	 * A blank product with the business's tax names and the brand and type lists.
	 */
	public XmlReply getProductForAdding(Call call) {
		Xml product = new Xml("product")
				.add("product_name", "")
				.add("product_retail", 0.0)
				.add("product_whole_sale", 0.0)
				.add("product_stock_count", 0);
		return XmlReply.ok().add(withOptions(call, product));
	}

	public XmlReply getProductForModifying(Call call) {
		Xml product = product(call, call.field("product_id"));
		if (product == null) {
			return XmlReply.fail(XmlReply.FAILED, "The product was not found.");
		}
		return XmlReply.ok().add(withOptions(call, product.copy()));
	}

	public XmlReply addProduct(Call call) {
		Xml product = call.xml("product");
		String problem = check(call, product, 0);
		if (problem != null) {
			return XmlReply.fail(XmlReply.FAILED, problem);
		}
		Store.Table products = call.table("product");
		Xml saved = product.copy();
		saved.set("product_guid", UUID.randomUUID().toString());
		products.add(saved);
		keepOptions(call, saved);
		return XmlReply.ok().add(withOptions(call, saved.copy().set("product_search_string", searchText(saved))));
	}

	public XmlReply updateProduct(Call call) {
		Xml product = call.xml("product");
		int id = key(call, call.field("product_id"));
		Store.Table products = call.table("product");
		if (id == 0) {
			return XmlReply.fail(XmlReply.FAILED, "The product was not found.");
		}
		String problem = check(call, product, id);
		if (problem != null) {
			return XmlReply.fail(XmlReply.FAILED, problem);
		}
		Xml saved = product.copy();
		saved.set("product_guid", ((Xml) products.get(id)).text("product_guid"));
		products.put(id, saved);
		keepOptions(call, saved);
		return XmlReply.ok().add(withOptions(call, saved.copy().set("product_search_string", searchText(saved))));
	}

	/**
	 * Removes the product; the answer names it in deleted_product_id only. A product (its guid)
	 * in the answer would tell the app it was changed, not deleted (RemoveProductFragment).
	 */
	public XmlReply deleteProduct(Call call) {
		String productId = call.field("product_id");
		Xml product = call.table("product").remove(key(call, productId));
		if (product == null) {
			return XmlReply.fail(XmlReply.FAILED, "The product was not found.");
		}
		call.table("deleted_product").add(product.text("product_id"));
		return XmlReply.ok().add(new Xml("deleted_product_id_list").add("deleted_product_id", product.text("product_id")));
	}

	// ************************************************************
	//
	// 	Records
	//
	// ************************************************************

	/**
	 * Why the product can't be saved, or null: a name and an id are required, and no other
	 * product (row id) may have the same id or name.
	 */
	public static String check(Call call, Xml product, int id) {
		if (product == null || product.find("product") == null) {
			return "No product was sent.";
		}
		String name = product.text("product_name");
		String productId = product.text("product_id");
		if (name == null) {
			return "A product name is required.";
		}
		if (productId == null) {
			return "A product ID is required.";
		}
		for (java.util.Map.Entry<Integer, Object> entry : call.table("product").rows.entrySet()) {
			Xml other = (Xml) entry.getValue();
			if (entry.getKey() != id && productId.equalsIgnoreCase(other.text("product_id"))) {
				return "A product with the ID " + productId + " already exists.";
			}
			if (entry.getKey() != id && name.equalsIgnoreCase(other.text("product_name"))) {
				return "A product named " + other.text("product_name") + " already exists.";
			}
		}
		return null;
	}

	public static Xml product(Call call, String productId) {
		return call.table("product").get(key(call, productId));
	}

	/**
	 * The row of the product with that product_id (any case), or 0.
	 */
	public static int key(Call call, String productId) {
		if (productId != null) {
			for (java.util.Map.Entry<Integer, Object> entry : call.table("product").rows.entrySet()) {
				if (productId.trim().equalsIgnoreCase(((Xml) entry.getValue()).text("product_id"))) {
					return entry.getKey();
				}
			}
		}
		return 0;
	}

	/**
	 * A new brand (product_make) or type (product_category) joins its list.
	 */
	public static void keepOptions(Call call, Xml product) {
		ListPaths.addIfMissing(call, "product_make", product.text("product_make"));
		ListPaths.addIfMissing(call, "product_category", product.text("product_category"));
	}

	public static Xml withOptions(Call call, Xml product) {
		Xml answer = product.withoutEmpty();
		for (int type = 1; type <= 3; type++) {
			String name = call.business().settings.get("sales_tax_" + type + "_name");
			if (name != null && answer.text("product_tax" + type + "_name") == null) {
				answer.add("product_tax" + type + "_name", name);
			}
		}
		Xml brands = new Xml("product_make_option_list");
		for (Xml option : ListPaths.options(call, "product_make")) {
			brands.add(ListPaths.render(option, "product_make", 9));
		}
		Xml types = new Xml("product_category_option_list");
		for (Xml option : ListPaths.options(call, "product_category")) {
			types.add(ListPaths.render(option, "product_category", 10));
		}
		return answer.add(brands).add(types);
	}

	public static String searchText(Xml product) {
		StringBuilder text = new StringBuilder();
		for (String tag : new String[] {"product_name", "product_make", "product_category", "product_id"}) {
			if (product.text(tag) != null) {
				text.append(text.length() > 0 ? " " : "").append(product.text(tag));
			}
		}
		return text.toString();
	}

	public static int number(String id) {
		try {
			return id == null ? 0 : Integer.parseInt(id.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
