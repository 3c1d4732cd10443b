/*
 * Supplies the home screen's pager. Page titles are read once from a string-array resource in the
 * constructor, and the page count follows that array's length. Position 0 builds a workouts
 * fragment and every other position builds a programs fragment.
 */
package com.jalledex.exercises.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.github.ksoichiro.android.observablescrollview.CacheFragmentStatePagerAdapter;
import com.jalledex.exercises.R;
import com.jalledex.exercises.fragments.FragmentPrograms;
import com.jalledex.exercises.fragments.FragmentWorkouts;

public class HomePagerAdapter extends CacheFragmentStatePagerAdapter {
    /**
     * Titles are read once here, so changing the resource array changes both the tab labels and
     * the number of pages.
     */
    private String[] titles;
    private Context context;

    public HomePagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
        this.titles = this.context.getResources().getStringArray(R.array.home_pager_titles);
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return this.titles[position];
    }

    @Override
    protected Fragment createItem(int position) {
        Fragment fragment;

        switch (position) {
            case 0:
                fragment = new FragmentWorkouts();
                break;
            // Every position other than 0 falls here, so a three-title array would give one
            // workouts page and two programs pages.
            default:
                fragment = new FragmentPrograms();
                break;
        }

        return fragment;
    }

}
