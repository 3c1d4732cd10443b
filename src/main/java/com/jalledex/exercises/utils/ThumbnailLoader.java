package com.jalledex.exercises.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

/**
 * Puts drawables into image views, scaled to one thumbnail size.
 */
public class ThumbnailLoader {

    private Context context;
    private int width, height;

    public ThumbnailLoader(Context context, int width, int height) {
        this.context = context;
        this.width = width;
        this.height = height;
    }

    /**
     * An id that names no drawable (0) leaves the view as it is.
     */
    public void loadThumbnail(int resId, ImageView imageView) {
        // decodeResource returns null for anything it cannot decode as a bitmap.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);

        if (bitmap != null) {
            // Scaled to exactly width by height, so the aspect ratio is not kept. true turns on
            // filtering.
            imageView.setImageBitmap(Bitmap.createScaledBitmap(bitmap, width, height, true));
        }
    }
}
