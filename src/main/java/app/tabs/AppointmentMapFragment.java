/*
 * Shows one day's appointments as numbered pins on a Google map, with a horizontal snapping card
 * list beneath it, and keeps the two in step. onCreateView starts the MapView and requests the map
 * asynchronously. onMapReady configures the map, and refreshAppointments then loads the day,
 * rebuilds the cards, geocodes and pins each status-0 appointment, and hands a seven-day
 * appointments fragment to the host. Scrolling to a card centres the map on its pin and opens that
 * pin's info window; tapping a pin scrolls to its card. Card actions go to the host listener or
 * open task fragments, and the fragment forwards its lifecycle calls to the MapView.
 */
package app.tabs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PorterDuff;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import app.resources.ColorResources;
import app.resources.LayoutIds;
import app.resources.StyleIds;
import app.resources.ViewIds;
import app.ui.base.BaseFragment;
import app.ui.base.MainActivity2;
import app.ui.base.PositionListener;
import app.ui.base.SnapScrollListener;
import app.map.cards.AppointmentAdapter;
import app.ticket.command.GetTicketFragment2;
import app.client.fragments.ClientDetailFragment;
import app.appointments.ui.AppointmentsFragment;
import app.appointment.AppointmentMarker;
import app.util.AppState;
import app.util.AppUtils;
import app.data.DataAccess;

import com.dsi.v2.bll.appointments.Appointment;
import com.dsi.v2.bll.clients.DsiAddress;
import com.dsi.v2.bll.tickets.DsiDateTime;
import com.dsi.v2.ui.application.DsiRecyclerView;
import com.dsi.v2.ui.application.commands.BaseGetCommand;
import com.dsi.v2.ui.appointments.commands.GetAppointmentsCommand;
import com.dsi.v2.ui.tickets.commands.GetTicketCommand;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.snackbar.Snackbar;
import com.google.maps.android.ui.IconGenerator;

import java.util.ArrayList;

public class AppointmentMapFragment extends BaseFragment implements OnMapReadyCallback,
        AppointmentAdapter.AppointmentActionListener, GoogleMap.OnMarkerClickListener {

    public AppointmentListener listener;
    public View rootView;
    /**
     * Markers in the order they were added, so the marker for an appointment with index n sits at
     * position n - 1; updateMapMarkers rebuilds it on every call.
     */
    public ArrayList<Marker> markers;
    public MapView mapView;
    /**
     * Appointments for the selected day. The card adapter is built from this same list, so a
     * card's adapter position equals its position here.
     */
    public ArrayList<AppointmentMarker> appointmentItems;
    public DsiRecyclerView cardRecycler;
    public AppointmentAdapter cardAdapter;
    public MainActivity2 hostActivity;
    /**
     * Null until onMapReady; while it is null, updateMapMarkers only resets markers and returns.
     */
    public GoogleMap googleMap;
    /**
     * Built by showUpdatingSnackbar, displayed by showSnackbar and hidden by dismissSnackbar.
     */
    public Snackbar snackbar;
    /**
     * Kept so that setupCardList can remove the previous listener before adding a new one.
     */
    private SnapScrollListener cardScrollListener;

    public AppointmentMapFragment() {
        new MarkerOptions();
    }

    /**
     * Implemented by the host activity, which onAttach casts to this type.
     */
    public interface AppointmentListener {
        void onAppointmentDelete(Appointment appointment);

        void onAppointmentEdit(Appointment appointment);
    }

    /**
     * Passes the appointment on to the host's edit handler
     */
    @Override
    public void onNavigate(Appointment appointment) {
        // Does nothing until onAttach has set the listener.
        if (listener != null) {
            listener.onAppointmentEdit(appointment);
        }
    }

    /**
     * Passes the appointment on to the host's delete handler
     */
    @Override
    public void onContact(Appointment appointment) {
        if (listener != null) {
            listener.onAppointmentDelete(appointment);
        }
    }

    /**
     * Reloads the appointments and the map markers
     */
    public void reload() {
        // Unlike refreshAppointments, this hides the updating snackbar first, does not open the
        // week view, and lets exceptions from loading or geocoding reach the caller.
        dismissSnackbar();
        loadAppointments();
        updateMapMarkers();
    }

    /**
     * This method shows a loading tag in a snackbar
     */
    public final void showUpdatingSnackbar() {
        try {
            if (rootView != null) {
                // LENGTH_INDEFINITE keeps the bar up until dismissSnackbar runs. It is only built
                // here; showSnackbar is what displays it.
                snackbar = Snackbar.make(rootView, AppUtils.fromHtmlCompat("<font color=\"#ffffff\">Updating appointments...</font>"), Snackbar.LENGTH_INDEFINITE);
                View snackView = snackbar.getView();
                //now adjust the layout
                TextView tv = (TextView) snackView.findViewById(com.google.android.material.R.id.snackbar_text);
                // A 32 dp spinner is inserted at index 0 of the message text's parent, so it sits
                // before the text. Any failure here, such as the text view not being found, is
                // printed and leaves no spinner.
                ViewGroup parent = (ViewGroup) tv.getParent();
                ProgressBar pb = new ProgressBar(hostActivity);
                FrameLayout.LayoutParams pbParams = new FrameLayout.LayoutParams((int) AppUtils.dpToPx(32), FrameLayout.LayoutParams.MATCH_PARENT);
                pbParams.gravity = Gravity.CENTER;
                pb.setLayoutParams(pbParams);
                parent.addView(pb, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This method gets the list of appointments for the selected day
     */
    public final void loadAppointments() {
        // start with the scheduledate selected
        GetAppointmentsCommand cmd = new GetAppointmentsCommand(AppState.getStartDate(), 1, AppState.getOffsetCount());
        // The command covers 1 day from AppState's start date, against 7 in loadWeekAppointments.
        // Its result replaces appointmentItems, and the card list is rebuilt from it, which needs
        // cardRecycler from setupRecycler.
        appointmentItems = DataAccess.getScheduleEntries(cmd, getSession());
        setupCardList();
    }

    /**
     * This method dismisses a snackbar
     */
    public final void dismissSnackbar() {
        if (snackbar != null && snackbar.isShown()) {
            snackbar.dismiss();
        }
    }

    /**
     * This method intitializes the Map fragment
     */
    public void initMap() {
        // An offset count of zero is replaced with the current employee's id, so every command
        // built later carries that id.
        if (AppState.getOffsetCount() == 0)
            AppState.setOffsetCount(getEmployee().getEmployeeId());
        try {
            // Initialization failures are printed and ignored; the map request below still goes
            // ahead.
            MapsInitializer.initialize(hostActivity);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        showUpdatingSnackbar();

        // The map arrives later in onMapReady, which configures it and triggers the first load.
        if (mapView != null)
            mapView.getMapAsync(AppointmentMapFragment.this);
    }

    /**
     * This publically accessible method will refresh appointments.
     */
    public void refreshAppointments() {
        try {
            // The three steps share one try block. An exception in an earlier step skips the later
            // ones, and the exception is only printed.
            loadAppointments();
            updateMapMarkers();
            loadWeekAppointments();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * This method will add pin drops to the map for each appointment in the appointment items
     */
    public final void updateMapMarkers() {

        // The list is reset before the null check, so when there is no map it stays empty and
        // scrolling the cards opens no info window.
        markers = new ArrayList<>(); // used to show info windows when scrolling the cards

        if (googleMap == null)
            return;

        // Removes all earlier pins before redrawing.
        googleMap.clear();

        String firstAddress = null;
        // Pin numbers start at 1 and advance only for appointments that geocode, so they have no
        // gaps. With three appointments where the second fails to geocode, the first gets index 1
        // and marker 0, and the third gets index 2 and marker 1.
        int i = 1;

        if (appointmentItems != null) {
            for (AppointmentMarker item : appointmentItems) {
                // Only appointments with status 0 are pinned; the others stay in the card list
                // without getting a location here.
                if (item.getAppointment().getStatus() == 0) {
                    DsiAddress address = new DsiAddress(item.getAppointment());

                    // Addresses that trim to two characters or fewer are skipped without a geocode
                    // call.
                    if (address.getSingleLineAddress() != null && address.getSingleLineAddress().trim().length() > 2) {
                        // The first usable address decides where the camera goes after the loop,
                        // even if its own geocode fails.
                        if (firstAddress == null)
                            firstAddress = address.getSingleLineAddress();
                        LatLng latLng = AppUtils.geocodeAddress(hostActivity, address.getSingleLineAddress()); // geocode the address of the item
                        if (latLng != null) {
                            item.setIndex(i);
                            item.setLocation(latLng);
                            i++;
                            com.google.android.gms.maps.model.BitmapDescriptor icon;
                            IconGenerator gen = new IconGenerator(hostActivity);
                            gen.setTextAppearance(StyleIds.TextAppearance);
                            LayoutInflater inflater = (LayoutInflater) getActivity()
                                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                            View inflatedLayout = inflater.inflate(LayoutIds.map_pin, null);
                            TextView markerTextView = (TextView) inflatedLayout.findViewById(ViewIds.MapPinNumberText);
                            ImageView pinImageview = (ImageView) inflatedLayout.findViewById(ViewIds.MapPinPinImage);
                            // Appointments whose time is already past get a dark gray pin; current
                            // and future ones get the accent color.
                            if (item.getAppointment().getDate().getCalendar().getTime().before(new DsiDateTime().getCalendar().getTime()))
                                pinImageview.setColorFilter(ContextCompat.getColor(hostActivity, ColorResources.DarkGray), PorterDuff.Mode.SRC_IN);
                            else
                                pinImageview.setColorFilter(ContextCompat.getColor(hostActivity, ColorResources.primary_accent_color), PorterDuff.Mode.SRC_IN);
                            markerTextView.setText(String.valueOf(item.getIndex()));
                            gen.setContentView(inflatedLayout);
                            com.google.android.gms.maps.model.MarkerOptions opt = new MarkerOptions().position(latLng).
                                    title(item.getAppointment().getFullName());
                            // The pin layout is rendered to a bitmap, so the number text becomes
                            // part of the marker icon.
                            icon = BitmapDescriptorFactory.fromBitmap(AppUtils.captureViewBitmap(hostActivity, inflatedLayout));
                            opt.icon(icon);
                            Marker marker = googleMap.addMarker(opt);
                            // The tag lets onMarkerClick find the appointment behind a tapped pin.
                            marker.setTag(item);
                            markers.add(marker); // keep track of markers added (used when scrolling the card list)
                        }
                    }
                }
            }
        }
        // The first address is geocoded a second time to centre the camera at zoom 10.
        // moveToLastLocation(false) then only reads the last GPS fix. When no address was usable,
        // passing true moves the camera to that fix instead.
        if (firstAddress != null) {
            LatLng coords = AppUtils.geocodeAddress(hostActivity, firstAddress);
            if (coords != null) {
                CameraPosition cp = new com.google.android.gms.maps.model.CameraPosition.Builder().target((coords)).zoom(10).build();
                googleMap.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.newCameraPosition(cp));
            }

            moveToLastLocation(false);
        } else {
            moveToLastLocation(true);
        }
    }

    /**
     * This method loads all appointments for the current week
     */
    public void loadWeekAppointments() {
        // Skipped when there is no host or the fragment is not attached, since replaceTagFragment
        // goes through the host activity.
        if (hostActivity != null && isAdded()) {
            // Covers seven days from the same start date and offset count. The new fragment
            // replaces whatever the host holds under AppointmentsFragment's simple class name, and
            // then the updating snackbar is shown if it is not already shown or queued.
            GetAppointmentsCommand command = new GetAppointmentsCommand(AppState.getStartDate(), 7, AppState.getOffsetCount());
            hostActivity.replaceTagFragment(AppointmentsFragment.newInstance(command), AppointmentsFragment.class.getSimpleName());
            showSnackbar();
        }
    }

    /**
     * This method will initialize the map settings and then refresh the appointments
     */
    @SuppressLint("MissingPermission")
    public void setupMap() {

        // SuppressLint covers setMyLocationEnabled. The check below turns on the location layer
        // only when both fine and coarse location are granted.
        if (googleMap != null) {
            googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            googleMap.setTrafficEnabled(true);
            googleMap.setIndoorEnabled(true);
            googleMap.setBuildingsEnabled(true);
            googleMap.getUiSettings().setZoomControlsEnabled(false);
            // Pin taps are handled by onMarkerClick.
            googleMap.setOnMarkerClickListener(this);

            if (hasPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) && hasPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION)) {
                googleMap.setMyLocationEnabled(true);
                googleMap.getUiSettings().setMyLocationButtonEnabled(true);
            }
        }

        // Runs even when the map is null, so the cards still load; updateMapMarkers then returns
        // early.
        refreshAppointments();
    }

    /**
     * This method is used to set up the card list for the loaded appointments
     */
    public void setupCardList() {
        // A new adapter is built on every load, so the cards reflect the current appointmentItems.
        cardAdapter = new AppointmentAdapter(hostActivity, this, appointmentItems);
        cardRecycler.setAdapter(cardAdapter);

        final SnapHelper snapHelper = new LinearSnapHelper();
        // attachToRecyclerView throws IllegalStateException if the recycler already has a fling
        // listener, which the helper from a previous call would be. That listener is cleared
        // first.
        cardRecycler.setOnFlingListener(null);
        snapHelper.attachToRecyclerView(cardRecycler);

        // Removing the old listener stops repeated loads from stacking scroll listeners that would
        // each move the camera.
        if (cardScrollListener != null)
            cardRecycler.removeOnScrollListener(cardScrollListener);
        cardScrollListener = new SnapScrollListener(snapHelper, SnapScrollListener.ScrollNotifyMode.NOTIFY_ON_SCROLL_STATE_IDLE, new PositionListener() {
            @Override
            public void onPositionChanged(int position) {
                if (cardAdapter != null && cardAdapter.getItemCount() > position) { // protect against accessing an index out of bounds
                    try {
                        // A card whose appointment has no location leaves the map unchanged.
                        LatLng location = cardAdapter.getItem(position).getLocation();
                        if (googleMap != null && location != null) {
                            CameraPosition cp = new com.google.android.gms.maps.model.CameraPosition.Builder().target((location)).zoom(10).build();

                            googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cp));

                            if (markers != null) {
                                for (Marker m : markers) {
                                    // All info windows are hidden first, so only the selected
                                    // card's pin shows one. The marker is found at index - 1,
                                    // matching updateMapMarkers, and the range check skips cards
                                    // whose index matches no marker.
                                    m.hideInfoWindow();
                                }
                                int markerIndex = cardAdapter.getItem(position).getIndex() - 1;
                                if (markerIndex >= 0 && markers.size() > markerIndex) {
                                    markers.get(markerIndex).showInfoWindow();
                                }
                            }
                        }
                    } catch (Exception ex) {
                        // Exceptions while moving the camera are printed so they do not break
                        // scrolling.
                        ex.printStackTrace();
                    }
                }
            }
        });
        cardRecycler.addOnScrollListener(cardScrollListener);
    }

    /**
     * This method will setup the card recycler and its layout manager
     */
    public void setupRecycler() {
        // setupCardList sets the adapter on this recycler, so this must run before any load
        // reaches it.
        cardRecycler = (DsiRecyclerView) rootView.findViewById(ViewIds.CardRecyclerView);
        cardRecycler.setHasFixedSize(true);

        // Each item's width is forced to the recycler's width minus 150 px whenever its layout
        // params are checked, and returning true accepts them. On a 1080 px wide recycler, each
        // card is 930 px.
        LinearLayoutManager layoutManager = new LinearLayoutManager(hostActivity, LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean checkLayoutParams(RecyclerView.LayoutParams lp) {
                // Override to set item width
                lp.width = getWidth() - 150; // This will make it so you can actually see parts of the card before and after the current one (150 is in pixels)
                return true;
            }
        };
        cardRecycler.setLayoutManager(layoutManager);
    }

    public final void showSnackbar() {
        // Shows the bar built by showUpdatingSnackbar. It does nothing if no bar was built (as
        // when rootView was null) or if the bar is already shown or queued.
        if (snackbar != null && !snackbar.isShownOrQueued())
            snackbar.show();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a MainActivity2 that also implements AppointmentListener; otherwise
        // attach fails with a ClassCastException.
        hostActivity = (MainActivity2) context;
        listener = (AppointmentListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutIds.map_fragment, container, false);

        mapView = (MapView) rootView.findViewById(ViewIds.mapView);
        // MapView needs the fragment's lifecycle forwarded by hand: onCreate here, and onResume,
        // onPause, onLowMemory and onDestroy in the matching overrides.
        mapView.onCreate(savedInstanceState);
        mapView.onResume(); // needed to get the map to display immediately

        initMap();
        setupRecycler();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mapView != null) {
            mapView.onLowMemory();
        }
    }

    @Override
    public void onMapReady(GoogleMap map) {
        // Stored before setupMap, which reads it.
        googleMap = map;
        setupMap();
    }

    /**
     * Event Handler for when the user clicks the map pin. This will scroll to the item clicked
     */
    @Override
    public boolean onMarkerClick(@NonNull Marker marker) {

        // The tag is the AppointmentMarker set in updateMapMarkers. indexOf finds it in
        // appointmentItems, which gives the matching card's adapter position.
        if (marker.getTag() != null && cardRecycler != null) {
            AppointmentMarker am = (AppointmentMarker) marker.getTag();
            // scroll to the list item at the appointment's position in the card list
            int position = appointmentItems != null ? appointmentItems.indexOf(am) : -1;
            if (position >= 0)
                cardRecycler.smoothScrollToPosition(position);
        }
        // Returning false keeps the map's default handling, which centres on the pin and opens its
        // info window.
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwarded like the other lifecycle calls, so the map resumes with the fragment.
        mapView.onResume();
    }

    /**
     * This method moves to the last known gps location
     */
    @SuppressLint("MissingPermission")
    public void moveToLastLocation(boolean move) {
        // Both location permissions must be granted. Only the GPS provider's cached fix is used,
        // so nothing happens when there is no fix.
        LocationManager mLocManager = (LocationManager) hostActivity.getSystemService(Context.LOCATION_SERVICE);
        if (hasPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) && hasPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION)) {
            Location myLocation = mLocManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (myLocation != null) {
                double longitude = myLocation.getLongitude();
                double latitude = myLocation.getLatitude();

                // With move false, the fix is read but the camera stays where updateMapMarkers put
                // it.
                if (move) {
                    CameraPosition cp = new com.google.android.gms.maps.model.CameraPosition.Builder().target(new LatLng(latitude, longitude)).zoom(10).build();
                    googleMap.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.newCameraPosition(cp));
                }
            }
        }
    }

    /**
     * This method will open a task that shows the customer info for the task in the list that was selected
     */
    @Override
    public void onNotes(Appointment appointment) {
        // The action needs checkAccess to pass for its numeric code and a host to be attached. It
        // then starts the client detail task for the appointment's client id.
        if (checkAccess(36, true) && hostActivity != null) {
            // get profile details
            hostActivity.startTaskFragment(ClientDetailFragment.newInstance(new BaseGetCommand(appointment.getClientId())));
        }
    }

    @Override
    public void onEdit(Appointment appointment) {
        // Opens the ticket task for this appointment's id once checkAccess passes for its code and
        // a host is attached.
        if (checkAccess(87, true)) {
            if (hostActivity != null) {
                hostActivity.startTaskFragment(GetTicketFragment2.newInstance(new GetTicketCommand(appointment.getAppointmentId())));
            }
        }
    }

}
