/*
 * Base for settings screens, giving subclasses a fragment container id, save button, title view
 * and log tag.
 */
package com.evnelor.android.ui;

import android.view.View;
import android.widget.TextView;

import com.evnelor.android.R;

public abstract class SettingsEditor extends CoubSessionActivity {
    protected int  container = R.id.fragment_container;
    protected View saveBtn;
    protected TextView settings_title;

    protected String TAG = "SettingsEditor";
}
