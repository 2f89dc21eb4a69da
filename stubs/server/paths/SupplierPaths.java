// Stand-in for the app's web API server (supplier paths): the real server can't be had here. Keeps
// each business's suppliers (the payees of expenses) as the app saves them.
package server.paths;

import java.util.List;
import java.util.UUID;

import server.Call;
import server.PathHandler;
import server.Routes;
import server.Store;
import server.Xml;
import server.XmlReply;

/**
 * A supplier is kept as the &lt;supplier&gt; record the app sends (SupplierSimple.toContentValues:
 * supplier_id, supplier_name, supplier_guid) in table "supplier", under the number of its
 * supplier_id, which the server gives when the supplier is added.
 */
public class SupplierPaths implements PathHandler {

	@Override
	public void register(Routes routes) {
		routes.xmlSession("get_supplier_list", this::getSupplierList);
		routes.xmlSession("get_supplier_for_adding", this::getSupplierForAdding);
		routes.xmlSession("get_supplier_for_modifying", this::getSupplierForModifying);
		routes.xmlSession("add_supplier", this::addSupplier);
		routes.xmlSession("update_supplier", this::updateSupplier);
		routes.xmlSession("delete_supplier", this::deleteSupplier);
	}

	public XmlReply getSupplierList(Call call) {
		List<Xml> suppliers = call.table("supplier").<Xml>list();
		suppliers.sort((a, b) -> String.valueOf(a.text("supplier_name")).compareToIgnoreCase(String.valueOf(b.text("supplier_name"))));
		Xml list = new Xml("supplier_list");
		for (Xml supplier : suppliers) {
			list.add(supplier.withoutEmpty());
		}
		return XmlReply.ok().add(list);
	}

	/**
	 * A blank supplier: no id and no guid (the app adds a supplier without a guid, and updates
	 * one with it); both are given when it is added.
	 */
	public XmlReply getSupplierForAdding(Call call) {
		return XmlReply.ok().add(new Xml("supplier"));
	}

	public XmlReply getSupplierForModifying(Call call) {
		Xml supplier = call.table("supplier").get(ProductPaths.number(call.field("supplier_id")));
		if (supplier == null) {
			return XmlReply.fail(XmlReply.FAILED, "The supplier was not found.");
		}
		return XmlReply.ok().add(supplier.withoutEmpty());
	}

	public XmlReply addSupplier(Call call) {
		Xml supplier = call.xml("supplier");
		String problem = check(call, supplier, 0);
		if (problem != null) {
			return XmlReply.fail(XmlReply.FAILED, problem);
		}
		Store.Table suppliers = call.table("supplier");
		int id = suppliers.newId();
		Xml saved = supplier.copy();
		saved.set("supplier_id", String.valueOf(id));
		saved.set("supplier_guid", UUID.randomUUID().toString());
		suppliers.put(id, saved);
		return XmlReply.ok().add(saved.withoutEmpty());
	}

	public XmlReply updateSupplier(Call call) {
		int id = ProductPaths.number(call.field("supplier_id"));
		Store.Table suppliers = call.table("supplier");
		Xml stored = suppliers.get(id);
		if (stored == null) {
			return XmlReply.fail(XmlReply.FAILED, "The supplier was not found.");
		}
		Xml supplier = call.xml("supplier");
		String problem = check(call, supplier, id);
		if (problem != null) {
			return XmlReply.fail(XmlReply.FAILED, problem);
		}
		Xml saved = supplier.copy();
		saved.set("supplier_id", String.valueOf(id));
		if (saved.text("supplier_guid") == null) {
			saved.set("supplier_guid", stored.text("supplier_guid"));
		}
		suppliers.put(id, saved);
		return XmlReply.ok().add(saved.withoutEmpty());
	}

	public XmlReply deleteSupplier(Call call) {
		Xml supplier = call.table("supplier").remove(ProductPaths.number(call.field("supplier_id")));
		if (supplier == null) {
			return XmlReply.fail(XmlReply.FAILED, "The supplier was not found.");
		}
		return XmlReply.ok().add(supplier.withoutEmpty());
	}

	/**
	 * Why the supplier can't be saved, or null: a name is required and must not be another
	 * supplier's.
	 */
	public static String check(Call call, Xml supplier, int id) {
		if (supplier == null) {
			return "No supplier was sent.";
		}
		String name = supplier.text("supplier_name");
		if (name == null) {
			return "A supplier name is required.";
		}
		for (java.util.Map.Entry<Integer, Object> entry : call.table("supplier").rows.entrySet()) {
			if (entry.getKey() != id && name.equalsIgnoreCase(((Xml) entry.getValue()).text("supplier_name"))) {
				return "A supplier named " + name + " already exists.";
			}
		}
		return null;
	}
}
