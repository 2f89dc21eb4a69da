/*
 * Shared base for the ticket's client section: it decides whether a client is filled in, builds
 * the header name and the schedule subtitle, and shows the client's phone and photo. It also keeps
 * a no-show count and a list of recurring dates. The attached activity must implement
 * TicketSectionListener, and photo and menu actions are passed to it as events. refresh redraws
 * the client block and calls loadPhoto, which onResume also calls; subclasses bind the views and
 * may build on the URL that loadPhoto returns. dateList and noShowCount survive recreation through
 * the saved instance state.
 */
package app.ticket.client;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.SwitchCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import app.resources.MenuIds;
import app.resources.StyleIds;
import app.resources.ViewIds;
import app.photos.net.ProgressWheelDrawable;
import app.util.AppState;
import app.util.AppUtils;
import ticket.section.TicketSectionFragment;

import com.dsi.v2.bll.clients.GetVisitHistoryResponse;
import com.dsi.v2.bll.pets.Pet;
import com.dsi.v2.bll.photos.Photo;
import com.dsi.v2.bll.tickets.DsiDateList;
import com.dsi.v2.bll.tickets.Ticket;

public abstract class ClientSectionBaseFragment extends TicketSectionFragment implements PopupMenu.OnMenuItemClickListener {
    public TextView clientNameView;
    public LinearLayout noClientLayout;
    public LinearLayout clientInfoLayout;
    public TextView clientPhoneView;
    public LinearLayout recurringLayout;
    public EditText dateEditText;
    public TextView recurringText;
    public SwitchCompat recurringSwitch;
    public ImageView photoView;
    /**
     * Dates of a recurring appointment; null when none were set, and saved and restored with the
     * instance state.
     */
    public DsiDateList dateList;
    public TicketSectionListener listener;
    public TextView noShowsText;
    /**
     * Number of no-shows, set by applyVisitHistory or reset to 0, and shown by updateNoShowsText.
     */
    public int noShowCount;
    public Button walkInButton;
    public Button addNewButton;
    public Button selectExistingButton;
    /**
     * Bundle key for noShowCount, used by both onCreate and onSaveInstanceState.
     */
    public String noShowKey = "no_show_count";

    @Override
    public String getSubtitle() {
        // A start time at midnight carries no time of day: only the scheduled date is shown,
        // with no time. Without a date-time the subtitle is "", and collapse() does not show it.
        if (ticket.getDateTime() != null) {
            if (ticket.getDateTime().getHour() == 0 && ticket.getDateTime().getMinute() == 0) {
                return ticket.getDateScheduled().formatWeekdayLongDate();
            }
            return ticket.getDateTime().formatTime() + " " + ticket.getDateTime().formatWeekdayLongDate();
        }
        return "";
    }

    @Override
    public String getOpenTitle() {
        return buildDisplayName();
    }

    @Override
    public void setupClickToggle() {
        super.setupClickToggle();

        // The photo is tappable only when online booking is on for the account and the ticket has
        // a real client, meaning a non-null client whose id is not 0.
        if (getAccount().isOnlineBookingEnabled() && ticket.getClient() != null && ticket.getClient().getClientId() != 0) {
            photoView.setEnabled(true);
        } else {
            photoView.setEnabled(false);
        }
    }

    @Override
    public boolean isFilled() {
        // A section counts as filled once its client has a non-blank full name; the header title,
        // the badge background and the initial toggle state all follow this.
        return ticket.getClient() != null && !AppUtils.isBlank(ticket.getClient().getFullName());
    }

    @Override
    public void refresh() {
        super.refresh();

        if (ticket.getClient() == null || AppUtils.isBlank(ticket.getClient().getFullName())) {
            clientInfoLayout.setVisibility(View.GONE);
            noClientLayout.setVisibility(View.VISIBLE);
        } else {
            clientInfoLayout.setVisibility(View.VISIBLE);
            noClientLayout.setVisibility(View.GONE);
            // The phone line shows only when the ticket has a mobile number and the check with
            // permission 87 passes; its text is set below either way.
            if (AppUtils.isBlank(ticket.getMobileNumber()) || !hasPermission(87, false)) {
                clientPhoneView.setVisibility(View.GONE);
            } else {
                clientPhoneView.setVisibility(View.VISIBLE);
            }

            // The photo is reloaded only when a client is shown.
            loadPhoto();
        }

        clientNameView.setText(buildDisplayName());
        clientPhoneView.setText(ticket.getMobileNumber());
        // the header names the ticket's client as expand() and collapse() set it
        titleView.setText(isOpen || !isFilled() ? getTitle() : getOpenTitle());
    }

    public void showRecurring() {
        // Made visible first, then hidden again below in the cases that have nothing to show.
        recurringLayout.setVisibility(View.VISIBLE);
        if (dateList == null) {
            recurringLayout.setVisibility(View.GONE);
        } else {

            // An empty list or more than 500 dates hides the block; hideRecurring unchecks the
            // switch only in the empty case, so with 600 dates the switch keeps its state.
            if (AppUtils.isEmptyArrayList(dateList.getDates()) || dateList.getDates().size() > 500) {
                recurringText.setText("");
                recurringLayout.setVisibility(View.GONE);
                hideRecurring();
            } else if (dateList.getDates().size() == 1) {
                recurringText.setText("Recurring on " + dateList.getStartDate().formatMonthDayYear());
                dateEditText.setText("Recurring Appointment");
                dateEditText.setTextColor(Color.GRAY);
                dateEditText.setTypeface(null, Typeface.ITALIC);
            } else {
                recurringText.setText("Recurring on " + dateList.getDates().size() + " dates between " + dateList.getStartDate().formatMonthDayYear() + " and " + dateList.getEndDate().formatMonthDayYear());
                dateEditText.setText("Recurring Appointment");
                dateEditText.setTextColor(Color.GRAY);
                dateEditText.setTypeface(null, Typeface.ITALIC);
            }
        }
    }

    public void resetNoShows() {
        noShowCount = 0;
        updateNoShowsText();
    }

    /**
     * Each branch matches one menu id, so one action runs per click. Taking a photo needs
     * permission 208 and an attached listener, while uploading needs only permission 208; viewing
     * one photo or all photos goes to the listener only while the fragment is added.
     */
    public void handleMenuItem(MenuItem item) {

        if (item.getItemId() == ViewIds.photo_menu_view) {
            if (listener != null && isAdded()) {
                listener.onPhotoSelected(ticket.getPhoto());
            }
        }
        if(item.getItemId() == ViewIds.photo_menu_take_new) {
            if (hasPermission(208, true)) {
                if (listener != null && isAdded()) {
                    startCameraCapture();
                }
            }
        }
        if (item.getItemId() == ViewIds.photo_menu_upload) {
            if (hasPermission(208, true)) {
                startGalleryPick();
            }
        }
        if (item.getItemId() == ViewIds.photo_menu_view_all) {
            if (listener != null && isAdded()) {
                listener.onShowPhotos(ticket);
            }
        }
    }

    /**
     * Outside the pet app this is the client's full name, or "" without a client. In the pet app a
     * non-zero change sequence is looked up among AppState's pets by id, with the last match
     * winning, and gives "<client name> w/ <pet name>".
     */
    public String buildDisplayName() {
        String name = ticket.getClient() == null ? "" : ticket.getClient().getFullName();
        if (AppUtils.isPetApp()) {
            if (ticket.getChangeSequence() != 0) {
                Pet pet = new Pet();
                for (int i = 0; i < AppState.getPets().size(); i++) {
                    if (ticket.getChangeSequence() == AppState.getPets().get(i).getId()) {
                        pet = AppState.getPets().get(i);
                    }
                }
                name = ticket.getClientName() + " w/ " + pet.getName();
            }
            if (ticket.getItems().size() > 0) {
                // Count items whose pet differs from an earlier unselected item's pet
                boolean fistCall = true;
                int c = 0;
                // Trace with two items whose pet ids are 5 then 7, the first unselected: item 0
                // counts 1, then for item 1 the scan from k = 1 down finds item 0, unselected with
                // a different non-zero pet, so c becomes 2 and the name is "<client name> w/
                // Multiple Pets". The scan starts at the item itself, which never matches because
                // its pet id is the same.
                for (int i = 0; i < ticket.getItems().size(); i++) {
                    if (!fistCall) {
                        boolean firstRun = false;
                        int k = i;
                        while (!firstRun) {
                            if (k >= 0) {
                                if (!ticket.getItems().get(k).isSelected() && ticket.getItems().get(i).getPetId() != ticket.getItems().get(k).getPetId()
                                        && ticket.getItems().get(i).getPetId() != 0 && ticket.getItems().get(k).getPetId() != 0) {
                                    c++;
                                    firstRun = true;
                                }
                            } else firstRun = true;
                            k--;
                        }
                    } else if (fistCall) {
                        if (ticket.getItems().get(i).getPetId() != 0) c++;
                        fistCall = false;
                    }
                }
                if (c > 1) {
                    name = ticket.getClientName() + " w/ Multiple Pets";
                } else {
                    // With at most one counted pet, the first item with a non-zero pet id names it
                    // and returns at once; with none, the name built above stands. If item 0 in
                    // the example above were selected, c would stay 1 and the name would be
                    // "<client name> w/ " plus item 0's pet name.
                    for (int i = 0; i < ticket.getItems().size(); i++) {
                        if (ticket.getItem(i).getPetId() != 0) {
                            return ticket.getClientName() + " w/ " + ticket.getItem(i).getPetName();
                        }
                    }
                }
            }
        }
        return name;
    }

    public DsiDateList getDateList() {
        return dateList;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host must implement TicketSectionListener; otherwise this cast throws
        // ClassCastException when the fragment attaches.
        listener = (TicketSectionListener) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            // Restored only on recreation; a fresh section starts with no date list and zero
            // no-shows.
            dateList = savedInstanceState.getParcelable("date_list");
            noShowCount = savedInstanceState.getInt(noShowKey);
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        handleMenuItem(item);
        // Returning true marks every menu click as handled, whether or not an action matched.
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads so that a photo changed while the screen was away shows on return.
        loadPhoto();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        if (dateList != null) {
            outState.putParcelable("date_list", dateList);
        }
        outState.putInt(noShowKey, noShowCount);
    }

    /**
     * Returns "" when there is no ticket or client, leaving the image untouched. A null resolved URL falls
     * back to the initials drawable. The URL is returned so subclasses can reuse it.
     */
    public String loadPhoto() {
        String photoUrl = "";
        if (ticket != null && ticket.getClient() != null) {
            photoUrl = getPhotoUrl(ticket.getPhotoId());
            // Without a resolved URL the initials drawable is set directly; otherwise Glide shows
            // a progress wheel while loading, crops the image to a circle, and falls back to the
            // initials on error.
            if (photoUrl == null) {
                photoView.setImageDrawable(AppUtils.createInitialsDrawable(host, ticket.getClient().getInitials()));
            } else {
                Glide.with(host)
                        .load(photoUrl)
                        .error(AppUtils.createInitialsDrawable(host, ticket.getClient().getInitials()))
                        .apply(RequestOptions.circleCropTransform())
                        .placeholder(new ProgressWheelDrawable(host, 10.0F))
                        .fallback(AppUtils.createInitialsDrawable(host, ticket.getClient().getInitials()))
                        .into(photoView);
            }
        }
        return photoUrl;
    }

    public void updateNoShowsText() {
        // 0 clears the text, 1 gives "1 No Show", and 3 gives "3 No Shows".
        if (noShowCount == 0) {
            noShowsText.setText("");
        } else {
            String text = noShowCount + " No Show";
            if (noShowCount != 1) {
                text = text + "s";
            }

            noShowsText.setText(text);
        }

        // This only shows the text while collapsed and never hides it; hiding is left to
        // subclasses such as NoShowsSectionFragment.expand.
        if (!isOpen) {
            noShowsText.setVisibility(View.VISIBLE);
        }
    }

    public void hideRecurring() {
        // Unchecks the switch only when there are no dates; a non-empty list leaves it as it is.
        if (dateList == null || dateList.getDates().size() == 0) {
            recurringSwitch.setChecked(false);
        }
    }

    public void showPhotoMenu(TicketSectionListener listener, View v) {
        boolean hasExistingPhoto = ticket.getPhoto() != null;

        // The popup appears unless AppState.isElo() holds and there is no photo yet. In that mode
        // its own menu is used; otherwise the full menu is inflated and, without a photo, the view
        // item is removed and whatever item is then first is retitled "Take a Photo".
        if (hasExistingPhoto || !AppState.isElo()) {
            PopupMenu menu = new PopupMenu(new ContextThemeWrapper(host, StyleIds.popup_menu), v);
            menu.setOnMenuItemClickListener(this);

            if (AppState.isElo()) {
                menu.inflate(MenuIds.photo_menu_elo);
            } else {
                menu.inflate(MenuIds.photo_menu);

                if (!hasExistingPhoto) {
                    menu.getMenu().removeItem(ViewIds.photo_menu_view);
                    menu.getMenu().getItem(0).setTitle("Take a Photo");
                }
            }

            menu.show();
        } else {
            // No existing photo in Elo mode: go straight to the photo list
            if (listener != null && isAdded()) {
                listener.onShowPhotos(ticket);
            }
        }
    }

    public void applyVisitHistory(GetVisitHistoryResponse response) {
        // Takes only the no-show count from the visit history and redraws its text.
        noShowCount = response.getNumberOfNoShows();
        updateNoShowsText();
    }

    public void setDateList(DsiDateList dateList) {
        this.dateList = dateList;
    }

    @Override
    public String getTitle() {
        return "Appt Details";
    }

    /**
     * Events the section raises to its host activity, which onAttach casts to this interface.
     */
    public interface TicketSectionListener {
        void onSelectExisting();

        void onEditClient();

        void onAddNew();

        void onShowPhotos(Ticket ticket);

        void onPhotoSelected(Photo photo);

        void onPhotoUploaded(Ticket ticket2, Uri imageUri);

        void onCancel4();
    }
}
