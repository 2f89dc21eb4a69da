package timeblock.ui.addedit;

import static app.appointment.LoggedInServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import app.appointment.LoggedInServer;
import app.ticket.Tickets;

import c.g.u.a.timeblock.TimeBlockRequests;

import com.dsi.v2.bll.tickets.DsiDateTime;
import com.dsi.v2.bll.timeblocks.TimeBlock;
import com.dsi.v2.ui.home.MainActivity;
import com.dsi.v2.ui.application.commands.BaseGetCommand;
import com.dsi.v2.ui.timeblocks.EditTimeBlockActivity;
import com.dsi.v2.ui.timeblocks.commands.TimeBlockCommand;

import io.realm.Realm;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.Xml;

/**
 * Adding, editing and deleting time blocks on their screen (EditTimeBlockActivity with
 * AddEditTimeBlockFragment) against the stand-in web API.
 */
@RunWith(RobolectricTestRunner.class)
public class AddEditTimeBlockFragmentTest {

    @Rule
    public LoggedInServer api = new LoggedInServer();

    /**
     * A new block of the owner at 9:00 on the given day, as the book hands it to the screen.
     */
    private TimeBlock newBlock(LocalDate day) {
        DsiDateTime nine = new DsiDateTime(day.atTime(9, 0).toString() + ":00");
        return new TimeBlock(nine, api.ownerId(), Realm.getDefaultInstance());
    }

    private static EditTimeBlockActivity open(TimeBlock block) {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), EditTimeBlockActivity.class);
        intent.putExtra("time_block", block);
        return Robolectric.buildActivity(EditTimeBlockActivity.class, intent).setup().get();
    }

    private static Intent pickedDate(LocalDate day) {
        return new Intent().putExtra("date_selected", day.atStartOfDay().toString() + ":00");
    }

    private List<Object> blocks() {
        return api.table("time_block").list();
    }

    @Test
    public void newBlockIsAddedAndTheScreenCloses() {
        LocalDate day = LocalDate.now().plusDays(1);
        EditTimeBlockActivity screen = open(newBlock(day));
        AddEditTimeBlockFragment form = screen.timeBlockFragment;
        form.timeBlock.setDescription("Training");
        form.timeBlock.getEndTime().setHourAndMinute(10, 30);

        form.saveTimeBlock();

        waitFor("the added block", screen::isFinishing);
        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(screen).getResultCode());
        Xml saved = (Xml) blocks().get(0);
        assertEquals("Training", saved.text("time_block_description"));
        assertEquals(day.atTime(9, 0), LocalDateTime.parse(saved.text("time_block_start_time")));
        assertEquals(day.atTime(10, 30), LocalDateTime.parse(saved.text("time_block_end_time")));
    }

    @Test
    public void recurringBlockIsAddedOnEachChosenDay() {
        // Three Mondays: the block's own date, and the end date two weeks on.
        LocalDate monday = LocalDate.now().plusWeeks(1).with(java.time.DayOfWeek.MONDAY);
        EditTimeBlockActivity screen = open(newBlock(monday));
        AddEditTimeBlockFragment form = screen.timeBlockFragment;
        form.timeBlock.setDescription("Staff meeting");
        form.recurringSwitch.setChecked(true);
        form.onActivityResult(AddEditTimeBlockFragment.REQUEST_END_DATE, Activity.RESULT_OK, pickedDate(monday.plusWeeks(2)));
        form.mondayBox.setChecked(true);

        form.saveTimeBlock();

        waitFor("the added blocks", screen::isFinishing);
        assertEquals(3, blocks().size());
        for (int week = 0; week < 3; week++) {
            Xml saved = (Xml) blocks().get(week);
            assertEquals("Staff meeting", saved.text("time_block_description"));
            assertEquals(monday.plusWeeks(week).atTime(9, 0), LocalDateTime.parse(saved.text("time_block_start_time")));
        }
    }

    @Test
    public void recurringBlockWithOneChosenDayIsAddedOnThatDay() {
        // From a Monday to the Sunday after, only Wednesday is checked: one block, on Wednesday.
        LocalDate monday = LocalDate.now().plusWeeks(1).with(java.time.DayOfWeek.MONDAY);
        EditTimeBlockActivity screen = open(newBlock(monday));
        AddEditTimeBlockFragment form = screen.timeBlockFragment;
        form.recurringSwitch.setChecked(true);
        form.onActivityResult(AddEditTimeBlockFragment.REQUEST_END_DATE, Activity.RESULT_OK, pickedDate(monday.plusDays(6)));
        form.wednesdayBox.setChecked(true);

        form.saveTimeBlock();

        waitFor("the added block", screen::isFinishing);
        assertEquals(1, blocks().size());
        Xml saved = (Xml) blocks().get(0);
        assertEquals(monday.plusDays(2).atTime(9, 0), LocalDateTime.parse(saved.text("time_block_start_time")));
    }

    @Test
    public void recurringBlockEndingBeforeItStartsIsNotSent() {
        LocalDate day = LocalDate.now().plusDays(10);
        EditTimeBlockActivity screen = open(newBlock(day));
        AddEditTimeBlockFragment form = screen.timeBlockFragment;
        form.recurringSwitch.setChecked(true);
        form.onActivityResult(AddEditTimeBlockFragment.REQUEST_END_DATE, Activity.RESULT_OK, pickedDate(day.minusDays(3)));

        form.saveTimeBlock();

        waitFor("the date alert", () -> LoggedInServer.alertMessage(screen) != null);
        assertFalse(screen.isFinishing());
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("BaseTaskFragment"));
        assertTrue(blocks().isEmpty());
    }

    /**
     * From the book: an off-time block tapped, its Description picked from the business's
     * descriptions (brought by the block's fetch too) and saved on the server.
     */
    @Test
    public void descriptionIsPickedFromTheListedDescriptions() throws Exception {
        for (String name : new String[] {"Lunch", "Meeting", "Training"}) {
            api.table("list:time_block_description").add(new Xml("option").add("item", name).add("order", name.length()).add("guid", "g-" + name));
        }
        TimeBlock lunch = newBlock(LocalDate.now());
        lunch.setDescription("Lunch");
        assertFalse(TimeBlockRequests.addTimeBlock(new TimeBlockCommand(lunch), null).isFailed());
        app.util.AppState.setCurrentPage(0);
        app.util.AppState.setSelectedDate(new DsiDateTime());
        MainActivity home = LoggedInServer.home();
        android.view.View[] block = new android.view.View[1];
        waitFor("the block on the book", () -> (block[0] = home.getWindow().getDecorView().findViewWithTag(1)) != null);
        block[0].performClick();
        EditTimeBlockActivity screen = (EditTimeBlockActivity) LoggedInServer.next(home);

        screen.timeBlockFragment.descriptionEdit.performClick();
        Activity descriptions = LoggedInServer.next(screen);
        LoggedInServer.tap(descriptions, "Meeting");
        Tickets.returnTo(screen, descriptions);
        screen.timeBlockFragment.saveTimeBlock();

        waitFor("the saved block", screen::isFinishing);
        assertEquals("Meeting", api.record("time_block", 1).text("time_block_description"));
    }

    @Test
    public void storedBlockIsEditedThenDeleted() throws Exception {
        TimeBlock lunch = newBlock(LocalDate.now().plusDays(2));
        lunch.setDescription("Lunch");
        assertFalse(TimeBlockRequests.addTimeBlock(new TimeBlockCommand(lunch), null).isFailed());
        // As the book fetches it when it is tapped.
        TimeBlock stored = (TimeBlock) TimeBlockRequests.getTimeBlockForModifying(new BaseGetCommand(1), null).getResult(0);
        assertEquals(1, stored.getBlockId());

        EditTimeBlockActivity screen = open(stored);
        screen.timeBlockFragment.timeBlock.setDescription("Long lunch");
        screen.timeBlockFragment.saveTimeBlock();
        waitFor("the updated block", screen::isFinishing);
        assertEquals("Long lunch", api.record("time_block", 1).text("time_block_description"));

        EditTimeBlockActivity again = open(stored);
        again.timeBlockFragment.confirmDelete();
        waitFor("the deleted block", again::isFinishing);
        assertNull(api.record("time_block", 1));
    }
}
