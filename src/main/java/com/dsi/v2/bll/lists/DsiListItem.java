/*
 * Represents one entry of a configurable pick list as a Realm-stored object that can also travel
 * inside Intents as a Parcelable and be sent to the server as XML. Items come either from an XML
 * fragment through parseXml or from category objects through the converting constructors, which
 * copy a name, an id and an order into the shared fields. Static helpers map the integer type code
 * to a key, a label and two permission checks, and build Intents that carry a list of items to
 * another Activity. Apart from the realmGet$/realmSet$ accessors themselves, all field reads and
 * writes go through those accessors, so a subclass that overrides them sees every access.
 */
package com.dsi.v2.bll.lists;

import io.realm.com_dsi_v2_bll_lists_DsiListItemRealmProxyInterface;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import app.util.AppUtils;
import app.lists.options.response.ItemListHandler;
import app.xml.XmlElement;
import app.xml.XmlNode;

import com.dsi.v2.bll.expense.ExpenseCategory;
import com.dsi.v2.bll.expense.ExpensePaymentMethod;
import com.dsi.v2.bll.packages.PackageCategoryList;
import com.dsi.v2.bll.resources.ResourceCategory;
import com.dsi.v2.bll.services.ServiceCategory;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class DsiListItem extends RealmObject implements Parcelable, Comparable<DsiListItem>, com_dsi_v2_bll_lists_DsiListItemRealmProxyInterface {
    public String name;
    public String typeName;
    /**
     * Realm primary key, so no two stored items may share a guid; the no-argument constructor
     * leaves it null.
     */
    @PrimaryKey
    public String guid;
    /**
     * Sort key for compareTo and copySorted; lower values come first.
     */
    public int order;
    /**
     * Integer list-type code read by getTypeKey, getTypeLabel, isEditableType and
     * isRestrictedType; among the converting constructors only the ResourceCategory one copies a
     * value in, and the rest leave 0.
     */
    public int type;
    /**
     * Extra value that, among the converting constructors, only the ResourceCategory one fills,
     * from its list option uuid; toOptions never writes it.
     */
    public String detail;

    /**
     * Sorts the given list in place by name, ignoring case, and returns that same list instance; a
     * null name on any compared item throws NullPointerException from compareToIgnoreCase.
     */
    public static ArrayList<DsiListItem> sortByName(ArrayList<DsiListItem> arrayList) {
        Collections.sort(arrayList, new Comparator<DsiListItem>() {
            @Override // java.util.Comparator
            public int compare(DsiListItem dsiListItem, DsiListItem dsiListItem2) {
                return dsiListItem.getName().compareToIgnoreCase(dsiListItem2.getName());
            }
        });
        return arrayList;
    }

    /**
     * Returns a new list of copies sorted by order and leaves the caller's list and its items
     * untouched; each element is cloned through deepCopy before sorting, so edits to the result do
     * not reach the originals.
     */
    public static ArrayList<DsiListItem> copySorted(ArrayList<DsiListItem> arrayList) {
        ArrayList<DsiListItem> arrayList2 = new ArrayList<>();
        Iterator<DsiListItem> it = arrayList.iterator();
        while (it.hasNext()) {
            arrayList2.add(it.next().deepCopy());
        }
        Collections.sort(arrayList2);
        return arrayList2;
    }

    /**
     * Wraps the list in a Bundle under "list_items_list" and puts that Bundle under the
     * "list_items" extra, so the receiving Activity must read the Bundle first and then the list
     * from it; the type code travels separately as "item_type".
     */
    public static Intent createIntent(Activity activity, Class<?> cls, ArrayList<DsiListItem> arrayList, int i2) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("list_items_list", arrayList);
        Intent intent = new Intent(activity, cls);
        intent.putExtra("item_type", i2);
        intent.putExtra("list_items", bundle);
        return intent;
    }

    /**
     * Same two-level packing as createIntent, plus the given string under "pet_type".
     */
    public static Intent createIntentWithPetType(Activity activity, Class<?> cls, ArrayList<DsiListItem> arrayList, int i2, String str) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("list_items_list", arrayList);
        Intent intent = new Intent(activity, cls);
        intent.putExtra("item_type", i2);
        intent.putExtra("pet_type", str);
        intent.putExtra("list_items", bundle);
        return intent;
    }

    /**
     * Maps a type code to its key string through a chain of equality tests, e.g. 11 gives
     * "service_category"; any code not in the chain gives an empty string.
     */
    public static String getTypeKey(int i2) {
        return i2 == 1 ? "ticket_change" : i2 == 2 ? "ticket_confirmation" : i2 == 3 ? "ticket_create_by" : i2 == 4 ? "ticket_payment" : i2 == 5 ? "ticket_referral" : i2 == 6 ? "time_block_description" : i2 == 16 ? "client_class" : i2 == 8 ? "client_referral" : i2 == 9 ? "product_make" : i2 == 10 ? "product_category" : i2 == 11 ? "service_category" : i2 == 12 ? "pet_breed" : i2 == 13 ? "pet_type" : i2 == 15 ? "package_category" : i2 == 14 ? "employee_category" : i2 == 7 ? "employee_category" : "";
    }

    /**
     * Maps a type code from 1 to 18 to its display label, e.g. 9 gives "Product Brand"; any other
     * code gives an empty string.
     */
    public static String getTypeLabel(int i2) {
        return i2 == 1 ? "Change Type" : i2 == 2 ? "Confirmation Type" : i2 == 3 ? "Created By" : i2 == 4 ? "Payment Type" : i2 == 5 ? "Referral Type" : i2 == 6 ? "Time Block Description" : i2 == 16 ? "Client Category" : i2 == 8 ? "Client Referral" : i2 == 9 ? "Product Brand" : i2 == 10 ? "Product Type" : i2 == 11 ? "Service Category" : i2 == 12 ? "Pet Breed" : i2 == 13 ? "Pet Type" : i2 == 14 ? "Employee Category" : i2 == 15 ? "Package Category" : i2 == 7 ? "Resource Category" : i2 == 17 ? "Expense Category" : i2 == 18 ? "Payment Method" : "";
    }

    /**
     * True only for codes 1, 2, 4, 5 and 6.
     */
    public static boolean isEditableType(int i2) {
        return i2 == 4 || i2 == 5 || i2 == 2 || i2 == 1 || i2 == 6;
    }

    /**
     * True only for codes 1 to 5, so codes 1, 2, 4 and 5 are both editable and restricted, 6 is
     * editable only and 3 is restricted only.
     */
    public static boolean isRestrictedType(int i2) {
        return i2 == 1 || i2 == 5 || i2 == 2 || i2 == 4 || i2 == 3;
    }

    /**
     * Wraps the fragment str in an XML declaration and an api_response root so that several
     * sibling elements still parse as one well-formed document, then runs a SAX parse that feeds
     * ItemListHandler, which is given str2 and supplies the resulting list. Parser setup errors
     * and malformed input come out as the declared exceptions, not as an empty list.
     */
    public static ArrayList<DsiListItem> parseXml(String str, String str2) throws ParserConfigurationException, SAXException, IOException {
        SAXParserFactory newInstance = SAXParserFactory.newInstance();
        SAXParser newSAXParser = newInstance.newSAXParser();
        String str3 = "<?xml version=\"1.0\" encoding=\"utf-8\"?><api_response xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">" + str + "</api_response>";
        XMLReader xMLReader = newSAXParser.getXMLReader();
        ItemListHandler itemListHandler = new ItemListHandler(str2);
        xMLReader.setContentHandler(itemListHandler);
        xMLReader.parse(new InputSource(new StringReader(str3)));
        return itemListHandler.getItems();
    }

    @Override // com_dsi_v2_bll_lists_DsiListItemRealmProxyInterface
    public String realmGet$typeName() {
        return this.typeName;
    }

    @Override // com_dsi_v2_bll_lists_DsiListItemRealmProxyInterface
    public String realmGet$detail() {
        return this.detail;
    }

    @Override // com_dsi_v2_bll_lists_DsiListItemRealmProxyInterface
    public int realmGet$type() {
        return this.type;
    }

    /**
     * Orders items by ascending order value: order 2 against order 5 gives -3, so the order-2 item
     * sorts first; equal orders compare as 0 and keep their relative position under
     * Collections.sort, which is stable.
     */
    @Override // java.lang.Comparable
    public int compareTo(DsiListItem dsiListItem) {
        return realmGet$order() - dsiListItem.getOrder();
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    @Override // com_dsi_v2_bll_lists_DsiListItemRealmProxyInterface
    public void realmSet$detail(String str) {
        this.detail = str;
    }

    @Override // com_dsi_v2_bll_lists_DsiListItemRealmProxyInterface
    public void realmSet$typeName(String str) {
        this.typeName = str;
    }

    /**
     * Sets defaults through the accessors: name and typeName empty, order and type 0, guid and
     * detail left null. The proxy context is injected first, and only when this instance is a
     * Realm proxy subclass.
     */
    public DsiListItem() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$name("");
        realmSet$typeName("");
        realmSet$order(0);
        realmSet$type(0);
    }

    /**
     * Builds an item from an id, an order and a name; note that the parameter order is guid,
     * order, name. Defaults are set first and then overwritten.
     */
    public DsiListItem(String str, int i2, String str2) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$name("");
        realmSet$typeName("");
        realmSet$order(0);
        realmSet$type(0);
        realmSet$name(str2);
        realmSet$guid(str);
        realmSet$order(i2);
    }

    /**
     * Copies a ResourceCategory and falls back to an empty name when its item name is null; the
     * guid comes from getEmployeeCategoryGuid, and this is the only category constructor that also
     * copies the type and fills detail.
     */
    public DsiListItem(ResourceCategory resourceCategory) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$name("");
        realmSet$typeName("");
        realmSet$order(0);
        realmSet$type(0);
        realmSet$name(resourceCategory.getItemName() != null ? resourceCategory.getItemName() : "");
        realmSet$guid(resourceCategory.getEmployeeCategoryGuid());
        realmSet$order(resourceCategory.getOrder());
        realmSet$type(resourceCategory.getType());
        realmSet$detail(resourceCategory.getListOptionUuid());
    }

    /**
     * Copies a PackageCategoryList, taking getItem as the name (empty when null) and
     * getCategoryGuid as the guid; the type stays 0.
     */
    public DsiListItem(PackageCategoryList packageCategoryList) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$name("");
        realmSet$typeName("");
        realmSet$order(0);
        realmSet$type(0);
        realmSet$name(packageCategoryList.getItem() != null ? packageCategoryList.getItem() : "");
        realmSet$guid(packageCategoryList.getCategoryGuid());
        realmSet$order(packageCategoryList.getOrder());
    }

    /**
     * Copies a ServiceCategory's name (empty when null), guid and order; the type stays 0.
     */
    public DsiListItem(ServiceCategory serviceCategory) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$name("");
        realmSet$typeName("");
        realmSet$order(0);
        realmSet$type(0);
        realmSet$name(serviceCategory.getItemName() != null ? serviceCategory.getItemName() : "");
        realmSet$guid(serviceCategory.getGuid());
        realmSet$order(serviceCategory.getOrder());
    }

    /**
     * Uses the expense category's numeric id as the guid in text form, e.g. id 42 becomes "42"; a
     * null name becomes empty.
     */
    public DsiListItem(ExpenseCategory expenseCategory) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$name("");
        realmSet$typeName("");
        realmSet$order(0);
        realmSet$type(0);
        realmSet$name(expenseCategory.getName() != null ? expenseCategory.getName() : "");
        realmSet$guid(String.valueOf(expenseCategory.getId()));
        realmSet$order(expenseCategory.getOrder());
    }

    /**
     * Same mapping as the ExpenseCategory constructor: the numeric id becomes a text guid and a
     * null name becomes empty.
     */
    public DsiListItem(ExpensePaymentMethod expensePaymentMethod) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$name("");
        realmSet$typeName("");
        realmSet$order(0);
        realmSet$type(0);
        realmSet$name(expensePaymentMethod.getName() != null ? expensePaymentMethod.getName() : "");
        realmSet$guid(String.valueOf(expensePaymentMethod.getId()));
        realmSet$order(expensePaymentMethod.getOrder());
    }

    /**
     * Builds an element named from the prefix, e.g. prefix "service" gives "service_option" with
     * children "service_option_item", "service_option_order" and, when not blank,
     * "service_option_guid" and "service_option_type_name". The name is trimmed, so a null name
     * throws; type and detail are not written.
     */
    public XmlNode toOptions(String str) {
        XmlElement xmlElement = new XmlElement(str + "_option");
        xmlElement.addString(str + "_option_item", realmGet$name().trim());
        xmlElement.addInteger(str + "_option_order", realmGet$order());
        if (!AppUtils.isBlank(realmGet$guid())) {
            xmlElement.addString(str + "_option_guid", realmGet$guid());
        }
        if (!AppUtils.isBlank(realmGet$typeName())) {
            xmlElement.addString(str + "_option_type_name", realmGet$typeName());
        }
        return xmlElement;
    }

    // Copies the item by writing it to a parcel and reading it back.
    public DsiListItem deepCopy() {
        // writeValue records the class so that readValue can find CREATOR through the given class
        // loader; the copy is then built by the Parcel constructor as a plain DsiListItem, not a
        // Realm proxy.
        Parcel obtain = Parcel.obtain();
        obtain.writeValue(this);
        // Rewinds to the start, or readValue would begin after the data just written.
        obtain.setDataPosition(0);
        DsiListItem dsiListItem = (DsiListItem) obtain.readValue(DsiListItem.class.getClassLoader());
        // Returns the parcel to the pool only after the read; it must not be touched afterwards.
        obtain.recycle();
        return dsiListItem;
    }

    public String getGuid() {
        return realmGet$guid();
    }

    public String getName() {
        return realmGet$name();
    }

    public String getTypeName() {
        return realmGet$typeName();
    }

    public String getDetail() {
        return realmGet$detail();
    }

    public void setGuid(String str) {
        realmSet$guid(str);
    }

    public void setName(String str) {
        realmSet$name(str);
    }

    public void setTypeName(String str) {
        realmSet$typeName(str);
    }

    public void setOrder(int i2) {
        realmSet$order(i2);
    }

    public int getOrder() {
        return realmGet$order();
    }

    public int getType() {
        return realmGet$type();
    }

    public void setType(int i2) {
        realmSet$type(i2);
    }

    public void setDetail(String str) {
        realmSet$detail(str);
    }

    @Override // com_dsi_v2_bll_lists_DsiListItemRealmProxyInterface
    public String realmGet$guid() {
        return this.guid;
    }

    @Override // com_dsi_v2_bll_lists_DsiListItemRealmProxyInterface
    public void realmSet$guid(String str) {
        this.guid = str;
    }

    @Override // com_dsi_v2_bll_lists_DsiListItemRealmProxyInterface
    public int realmGet$order() {
        return this.order;
    }

    @Override // com_dsi_v2_bll_lists_DsiListItemRealmProxyInterface
    public String realmGet$name() {
        return this.name;
    }

    @Override // com_dsi_v2_bll_lists_DsiListItemRealmProxyInterface
    public void realmSet$name(String str) {
        this.name = str;
    }

    @Override // com_dsi_v2_bll_lists_DsiListItemRealmProxyInterface
    public void realmSet$order(int i2) {
        this.order = i2;
    }

    /**
     * The write order name, typeName, guid, order, type, detail must match the reads in the Parcel
     * constructor exactly, because parcel data carries no field names.
     */
    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int i2) {
        parcel.writeString(realmGet$name());
        parcel.writeString(realmGet$typeName());
        parcel.writeString(realmGet$guid());
        parcel.writeInt(realmGet$order());
        parcel.writeInt(realmGet$type());
        parcel.writeString(realmGet$detail());
    }

    /**
     * Applies the same defaults as the no-argument constructor and then replaces every field from
     * the parcel, so a null written for name or typeName comes back as null, not empty.
     */
    public DsiListItem(Parcel parcel) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$name("");
        realmSet$typeName("");
        realmSet$order(0);
        realmSet$type(0);
        realmSet$name(parcel.readString());
        realmSet$typeName(parcel.readString());
        realmSet$guid(parcel.readString());
        realmSet$order(parcel.readInt());
        realmSet$type(parcel.readInt());
        realmSet$detail(parcel.readString());
    }

    @Override // com_dsi_v2_bll_lists_DsiListItemRealmProxyInterface
    public void realmSet$type(int i2) {
        this.type = i2;
    }

    /**
     * Needed to rebuild items from parcels, both when a receiver reads the list packed by
     * createIntent and inside deepCopy.
     */
    public static final Parcelable.Creator<DsiListItem> CREATOR = new Parcelable.Creator<DsiListItem>() {
        @Override // android.os.Parcelable.Creator
        public DsiListItem[] newArray(int i2) {
            return new DsiListItem[i2];
        }

        @Override // android.os.Parcelable.Creator
        public DsiListItem createFromParcel(Parcel parcel) {
            return new DsiListItem(parcel);
        }
    };
}
