/*
 * Plays a two-workout Tuesday session on ActivityStopWatch, advancing the main looper one second
 * at a time. Setup adds Lunges and Plank to day 2, starts the session from the day screen's Start
 * button and checks the intent's parallel lists. The first test follows the 10-second lead-in,
 * Lunges, and the 10-second break with its spoken prompts and a swipe. It continues through Plank
 * to the completed dialog's share and close buttons. The second test checks that pausing, by the
 * button or by leaving the screen, freezes the remaining time and that play resumes from it.
 */
package com.jalledex.exercises;

import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.jalledex.exercises.activities.ActivityStopWatch;
import com.jalledex.exercises.activities.ActivityWorkouts;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Tuesday's session of Lunges (00:20) and Plank (00:40), started from the day's Start button and
 * driven by the clock.
 */
@RunWith(RobolectricTestRunner.class)
public class StopWatchTest {

    /**
     * Holds every MediaPlayer the session creates, in creation order, so index 0 is the first
     * sound.
     */
    private final List<MediaPlayer> players = new ArrayList<>();
    private ActivityController<ActivityStopWatch> controller;
    private ActivityStopWatch session;

    @Before
    public void startTuesdaysSession() throws Exception {
        // Every data source reports a 250 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(250, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // Lunges (catalog id 4), then Plank (id 2), both on day 2; the session follows this
        // insertion order.
        WorkoutsTest.programs().addWorkout(4, "Lunges", 2, "lunges", "00:20", "");
        WorkoutsTest.programs().addWorkout(2, "Plank", 2, "plank", "00:40", "");
        ActivityWorkouts day = WorkoutsTest.open("2", "Tuesday", "programs");
        day.findViewById(R.id.raisedStart).performClick();
        Intent intent = shadowOf(day).getNextStartedActivity();
        // The lists keep program order, and workout_name carries the day's name for the session.
        assertEquals("[4, 2] [Lunges, Plank] [lunges, plank] [00:20, 00:40] Tuesday",
                intent.getStringArrayListExtra("workout_ids") + " " + intent.getStringArrayListExtra("workout_names")
                        + " " + intent.getStringArrayListExtra("workout_images") + " "
                        + intent.getStringArrayListExtra("workout_times") + " " + intent.getStringExtra("workout_name"));

        // Each background task runs as soon as it starts, as when the database takes longer to be
        // ready than the task's one-second wait.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        controller = Robolectric.buildActivity(ActivityStopWatch.class, intent).setup();
        session = controller.get();
        // The container turning visible marks the session as loaded.
        Ui.waitFor(() -> session.findViewById(R.id.lytContainerLayout).getVisibility() == View.VISIBLE);
        // From here the bar's animation frames leave the clock to the test.
        ShadowChoreographer.setPaused(true);
    }

    @Test
    public void sessionRunsFromLeadInThroughWorkoutsAndBreakToTheCompletedDialog() {
        ViewPager pages = (ViewPager) ((ViewGroup) session.findViewById(R.id.circularBarPager)).getChildAt(1);
        assertEquals(2, pages.getAdapter().getCount());
        assertEquals("[" + R.drawable.lunges + "]", Ui.images((ViewGroup) Ui.page(pages, 0)).toString());
        assertEquals("[" + R.drawable.plank_1 + "]", Ui.images((ViewGroup) Ui.page(pages, 1)).toString());
        // Before play the screen shows the lead-in title, a 00:00 sub title and a 10-second break
        // time, with the break layout hidden.
        assertLabels("Get started | 00:00 | 00:10");

        play();
        // The private mIcon field holds the icon the button shows; the pause icon means the
        // session is running.
        assertEquals(R.mipmap.ic_pause_white_24dp, (int) ReflectionHelpers.getField(fab(), "mIcon"));
        // At t = 3 s the lead-in's 10 s have counted down to 00:07 in the break layout.
        tick(3);
        assertLabels("Get started | 00:00 | 00:07 shown");
        assertEquals("Beginning workout", said());
        // At t = 7 s, three seconds before Lunges, its name is spoken and the first player starts.
        tick(4);
        assertEquals("First workout, Lunges", said());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(players.get(0)).getState());

        // At t = 11 s: Lunges began at 10 s, so 20 - 1 gives 00:19.
        tick(4);
        assertLabels("(1/2) Lunges | 00:19");
        // At t = 31 s: Lunges ran out at 30 s, and the 10 s break is one second in.
        tick(20);
        assertLabels("(1/2) Lunges | 00:00 | 00:09 shown");
        // At t = 38 s, two seconds before the break ends, the last workout is announced.
        tick(7);
        assertEquals("Last workout, Plank", said());
        tick(1);
        // In the break's last second the user swipes to the next workout's page.
        pages.setCurrentItem(1);
        // At t = 41 s: with the page already swiped, Plank still starts at 40 s and reads 00:39.
        tick(2);
        assertLabels("(2/2) Plank | 00:39");

        // At t = 81 s: Plank's 40 s ended at 80 s, which ends the session.
        tick(40);
        assertEquals("All workouts completed", said());
        MaterialDialog completed = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Workout completed", completed.getTitleView().getText().toString());
        // The negative action shares: it opens a chooser wrapping a text that names the day.
        completed.getActionButton(DialogAction.NEGATIVE).performClick();
        Intent chooser = shadowOf(session).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared, shared.startsWith("I just completed my Tuesday workouts program.\n\nSent via Exercises."));

        // The positive action closes the session.
        completed.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(session.isFinishing());
    }

    @Test
    public void pauseKeepsTheRemainingTimeAndPlayResumesFromIt() {
        play();
        // At t = 15 s: the 10 s lead-in plus 5 s of Lunges leaves 00:15.
        tick(15);
        assertLabels("(1/2) Lunges | 00:15");

        play();
        assertEquals(R.mipmap.ic_play_arrow_white_24dp, (int) ReflectionHelpers.getField(fab(), "mIcon"));
        // While paused, ten seconds pass with no change.
        tick(10);
        assertLabels("(1/2) Lunges | 00:15");
        play();
        // Running again for 5 s gives 15 - 5 = 00:10.
        tick(5);
        assertLabels("(1/2) Lunges | 00:10");

        // Leaving the screen pauses too, and coming back keeps the screen on again.
        controller.pause().stop();
        // While stopped, the remaining 00:10 holds.
        tick(10);
        assertLabels("(1/2) Lunges | 00:10");
        controller.restart().resume();
        // FLAG_KEEP_SCREEN_ON is set again on resume.
        assertTrue((session.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        play();
        // 11 s after play: 10 s finish Lunges and the break is one second in, at 00:09.
        tick(11);
        assertLabels("(1/2) Lunges | 00:00 | 00:09 shown");

        Ui.tapUp(session, R.id.toolbar);
        assertTrue(session.isFinishing());
    }

    private View fab() {
        return session.findViewById(R.id.fabPlay);
    }

    private void play() {
        fab().performClick();
    }

    private void tick(int seconds) {
        // A second at a time, as the timers tick.
        for (int i = 0; i < seconds; i++) {
            // idleFor runs every main-looper task that falls due within that second.
            shadowOf(session.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    private String said() {
        // Returns the last text handed to the most recent TextToSpeech instance.
        return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText();
    }

    /**
     * Title | sub title, then | break time and "shown" while the break layout shows.
     */
    private void assertLabels(String expected) {
        String labels = text(R.id.txtTitle) + " | " + text(R.id.txtSubTitle);
        if (session.findViewById(R.id.lytBreakLayout).getVisibility() == View.VISIBLE) {
            labels += " | " + text(R.id.txtBreakTime) + " shown";
        } else if (expected.split(" \\| ").length == 3) {
            labels += " | " + text(R.id.txtBreakTime);
        }
        assertEquals(expected, labels);
    }

    private String text(int id) {
        return ((TextView) session.findViewById(id)).getText().toString();
    }
}
