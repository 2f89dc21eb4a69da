// Stand-in for the app's web API server (package paths of the JSON API): the real server can't be
// had here. Keeps each business's packages (sets of services and products sold together) and
// package categories as the app saves them.
package server.paths;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.UUID;

import server.Call;
import server.JsonReply;
import server.PathHandler;
import server.Routes;
import server.Store;
import server.Xml;
import server.XmlReply;

/**
 * A package is kept as the JSON object the app sent (DsiPackage: "PackageID", "Name", "Price",
 * "Inactive", "Category", "PackageItems" of PackageItem: "PackageItemGuid", "PSID", "PS",
 * "PSName", "PSRetail", "Retail", "Quantity", "QuantityUsed", "Order") in table "package", with
 * the id the server gives as "PackageID" (text) and "PK". The item calls (addPackageItem,
 * updatePackageItem, deletePackageItem) work on the package the app sends, saved or not, and
 * answer it changed; addPackage and savePackage store it. Answers are DsiPackageContainer
 * ("Package", "PackageCategoryList").
 */
public class PackagePaths implements PathHandler {

	@Override
	public void register(Routes routes) {
		routes.json("getPackageList", this::getPackageList);
		routes.json("getPackage", this::getPackage);
		routes.json("getPackageContainer", this::getPackageContainer);
		routes.json("addPackageItem", this::addPackageItem);
		routes.json("updatePackageItem", this::updatePackageItem);
		routes.json("deletePackageItem", this::deletePackageItem);
		routes.json("addPackage", this::addPackage);
		routes.json("savePackage", this::savePackage);
		routes.json("getPackageById", this::deletePackage);
		routes.json("updatePackageCategoryList", this::updatePackageCategoryList);
	}

	/**
	 * SearchValue matches name or category (every word); ActiveFilter 0 leaves inactive packages
	 * out, 2 lists all; StartingIndex / MaxResults page the answer (PackageDisplayList).
	 */
	public JsonReply getPackageList(Call call) {
		JsonObject body = call.json();
		String search = ServicePaths.text(body, "SearchValue");
		boolean all = ExpensePaths.id(body == null ? null : body.get("ActiveFilter")) == 2;
		int start = Math.max(0, ExpensePaths.id(body == null ? null : body.get("StartingIndex")));
		int max = ExpensePaths.id(body == null ? null : body.get("MaxResults"));
		List<JsonObject> packages = call.table("package").<JsonObject>list();
		packages.sort((a, b) -> ServicePaths.text(a, "Name").compareToIgnoreCase(ServicePaths.text(b, "Name")));
		JsonArray list = new JsonArray();
		int index = 0;
		for (JsonObject pkg : packages) {
			if (!all && ServicePaths.bool(pkg, "Inactive")) {
				continue;
			}
			if (!ServicePaths.matches(ServicePaths.text(pkg, "Name") + " " + ServicePaths.text(pkg, "Category"), search)) {
				continue;
			}
			if (index++ < start || (max > 0 && list.size() == max)) {
				continue;
			}
			JsonObject row = new JsonObject();
			row.addProperty("PackageID", ServicePaths.text(pkg, "PackageID"));
			row.addProperty("Name", ServicePaths.text(pkg, "Name"));
			row.addProperty("Price", ServicePaths.number(pkg, "Price"));
			row.addProperty("Inactive", ServicePaths.bool(pkg, "Inactive"));
			row.addProperty("Category", ServicePaths.text(pkg, "Category"));
			row.addProperty("NumberOfItems", items(pkg).size());
			list.add(row);
		}
		return JsonReply.ok().put("PackageList", list);
	}

	/**
	 * The package "Id"; with "GetCategoryList" the categories come along.
	 */
	public JsonReply getPackage(Call call) {
		JsonObject pkg = call.table("package").get(ExpensePaths.id(call.json() == null ? null : call.json().get("Id")));
		if (pkg == null) {
			return JsonReply.fail(XmlReply.FAILED, "The package was not found.");
		}
		boolean categories = call.json().has("GetCategoryList") && call.json().get("GetCategoryList").getAsBoolean();
		return container(call, pkg, categories);
	}

	/**
	 * A new, unsaved package (no id, no items) with the categories, for the add screen.
	 */
	public JsonReply getPackageContainer(Call call) {
		JsonObject pkg = new JsonObject();
		pkg.addProperty("Name", "");
		pkg.addProperty("Price", 0.0);
		pkg.addProperty("Inactive", false);
		pkg.add("PackageItems", new JsonArray());
		return container(call, pkg, true);
	}

	/**
	 * Adds the service ("ItemPsType" S) or product (P) "ItemId" to the package sent: one more of
	 * it when the package already holds it, else a new item at the item's price.
	 */
	public JsonReply addPackageItem(Call call) {
		JsonObject pkg = packageOf(call);
		if (pkg == null) {
			return JsonReply.fail(XmlReply.FAILED, "No package was sent.");
		}
		String itemId = ServicePaths.text(call.json(), "ItemId");
		String psType = ServicePaths.text(call.json(), "ItemPsType");
		String name;
		double retail;
		if ("S".equalsIgnoreCase(psType)) {
			JsonObject service = ServicePaths.find(call, itemId);
			if (service == null) {
				return JsonReply.fail(XmlReply.FAILED, "The service was not found.");
			}
			name = ServicePaths.text(service, "Name");
			retail = ServicePaths.number(service, "Price");
		} else if ("P".equalsIgnoreCase(psType)) {
			Xml product = ProductPaths.product(call, itemId);
			if (product == null) {
				return JsonReply.fail(XmlReply.FAILED, "The product was not found.");
			}
			name = product.text("product_name");
			retail = product.text("product_retail") == null ? 0 : Double.parseDouble(product.text("product_retail"));
		} else {
			return JsonReply.fail(XmlReply.FAILED, "Only services and products can be added to a package.");
		}
		JsonArray items = items(pkg);
		for (JsonElement element : items) {
			JsonObject item = element.getAsJsonObject();
			if (itemId.equalsIgnoreCase(ServicePaths.text(item, "PSID"))) {
				item.addProperty("Quantity", (int) ServicePaths.number(item, "Quantity") + 1);
				return priced(call, pkg);
			}
		}
		JsonObject item = new JsonObject();
		item.addProperty("PackageItemGuid", UUID.randomUUID().toString());
		item.addProperty("PackageID", ServicePaths.text(pkg, "PackageID"));
		item.addProperty("PSID", itemId);
		item.addProperty("PS", psType.toUpperCase());
		item.addProperty("PSName", name);
		item.addProperty("PSRetail", retail);
		item.addProperty("Retail", retail);
		item.addProperty("Quantity", 1);
		item.addProperty("QuantityUsed", 0);
		item.addProperty("Order", items.size());
		items.add(item);
		return priced(call, pkg);
	}

	/**
	 * Replaces the package's item that has the "PackageItem"'s PSID; a quantity must be 1 or
	 * more.
	 */
	public JsonReply updatePackageItem(Call call) {
		JsonObject pkg = packageOf(call);
		JsonObject changed = call.json().has("PackageItem") ? call.json().getAsJsonObject("PackageItem") : null;
		if (pkg == null || changed == null) {
			return JsonReply.fail(XmlReply.FAILED, "No package item was sent.");
		}
		if (ServicePaths.number(changed, "Quantity") < 1) {
			return JsonReply.fail(XmlReply.FAILED, "The quantity must be 1 or more.");
		}
		JsonArray items = items(pkg);
		for (int i = 0; i < items.size(); i++) {
			if (ServicePaths.text(items.get(i).getAsJsonObject(), "PSID").equalsIgnoreCase(ServicePaths.text(changed, "PSID"))) {
				items.set(i, changed.deepCopy());
				return priced(call, pkg);
			}
		}
		return JsonReply.fail(XmlReply.FAILED, "The package does not hold that item.");
	}

	public JsonReply deletePackageItem(Call call) {
		JsonObject pkg = packageOf(call);
		if (pkg == null) {
			return JsonReply.fail(XmlReply.FAILED, "No package was sent.");
		}
		String itemId = ServicePaths.text(call.json(), "ItemId");
		JsonArray items = items(pkg);
		for (int i = 0; i < items.size(); i++) {
			if (ServicePaths.text(items.get(i).getAsJsonObject(), "PSID").equalsIgnoreCase(itemId)) {
				items.remove(i);
				return priced(call, pkg);
			}
		}
		return JsonReply.fail(XmlReply.FAILED, "The package does not hold that item.");
	}

	public JsonReply addPackage(Call call) {
		JsonObject pkg = packageOf(call);
		String problem = check(call, pkg, 0);
		if (problem != null) {
			return JsonReply.fail(XmlReply.FAILED, problem);
		}
		Store.Table packages = call.table("package");
		store(packages, packages.newId(), pkg);
		return container(call, pkg, false);
	}

	public JsonReply savePackage(Call call) {
		JsonObject pkg = packageOf(call);
		int id = pkg == null ? 0 : ExpensePaths.id(pkg.get("PackageID"));
		Store.Table packages = call.table("package");
		if (!packages.has(id)) {
			return JsonReply.fail(XmlReply.FAILED, "The package was not found.");
		}
		String problem = check(call, pkg, id);
		if (problem != null) {
			return JsonReply.fail(XmlReply.FAILED, problem);
		}
		store(packages, id, pkg);
		return container(call, pkg, false);
	}

	/**
	 * The app's delete-package call ("getPackageById" with the package "ID"): removes the package.
	 */
	public JsonReply deletePackage(Call call) {
		JsonObject pkg = call.table("package").remove(ExpensePaths.id(call.json() == null ? null : call.json().get("ID")));
		if (pkg == null) {
			return JsonReply.fail(XmlReply.FAILED, "The package was not found.");
		}
		return container(call, pkg, false);
	}

	/**
	 * Replaces the categories with the list sent (PackageCategoryList), in its order.
	 */
	public JsonReply updatePackageCategoryList(Call call) {
		JsonObject body = call.json();
		if (body == null || !body.has("PackageCategoryList") || !body.get("PackageCategoryList").isJsonArray()) {
			return JsonReply.fail(XmlReply.FAILED, "No category list was sent.");
		}
		Store.Table table = call.table("package_category");
		table.rows.clear();
		int order = 0;
		for (JsonElement element : body.getAsJsonArray("PackageCategoryList")) {
			JsonObject category = element.getAsJsonObject().deepCopy();
			if (ServicePaths.text(category, "Item").trim().isEmpty()) {
				return JsonReply.fail(XmlReply.FAILED, "A category name is required.");
			}
			if (ServicePaths.text(category, "PackageCategoryGUID").isEmpty()) {
				category.addProperty("PackageCategoryGUID", UUID.randomUUID().toString());
			}
			category.addProperty("Order", order++);
			table.add(category);
		}
		return JsonReply.ok().put("PackageCategoryList", categories(call));
	}

	// ************************************************************
	//
	// 	Records
	//
	// ************************************************************

	public static JsonObject packageOf(Call call) {
		JsonObject body = call.json();
		if (body == null || !body.has("Package") || !body.get("Package").isJsonObject()) {
			return null;
		}
		return body.getAsJsonObject("Package").deepCopy();
	}

	public static JsonArray items(JsonObject pkg) {
		if (!pkg.has("PackageItems") || !pkg.get("PackageItems").isJsonArray()) {
			pkg.add("PackageItems", new JsonArray());
		}
		return pkg.getAsJsonArray("PackageItems");
	}

	/**
	 * Why the package can't be saved, or null: it needs a name not used by another package, and
	 * at least one item.
	 */
	public static String check(Call call, JsonObject pkg, int id) {
		if (pkg == null || ServicePaths.text(pkg, "Name").trim().isEmpty()) {
			return "A package name is required.";
		}
		if (items(pkg).size() == 0) {
			return "Please add at least one service or product to the package.";
		}
		for (java.util.Map.Entry<Integer, Object> entry : call.table("package").rows.entrySet()) {
			if (entry.getKey() != id && ServicePaths.text((JsonObject) entry.getValue(), "Name").equalsIgnoreCase(ServicePaths.text(pkg, "Name").trim())) {
				return "A package named " + ServicePaths.text(pkg, "Name").trim() + " already exists.";
			}
		}
		return null;
	}

	public static void store(Store.Table packages, int id, JsonObject pkg) {
		pkg.addProperty("PackageID", String.valueOf(id));
		pkg.addProperty("PK", id);
		for (JsonElement item : items(pkg)) {
			item.getAsJsonObject().addProperty("PackageID", String.valueOf(id));
		}
		packages.put(id, pkg);
	}

	/**
	 * The package answered after an item change.
	 */
	public static JsonReply priced(Call call, JsonObject pkg) {
		return container(call, pkg, false);
	}

	public static JsonReply container(Call call, JsonObject pkg, boolean withCategories) {
		JsonReply reply = JsonReply.ok().put("Package", pkg.deepCopy());
		if (withCategories) {
			reply.put("PackageCategoryList", categories(call));
		}
		return reply;
	}

	public static JsonArray categories(Call call) {
		JsonArray list = new JsonArray();
		for (JsonObject category : call.table("package_category").<JsonObject>list()) {
			list.add(category.deepCopy());
		}
		return list;
	}
}
