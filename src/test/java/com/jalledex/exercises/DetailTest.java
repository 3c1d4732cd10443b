/*
 * Runs the workout detail screen from an intent that carries only a workout id. The first test
 * opens Squats and checks the title and time, then the two pager pages (step images, then
 * description). It also checks paging through the circle indicator, adding the workout to Monday
 * with the add button, the program row this creates, and closing with up. The second test opens
 * Lunges, whose only page shows the workout's own image, and counts openings in the "trigger"
 * preference.
 */
package com.jalledex.exercises;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.OrangeGangsters.circularbarpager.library.CircularBarPager;
import com.jalledex.exercises.activities.ActivityDetail;
import com.jalledex.exercises.utils.AdHelper;
import com.jalledex.exercises.views.WorkoutDescriptionView;
import com.jalledex.exercises.views.WorkoutPageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DetailTest {

    @Test
    public void showsTheWorkoutsPagesAndAddsItToADay() throws Exception {
        // Each background task runs as soon as it starts, as when the databases take longer to be
        // ready than the task's one-second wait.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ActivityDetail detail = open("3");
        assertEquals("Squats", text(detail, R.id.txtTitle));
        assertEquals("00:30", text(detail, R.id.txtSubTitle));

        CircularBarPager circularBarPager = (CircularBarPager) detail.findViewById(R.id.circularBarPager);
        // The pager is the second child of the CircularBarPager.
        ViewPager pager = (ViewPager) circularBarPager.getChildAt(1);
        assertEquals(2, pager.getAdapter().getCount());
        WorkoutPageView steps = (WorkoutPageView) Ui.page(pager, 0);
        // The step images appear in step_order, given as their drawable resource ids.
        assertEquals("[" + R.drawable.squats_1 + ", " + R.drawable.squats_2 + "]", Ui.images(steps).toString());
        WorkoutDescriptionView description = (WorkoutDescriptionView) Ui.page(pager, 1);
        assertEquals("Stand with your feet apart. Bend your knees and lower your hips as if sitting down,"
                + " then stand up again.", ((TextView) description.getChildAt(0)).getText().toString());

        // Moving the indicator must move the pager too.
        circularBarPager.getCirclePageIndicator().setCurrentItem(1);
        assertEquals(1, pager.getCurrentItem());

        detail.findViewById(R.id.fabAdd).performClick();
        // Index 0 is Monday, which is day_id "1" in the check below.
        WorkoutsTest.pickDay(detail, 0);
        assertEquals("Workout successfully added to the Monday program.", Ui.snack(detail));
        // subList(1, 5) drops program_id at index 0, which the database assigns; what remains is
        // workout id, name, image and time, e.g. [3, Squats, squats, 00:30].
        assertEquals("[3, Squats, squats, 00:30]",
                WorkoutsTest.programs().getPrograms("1").get(0).subList(1, 5).toString());

        Ui.tapUp(detail, R.id.toolbar);
        assertTrue(detail.isFinishing());
    }

    @Test
    public void workoutWithoutStepsShowsItsImageAndOpeningsCountToTheInterstitial() throws Exception {
        ActivityDetail lunges = open("4");
        ViewPager pager = (ViewPager) ((ViewGroup) lunges.findViewById(R.id.circularBarPager)).getChildAt(1);
        assertEquals("[" + R.drawable.lunges + "]", Ui.images((ViewGroup) Ui.page(pager, 0)).toString());
        // The first opening leaves the counter at 1.
        assertEquals(1, AdHelper.getIntPreference("trigger", lunges));

        // Three more openings move the counter to 2, then 3, then back to 0.
        for (final int trigger : new int[]{2, 3, 0}) {
            Robolectric.buildActivity(ActivityDetail.class, intent("4")).setup();
            // Polls until the stored counter equals the value expected for that opening.
            Ui.waitFor(() -> AdHelper.getIntPreference("trigger", lunges) == trigger);
        }
    }

    private static Intent intent(String workoutId) {
        return new Intent(RuntimeEnvironment.getApplication(), ActivityDetail.class)
                .putExtra("workout_id", workoutId);
    }

    private static ActivityDetail open(String workoutId) throws Exception {
        final ActivityDetail detail = Robolectric.buildActivity(ActivityDetail.class, intent(workoutId))
                .setup().get();
        // The pager turning visible marks the screen as ready for the checks.
        Ui.waitFor(() -> detail.findViewById(R.id.circularBarPager).getVisibility() == View.VISIBLE);
        Ui.idle();
        return detail;
    }

    private static String text(ActivityDetail detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }
}
