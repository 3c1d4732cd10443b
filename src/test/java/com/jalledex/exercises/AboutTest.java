/*
 * Opens the about screen under Robolectric. It checks the toolbar title and up arrow, then the
 * text of each preference row, and finally that tapping up finishes the activity.
 */
package com.jalledex.exercises;

import android.support.v7.widget.Toolbar;
import android.widget.ListView;

import com.jalledex.exercises.activities.ActivityAbout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    @Test
    public void showsTitleAndRowsAndTheUpArrowCloses() {
        ActivityAbout about = Robolectric.buildActivity(ActivityAbout.class).setup().get();
        Ui.idle();
        Toolbar toolbar = (Toolbar) about.findViewById(R.id.abp__toolbar);
        assertEquals("About", toolbar.getTitle().toString());
        assertNotNull(toolbar.getNavigationIcon());

        ListView list = (ListView) about.findViewById(android.R.id.list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Joins the texts found in each row with " - ", e.g. "Version - 1.0". Only rows the
            // list has laid out as children are read.
            rows.add(String.join(" - ", Ui.texts(list.getChildAt(i))));
        }
        assertEquals("[Exercises - Workouts to follow, and a program for each day of the week., Version - 1.0]",
                rows.toString());

        // isFinishing is checked right after the tap, so the screen must close on the tap itself.
        Ui.tapUp(about, R.id.abp__toolbar);
        assertTrue(about.isFinishing());
    }
}
