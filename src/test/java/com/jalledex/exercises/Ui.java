package com.jalledex.exercises;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.ksoichiro.android.observablescrollview.CacheFragmentStatePagerAdapter;
import com.jalledex.exercises.activities.ActivityHome;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers: running the main looper while the app's AsyncTasks work on real threads, and
 * reading what a screen shows.
 */
final class Ui {

    /**
     * Runs every task already queued on the main looper, such as results posted back from
     * background threads. It does not wait for threads that are still working.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until the value is there (not null, not false), for at most 15 s.
     */
    static <T> T waitFor(Callable<T> value) throws Exception {
        // Gives up after 15000 ms of wall-clock time and checks about every 20 ms until then.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            idle();
            T result = value.call();
            // A Boolean false counts as not ready, so a condition can be passed as the value.
            if (result != null && !Boolean.FALSE.equals(result)) {
                return result;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /**
     * The texts of the shown text views under the view, in layout order.
     */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // A view that is GONE or INVISIBLE hides its whole subtree, so nothing under it is read.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        // Empty texts are left out, so a blank label adds no entry.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /**
     * The list's rows that show text, each as its texts joined by " - ".
     */
    static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (View row : rowViews(list)) {
            rows.add(String.join(" - ", texts(row)));
        }
        return rows;
    }

    /**
     * Covers only the rows the list currently holds as child views, and skips a row that shows no
     * text.
     */
    static List<View> rowViews(RecyclerView list) {
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (!texts(list.getChildAt(i)).isEmpty()) {
                rows.add(list.getChildAt(i));
            }
        }
        return rows;
    }

    /**
     * The message of the snackbar the activity shows.
     */
    static String snack(Activity activity) {
        return ((TextView) activity.findViewById(R.id.snackMessage)).getText().toString();
    }

    /**
     * Taps the navigation button (the up arrow) of the activity's toolbar.
     */
    static void tapUp(Activity activity, int toolbarId) {
        ViewGroup toolbar = (ViewGroup) activity.findViewById(toolbarId);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // Clicks every ImageButton directly under the toolbar, not only the first one.
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
    }

    static RecyclerView homeList(ActivityHome home, int page) {
        ViewPager pager = (ViewPager) home.findViewById(R.id.pager);
        // The page fragment's view is cast to RecyclerView, so that fragment's root view must be
        // the list.
        return (RecyclerView) ((CacheFragmentStatePagerAdapter) pager.getAdapter()).getItemAt(page).getView();
    }

    /**
     * The page laid out at that position.
     */
    static View page(ViewPager pager, int position) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Pages are found by their left edge. With a pager 720 px wide, position 2 is the
            // child whose left is 1440.
            if (pager.getChildAt(i).getLeft() == position * pager.getWidth()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page " + position);
    }

    static List<Integer> images(ViewGroup page) {
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < page.getChildCount(); i++) {
            // Every child must be an ImageView. Each entry is the resource id its drawable was
            // created from.
            ids.add(shadowOf(((ImageView) page.getChildAt(i)).getDrawable()).getCreatedFromResId());
        }
        return ids;
    }
}
