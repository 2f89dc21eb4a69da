/*
 * Feeds a RecyclerView with devices and fills in each device's type name from a type list when the
 * adapter is built. The constructor copies the devices, matches type names and takes the fragment
 * as the selection listener. Each view holder reports container taps by adapter position, and the
 * adapter maps that position back to a device for the listener.
 */
package app.creditcard.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.util.AppUtils;
import app.ui.base.BaseFragment;

import com.dsi.v2.bll.creditcard.BralaVanDevice;
import com.dsi.v2.bll.creditcard.BralaVanDeviceType;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists BralaVan devices by name and type name. A tap reports the chosen device to the owning
 * fragment.
 */
public class BralaVanDeviceAdapter extends RecyclerView.Adapter<BralaVanDeviceAdapter.DeviceViewHolder> {
    public final Context context;
    /**
     * A new list, so adding or removing items in the caller's list later does not change what is
     * shown. The device objects are shared, and their type names are set in place.
     */
    public List<BralaVanDevice> devices;
    public DeviceSelectListener selectListener;

    public BralaVanDeviceAdapter(Context context, BaseFragment fragment, ArrayList<BralaVanDevice> bralaVanDevices, ArrayList<BralaVanDeviceType> deviceTypes) {
        this.context = context;
        devices = new ArrayList<>();

        if (bralaVanDevices != null) {
            devices.addAll(bralaVanDevices);
        }

        // The type lookup is skipped when either list is null or empty, and devices then keep the
        // type name they already had.
        boolean deviceTypesAreValid = !AppUtils.isEmptyList(devices) && !AppUtils.isEmptyArrayList(deviceTypes);
        if (deviceTypesAreValid) {
            for (BralaVanDevice device : devices) {
                for (BralaVanDeviceType deviceType : deviceTypes) {
                    // Compares the parsed type value with each type id. The loop never breaks, so
                    // if several types share an id, the last match's name is kept. Example: value
                    // "2" with types (1, "A") and (2, "B") gives "B".
                    if (AppUtils.parseIntSafe(device.getDeviceTypeValue()) == deviceType.getTypeId()) {
                        device.setDeviceTypeName(deviceType.getName());
                    }
                }
            }
        }

        // Throws ClassCastException if the fragment does not implement DeviceSelectListener.
        selectListener = (DeviceSelectListener) fragment;
    }

    @Override
    public void onBindViewHolder(DeviceViewHolder viewHolder, int pos) {
        if (!AppUtils.isEmptyList(devices)) {
            viewHolder.deviceNameText.setText(devices.get(pos).getName());
            viewHolder.deviceTypeText.setText(devices.get(pos).getDeviceTypeName());
        }
    }

    @Override
    public DeviceViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(LayoutIds.list_bralavan_devices, viewGroup, false);
        return new DeviceViewHolder(view, new DeviceViewHolder.ItemClickListener() {
            @Override
            public void onItemClicked(int position) {
                // getAdapterPosition returns NO_POSITION when the holder is no longer tied to an
                // item, for example while it is being removed. Such taps are dropped instead of
                // indexing the list with -1.
                if (selectListener != null && position != RecyclerView.NO_POSITION) {
                    selectListener.onDeviceSelected(devices.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    public interface DeviceSelectListener {
        void onDeviceSelected(BralaVanDevice device);
    }


    public static class DeviceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView deviceNameText;
        public TextView deviceTypeText;
        public LinearLayout deviceContainer;
        public ItemClickListener itemClickListener;

        public DeviceViewHolder(View view, ItemClickListener listener) {
            super(view);
            itemClickListener = listener;
            deviceNameText = view.findViewById(ViewIds.BralaVanDeviceNameText);
            deviceTypeText = view.findViewById(ViewIds.BralaVanDeviceTypeText);
            deviceContainer = view.findViewById(ViewIds.BralaVanDeviceListLayout);
            // Only the container layout listens for taps, so the clickable area is that layout.
            deviceContainer.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            itemClickListener.onItemClicked(getAdapterPosition());
        }

        public interface ItemClickListener {
            void onItemClicked(int position);
        }
    }
}
