/*
 * Home screen: a swipeable tab pager whose fragments report taps back to this activity through the
 * two selection listener interfaces. Both callbacks open ActivityWorkouts with the same extra keys
 * and differ only in the "parent_page" value, "workouts" or "programs". The toolbar's options menu
 * opens the About screen.
 */
package com.jalledex.exercises.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.google.samples.apps.iosched.ui.widget.SlidingTabLayout;
import com.jalledex.exercises.R;
import com.jalledex.exercises.adapters.HomePagerAdapter;
import com.jalledex.exercises.fragments.FragmentPrograms;
import com.jalledex.exercises.fragments.FragmentWorkouts;

public class ActivityHome extends AppCompatActivity implements FragmentWorkouts.OnWorkoutSelectedListener,
        FragmentPrograms.OnProgramSelectedListener
{

    private HomePagerAdapter pagerAdapter;

    private ViewPager pager;

    private SlidingTabLayout slidingTabs;

    private Toolbar toolbar;

    private View header;

    /**
     * Called by FragmentWorkouts when a workout is tapped. It passes the id and name under the
     * keys ActivityWorkouts reads.
     */
    @Override
    public void openWorkout(String workoutId, String workoutName) {
        Intent i = new Intent(this, ActivityWorkouts.class);

        i.putExtra("workout_id", workoutId);
        i.putExtra("workout_name", workoutName);
        i.putExtra("parent_page", "workouts");

        startActivity(i);

        overridePendingTransition(R.anim.open_next, R.anim.close_main);
    }

    @Override
    public void openProgram(String programId, String programName) {
        // A program id travels under the "workout_id" key too, so ActivityWorkouts reads one key
        // for both cases and tells them apart by "parent_page".
        Intent i = new Intent(this, ActivityWorkouts.class);
        i.putExtra("workout_id", programId);
        i.putExtra("workout_name", programName);
        i.putExtra("parent_page", "programs");

        startActivity(i);

        overridePendingTransition(R.anim.open_next, R.anim.close_main);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        header = findViewById(R.id.header);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        pager = (ViewPager) findViewById(R.id.pager);
        slidingTabs = (SlidingTabLayout) findViewById(R.id.sliding_tabs);

        pagerAdapter = new HomePagerAdapter(this, getSupportFragmentManager());

        // Raises the header, which holds the toolbar and tabs, above the pager content.
        ViewCompat.setElevation(header, getResources().getDimension(R.dimen.toolbar_elevation));

        pager.setAdapter(pagerAdapter);

        setSupportActionBar(toolbar);

        slidingTabs.setCustomTabView(R.layout.tab_indicator, android.R.id.text1);
        slidingTabs.setSelectedIndicatorColors(ContextCompat.getColor(this, R.color.accent_color));
        slidingTabs.setDistributeEvenly(true);
        // Called after the tab layout and colors are set, since the tab strip is filled from the
        // pager's adapter here.
        slidingTabs.setViewPager(pager);

        // Only menuAbout starts a screen. Returning true for every item marks each click as
        // handled.
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.menuAbout:
                        Intent i = new Intent(getApplicationContext(), ActivityAbout.class);
                        startActivity(i);

                        overridePendingTransition(R.anim.open_next, R.anim.close_main);

                        break;

                    default:
                        break;
                }

                return true;
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Fills the toolbar, set as the action bar, with the home menu whose menuAbout item the
        // listener above handles.
        getMenuInflater().inflate(R.menu.menu_activity_home, menu);
        return true;
    }
}
