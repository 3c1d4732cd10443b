package com.jalledex.exercises.activities;

import com.jalledex.exercises.R;
import com.lb.material_preferences_library.ToolbarPreferenceActivity;

/**
 * About screen: the app's name and version as preference rows under the toolbar.
 */
public class ActivityAbout extends ToolbarPreferenceActivity {

    /**
     * The preference rows shown under the toolbar come from this XML resource.
     */
    @Override
    protected int getPreferencesResId() {
        return R.xml.preferences_about;
    }
}
