/*
 * Shows a list of resources in a dialog with a custom "Select Resource" title, highlighting the
 * one whose id matches the selected id in the accent colour. The list and selected id travel
 * through the arguments set by newInstance and are read back in onCreateDialog. onAttach must run
 * first, because the host activity serves as the dialog's context and the tapped resource goes to
 * the host's ResourceSelectListener.
 */
package app.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import app.resources.ColorResources;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.ui.base.BaseDialogFragment;
import app.ui.base.MainActivity2;

import com.dsi.v2.bll.resources.ResourceSimple;

import java.util.ArrayList;

public class ResourceDialogFragment extends BaseDialogFragment {

    // Host activity and listener
    public MainActivity2 host;
    /**
     * The same object as host, seen through the listener interface, and receives the tapped
     * resource.
     */
    public ResourceSelectListener selectListener;

    public ArrayList<ResourceSimple> resources;
    /**
     * The id to highlight; the adapter treats -1 as no selection.
     */
    public int selectedId;

    public ResourceDialogFragment() {

    }

    public static ResourceDialogFragment newInstance(ArrayList<ResourceSimple> resources, int selected) {
        ResourceDialogFragment fragment = new ResourceDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("resource_list", resources);
        bundle.putInt("selected_id", selected);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host must be a MainActivity2 that also implements ResourceSelectListener, or one of
        // these casts throws ClassCastException.
        host = (MainActivity2)context;
        selectListener = (ResourceSelectListener) context;
    }

    public interface ResourceSelectListener {
        void onResourceSelected(ResourceSimple resource);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        LayoutInflater inflater = getActivity().getLayoutInflater();

        // Without arguments, resources stays null and selectedId stays 0.
        if (getArguments() != null) {
            resources = getArguments().getParcelableArrayList("resource_list");
            selectedId = getArguments().getInt("selected_id");
        }

        // Custom Title for the dialog
        View header = inflater.inflate(LayoutIds.dialog_title, null);
        TextView text = (TextView) header.findViewById(ViewIds.DialogTitleText);
        text.setText("Select Resource");

        // host is set in onAttach, which the framework calls before onCreateDialog, so the builder
        // always has a context here.
        AlertDialog.Builder alert = new AlertDialog.Builder(host);
        alert.setCustomTitle(header);

        // Set the dialog adapter
        ResourceAdapter adapter = new ResourceAdapter(host, selectedId, resources);
        alert.setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The position indexes the adapter's list, and the list dialog closes after the
                // tap.
                selectListener.onResourceSelected(adapter.getItem(which));
            }
        });

        return alert.create();
    }

    public static class ResourceAdapter extends ArrayAdapter<ResourceSimple> {

        public ArrayList<ResourceSimple> resources;
        public Context context;
        /**
         * Compared with each row's resource id; -1 turns the highlight off.
         */
        public int selectedId;

        public ResourceAdapter(Context context, int selected, ArrayList<ResourceSimple> resources) {
            super(context, android.R.layout.select_dialog_item, resources);
            this.resources = resources;
            this.context = context;
            this.selectedId = selected;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row keeps the text and colour from the resource it showed before, so both
            // are set again below.
            if (convertView == null) {
                LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = vi.inflate(android.R.layout.select_dialog_item, null);
            }

            ResourceSimple resource = resources.get(position);
            if (resource != null) {
                // text1
                TextView resourceName = (TextView) convertView.findViewById(android.R.id.text1);

                resourceName.setText(resource.getName());

                // Both branches set a colour so a recycled row that was highlighted returns to the
                // normal text colour when it shows another resource.
                if (selectedId != -1 && resource.getResourceId() == selectedId) {
                    resourceName.setTextColor(ContextCompat.getColor(context, ColorResources.primary_accent_color));
                } else {
                    resourceName.setTextColor(ContextCompat.getColor(context, ColorResources.text_color));
                }
            }

            return convertView;
        }
    }

}
