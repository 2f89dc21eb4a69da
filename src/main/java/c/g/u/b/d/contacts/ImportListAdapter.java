/*
 * Adapts a list of ClientImport records to single-line rows that show each full name, with no
 * click handling; ImportFragment builds a new one each time it loads a tab.
 */
package c.g.u.b.d.contacts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.util.AppUtils;

import com.dsi.v2.bll.clients.ClientImport;

import java.util.List;

public class ImportListAdapter extends RecyclerView.Adapter<ImportListAdapter.TextHolder> {
	public final Context context;
	public List<ClientImport> clients;

	/**
	 * The list is kept by reference, not copied, so getItemCount reflects later changes to it; a
	 * null list makes getItemCount throw.
	 */
	public ImportListAdapter(Context context, List<ClientImport> clients) {
		this.context = context;
		this.clients = clients;
	}

	@Override
	public void onBindViewHolder(TextHolder holder, final int position) {
		if (!AppUtils.isEmptyList(clients)) {
			holder.label.setText(clients.get(position).getFullName());
			holder.label.setTextSize(14);
			// Size and clickability are set again on each bind because recycled rows reuse the
			// same TextView.
			holder.label.setClickable(false);
		}
	}

	@Override
	public TextHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(context).inflate(LayoutIds.list_single_line_row, parent, false);
		return new TextHolder(v);
	}

	@Override
	public int getItemCount() {
		return clients.size();
	}

	public static class TextHolder extends RecyclerView.ViewHolder {
		public final TextView label;

		public TextHolder(View itemView) {
			super(itemView);
			label = itemView.findViewById(ViewIds.ListSingleRowText);
		}
	}
}
