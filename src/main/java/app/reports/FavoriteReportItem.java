/*
 * A Realm-stored favorite report row with a report type, favorite flag, title, category and
 * subcategory, where the category also serves as the group key and the subcategory as the subgroup
 * key. createView inflates a row layout and shows the title with a left icon. The icon is chosen
 * first by report type, then by category name, then a generic report icon. The static
 * sortByCategory rebuilds a list so reports sharing a category sit together in a fixed group
 * order.
 */
package app.reports;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;

import com.dsi.v2.R;

import io.realm.RealmObject;
import io.realm.annotations.RealmField;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;

public class FavoriteReportItem extends RealmObject {
	
	public int reportType;
	/**
	 * The Java field is named favorite, but Realm stores it under the column name isFavorite.
	 */
	@RealmField(name = "isFavorite")
	public boolean favorite;
	public String title;
	public String category;
	public String subcategory;
	
	public FavoriteReportItem() {}
	
	public String getGroupKey() {
		return getCategory();
	}
	
	public String getSubgroupKey() {
		return getSubcategory();
	}
	
	/**
	 * The layout is inflated with no parent, so the caller must attach the returned view itself.
	 */
	public View createView(Context ctx) {
		final Context context = ctx;
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = mInflater.inflate(R.layout.favorite_report_layout, null);
		
		TextView favoriteReportsTextView = v.findViewById(R.id.FavoriteReportsTextView);
		favoriteReportsTextView.setText(getTitle());
		// The drawable is loaded through AppCompatResources so vector icons also load on older API
		// levels; it is placed on the left at its intrinsic size.
		Drawable reportIcon = AppCompatResources.getDrawable(context, getIconResId());
		favoriteReportsTextView.setCompoundDrawablesWithIntrinsicBounds(reportIcon, null, null, null);
		return v;
	}
	
	/**
	 * The report type wins over the category: type 5 always gives the products icon, whatever its
	 * category, while an unlisted type such as 2 falls through to the category lookup.
	 */
	public int getIconResId() {
		if (getReportType() == 1) {
			return R.drawable.ic_tickets;
		} else if (getReportType() == 5) {
			return R.drawable.ic_products_outline;
		} else if (getReportType() == 97) {
			return R.drawable.ic_forecast;
		} else if (getReportType() == 102) {
			return R.drawable.ic_percentage;
		} else if (getReportType() == 108) {
			return R.drawable.ic_employees_outline;
		}
		else {
			return getDefaultIconResId();
		}
	}
	
	/**
	 * Category names match case-insensitively, so "sales" and "SALES" both give the tips icon; the
	 * category must be non-null because equalsIgnoreCase is called on it.
	 */
	public int getDefaultIconResId() {
		if (getCategory().equalsIgnoreCase("Sales")) {
			return R.drawable.ic_tips;
		} else if (getCategory().equalsIgnoreCase("Clients")) {
			return R.drawable.ic_clients_outline;
		} else if (getCategory().equalsIgnoreCase("Products")) {
			return R.drawable.ic_products_outline;
		} else if (getCategory().equalsIgnoreCase("Services")) {
			return R.drawable.ic_services_outline;
		} else if (getCategory().equalsIgnoreCase("Employees")) {
			return R.drawable.ic_employees_outline;
		} else if (getCategory().equalsIgnoreCase("Online Booking")) {
			return R.drawable.ic_requests_outline;
		} else if (getCategory().equalsIgnoreCase("Pets")) {
			return R.drawable.ic_pets;
		}
		return R.drawable.ic_reports_outline;
	}



public int getTypeId(){
	return getReportType();
}

public String getDisplayTitle(){
	return getTitle();
}

public boolean isFavoriteValue(){
	return isFavorite();
}

public void setCategoryName(String cat){
	setCategory(cat);
}

public void setSubcategoryName(String subcat){
	setSubcategory(subcat);
}

public void setFavoriteFlag(boolean favFlag){
	setFavorite(favFlag);
}

public void setReportTypeValue(int reporTypeVal){
	setReportType(reporTypeVal);
}

public void setTitleValue(String title){
	setTitle(title);
}

// Orders reports by category: Sales, Clients, Products and Services first, then the remaining categories.
public static ArrayList<FavoriteReportItem> sortByCategory(ArrayList<FavoriteReportItem> reports) {
	
	// The HashSet keeps distinct keys by exact spelling, so "Sales" and "sales" would be two
	// entries here.
	HashSet<String> groups = new HashSet<>();
	LinkedHashSet<String> groupsWithSales = new LinkedHashSet<>();

	ArrayList<FavoriteReportItem> sortedReports = new ArrayList<FavoriteReportItem>();

	for (int x=0; x<reports.size(); x++) {
		groups.add(reports.get(x).getGroupKey());
	}
	
	ArrayList<String> desiredGroups = new ArrayList<String>();
	desiredGroups.add("Sales");
	desiredGroups.add("Clients");
	desiredGroups.add("Products");
	desiredGroups.add("Services");

	// Each case variant of a preferred name goes into the ordered set in that name's turn; remove
	// only drops the exactly spelled entry, and the LinkedHashSet keeps the first position of any
	// string added again.
	for (String category : desiredGroups) {
		for (String nonAlphaHeaderName : groups) {
			if (nonAlphaHeaderName.equalsIgnoreCase(category)) {
				groupsWithSales.add(nonAlphaHeaderName);
			}
		}
		groups.remove(category);
	}

	// The remaining categories follow in HashSet iteration order, which is not alphabetical and
	// not the input order.
	for(String nonAlphaHeaderName : groups) {
		groupsWithSales.add(nonAlphaHeaderName);
	}


	// Each group rescans the whole input with a case-insensitive match, so reports keep their
	// original relative order inside a group; for example, categories Pets, Clients, Sales come
	// out as Sales, Clients, Pets.
	for(String currentGroup : groupsWithSales) {
		for (int x=0; x<reports.size(); x++) {
			if (reports.get(x).getGroupKey().equalsIgnoreCase(currentGroup)) {
				sortedReports.add(reports.get(x));
			}
		}



	}

	return sortedReports;
	
}

public int getReportType() {
	return reportType;
}

public void setReportType(int reportType) {
	this.reportType = reportType;
}

public void setFavorite(boolean favorite) {
	this.favorite = favorite;
}

public String getTitle() {
	return title;
}

public String getCategory() {
	return category;
}

public void setCategory(String category) {
	this.category = category;
}

public void setSubcategory(String subcategory) {
	this.subcategory = subcategory;
}

public String getSubcategory() {
	return subcategory;
}

public boolean isFavorite() {
	return favorite;
}

public void setTitle(String title) {
	this.title = title;
}

}
