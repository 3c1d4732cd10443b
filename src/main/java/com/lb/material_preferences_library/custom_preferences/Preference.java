/*
 * Framework preference whose constructors each call init once, and init sets the library's row
 * layout. Subclasses can override init to add their own setup.
 */
package com.lb.material_preferences_library.custom_preferences;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import com.lb.material_preferences_library.R;

public class Preference extends android.preference.Preference {

    /**
     * Guards the init call in each constructor so it runs at most once per instance.
     */
    private boolean initialized = false;

    public Preference(Context context) {
        super(context);

        if (!this.initialized) {
            this.initialized = true;

            init(context, null, 0, 0);
        }
    }

    public Preference(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (!this.initialized) {
            this.initialized = true;

            init(context, attrs, 0, 0);
        }
    }

    public Preference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if (!this.initialized) {
            this.initialized = true;

            init(context, attrs, defStyleAttr, 0);
        }
    }

    /**
     * The four-argument framework constructor exists only from API 21, hence the annotation.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public Preference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        if (!this.initialized) {
            this.initialized = true;

            init(context, attrs, defStyleAttr, defStyleRes);
        }
    }

    /**
     * Runs inside the constructor, before a subclass's field initializers, so an override must not
     * depend on the subclass's own fields.
     */
    protected void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        setLayoutResource(R.layout.mpl__preference);
    }

}
