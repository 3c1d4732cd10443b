/*
 * Robolectric tests of the workouts screen: each test opens ActivityWorkouts with intent extras,
 * waits until its list has rows, then taps row buttons and answers MaterialDialogs. It then checks
 * the snackbar and the rows stored in ProgramDatabase. The helpers open, programs and pickDay are
 * shared by both tests. The first test adds one workout to the same day twice through the day
 * picker and expects one stored row. The second test seeds a Friday row, removes it through the
 * confirm dialog and expects the empty state and a working up arrow.
 */
package com.jalledex.exercises;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.jalledex.exercises.activities.ActivityDetail;
import com.jalledex.exercises.activities.ActivityWorkouts;
import com.jalledex.exercises.utils.ProgramDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WorkoutsTest {

    @Test
    public void addingAWorkoutToADayTwiceStoresItOnce() throws Exception {
        ActivityWorkouts activity = open("1", "Abs", "workouts");
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.list);
        // Each expected row is the row's visible texts joined by " - " (see Ui.rows), so the order
        // follows the row's layout.
        assertEquals("[Crunches - 00:30 - More, Plank - 00:40 - More]", Ui.rows(list).toString());
        assertEquals(View.GONE, activity.findViewById(R.id.lytSubHeaderLayout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());

        View crunches = Ui.rowViews(list).get(0);
        crunches.findViewById(R.id.item_container).performClick();
        // getNextStartedActivity returns the intent Robolectric recorded for the tap without
        // launching ActivityDetail, so the test stays on this screen.
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", detail.getStringExtra("workout_id"));

        crunches.findViewById(R.id.btnAction).performClick();
        // Picker position 2 is Wednesday; the row is then stored under day id "3", as the query
        // below expects.
        pickDay(activity, 2);
        assertEquals("Workout successfully added to the Wednesday program.", Ui.snack(activity));

        // The same row and day again: the message changes, and the database must still hold one
        // row for Wednesday.
        crunches.findViewById(R.id.btnAction).performClick();
        pickDay(activity, 2);
        assertEquals("This workout was already added to the Wednesday program.", Ui.snack(activity));

        ArrayList<ArrayList<Object>> wednesday = programs().getPrograms("3");
        assertEquals(1, wednesday.size());
        // Columns 1 to 4 of the stored row must match the Crunches row shown on screen; column 0
        // is not checked.
        assertEquals("[1, Crunches, crunches, 00:30]", wednesday.get(0).subList(1, 5).toString());
    }

    @Test
    public void removingTheLastWorkoutOfADayShowsTheEmptyState() throws Exception {
        // Writes the row straight into the database before the screen opens, so the screen loads
        // it. The first argument is 4, while the screen and the query use "5" for Friday.
        programs().addWorkout(4, "Lunges", 5, "lunges", "00:20", "");
        // Opened from the programs page, the row button asks to remove the workout instead of
        // opening the day picker.
        ActivityWorkouts activity = open("5", "Friday", "programs");
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.list);
        assertEquals("[Lunges - 00:20 - More]", Ui.rows(list).toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.raisedStart).getVisibility());

        Ui.rowViews(list).get(0).findViewById(R.id.btnAction).performClick();
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Remove this workout from the Friday program?", confirm.getContentView().getText().toString());
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        // The confirm click leaves work queued on the main looper; without idle the database,
        // snackbar and visibility checks below would run too early.
        Ui.idle();

        assertEquals(0, programs().getPrograms("5").size());
        assertEquals("Workout removed from the Friday program", Ui.snack(activity));
        // With the last row gone, the alert text replaces the list and the sub header stays
        // hidden.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txtAlert).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.lytSubHeaderLayout).getVisibility());

        Ui.tapUp(activity, R.id.toolbar);
        assertTrue(activity.isFinishing());
    }

    static ActivityWorkouts open(String id, String name, String parentPage) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityWorkouts.class)
                .putExtra("workout_id", id).putExtra("workout_name", name).putExtra("parent_page", parentPage);
        // setup() drives the activity through create, start, resume and visible. The list is
        // filled by work outside the main thread, hence the wait below.
        ActivityWorkouts activity = Robolectric.buildActivity(ActivityWorkouts.class, intent).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.list);
        // Waits until the list has at least one child. A day with no rows never gets one, so open
        // times out after 15 s; both tests therefore open screens that have rows.
        Ui.waitFor(() -> list.getChildCount() > 0);
        return activity;
    }

    static ProgramDatabase programs() {
        // A new ProgramDatabase on the test application each call, opened before it is returned,
        // so callers can query it at once.
        ProgramDatabase programs = new ProgramDatabase(RuntimeEnvironment.getApplication());
        programs.openDatabase();
        return programs;
    }

    /**
     * In the day picker: checks its days, its preselected first day and buttons, taps the day,
     * then Add.
     */
    static void pickDay(Activity activity, int day) {
        // Lets an earlier message go first.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(10));
        MaterialDialog picker = (MaterialDialog) ShadowDialog.getLatestDialog();
        ListView days = picker.getListView();
        assertEquals(7, days.getAdapter().getCount());
        // The first day starts preselected, so tapping Add without choosing a day would store the
        // row under position 0.
        assertEquals(0, picker.getSelectedIndex());
        assertEquals("Add", picker.getActionButton(DialogAction.POSITIVE).getText().toString());
        assertEquals("Cancel", picker.getActionButton(DialogAction.NEGATIVE).getText().toString());
        // The item view comes straight from the adapter, so the click does not depend on the
        // dialog's list having laid out its rows. Position and id are both the day index.
        days.performItemClick(days.getAdapter().getView(day, null, days), day, day);
        picker.getActionButton(DialogAction.POSITIVE).performClick();
        Ui.idle();
    }
}
