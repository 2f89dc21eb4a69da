package app.colorcode.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.ui.base.BaseFragment;
import app.util.AppUtils;

import com.dsi.v2.bll.services.Service;
import com.dsi.v2.bll.services.ServiceColorCode;

import java.util.ArrayList;

/**
 * Adapter to show a grid list of various color categories
 */
public class ColorCodeAdapter extends RecyclerView.Adapter<ColorCodeAdapter.ColorCodeViewHolder> {

    public ArrayList<ServiceColorCode> colorCodes;
    public Context context;
    public OnColorCodeSelectedListener listener;
    public Service service;

    public interface OnColorCodeSelectedListener {
        void onColorCodeSelected(ServiceColorCode colorCode);
    }

    /**
     * Standard constructor.
     *
     * @param context       Context
     * @param listener      The object that will implement the interface and receive callbacks when a color code is selected
     * @param service       The service being edited by this color code control
     * @param emptyLayoutId A layout resource id; not used by this adapter
     * @param colorCodes    The list of all the possible color codes
     */
    public ColorCodeAdapter(Context context, BaseFragment listener, Service service, int emptyLayoutId, ArrayList<ServiceColorCode> colorCodes) {
        super();
        this.context = context;
        this.colorCodes = colorCodes;
        this.service = service;
        // The listener passed in must implement OnColorCodeSelectedListener; otherwise this cast
        // throws ClassCastException when the adapter is built.
        this.listener = (OnColorCodeSelectedListener) listener;
    }

    @Override
    public void onBindViewHolder(@NonNull ColorCodeViewHolder holder, int position) {
        if (!AppUtils.isEmptyArrayList(colorCodes)) {
            // The selected color is the one whose color id equals the service's slot size, so
            // exactly the matching item shows its check image and every other item hides it.
            if (colorCodes.get(position).getColorId() == service.getSlotSize()) {
                holder.colorImage.setVisibility(View.VISIBLE);
            } else {
                holder.colorImage.setVisibility(View.GONE);
            }
            // The background must be a string Color.parseColor accepts, such as "#RRGGBB";
            // anything else throws IllegalArgumentException while binding.
            holder.colorLayout.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(colorCodes.get(position).getBackground())));
        }
    }

    @NonNull
    @Override
    public ColorCodeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(LayoutIds.color_code_list_item, parent, false);

        return new ColorCodeViewHolder(view, new ColorCodeViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (listener != null && position != RecyclerView.NO_POSITION) {
                    listener.onColorCodeSelected(colorCodes.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // colorCodes must not be null, since its size is read directly.
        return colorCodes.size();
    }

    public static class ColorCodeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public OnItemClickListener listener;
        public ImageView colorImage;
        public LinearLayout colorLayout;

        /**
         * Callback for a click on the item at an adapter position
         */
        public interface OnItemClickListener {
            void onItemClick(int position);
        }

        public ColorCodeViewHolder(View itemView, OnItemClickListener listener) {
            super(itemView);

            this.listener = listener;
            this.colorImage = itemView.findViewById(ViewIds.ColorCodeListItemImageView);
            this.colorLayout = itemView.findViewById(ViewIds.ColorCodeListItemLayout);
            // Only the colored layout takes clicks, so a tap elsewhere in the item does not select
            // it.
            this.colorLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is read at click time, so a recycled holder reports the item it
            // currently shows.
            listener.onItemClick(getAdapterPosition());
        }
    }
}
