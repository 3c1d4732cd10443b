package com.jalledex.exercises.activities;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.speech.tts.TextToSpeech;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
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
import com.jalledex.exercises.views.WorkoutPageView;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.i2p.android.ext.floatingactionbutton.FloatingActionButton;

/**
 * Runs a workout session: a 10 second lead-in, then each workout's timer followed by a 10 second
 * break before the next one, driven by WorkoutTimer, with a beep and spoken prompts near the end
 * of each period.
 */
public class ActivityStopWatch extends AppCompatActivity implements View.OnClickListener {

    private LinearLayout container;
    private CircleProgressBar loadingProgress;
    private Toolbar toolbar;
    private TextView titleText;
    private TextView subTitleText;
    private TextView breakTimeText;

    private FloatingActionButton fabPlay;
    private FrameLayout breakLayout;

    private CircularBarPager pager;
    private CirclePageIndicator pageIndicator;

    private AdView adView;
    private boolean adsEnabled;

    private String workoutName;

    private ArrayList<String> workoutIds = new ArrayList<String>();
    private ArrayList<String> workoutNames = new ArrayList<String>();
    private ArrayList<String> workoutImages = new ArrayList<String>();
    private ArrayList<String> workoutTimes = new ArrayList<String>();
    private Map<String, ArrayList<String>> stepNames = new HashMap<String, ArrayList<String>>();

    private boolean running = false;
    private boolean paused = false;
    /**
     * This flag does not mean a break is on screen. It is true while a workout's own timer runs,
     * so that its finish starts a break. startBreak sets it to false, so the break's finish moves
     * on to the next workout.
     */
    private boolean onBreak = true;
    /**
     * True only during the first 10 second countdown. WorkoutTimer.onFinish clears it once the
     * first workout's timer starts.
     */
    private boolean preparing = true;
    /**
     * Kept in the same "mm:ss" form that startTimer parses, so a paused period can resume from it.
     */
    private String remainingTime = "00:00";

    private int completedWorkouts = 0;
    /**
     * One-based position of the current workout once onCreate increments it, so list lookups use
     * workoutIndex - 1. It reaches workoutIds.size() when the last workout is running.
     */
    private int workoutIndex = 0;

    private int progressStart = 0;
    private int progressEnd = 0;
    /**
     * Amount the circular bar advances on each one second tick.
     */
    private int progressStep = 0;

    private WorkoutTimer workoutTimer;
    private AudioManager audioManager;
    private MediaPlayer beepPlayer;
    private DatabaseHelper database;
    private TextToSpeech tts;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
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
        switch (v.getId()) {
            case R.id.fabPlay:
                // The same button both starts or resumes and pauses, depending on whether a timer
                // is running.
                if (!running)
                    startWorkout();
                else
                    pauseWorkout();
                break;
        }
    }

    /**
     * Initializes the progress bar pager, text-to-speech, the beep sound,
     * the toolbar, the ad banner, the database and the on page changed listener along with its behavior.
     * Also, it starts the tasks that load the steps list and the ads in the background.
     * @param savedInstanceState    instance state bundle for Android's Activity class
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stopwatch);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Intent intent = getIntent();
        workoutIds = intent.getStringArrayListExtra("workout_ids");
        workoutNames = intent.getStringArrayListExtra("workout_names");
        workoutImages = intent.getStringArrayListExtra("workout_images");
        workoutTimes = intent.getStringArrayListExtra("workout_times");
        workoutName = intent.getStringExtra("workout_name");

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        fabPlay = (FloatingActionButton) findViewById(R.id.fabPlay);
        adView = (AdView) findViewById(R.id.adView);
        loadingProgress = (CircleProgressBar) findViewById(R.id.prgLoading);
        pager = (CircularBarPager) findViewById(R.id.circularBarPager);
        container = (LinearLayout) findViewById(R.id.lytContainerLayout);
        titleText = (TextView) findViewById(R.id.txtTitle);
        subTitleText = (TextView) findViewById(R.id.txtSubTitle);
        breakTimeText = (TextView) findViewById(R.id.txtBreakTime);
        breakLayout = (FrameLayout) findViewById(R.id.lytBreakLayout);

        titleText.setText(getString(R.string.get_started));
        subTitleText.setText(getString(R.string.initial_time));
        breakTimeText.setText("00:10");

        fabPlay.setOnClickListener(this);

        pageIndicator = pager.getCirclePageIndicator();
        pageIndicator.setVisibility(View.GONE);

        // While preparing, the labels keep the lead-in text. Afterwards they show the selected
        // page's one-based position, the workout name and its time.
        pageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int pos) {
                if (preparing) {
                    titleText.setText(getString(R.string.get_started));
                    subTitleText.setText(getString(R.string.initial_time));
                } else {
                    titleText.setText("(" + (pos + 1) + "/" + workoutIds.size() + ") " + workoutNames.get(pos));
                    subTitleText.setText(workoutTimes.get(pos));
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Sets the music stream, which the beep also plays on, to a fixed volume of 7.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);

        beepPlayer = MediaPlayer.create(getApplicationContext(), R.raw.alert_beep);
        beepPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        // With the ringer set to silent, the beep is muted but still started on each tick.
        switch (audioManager.getRingerMode()) {
            case AudioManager.RINGER_MODE_SILENT:
                beepPlayer.setVolume(0, 0);
                break;
        }
        adsEnabled = AdHelper.checkAdsEnabled(adView, true);
        loadingProgress.setColorSchemeResources(R.color.accent_color);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setBackgroundColor(ScrollUtils.getColorWithAlpha(0, ContextCompat.getColor(this, R.color.primary_color)));
        // Moves workoutIndex from 0 to 1 so that workoutIndex - 1 points at the first workout
        // before any timer runs.
        workoutIndex++;

        tts = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int i) {
                if (i != TextToSpeech.ERROR) {
                    // Falls back to US English when the locale from AdHelper has no voice.
                    if (tts.isLanguageAvailable(AdHelper.locale) == TextToSpeech.LANG_NOT_SUPPORTED) {
                        tts.setLanguage(Locale.US);
                    } else {
                        tts.setLanguage(AdHelper.locale);
                    }
                }
            }
        });
        database = new DatabaseHelper(getApplicationContext());

        // A database that cannot be created throws an Error and ends the activity, because the
        // steps cannot be loaded without it.
        try {
            database.createDatabase();
        } catch (IOException ioe) {
            throw new Error("Unable to create database");
        }

        database.openDatabase();

        // Started once the database is open, since LoadStepsTask queries it.
        new LoadStepsTask().execute();
        new AdTask(adView).execute();
    }

    /**
     * Destroys the workout timer in case it is still running, removes the screen on flag, and
     * releases the speech engine and the beep player.
     */

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (workoutTimer != null && workoutTimer.isTicking())
            workoutTimer.cancel();

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        tts.shutdown();
        beepPlayer.release();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the foreground pauses the session, so the remaining time is saved before onStop
        // cancels the timer.
        pauseWorkout();
    }

    /**
     * Stops the workout timer in case it is still running, and removes the screen on flag.
     */

    @Override
    public void onStop() {
        super.onStop();
        if (workoutTimer != null && workoutTimer.isTicking())
            workoutTimer.cancel();

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onStop cleared the flag, so the screen is kept on again when the user comes back.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Basic text-to-speech method. It is used on devices running Android
     * versions LOWER THAN Lollipop.
     * @param text                  The text to be read aloud.
     */

    @SuppressWarnings("deprecation")
    private void speakPreLollipop(String text) {
        HashMap<String, String> params = new HashMap<String, String>();
        // A fixed utterance id is used. QUEUE_FLUSH drops any prompt that is still being spoken.
        params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "MessageId");
        tts.speak(text, TextToSpeech.QUEUE_FLUSH, params);
    }

    /**
     * Basic text-to-speech method. It is used on devices running
     * Android Lollipop or higher versions.
     * @param text                  The text to be read aloud.
     */

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void speakLollipop(String text) {
        // The id only has to be a string. The activity's hash code is reused for every prompt.
        String utteranceId = this.hashCode() + "";
        tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, utteranceId);
    }

    /**
     * Reads the text aloud with the method that fits the device's Android version.
     * @param text                  The text to be read aloud.
     */
    private void speak(String text) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            speakLollipop(text);
        else
            speakPreLollipop(text);
    }

    /**
     * Hides the content behind a loading spinner, loads the step names off the UI thread, then
     * builds the pages.
     */
    private class LoadStepsTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            container.setVisibility(View.GONE);
            toolbar.setVisibility(View.GONE);
            loadingProgress.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground (Void... params )
        {
            try {
                // Waits one second before querying, so the spinner shows for at least that long.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace ();
            }

            loadStepNames();
            return null;
        }

        protected void onPostExecute(Void result) {
            showWorkouts();
        }
    }

    /**
     * Requests the banner ad and, on every fourth run, an interstitial that is shown as soon as it
     * has loaded.
     */
    public class AdTask extends AsyncTask<Void, Void, Void> {
        AdView adView;
        AdRequest adRequest;
        AdRequest interstitialRequest;
        InterstitialAd interstitialAd;
        int triggerCount;

        public AdTask(AdView adView) {
            this.adView = adView;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            if (adsEnabled) {
                adRequest = new AdRequest.Builder().build();
                interstitialAd = new InterstitialAd(ActivityStopWatch.this);
                interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_unit_id));

                // The stored "trigger" counter cycles 0, 1, 2, 3 and then back to 0, one step per
                // run.
                triggerCount = AdHelper.getIntPreference("trigger", ActivityStopWatch.this);

                // The interstitial is only requested on every fourth run.
                if (triggerCount == 3) {
                    interstitialRequest = new AdRequest.Builder().build();
                    AdHelper.saveIntPreference("trigger", 0, ActivityStopWatch.this);
                } else {
                    AdHelper.saveIntPreference("trigger", triggerCount + 1, ActivityStopWatch.this);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (adsEnabled) {
                adView.loadAd(adRequest);

                // triggerCount is only set when ads are enabled, so this branch never runs without
                // ads.
                if (triggerCount == 3) {
                    interstitialAd.loadAd(interstitialRequest);
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            // Shows the interstitial only if it has actually loaded.
                            if (interstitialAd.isLoaded()) {
                                interstitialAd.show();
                            }
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                        }

                        @Override
                        public void onAdClosed() {
                        }
                    });
                }
            }
        }
    }

    /**
     * Displays the helper images for each step.
     */
    private void showWorkouts() {
        // Posts the page building to the UI thread. There is one page per workout, in workoutIds
        // order.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                View[] workouts = new View[workoutIds.size()];

                for (int i = 0; i < workoutIds.size(); i++) {
                    workouts[i] = new WorkoutPageView(ActivityStopWatch.this, stepNames.get(workoutIds.get(i)));
                }

                pager.setViewPagerAdapter(new ViewListPagerAdapter(ActivityStopWatch.this, workouts));
                container.setVisibility(View.VISIBLE);
                toolbar.setVisibility(View.VISIBLE);
                loadingProgress.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Looks for all the steps that each workout contains, but if there is any workout that does
     * not contain a list of steps, then it takes the image that represents that workout as a single
     * step of that workout.
     */
    private void loadStepNames() {
        for (int i = 0; i < workoutIds.size(); i++) {

            // The first column of each step row is taken as the step's name.
            ArrayList<ArrayList<Object>> workoutSteps = database.getExercises(workoutIds.get(i));
            ArrayList<String> stepNameList = new ArrayList<String>();

            if (workoutSteps.size() > 0) {
                for (int j = 0; j < workoutSteps.size(); j++)
                    stepNameList.add(workoutSteps.get(j).get(0).toString());
            } else {
                // A workout without steps is shown as one page holding its own image.
                stepNameList.add(workoutImages.get(i));
            }

            stepNames.put(workoutIds.get(i), stepNameList);
        }
    }

    /**
     * This method is in charge of checking, setting and updating the workout timer when
     * a new workout is going to be performed, it checks all the basic data needed depending on
     * the provided argument.
     * @param timeString    String that may contain the required time to perform a certain workout
     *                      or simulate a break
     */
    private void startTimer(String timeString) {
        // timeString must be "mm:ss". A string without a colon or with non-numeric parts throws
        // while it is parsed.
        String[] result = timeString.split(":");
        int minutes = Integer.valueOf(result[0]), seconds = Integer.valueOf(result[1]);
        // Worked example: "01:30" gives (1 * 60 + 30) * 1000 = 90000 ms.
        Long workoutMillis = Long.valueOf((((minutes * 60) + seconds) * 1000));

        int totalWorkoutTime = (seconds + (minutes * 60)) * 1000;
        pager.getCircularBar().setMax(totalWorkoutTime);
        // totalWorkoutTime and workoutMillis hold the same value, so the step always works out to
        // 1000, one bar unit per millisecond of each one second tick.
        progressStep = (int) (((totalWorkoutTime * 1000) / workoutMillis));
        workoutTimer = new WorkoutTimer(workoutMillis, 1000);
        // The bar's range starts one step ahead before the first tick.
        progressStart = progressEnd;
        progressEnd = progressEnd + progressStep;
        workoutTimer.start();
    }

    /**
     * After performing the current task, such as taking a break, resuming or started a new workout,
     * this method is used in order to autonomously advance to the following workout and start
     * its needed timer and notifications.
     */
    private void advanceToNextWorkout() {
        // Called after a break. It shows the next workout and sets onBreak so that this workout's
        // finish starts another break.
        completedWorkouts++;
        workoutIndex++;

        // Always true here, because workoutIndex is at least 1 from onCreate and has just been
        // incremented.
        if (workoutIndex > 1) {
            titleText.setText("(" + (completedWorkouts + 1) + "/" + workoutNames.size() + ") " + workoutNames.get(workoutIndex - 1));
            running = true;
            onBreak = true;
            startTimer(workoutTimes.get(workoutIndex - 1));
        }

        pageIndicator.setCurrentItem(workoutIndex - 1);
    }

    /**
     * Starts a 10 second break before performing the next workout.
     */

    private void startBreak() {
        // Clearing onBreak makes this 10 second timer's finish call advanceToNextWorkout instead
        // of starting another break.
        onBreak = false;
        breakLayout.setVisibility(View.VISIBLE);
        startTimer("00:10");
    }

    /**
     * Resumes the paused timer, or starts the 10 second countdown before the first workout.
     */
    public void startWorkout() {
        fabPlay.setIcon(R.mipmap.ic_pause_white_24dp);
        running = true;
        pageIndicator.setCurrentItem(completedWorkouts);

        // A paused session resumes from the saved "mm:ss". Otherwise the 10 second lead-in starts
        // and the first workout is announced.
        if (paused && workoutTimer != null) {
            workoutTimer.cancel();
            startTimer(remainingTime);
        } else {
            breakLayout.setVisibility(View.VISIBLE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                speakLollipop(getString(R.string.beginning_workout));
            else
                speakPreLollipop(getString(R.string.beginning_workout));
            startTimer("00:10");
        }
    }

    /**
     * Pauses the current workout.
     */
    public void pauseWorkout() {
        // The progress range is reset, so the bar counts again from 0 after a resume.
        progressStart = 0;
        progressEnd = 0;
        running = false;
        paused = true;

        fabPlay.setIcon(R.mipmap.ic_play_arrow_white_24dp);

        if (workoutTimer != null) {
            if (workoutTimer.isTicking()) {
                workoutTimer.cancel();
            }
            // getDisplayTime is the value from the last tick, or the full period if no tick has
            // arrived yet, so up to about a second may be lost on resume.
            remainingTime = workoutTimer.getDisplayTime();
        }

        if (preparing) {
            breakTimeText.setText(remainingTime);
        } else if (onBreak) {
            breakTimeText.setText(remainingTime);
            subTitleText.setText(remainingTime);
        } else {
            subTitleText.setText(remainingTime);
        }
    }

    /**
     * A CountDownTimer that keeps the remaining time as "mm:ss" text without cancelling the timer,
     * advances the progress bar and the labels on every tick, and near the end of each period
     * plays a beep and announces the next workout through text-to-speech.
     * When the last workout has been finished it shows a summary dialog with a share option
     * in order to share the app through social networks or any other third party application.
     */
    public class WorkoutTimer extends CountDownTimer {

        /**
         * Prompts start once less than 4 seconds remain.
         */
        private long beepThresholdMillis = 4000;
        /**
         * Each timer is a new instance, so the prompt fires at most once per period.
         */
        private int beepStage = 1;
        boolean ticking = false;
        private String displayTime;

        public String getDisplayTime() {
            return displayTime;
        }

        public Boolean isTicking() {
            return ticking;
        }

        /**
         *
         * @param millisInFuture        The number of millis in the future from the call
         *                              to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                              is called.
         * @param countDownInterval     The interval along the way to receive
         *                              {@link #onTick(long)} callbacks.
         */
        public WorkoutTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            // Worked example: 90000 ms gives 1 minute and 90 - 60 = 30 seconds, which is shown as
            // "01:30".
            displayTime = String.format("%02d:%02d",
                    TimeUnit.MILLISECONDS.toMinutes(millisInFuture),
                    TimeUnit.MILLISECONDS.toSeconds(millisInFuture) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisInFuture))
            );

            if (preparing)
                breakTimeText.setText(displayTime);
            else if (onBreak) {
                breakTimeText.setText(displayTime);
                subTitleText.setText(getResources().getString(R.string.initial_time));
            } else
                subTitleText.setText(displayTime);
        }

            /**
         * Method that receives the decreasing time from the CountDownTimer class and
         * makes the necessary handling operations.
         * @param millisUntilFinished   Time remaining in millisecond format.
          */
        @Override
        public void onTick(long millisUntilFinished) {
            pageIndicator.setCurrentItem(completedWorkouts);
            // ticking only becomes true on the first tick, so isTicking is false between start and
            // that tick.
            ticking = true;
            progressStart = progressEnd;
            progressEnd = progressEnd + progressStep;
            pager.getCircularBar().animateProgress(progressStart, progressEnd, 1000);

            displayTime = String.format("%02d:%02d",
                    TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                    TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))
            );

            if (preparing)
                breakTimeText.setText(displayTime);
            else if (onBreak)
                subTitleText.setText(displayTime);
            else {
                breakTimeText.setText(displayTime);
                subTitleText.setText(getResources().getString(R.string.initial_time));
            }

            if (millisUntilFinished < beepThresholdMillis && beepStage == 1) {
                beepPlayer.start();

                if (preparing) {
                    speak(getString(R.string.first_step) + " " + workoutNames.get(0));
                }

                // The next workout is announced during a break. workoutIndex, without the - 1, is
                // the position of the upcoming workout, and it is the last one when it equals size
                // - 1.
                if (!onBreak) {
                    if (workoutIndex == workoutIds.size() - 1)
                        speak(getString(R.string.last_step) + " " + workoutNames.get(workoutIndex));
                    else
                        speak(getString(R.string.next_step) + " " + workoutNames.get(workoutIndex));
                }
                beepStage++;
            }
        }

        @Override
        public void onFinish() {
            // Resets the progress range so the next period's bar starts from 0.
            progressStart = 0;
            progressEnd = 0;
            ticking = false;
            breakTimeText.setText(getResources().getString(R.string.initial_time));
            subTitleText.setText(getResources().getString(R.string.initial_time));

            if (preparing) {
                // Ends the lead-in by starting the first workout. Its finish will start a break,
                // because onBreak is still true from its initial value.
                startTimer(workoutTimes.get(workoutIndex - 1));
                titleText.setText("(" + (completedWorkouts + 1) + "/" + workoutNames.size() + ") " + workoutNames.get(workoutIndex - 1));
                breakLayout.setVisibility(View.GONE);
                preparing = false;
            } else {

                // While workouts remain, a workout is followed by a break and a break by the next
                // workout. After the last workout's timer, the session ends.
                if (workoutIndex != workoutIds.size()) {

                    if (onBreak)
                        startBreak();
                    else {
                        breakLayout.setVisibility(View.GONE);
                        advanceToNextWorkout();
                    }
                } else {
                    speak(getString(R.string.all_workouts_completed));
                    (new MaterialDialog.Builder(ActivityStopWatch.this))
                            .title(R.string.workout_completed)
                            .content(R.string.all_workouts_completed)
                            .positiveText(R.string.done)
                            .negativeText(R.string.share)
                            .positiveColorRes(R.color.primary_color)
                            .negativeColorRes(R.color.primary_color)
                            .contentColorRes(R.color.text_and_icon_color)
                            .backgroundColorRes(R.color.material_background_color)
                            .cancelable(false)
                            .callback(new MaterialDialog.ButtonCallback() {
                                @Override
                                public void onPositive(MaterialDialog d) {
                                    // Done clears the keep-screen-on flag and closes the activity.
                                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                                    finish();
                                }

                                @Override
                                public void onNegative(MaterialDialog d) {
                                    // Share sends a plain-text message with the program name
                                    // through the system chooser.
                                    String plainText = getString(R.string.share_program_message) + " " + workoutName + " " + getString(R.string.workouts) + " " + getString(R.string.program);
                                    String sharedViaMessage = getString(R.string.sent_via_message) + " " + getString(R.string.app_name) + ". " + getString(R.string.download) + " " + getString(R.string.app_name) + " " + getString(R.string.at) + " " + getString(R.string.google_play_url);
                                    Intent dataIntent = new Intent(android.content.Intent.ACTION_SEND);
                                    dataIntent.setType("text/plain");
                                    dataIntent.putExtra(Intent.EXTRA_SUBJECT, plainText);
                                    dataIntent.putExtra(Intent.EXTRA_TEXT, plainText + ".\n\n" + sharedViaMessage);
                                    startActivity(Intent.createChooser(dataIntent, getResources().getString(R.string.share_to)));
                                }
                            })
                            .show();
                }
            }
        }
    }
}
