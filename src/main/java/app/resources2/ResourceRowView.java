/*
 * Builds one list row for a service link. The constructor takes the layout inflater from the
 * context, and inflateRow creates the row from its layout, sets its text to the service's name and
 * keeps the delete icon for the caller.
 */
package app.resources2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.resources.LayoutIds;
import app.resources.ViewIds;

import com.dsi.v2.bll.services.ServiceLink;

public class ResourceRowView {

    public View rowView;
    public LayoutInflater inflater;
    public ServiceLink serviceLink;
    public ImageView deleteIcon;


    public ResourceRowView(ServiceLink section, Context context) {
        serviceLink = section;
        rowView = new View(context);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Null until inflateRow has run, and each later call replaces it with the icon of the new row.
     */
    public ImageView getDeleteIcon() {
        return deleteIcon;
    }


    public View inflateRow() {

        rowView = inflater.inflate(LayoutIds.row_with_delete, null);
        TextView name = (TextView) rowView.findViewById(ViewIds.Text);
        deleteIcon = (ImageView) rowView.findViewById(ViewIds.Delete);
        String sectionName;
        sectionName = serviceLink.getService().getName();
        name.setText(sectionName);

        return rowView;
    }
}
