/*
 * Shows credit card devices in a RecyclerView, one row per device with its name on the left and
 * its connection status text and icon on the right. The constructor copies the given devices into
 * its own list and casts the parent fragment to OnDeviceClickListener; tapping a row passes that
 * row's device to onDeviceSelected.
 */
package app.tickets.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.ui.base.BaseFragment;
import app.util.AppUtils;

import com.dsi.v2.bll.creditcard.CreditCardDevice;

import java.util.ArrayList;
import java.util.List;

/**
 *  An adapter to handle the display of payment devices
 */
public class CreditCardDeviceAdapter extends RecyclerView.Adapter<CreditCardDeviceAdapter.DeviceViewHolder> {

    public final Context context;

    public OnDeviceClickListener listener;

    public List<CreditCardDevice> devices;


    public CreditCardDeviceAdapter(Context context, ArrayList<CreditCardDevice> devices, BaseFragment parent){
        this.context = context;

        // The devices are copied into a new list, so later changes to the caller's list don't
        // reach the adapter; a null list gives an empty adapter with zero rows.
        this.devices = new ArrayList<>();
        if(devices != null)
            this.devices.addAll(devices);

        // The parent must implement OnDeviceClickListener or this cast throws ClassCastException;
        // a null parent leaves the listener null, and row taps are then ignored.
        listener = (OnDeviceClickListener) parent;
    }

    /**
     *  Interface that needs to be implemented in order to listen for item click events
     */
    public interface OnDeviceClickListener {
        void onDeviceSelected(CreditCardDevice device);
    }

    @Override
    public DeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(LayoutIds.credit_card_device_row, parent, false);

        return new DeviceViewHolder(v);
    }

    @Override
    public void onBindViewHolder(DeviceViewHolder holder, final int position) {
        if(!AppUtils.isEmptyList(devices)) {
            holder.nameText.setText(devices.get(position).getDeviceName());
            holder.statusText.setText(devices.get(position).getConnectionStatus().getStatusText());
        }
        // The status icon is drawn at the right end of the status text, resolved through
        // AppCompatResources from the icon id of the device's connection status.
        holder.statusText.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(context, devices.get(position).getConnectionStatus().getStatusIconId()), null);

        // The click handler uses the position captured at bind time to pick the device handed to
        // the listener.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null)
                    listener.onDeviceSelected(devices.get(position));
            }
        });
    }

    public static class DeviceViewHolder extends RecyclerView.ViewHolder {

        public final TableLayout layout;

        public final TextView nameText;

        public final TextView statusText;

        public DeviceViewHolder(View itemView){
            super(itemView);

            nameText = (TextView) itemView.findViewById(ViewIds.ListLeftText);
            statusText = (TextView) itemView.findViewById(ViewIds.ListRightText);
            layout = (TableLayout) itemView.findViewById(ViewIds.ListLayout);
        }

    }

    @Override
    public int getItemCount(){
        // Equals the size of the copied list, zero when the adapter was built with null.
        return devices.size();
    }

}
