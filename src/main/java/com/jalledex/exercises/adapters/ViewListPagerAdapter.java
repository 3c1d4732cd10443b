/*
 * Shows a fixed set of ready-made views as pager pages, one page per view in the order passed to
 * the constructor. Each page is added to the container when instantiated, removed when destroyed,
 * and the view itself serves as the page key.
 */
package com.jalledex.exercises.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public class ViewListPagerAdapter extends PagerAdapter {

    private View[] views;

    /**
     * The varargs array is kept as given, so the page count and order are fixed when the adapter
     * is built.
     */
    public ViewListPagerAdapter(Context context, View... views) {
        this.views = views;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views[position];

        container.addView(view);

        // Returning the view itself as the key is what lets isViewFromObject match by identity.
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key is the view returned by instantiateItem, so removing it detaches the page added
        // there.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        return views.length;
    }
}
