/* Stand-in for the CircularBarPager library (not served by any registry): the ring that shows progress. */
package com.github.OrangeGangsters.circularbarpager.library;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A thin grey ring with an orange arc over it, proportional to progress / max,
 * starting at the top and running clockwise.
 */
public class CircularBar extends View {

    private static final int TRACK_COLOR = 0xFFE0E0E0;
    private static final int ARC_COLOR = Color.parseColor("#FF9800");

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    private int max = 100;
    private int progress;
    private ValueAnimator animator;

    public CircularBar(Context context) {
        this(context, null);
    }

    public CircularBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;

        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setColor(TRACK_COLOR);
        trackPaint.setStrokeWidth(2 * density);

        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setColor(ARC_COLOR);
        arcPaint.setStrokeWidth(4 * density);
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    /** Animates the progress from start to end over durationMs; cancels any running animation. */
    public void animateProgress(int start, int end, int durationMs) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(start, end);
        animator.setDuration(durationMs);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Integer) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        float stroke = Math.max(trackPaint.getStrokeWidth(), arcPaint.getStrokeWidth());
        float radius = (Math.min(width, height) - stroke) / 2f;
        if (radius <= 0) {
            return;
        }
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);

        canvas.drawOval(oval, trackPaint);
        if (max > 0 && progress > 0) {
            float sweep = 360f * Math.min(progress, max) / max;
            canvas.drawArc(oval, -90f, sweep, false, arcPaint);
        }
    }
}
