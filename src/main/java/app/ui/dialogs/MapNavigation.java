package app.ui.dialogs;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import app.resources.StringResources;
import app.util.AppUtils;

import com.dsi.v2.bll.appointments.Appointment;
import com.dsi.v2.bll.clients.DsiAddress;
import com.google.android.gms.maps.model.LatLng;

/**
 * Opens turn-by-turn navigation through a google.navigation: URI, either to geocoded coordinates
 * for an appointment or to an address string. If geocoding or starting the activity throws, for
 * example when no app handles the URI, an alert says that no map app is available.
 */
public class MapNavigation {

    public static void openMapForAppointment(Appointment appointment, Context ctx) {

        Uri gmmIntentUri = null;
        DsiAddress addressDetails = new DsiAddress(appointment);

        try {
            // Geocoding may return null; in that case nothing is opened and no message is shown.
            LatLng coordinate = AppUtils.geocodeAddress(ctx, addressDetails.getSingleLineAddress());

            if (coordinate != null) {
                // For example, coordinates 40.5 and -73.25 give google.navigation:q=40.5,-73.25.
                gmmIntentUri = Uri.parse("google.navigation:q=" + coordinate.latitude + "," + coordinate.longitude);
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                ctx.startActivity(mapIntent);
            }
        } catch (Exception e) {
            MessageAlerts.showAlert(ctx.getString(StringResources.map_address_no_map_app_message), ctx.getString(StringResources.map_address_no_map_app_title), ctx);
        }
    }

    public static void openMapForAddress(DsiAddress dsiAddress,Context ctx) {
        Uri gmmIntentUri;

        // An address that trims to zero or one character is refused with a toast before any intent
        // is built.
        if (dsiAddress == null || dsiAddress.getSingleLineAddress().trim().length() <= 1) {
            Toast.makeText(ctx,"This is not a valid address",Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // Spaces and commas are left unencoded, while other reserved characters, such as #,
            // become percent escapes.
            gmmIntentUri = Uri.parse("google.navigation:q=" + Uri.encode(dsiAddress.getSingleLineAddress(), " ,"));
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
            ctx.startActivity(mapIntent);
        } catch (Exception e) {
            MessageAlerts.showAlert(ctx.getString(StringResources.map_address_no_map_app_message), ctx.getString(StringResources.map_address_no_map_app_title), ctx);
        }
    }
}
