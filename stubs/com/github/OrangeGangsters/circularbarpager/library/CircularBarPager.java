/* Stand-in for the CircularBarPager library (not served by any registry): a ViewPager inside a progress ring, with a page indicator. */
package com.github.OrangeGangsters.circularbarpager.library;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.viewpagerindicator.CirclePageIndicator;

/**
 * A CircularBar filling the view, a ViewPager inset so its pages sit inside the ring,
 * and a CirclePageIndicator at the bottom centre over the pager.
 */
public class CircularBarPager extends FrameLayout {

    /** Fixed id for the inner ViewPager so its state is saved and restored. */
    private static final int VIEW_PAGER_ID = 0x0ba00001;

    private final CircularBar circularBar;
    private final ViewPager viewPager;
    private final CirclePageIndicator circlePageIndicator;
    private final int ringInset;

    public CircularBarPager(Context context) {
        this(context, null);
    }

    public CircularBarPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularBarPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        ringInset = (int) (8 * density);

        circularBar = new CircularBar(context);
        addView(circularBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        viewPager = new ViewPager(context);
        viewPager.setId(VIEW_PAGER_ID);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        circlePageIndicator = new CirclePageIndicator(context);
        int pad = (int) (4 * density);
        circlePageIndicator.setPadding(pad, pad, pad, pad);
        LayoutParams indicatorParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        addView(circlePageIndicator, indicatorParams);
    }

    /** Sets the adapter on the pager, then binds the indicator to the pager. */
    public void setViewPagerAdapter(PagerAdapter adapter) {
        viewPager.setAdapter(adapter);
        circlePageIndicator.setViewPager(viewPager);
    }

    public CirclePageIndicator getCirclePageIndicator() {
        return circlePageIndicator;
    }

    public CircularBar getCircularBar() {
        return circularBar;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int height = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
        if (width > 0 && height > 0) {
            // The pager takes the square inscribed in the ring; the indicator sits at its bottom.
            float radius = Math.min(width, height) / 2f - ringInset;
            int side = Math.max(0, (int) (radius * Math.sqrt(2)));
            int horizontal = Math.max(0, (width - side) / 2);
            int vertical = Math.max(0, (height - side) / 2);
            setMargins(viewPager, horizontal, vertical);
            setMargins(circlePageIndicator, horizontal, vertical);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private static void setMargins(View child, int horizontal, int vertical) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
        params.setMargins(horizontal, vertical, horizontal, vertical);
    }
}
