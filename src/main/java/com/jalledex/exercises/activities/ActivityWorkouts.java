/*
 * Shows the exercises of one workout or program, chosen by the id and parent_page extras of the
 * launching intent. onCreate binds the views, opens both databases, builds the adapter and starts
 * two AsyncTasks: one loads an ad and one fills the list. LoadWorkoutsTask shows a progress bar,
 * waits a second, lets loadItems fill parallel lists from the database that parent_page selects,
 * then hands them to the adapter on the main thread. Tapping a row opens ActivityDetail. The start
 * button sends the adapter's lists to ActivityStopWatch.
 */
package com.jalledex.exercises.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.lsjwzh.widget.materialloadingprogressbar.CircleProgressBar;
import com.jalledex.exercises.R;
import com.jalledex.exercises.adapters.WorkoutListAdapter;
import com.jalledex.exercises.listeners.OnItemClickListener;
import com.jalledex.exercises.utils.AdHelper;
import com.jalledex.exercises.utils.DatabaseHelper;
import com.jalledex.exercises.utils.ProgramDatabase;

import java.io.IOException;
import java.util.ArrayList;

public class ActivityWorkouts extends AppCompatActivity implements View.OnClickListener {

    public static RecyclerView recyclerView;

    public static TextView alertText;

    public static RelativeLayout subHeaderLayout;

    private CircleProgressBar progressBar;

    private AppCompatButton startButton;

    private Toolbar toolbar;

    //Database

    private DatabaseHelper workoutDatabase;

    private ProgramDatabase programDatabase;
    //------------ Adapter

    private WorkoutListAdapter adapter;

    //------------ Layout Manager

    private RecyclerView.LayoutManager layoutManager;

    //------------ String variables

    private String workoutName;
    private String workoutId;
    /**
     * Compared with "workouts" (any other value takes the programs path in loadItems) and with
     * "programs" (sub header shown after loading).
     */
    private String parentPage;

    //------------ ArrayList
    private ArrayList<String> programIds = new ArrayList<>();
    /**
     * Parallel lists where entry i of each describes the same row; loadItems appends to all of
     * them in one pass, but programIds is only filled on the programs path and workoutExtras only
     * on the workouts path.
     */
    private ArrayList<String> workoutIds = new ArrayList<>();
    private ArrayList<String> workoutNames = new ArrayList<>();
    private ArrayList<String> workoutImages = new ArrayList<>();
    private ArrayList<String> workoutTimes = new ArrayList<>();
    private ArrayList<String> workoutExtras = new ArrayList<>();

    private AdView adView;
    private boolean adsEnabled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workouts);
        Intent intent = getIntent();
        workoutId = intent.getStringExtra("workout_id");
        workoutName = intent.getStringExtra("workout_name");
        parentPage = intent.getStringExtra("parent_page");

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        progressBar = (CircleProgressBar) findViewById(R.id.prgLoading);
        startButton = (AppCompatButton) findViewById(R.id.raisedStart);

        adView = (AdView) findViewById(R.id.adView);
        recyclerView = (RecyclerView) findViewById(R.id.list);
        alertText = (TextView) findViewById(R.id.txtAlert);
        subHeaderLayout = (RelativeLayout) findViewById(R.id.lytSubHeaderLayout);

        startButton.setOnClickListener(this);

        // The result decides whether AdLoadTask builds and loads a request at all.
        adsEnabled = AdHelper.checkAdsEnabled(adView, true);

        // This visibility lasts only until LoadWorkoutsTask.onPreExecute hides the sub header;
        // onPostExecute then sets it again.
        if (parentPage.equals("workouts")) {
            subHeaderLayout.setVisibility(View.GONE);
        } else {
            subHeaderLayout.setVisibility(View.VISIBLE);
        }

        toolbar.setTitle(workoutName);

        setSupportActionBar(toolbar);
        // Called after setSupportActionBar so the bar it acts on exists.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        recyclerView.setHasFixedSize(true);
        // Initializing a new Layout Manager
        layoutManager = new LinearLayoutManager(this);

        //Setting LayoutManager to the recyclerView
        recyclerView.setLayoutManager(layoutManager);

        // Progress bar colors
        progressBar.setColorSchemeResources(R.color.accent_color);

        // Create and open the workout and program databases
        workoutDatabase = new DatabaseHelper(this);
        programDatabase = new ProgramDatabase(this);

        // Both databases must be created before openDatabase is called below; an IOException is
        // rethrown as an unchecked Error, so onCreate does not go on.
        try {
            workoutDatabase.createDatabase();
            programDatabase.createDatabase();

        } catch (IOException e) {
            throw new Error("Unable to create database");
        }

        workoutDatabase.openDatabase();
        programDatabase.openDatabase();

        // Built before the tasks start because LoadWorkoutsTask.onPostExecute fills and attaches
        // this adapter.
        adapter = new WorkoutListAdapter(this, workoutId, parentPage, programDatabase);

        // Show Ads
        new AdLoadTask(adView).execute();

        // Run the LoadWorkoutsTask
        new LoadWorkoutsTask().execute();
        // Set Item Click Listener -> onItemClick
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(String id, String name) {

                // Passes the tapped id on, together with the same parent_page this screen
                // received.
                Intent i = new Intent(getApplicationContext(), ActivityDetail.class);
                i.putExtra("workout_id", id);
                i.putExtra("parent_page", parentPage);
                startActivity(i);

                overridePendingTransition(R.anim.open_next, R.anim.close_main);
            }
        });

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.raisedStart:
                Intent i = new Intent(this, ActivityStopWatch.class);
                // Lists 0 to 3 are taken from the adapter, not from the fields loadItems filled,
                // and they replace those fields before being sent as extras.
                workoutIds = adapter.getList(0);
                workoutNames = adapter.getList(1);
                workoutImages = adapter.getList(2);
                workoutTimes = adapter.getList(3);
                i.putExtra("workout_ids", workoutIds);
                i.putExtra("workout_names", workoutNames);
                i.putExtra("workout_images", workoutImages);
                i.putExtra("workout_times", workoutTimes);
                i.putExtra("workout_name", workoutName);
                startActivity(i);
                overridePendingTransition(R.anim.open_next, R.anim.close_main);
                break;
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Reverse pair of the open_next/close_main animation used when leaving this screen
        // forward.
        overridePendingTransition(R.anim.open_main, R.anim.close_next);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow closes the screen as the back key does.
        onBackPressed();
        return true;
    }

    private class LoadWorkoutsTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The list and sub header stay hidden until onPostExecute decides what to show.
            progressBar.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            subHeaderLayout.setVisibility(View.GONE);

        }

        @Override
        protected Void doInBackground(Void... params) {

            // Wait a second, then load the items
            try {
                // Fixed one-second delay before querying; if interrupted, the trace is printed and
                // loading still goes ahead.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Runs on the background thread and appends to the activity's lists, which
            // onPostExecute reads afterwards on the main thread.
            loadItems();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            progressBar.setVisibility(View.GONE);

            // Example: a query returning zero rows leaves workoutIds empty, so the alert shows and
            // the list keeps the GONE set in onPreExecute.
            if (workoutIds.isEmpty()) {
                alertText.setVisibility(View.VISIBLE);
            } else {
                alertText.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                adapter.setItems(programIds, workoutIds, workoutNames, workoutImages, workoutTimes, workoutExtras);
            }

            // The sub header appears only for the programs path with at least one row; with
            // parent_page "workouts" it stays hidden.
            if (!workoutIds.isEmpty() && parentPage.equals("programs"))
                subHeaderLayout.setVisibility(View.VISIBLE);
            else
                subHeaderLayout.setVisibility(View.GONE);

            // The adapter is attached whether or not items were set.
            recyclerView.setAdapter(adapter);

        }
    }

    private void loadItems() {

        // Chooses which database to read; the id passed in is the same workoutId in both branches.
        if (parentPage.equals("workouts")) {
            // Parent Page -- workouts
            ArrayList<ArrayList<Object>> workoutItems = workoutDatabase.getWorkouts(workoutId);
            for (int count = 0; count < workoutItems.size(); count++) {

                ArrayList<Object> data = workoutItems.get(count);

                // Each workouts row holds five values by position: id, name, image, time and
                // extra, each stored as its toString.
                workoutIds.add(data.get(0).toString());
                workoutNames.add(data.get(1).toString());
                workoutImages.add(data.get(2).toString());
                workoutTimes.add(data.get(3).toString());
                workoutExtras.add(data.get(4).toString());

            }
        } else {
            // Parent Page -- programs
            ArrayList<ArrayList<Object>> programItems = programDatabase.getPrograms(workoutId);
            for (int count = 0; count < programItems.size(); count++) {

                ArrayList<Object> getAllValues = programItems.get(count);

                // Program rows carry the program id at index 0, which shifts id, name, image and
                // time one place to the right; no extra value is read.
                programIds.add(getAllValues.get(0).toString());
                workoutIds.add(getAllValues.get(1).toString());
                workoutNames.add(getAllValues.get(2).toString());
                workoutImages.add(getAllValues.get(3).toString());
                workoutTimes.add(getAllValues.get(4).toString());

            }
        }
    }

    public class AdLoadTask extends AsyncTask<Void, Void, Void> {

        AdView adView;
        AdRequest adRequest;

        public AdLoadTask(AdView adView) {
            this.adView = adView;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // With ads disabled adRequest stays null, and onPostExecute skips it by the same
            // check.
            if (adsEnabled) {
                adRequest = new AdRequest.Builder().build();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (adsEnabled) {
                // loadAd is called on the main thread; the listener set right after makes the view
                // visible once an ad has loaded.
                adView.loadAd(adRequest);
                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        if (adView != null) {
                            adView.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        }
    }

}
