/*
 * Gives a framework PreferenceActivity AppCompat behaviour by routing content views, menu
 * inflation, title changes, option-menu invalidation and lifecycle events to one
 * AppCompatDelegate. The delegate is created on first use and kept for the activity's life. In
 * onCreate the delegate is set up before the framework call, while the later lifecycle overrides
 * call the framework method first and then the delegate.
 */
package com.lb.material_preferences_library;

import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.support.v7.app.AppCompatDelegate;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

/*
 * Preference activity that forwards its content and lifecycle calls to an AppCompatDelegate.
 */
abstract public class DelegatePreferenceActivity extends PreferenceActivity {

    /**
     * Lazily created by getDelegate and never replaced, so every forwarded call reaches the same
     * delegate.
     */
    private AppCompatDelegate delegate;

    @Override
    public MenuInflater getMenuInflater() {
        return getDelegate().getMenuInflater();
    }

    @Override
    public void addContentView(View view, ViewGroup.LayoutParams params) {
        // All content view calls go through the delegate, which places the content inside its own
        // decor.
        getDelegate().addContentView(view, params);
    }

    @Override
    public void setContentView(View view) {
        getDelegate().setContentView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        getDelegate().setContentView(view, params);
    }

    @Override
    public void setContentView(int resId) {
        getDelegate().setContentView(resId);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        getDelegate().onPostResume();
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // Passing the new title on lets the delegate's action bar show it.
        getDelegate().setTitle(title);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        getDelegate().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The view factory has to be installed before super.onCreate and before any view is
        // inflated; once another factory is set on the layout inflater, AppCompat cannot install
        // its own.
        getDelegate().installViewFactory();
        getDelegate().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getDelegate().onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        getDelegate().onStop();
    }

    @Override
    public void invalidateOptionsMenu() {
        // Goes only to the delegate, which handles menu invalidation for the AppCompat bar.
        getDelegate().invalidateOptionsMenu();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        getDelegate().onPostCreate(savedInstanceState);
    }

    private AppCompatDelegate getDelegate() {
        if (delegate == null) {
            // A null callback means the delegate has no AppCompatCallback to report action mode
            // events to.
            delegate = AppCompatDelegate.create(this, null);
        }
        return delegate;
    }

}
