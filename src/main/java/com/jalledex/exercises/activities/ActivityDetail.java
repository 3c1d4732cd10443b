/*
 * Shows one workout's detail screen, starting from the id passed in the intent extra "workout_id".
 * onCreate opens both databases and starts LoadWorkoutTask. That task fills the workout fields and
 * then starts LoadExercisesTask, which fills exerciseNames and, back on the UI thread, sets the
 * titles and calls showContent to build a two-page pager and reveal the views hidden at start. The
 * floating button opens a day picker that stores the workout in the program database for the
 * chosen day, unless it is already stored for that day. A separate LoadAdTask loads a banner ad
 * and, on some runs, an interstitial, counting runs in a stored preference.
 */
package com.jalledex.exercises.activities;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.github.OrangeGangsters.circularbarpager.library.CircularBarPager;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.lsjwzh.widget.materialloadingprogressbar.CircleProgressBar;
import com.jalledex.exercises.R;
import com.jalledex.exercises.adapters.ViewListPagerAdapter;
import com.jalledex.exercises.utils.AdHelper;
import com.jalledex.exercises.utils.DatabaseHelper;
import com.jalledex.exercises.utils.ProgramDatabase;
import com.jalledex.exercises.views.WorkoutDescriptionView;
import com.jalledex.exercises.views.WorkoutPageView;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.IOException;
import java.util.ArrayList;

import net.i2p.android.ext.floatingactionbutton.FloatingActionButton;

public class ActivityDetail extends AppCompatActivity implements View.OnClickListener {

    /**
     * Appended by loadExercises on a background thread and read by WorkoutPageView in showContent,
     * which runs only after that thread has finished.
     */
    private ArrayList<String> exerciseNames = new ArrayList<>();

    /**
     * Same resource array as the picker's items, so the picker's selection index names the
     * matching day in the messages.
     */
    private String[] dayNames;

    private LinearLayout titleLayout;

    private CircularBarPager pager;

    private FloatingActionButton fabAdd;

    private Toolbar toolbar;

    private TextView titleView, subtitleView;

    /**
     * workoutId starts as the intent extra and is overwritten by loadWorkout. The other four
     * fields stay null until LoadWorkoutTask's background step has run.
     */
    private String workoutId, workoutName, workoutImage, workoutTime, workoutDescription;

    /**
     * Set once in onCreate. Both steps of LoadAdTask check it before touching any ad object.
     */
    private boolean showAds;

    private CircleProgressBar progressBar;

    private ProgramDatabase programDb;

    private DatabaseHelper workoutDb;

    /**
     * Called from onPostExecute, which already runs on the UI thread, so runOnUiThread runs the
     * block at once instead of posting it.
     */
    private void showContent() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Array order is page order: the exercise list is page 0 and the description is
                // page 1.
                View[] views = new View[2];

                views[0] = new WorkoutPageView(ActivityDetail.this, exerciseNames);
                views[1] = new WorkoutDescriptionView(ActivityDetail.this, workoutDescription);

                pager.setViewPagerAdapter(new ViewListPagerAdapter(ActivityDetail.this, views));

                // Undoes the hiding done in LoadWorkoutTask.onPreExecute, swapping the spinner for
                // the content.
                progressBar.setVisibility(View.GONE);

                toolbar.setVisibility(View.VISIBLE);
                pager.setVisibility(View.VISIBLE);
                fabAdd.setVisibility(View.VISIBLE);
                titleLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Takes the first column of each row as the name. With no rows, the workout's image becomes the
     * single entry, so the list page is never empty. The list is never cleared, so running this
     * twice appends duplicates.
     */
    private void loadExercises() {
        // Each row is a list of column values for one exercise of this workout.
        ArrayList<ArrayList<Object>> result = workoutDb.getExercises(workoutId);

        if (result.size() > 0) {
            for (int i = 0; i < result.size(); i++) {
                ArrayList<Object> row = result.get(i);
                exerciseNames.add(row.get(0).toString());
            }
        } else {
            exerciseNames.add(workoutImage);
        }
    }

    /**
     * Shows text in a snackbar on this screen. The day picker uses it to report its result.
     */
    public void showMessage(String message) {
        new com.github.mrengineer13.snackbar.SnackBar.Builder(this).withMessage(message).show();
    }

    /**
     * Replaces workoutId with the id read from the row. The row must hold at least five columns,
     * in the order id, name, image, time, description.
     */
    public void loadWorkout() {
        // A single row, returned as a list of column values.
        ArrayList<Object> result = workoutDb.getWorkoutDetail(workoutId);

        workoutId = result.get(0).toString();
        workoutName = result.get(1).toString();
        workoutImage = result.get(2).toString();
        workoutTime = result.get(3).toString();
        workoutDescription = result.get(4).toString();
    }

    /**
     * Single choice with the first day preselected. Because the dialog is not cancelable, only its
     * buttons close it.
     */
    public void showDayPicker() {
        new MaterialDialog.Builder(this).title(R.string.days)
                .items(R.array.day_names)
                .positiveText(R.string.add)
                .negativeText(R.string.cancel)
                .cancelable(false)
                .positiveColorRes(R.color.primary_color)
                .negativeColorRes(R.color.primary_color)
                .itemsCallbackSingleChoice(0, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View v, int which, CharSequence text) {
                        // The picker index is 0-based and the stored day is 1-based. For example,
                        // picking the third item gives which = 2, so day 3 is checked, and the
                        // message names dayNames[2].
                        if (programDb.isWorkoutAdded(which + 1, workoutId)) {
                            showMessage(getString(R.string.workout_already_added) + " " + dayNames[which] + " " + getString(R.string.program) + ".");
                        } else {
                            // workoutId must be numeric text, since Integer.valueOf throws
                            // NumberFormatException otherwise. Name, image, time and description
                            // come from loadWorkout, so this needs LoadWorkoutTask to have
                            // finished; the button stays hidden until showContent.
                            programDb.addWorkout(Integer.valueOf(workoutId), workoutName, which + 1, workoutImage, workoutTime, workoutDescription);

                            showMessage(getString(R.string.workout_successfully_added) + " " + dayNames[which] + " " + getString(R.string.program) + ".");
                        }

                        return true;
                    }
                })
                .callback(new MaterialDialog.ButtonCallback() {

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);

                        // Cancel only closes the dialog, and nothing is written to the program
                        // database.
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Plays the open_main/close_next animation pair as the screen closes.
        overridePendingTransition(R.anim.open_main, R.anim.close_next);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow closes the screen as the back key does.
        onBackPressed();
        return true;
    }

    @Override
    public void onClick(View v) {
        // Only fabAdd is registered with this listener, in onCreate, so other ids fall through.
        switch (v.getId()) {
            case R.id.fabAdd:
                showDayPicker();

                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);

        // Loaded before any dialog can open, because showDayPicker's messages index into it.
        dayNames = this.getResources().getStringArray(R.array.day_names);

        // Null if the extra is missing. Both database queries take this value.
        workoutId = getIntent().getStringExtra("workout_id");

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        fabAdd = (FloatingActionButton) findViewById(R.id.fabAdd);
        AdView adView = (AdView) findViewById(R.id.adView);
        progressBar = (CircleProgressBar) findViewById(R.id.prgLoading);
        pager = (CircularBarPager) findViewById(R.id.circularBarPager);

        titleView = (TextView) findViewById(R.id.txtTitle);
        subtitleView = (TextView) findViewById(R.id.txtSubTitle);

        titleLayout = (LinearLayout) findViewById(R.id.lytTitleLayout);

        fabAdd.setOnClickListener(this);

        CirclePageIndicator pageIndicator = pager.getCirclePageIndicator();
        pageIndicator.setFillColor(ContextCompat.getColor(this, R.color.accent_color));
        pageIndicator.setStrokeColor(ContextCompat.getColor(this, R.color.divider_color));

        // The result decides whether LoadAdTask builds any ad requests.
        showAds = AdHelper.checkAdsEnabled(adView, true);

        progressBar.setColorSchemeResources(R.color.accent_color);

        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Alpha 0.0 makes the toolbar background fully transparent while keeping the primary
        // color's RGB.
        toolbar.setBackgroundColor(ScrollUtils.getColorWithAlpha(0.0F, getResources().getColor(R.color.primary_color)));

        programDb = new ProgramDatabase(getApplicationContext());
        workoutDb = new DatabaseHelper(getApplicationContext());

        try {
            programDb.createDatabase();
            workoutDb.createDatabase();
        } catch (IOException ioe) {
            // A failed copy or creation ends onCreate with an Error, because every load step below
            // needs both databases.
            throw new Error("Unable to create database");
        }

        programDb.openDatabase();
        workoutDb.openDatabase();

        // Started once both databases are open, since LoadWorkoutTask queries them.
        // LoadWorkoutTask starts LoadExercisesTask only when it finishes. loadExercises falls back
        // to workoutImage, which loadWorkout sets, so the two must run in this order.
        new LoadWorkoutTask().execute();
        new LoadAdTask(adView).execute();
    }

    /**
     * Hides the content and shows the spinner, loads the workout row off the UI thread, then hands
     * off to LoadExercisesTask.
     */
    private class LoadWorkoutTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressBar.setVisibility(View.VISIBLE);

            toolbar.setVisibility(View.GONE);
            pager.setVisibility(View.GONE);
            fabAdd.setVisibility(View.GONE);
            titleLayout.setVisibility(View.GONE);
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Waits one second before the query. If interrupted, it logs the stack trace and
                // loads anyway.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            loadWorkout();

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // Runs on the UI thread only after loadWorkout has returned, so the exercise load sees
            // workoutImage set.
            new LoadExercisesTask().execute();
        }
    }

    /**
     * Second loading step. It fills exerciseNames in the background, then fills the titles and
     * shows the content.
     */
    private class LoadExercisesTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            loadExercises();

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // Set here on the UI thread, since both background loads have completed by this point.
            titleView.setText(workoutName);
            subtitleView.setText(workoutTime);

            showContent();
        }
    }

    /**
     * Decides in the background which ad requests to build and updates the counter. onPostExecute
     * then loads them on the UI thread.
     */
    public class LoadAdTask extends AsyncTask<Void, Void, Void> {
        /**
         * These stay null when showAds is false. onPostExecute reads them only under the same
         * showAds test.
         */
        AdRequest adRequest, interstitialRequest;
        InterstitialAd interstitialAd;
        int trigger;

        AdView adView;

        public LoadAdTask(AdView adView) {
            this.adView = adView;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            if (showAds) {
                adRequest = new AdRequest.Builder().build();

                interstitialAd = new InterstitialAd(ActivityDetail.this);
                interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_unit_id));

                // The counter cycles 0, 1, 2, 3. A stored 1 saves 2 and requests no interstitial;
                // a stored 3 resets to 0 and builds interstitialRequest.
                trigger = AdHelper.getIntPreference("trigger", ActivityDetail.this);

                // The interstitial is requested on every fourth run of the counter
                if (trigger == 3) {
                    interstitialRequest = new AdRequest.Builder().build();
                    AdHelper.saveIntPreference("trigger", 0, ActivityDetail.this);
                } else {
                    AdHelper.saveIntPreference("trigger", (trigger + 1), ActivityDetail.this);
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            if (showAds) {
                adView.loadAd(adRequest);

                // trigger and interstitialRequest were set in doInBackground. interstitialRequest is
                // set only when trigger was 3, so this test must match the one there.
                if (trigger == 3) {
                    interstitialAd.loadAd(interstitialRequest);

                    // The listener is attached right after loadAd is called. Only a successful
                    // load shows the ad, and a failed load or a close does nothing.
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {}

                        @Override
                        public void onAdLoaded() {
                            // Shows the interstitial only if the ad reports it is ready.
                            if (interstitialAd.isLoaded()) {
                                interstitialAd.show();
                            }
                        }

                        @Override
                        public void onAdFailedToLoad(int error) {}
                    });
                }
            }
        }
    }
}
