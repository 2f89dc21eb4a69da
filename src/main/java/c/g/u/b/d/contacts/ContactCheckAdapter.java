/*
 * Shows each ClientImport as a labelled switch in a RecyclerView list and keeps the model in step
 * with the user. Tapping a switch writes the new state into that ClientImport with setActive, then
 * reports it to the fragment passed in, which must implement OnToggleListener.
 */
package c.g.u.b.d.contacts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.util.AppUtils;
import app.ui.base.BaseFragment;

import com.dsi.v2.bll.clients.ClientImport;

import java.util.List;

public class ContactCheckAdapter extends RecyclerView.Adapter<ContactCheckAdapter.CheckHolder> {
	public final Context context;
	public List<ClientImport> clients;
	public OnToggleListener fragment;

	public ContactCheckAdapter(Context context, List<ClientImport> clients, BaseFragment fragment) {
		this.context = context;
		// The cast throws ClassCastException if a non-null fragment does not implement
		// OnToggleListener; a null fragment stays null and the click handler skips it.
		this.fragment = (OnToggleListener) fragment;
		this.clients = clients;
	}

	@Override
	public void onBindViewHolder(CheckHolder holder, final int position) {
		if (!AppUtils.isEmptyList(clients)) {
			holder.toggle.setText(clients.get(position).getDisplayName());
			holder.toggle.setChecked(clients.get(position).isActive());
			holder.toggle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// By the time this click listener runs, the switch has already toggled, so
					// isChecked gives the new state.
					SwitchCompat sw = (SwitchCompat) v;
					clients.get(position).setActive(sw.isChecked());
					if (fragment != null)
						fragment.onCheckedChanged(sw.isChecked());
				}
			});
		}
	}

	@Override
	public CheckHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(context).inflate(LayoutIds.list_item_with_checkbox, parent, false);
		return new CheckHolder(v);
	}

	@Override
	public int getItemCount() {
		return clients.size();
	}

	public interface OnToggleListener {
		void onCheckedChanged(boolean isActive);
	}

	public static class CheckHolder extends RecyclerView.ViewHolder {
		public final SwitchCompat toggle;

		public CheckHolder(View itemView) {
			super(itemView);
			toggle = itemView.findViewById(ViewIds.ListWithCheckBoxCheckBox);
		}
	}
}
