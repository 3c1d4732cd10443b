/*
 * Lays out a workout's step images from left to right. Each image is looked up by drawable name
 * and gets an equal share of the width.
 */
package com.jalledex.exercises.views;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * One pager page: the named step images (drawables) side by side, in order.
 */
public class WorkoutPageView extends LinearLayout {

    public WorkoutPageView(Context context, ArrayList<String> imageNames) {
        super(context);
        setOrientation(HORIZONTAL);

        for (String name : imageNames) {
            ImageView image = new ImageView(context);
            image.setAdjustViewBounds(true);
            // getIdentifier returns 0 when no drawable has that name.
            image.setImageResource(getResources().getIdentifier(name, "drawable",
                    context.getPackageName()));
            // Width 0 with weight 1 splits the row evenly: two steps take half the width each, and
            // one step takes all of it.
            addView(image, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }
}
