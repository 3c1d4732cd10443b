/*
 * Wraps the workout's description in a padded text view inside a ScrollView, so a long description
 * scrolls within its page.
 */
package com.jalledex.exercises.views;

import android.content.Context;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalledex.exercises.R;

/**
 * One pager page: the workout's description text, scrolling when it is long.
 */
public class WorkoutDescriptionView extends ScrollView {

    public WorkoutDescriptionView(Context context, String description) {
        super(context);

        TextView text = new TextView(context);
        // The 16 dp padding is converted to pixels and truncated: at density 1.5 it is 24 px on
        // every side.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        text.setTextColor(getResources().getColor(R.color.text_and_icon_color));
        text.setText(description);
        addView(text);
    }
}
