/*
 * Builds a preference screen under a toolbar. Subclasses supply the preferences XML through
 * getPreferencesResId. onCreate sets the toolbar layout through the delegate, removes the shadow
 * view on API 21 and higher, inflates the preferences, and gives the preference screens found as
 * parent groups the library's row layout. The toolbar then gets the theme's up icon, a click that
 * finishes the activity, and the activity title.
 */
package com.lb.material_preferences_library;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceGroup;
import android.preference.PreferenceScreen;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

/*
 * Preference activity with a toolbar above the preferences.
 */
abstract public class ToolbarPreferenceActivity extends DelegatePreferenceActivity {

    private Toolbar toolbar;

    /**
     * The XML resource id passed to addPreferencesFromResource during onCreate.
     */
    protected abstract int getPreferencesResId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs first so the delegate is ready before setContentView is routed to
        // it.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.mpl__preference_activity);

        toolbar = (Toolbar) findViewById(R.id.abp__toolbar);

        // Remove the shadow view on API 21 and higher
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The layout must contain this view, since it is detached from its parent without a
            // null check.
            View shadowView = findViewById(R.id.abp__shadowView);
            ((ViewGroup) shadowView.getParent()).removeView(shadowView);
        }

        // The preferences are inflated before the parent map is built, because the map walks the
        // screen created here.
        addPreferencesFromResource(getPreferencesResId());

        // Apply preference styles
        Map<Preference, PreferenceGroup> preferenceParentMap = getPreferenceParentMap(this);

        // Walks the map's values, which are the groups that hold at least one preference,
        // including the root screen; a nested screen with no children is not a value and keeps its
        // layout.
        for (Preference pref : preferenceParentMap.values())
            if (pref != null && pref instanceof PreferenceScreen) {
                pref.setLayoutResource(R.layout.mpl__preference);
            }

        toolbar.setClickable(true);
        // The up indicator is resolved from the current theme.
        toolbar.setNavigationIcon(resolveThemeResourceId(this, R.attr.homeAsUpIndicator));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        toolbar.setTitle(getTitle());
    }

    private static int resolveThemeResourceId(Activity activity, int attrResId) {
        int resourceId;

        // An attribute id of 0 is passed straight through as 0. Otherwise the resolved value's
        // resourceId is returned, which TypedValue leaves at 0 when the attribute holds a plain
        // value rather than a reference.
        if (attrResId == 0)
            resourceId = 0;
        else {
            TypedValue outValue = new TypedValue();
            Resources.Theme theme = activity.getTheme();
            theme.resolveAttribute(attrResId, outValue, true);
            resourceId = outValue.resourceId;
        }

        return resourceId;
    }

    /**
     * Maps every preference under the root screen to its direct parent group. The root itself is
     * never a key. It uses a stack, so the walk is depth-first.
     */
    public static Map<Preference, PreferenceGroup> getPreferenceParentMap(PreferenceActivity pa) {
        Map<Preference, PreferenceGroup> result = new HashMap<Preference, PreferenceGroup>();

        Stack<PreferenceGroup> stack = new Stack<PreferenceGroup>();

        // The walk starts from the root screen, so the root is a parent in the map but never a
        // key.
        stack.add(pa.getPreferenceScreen());
        while (!stack.isEmpty()) {
            PreferenceGroup current = stack.pop();

            int n = current.getPreferenceCount();
            for (int i = 0; i < n; i++) {
                Preference p = current.getPreference(i);
                result.put(p, current);
                // Nested groups are pushed so their children are later mapped to them: for root,
                // category A, preference x, the map gets A to root and x to A.
                if (p instanceof PreferenceGroup)
                    stack.push((PreferenceGroup) p);
            }
        }

        return result;
    }
}
