/*
 * Drives the home screen under Robolectric. The first test reads the workouts tab's group rows and
 * a thumbnail, switches to the programs tab and reads its seven day rows. It adds a Wednesday
 * workout while home is stopped, to check that resuming recounts. It then taps a day and a group,
 * checks the ActivityWorkouts intents, and opens the about screen from the menu. The second test
 * builds both list adapters with no header and checks that the first item shows at the top.
 */
package com.jalledex.exercises;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalledex.exercises.activities.ActivityAbout;
import com.jalledex.exercises.activities.ActivityHome;
import com.jalledex.exercises.activities.ActivityWorkouts;
import com.jalledex.exercises.adapters.ProgramListAdapter;
import com.jalledex.exercises.adapters.ThumbnailListAdapter;
import com.jalledex.exercises.utils.ProgramDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void tabsListGroupsAndDaysAndOpenThem() {
        ActivityController<ActivityHome> controller = Robolectric.buildActivity(ActivityHome.class).setup();
        ActivityHome home = controller.get();
        Ui.idle();
        ViewPager pager = (ViewPager) home.findViewById(R.id.pager);
        View tabs = home.findViewById(R.id.sliding_tabs);
        assertEquals("[Exercises]", Ui.texts(home.findViewById(R.id.toolbar)).toString());

        // Counts use "workout" for 0 and 1 and "workouts" above that, e.g. "Arms - 1 workout" and
        // "Monday - 0 workout".
        assertEquals("[Abs - 2 workouts, Legs - 2 workouts, Arms - 1 workout]",
                Ui.rows(Ui.homeList(home, 0)).toString());
        View abs = Ui.rowViews(Ui.homeList(home, 0)).get(0);
        // The group image must have been decoded into the thumbnail.
        assertNotNull(((ImageView) abs.findViewById(R.id.imgThumbnail)).getDrawable());

        clickTab(tabs, "Programs");
        assertEquals(1, pager.getCurrentItem());
        List<String> days = Ui.rows(Ui.homeList(home, 1));
        // There is one row per name in day_names.
        assertEquals(7, days.size());
        assertEquals("Monday - 0 workout", days.get(0));
        assertEquals("Sunday - 0 workout", days.get(6));

        // A workout added to Wednesday shows in its count when home shows again.
        controller.pause().stop();
        // A second ProgramDatabase on the same file; after resume, the fragment's own handle sees
        // the row it adds.
        ProgramDatabase programs = new ProgramDatabase(home);
        programs.openDatabase();
        // Workout 3 on day 3, Wednesday; the day is the third argument.
        programs.addWorkout(3, "Squats", 3, "squats", "00:30", "");
        // restart().resume() runs the fragment's onResume, which recounts every day.
        controller.restart().resume();
        Ui.idle();
        // Day 3 sits at index 2 because the list starts with day 1.
        assertEquals("Wednesday - 1 workout", Ui.rows(Ui.homeList(home, 1)).get(2));

        Ui.rowViews(Ui.homeList(home, 1)).get(2).performClick();
        // For a day row, the workout_id extra carries the day number and workout_name carries the
        // day's name.
        assertOpens(home, "3", "Wednesday", "programs");

        clickTab(tabs, "Workouts");
        assertEquals(0, pager.getCurrentItem());
        Ui.rowViews(Ui.homeList(home, 0)).get(1).performClick();
        // Row 1 of the groups is Legs, group id 2.
        assertOpens(home, "2", "Legs", "workouts");

        ((Toolbar) home.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menuAbout, 0);
        assertEquals(ActivityAbout.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void listsWithoutAHeaderShowEveryItemFromTheTop() {
        ActivityHome activity = Robolectric.buildActivity(ActivityHome.class).setup().get();
        // The same list serves as both ids and counts: ids "1" and "2", counts 1 and 2.
        ArrayList<String> counts = new ArrayList<>(Arrays.asList("1", "2"));
        ThumbnailListAdapter groups = new ThumbnailListAdapter(activity, null);
        groups.setItems(counts, new ArrayList<>(Arrays.asList("Abs", "Legs")),
                new ArrayList<>(Arrays.asList("abs", "legs")), counts);
        // With a null header nothing sits at position 0, so the first item is the first row.
        assertEquals("[Abs - 1 workout, Legs - 2 workouts]", Ui.rows(show(activity, groups)).toString());

        ProgramListAdapter days = new ProgramListAdapter(activity, null);
        days.setItems(counts, new ArrayList<>(Arrays.asList("Monday", "Tuesday")), counts);
        assertEquals("[Monday - 1 workout, Tuesday - 2 workouts]", Ui.rows(show(activity, days)).toString());
    }

    private static RecyclerView show(ActivityHome activity, RecyclerView.Adapter adapter) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        // Set as the content view so the list is attached and lays out its rows.
        activity.setContentView(list);
        Ui.idle();
        return list;
    }

    private static void clickTab(View tabs, String title) {
        // Every touchable TextView whose text equals the title gets clicked.
        for (View tab : tabs.getTouchables()) {
            if (tab instanceof TextView && ((TextView) tab).getText().toString().equals(title)) {
                tab.performClick();
            }
        }
        Ui.idle();
    }

    private static void assertOpens(ActivityHome home, String id, String name, String parentPage) {
        // Each call takes the next started activity off Robolectric's queue, so consecutive calls
        // check consecutive openings.
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(ActivityWorkouts.class.getName(), opened.getComponent().getClassName());
        assertEquals(id, opened.getStringExtra("workout_id"));
        assertEquals(name, opened.getStringExtra("workout_name"));
        assertEquals(parentPage, opened.getStringExtra("parent_page"));
    }
}
