/*
 * Starts the app the way the launcher does. It resolves the launcher activity from the manifest's
 * launch intent, runs it and waits until it starts the next activity. It then checks that this is
 * ActivityHome and that at least two seconds of wall-clock time passed. Next it runs home with
 * that intent, prints its title, tab titles and each tab's rows, and checks the two tab titles.
 */
package com.jalledex.exercises;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.jalledex.exercises.activities.ActivityHome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the manifest's launcher activity, its splash wait, then home. Run alone, it prints
 * what home shows (README).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherWaitsThenShowsHome() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Class.forName yields Class<?>, so the launcher class needs an unchecked cast before it
        // can be built as an Activity.
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher =
                (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        // Taken before setup, so the measured time covers the splash's whole run.
        long started = System.currentTimeMillis();
        final Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();

        Intent next = Ui.waitFor(() -> shadowOf(splash).getNextStartedActivity());
        assertEquals(ActivityHome.class.getName(), next.getComponent().getClassName());
        // Measured in wall-clock milliseconds from before setup, so home may start no sooner than
        // 2000 ms after the splash began.
        assertTrue(System.currentTimeMillis() - started >= 2000);

        ActivityHome home = Robolectric.buildActivity(ActivityHome.class, next).setup().get();
        Ui.idle();
        List<String> tabs = Ui.texts(home.findViewById(R.id.sliding_tabs));

        // The printing comes before the assertion, so the rows are shown even when the tab check
        // fails.
        System.out.println("Home: " + home.getTitle() + ", tabs " + tabs);
        for (int i = 0; i < tabs.size(); i++) {
            System.out.println(tabs.get(i) + ":");
            for (String row : Ui.rows(Ui.homeList(home, i))) {
                System.out.println("  " + row);
            }
        }
        assertEquals("[Workouts, Programs]", tabs.toString());
    }
}
