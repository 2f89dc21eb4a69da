/*
 * Shows employee avatars with their names and passes taps to a selection listener. The constructor
 * copies the given employees into the adapter's own list and casts the given fragment to
 * OnEmployeeSelectedListener. onCreateViewHolder inflates each cell and, once the parent has laid
 * out, gives it a minimum height of a quarter of the screen. onBindViewHolder loads the avatar
 * with Glide, sets the name and transition name, and shows the edit button only when the adapter
 * is editable.
 */
package app.login.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.photos.net.ProgressWheelDrawable;
import app.resources.DrawableRes;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.ui.base.BaseFragment;
import app.util.AppUtils;

import com.dsi.v2.bll.employees.EmployeeSimple;

import java.util.ArrayList;

public class EmployeeAvatarAdapter extends RecyclerView.Adapter<EmployeeAvatarAdapter.AvatarViewHolder> {

    /**
     * A separate list from the caller's, so later adds or removals on the caller's list do not
     * reach the adapter.
     */
    public final ArrayList<EmployeeSimple> employees;
    public final Context context;
    public OnEmployeeSelectedListener selectionListener;
    /**
     * Set from isEmployeeList; controls only the edit button's visibility.
     */
    public boolean editable;

    public static class AvatarViewHolder extends RecyclerView.ViewHolder{

        public final ImageView avatarImage;
        public final RelativeLayout avatarLayout;
        public final TextView nameText;
        public final ImageView editButton;

        public AvatarViewHolder(View view) {
            super(view);

            avatarImage = (ImageView) view.findViewById(ViewIds.AvatarViewAvatar);
            avatarLayout = (RelativeLayout) view.findViewById(ViewIds.AvatarViewLayout);
            LinearLayout parentViewLayout = (LinearLayout) view.findViewById(ViewIds.AvatarParentViewLayout);
            nameText = (TextView) view.findViewById(ViewIds.AvatarViewNameTextView);
            editButton = (ImageView) view.findViewById(ViewIds.AvatarViewEditButton);

        }
    }

    public interface OnEmployeeSelectedListener{
        void onEmployeeSelected(ImageView avatar,EmployeeSimple employee);
    }

    public EmployeeAvatarAdapter(Context context, ArrayList<EmployeeSimple> employees, BaseFragment actionListener, boolean isEmployeeList){
        this.context = context;
        this.employees = new ArrayList<>();
        this.employees.addAll(employees);
        SparseBooleanArray selectedItems = new SparseBooleanArray();
        this.editable = isEmployeeList;
        // The cast throws ClassCastException if the fragment does not implement
        // OnEmployeeSelectedListener. A null fragment leaves the listener null, and taps then do
        // nothing.
        this.selectionListener = (OnEmployeeSelectedListener) actionListener;
    }

    @Override
    public void onBindViewHolder(final AvatarViewHolder holder,final int position) {
        // A non-blank phone number is the image source. Otherwise the employee's avatar resource
        // id is used. When that id is 0, a null load cancels any earlier request and clears the
        // image view.
        if(AppUtils.isBlank(employees.get(position).getAvatarUrl()) == false){
            // While loading, a progress wheel shows. A failed or null load shows avatar_001.
            com.bumptech.glide.Glide.with(context)
                    .load(employees.get(position).getAvatarUrl())
                    .error(DrawableRes.avatar_001)
                    .fallback(DrawableRes.avatar_001)
                    .placeholder(new ProgressWheelDrawable(context, 10.0F))
                    .fitCenter()
                    .centerCrop()
                    .into(holder.avatarImage);
        }else{
            if(employees.get(position).getAvatarResourceId(context) != 0) {
                com.bumptech.glide.Glide.with(context)
                        .load(employees.get(position).getAvatarResourceId(context))
                        .error(DrawableRes.avatar_001)
                        .fallback(DrawableRes.avatar_001)
                        .placeholder(new ProgressWheelDrawable(context, 10.0F))
                        .fitCenter()
                        .centerCrop()
                        .into(holder.avatarImage);
            }else{
                com.bumptech.glide.Glide.with(context)
                        .load((String) null)
                        .into(holder.avatarImage);
            }
        }
        // GONE rather than INVISIBLE, so a hidden edit button takes no space in the cell.
        getEditButton(holder).setVisibility(editable ? View.VISIBLE : View.GONE);
        holder.nameText.setText(employees.get(position).getFullName());
        // The full name doubles as the shared-element transition name, so it should be unique
        // among the shown employees.
        holder.avatarImage.setTransitionName(employees.get(position).getFullName());
        // Each bind sets a new listener, replacing the one from the item this view showed before.
        holder.avatarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(selectionListener != null){
                    // The avatar view is passed along with the employee, so the listener gets both
                    // the view and the data.
                    selectionListener.onEmployeeSelected(holder.avatarImage,employees.get(position));
                }
            }
        });
    }

    private static ImageView getEditButton(AvatarViewHolder holder){
        return holder.editButton;
    }

    @Override
    public AvatarViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater  inflater = LayoutInflater.from(context);

        // attachToRoot is false so the RecyclerView adds the view itself while the parent's layout
        // params are still applied.
        final LinearLayout layout = (LinearLayout) inflater.inflate(LayoutIds.employee_avatar_view,parent,false);

        // In either orientation, a task is posted that runs after the parent's current layout
        // pass. It sets the cell's minimum height to a quarter of the screen height using integer
        // division: 1920 px gives 480, and 1001 gives 250.
        int orientation = context.getResources().getConfiguration().orientation;
        if(orientation == Configuration.ORIENTATION_PORTRAIT){
            parent.post(new Runnable() {
                @Override
                public void run() {
                    int screenHeight = AppUtils.getScreenHeight(context);
                    layout.setMinimumHeight(screenHeight/4);
                }
            });
        }else{
            parent.post(new Runnable() {
                @Override
                public void run() {
                    int screenHeight = AppUtils.getScreenHeight(context);
                    layout.setMinimumHeight(screenHeight/4);
                }
            });
        }

        return new AvatarViewHolder(layout);
    }


    @Override
    public int getItemCount() {
        // Counts the adapter's own copy, not the caller's list.
        return employees.size();
    }
}
