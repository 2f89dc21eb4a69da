package com.dsi.v2.ui.vets;

import static app.appointment.LoggedInServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import app.appointment.LoggedInServer;
import app.resources.ViewIds;
import app.vets.VetsAdapter;
import app.vets.VetsListFragment;

import com.dsi.v2.bll.vets.VetSimple;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import server.Xml;

/**
 * The vet list as the pet screen opens it (PetActivity's vet field), against the stand-in web
 * API: the business's vets are listed, a new one is added and a vet is picked for the pet.
 */
@RunWith(RobolectricTestRunner.class)
public class VetsListActivityTest {

    @Rule
    public LoggedInServer api = new LoggedInServer();

    private static EditText editText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = editText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static int named(VetsListFragment list, String name) {
        int count = 0;
        for (VetSimple vet : list.vetList) {
            count += name.equals(vet.getBusiness()) ? 1 : 0;
        }
        return count;
    }

    @Test
    public void vetIsListedAddedAndPicked() {
        api.table("veterinarian").put(4, new Xml("veterinarian").add("veterinarian_id", 4)
                .add("veterinarian_guid", "vet-guid-4").add("veterinarian_business", "City Vet"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VetsListActivity.class).putExtra("current_vet", "City Vet");
        VetsListActivity screen = Robolectric.buildActivity(VetsListActivity.class, intent).setup().get();
        VetsListFragment list = screen.listFragment;
        waitFor("the vets", () -> named(list, "City Vet") == 1);

        list.rootView.findViewById(ViewIds.BaseRecyclerAddButton).performClick();
        waitFor("the name dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        editText(dialog.getWindow().getDecorView()).setText("Animal Clinic");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the new vet listed", () -> named(list, "Animal Clinic") == 1);
        assertEquals(1, api.table("veterinarian").<Xml>list().stream().filter(v -> "Animal Clinic".equals(v.text("veterinarian_business"))).count());

        list.onVetSelected(list.vetList.stream().filter(v -> "Animal Clinic".equals(v.getBusiness())).findFirst().get());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("Animal Clinic", shadowOf(screen).getResultIntent().getStringExtra("vet_name"));
    }

    /**
     * A long press on a vet opens its menu; letting go does not also pick the vet and close the
     * list.
     */
    @Test
    public void aLongPressOnAVetOnlyOpensItsMenu() {
        api.table("veterinarian").put(4, new Xml("veterinarian").add("veterinarian_id", 4)
                .add("veterinarian_guid", "vet-guid-4").add("veterinarian_business", "City Vet"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VetsListActivity.class);
        VetsListActivity screen = Robolectric.buildActivity(VetsListActivity.class, intent).setup().get();
        VetsListFragment list = screen.listFragment;
        waitFor("the vet's row", () -> named(list, "City Vet") == 1 && list.recyclerView.findViewHolderForAdapterPosition(
                list.vetList.indexOf(list.vetList.stream().filter(v -> "City Vet".equals(v.getBusiness())).findFirst().get())) != null);
        View row = ((VetsAdapter.VetViewHolder) list.recyclerView.findViewHolderForAdapterPosition(
                list.vetList.indexOf(list.vetList.stream().filter(v -> "City Vet".equals(v.getBusiness())).findFirst().get()))).rowView;

        long down = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        ShadowLooper.idleMainLooper(1500, java.util.concurrent.TimeUnit.MILLISECONDS);
        row.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        ShadowLooper.idleMainLooper();

        assertTrue(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertFalse(screen.isFinishing());
    }
}
