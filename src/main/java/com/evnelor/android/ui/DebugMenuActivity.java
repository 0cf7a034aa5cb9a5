/*
 * Shows a debug preference screen, loaded from an XML resource, inside a PreferenceActivity.
 * onCreate puts a new DebugSettingsFragment into the activity's root content view without setting
 * any layout. isValidFragment limits the fragment classes the activity will create by name. The
 * fragment turns on its options menu so it receives the home item.
 */
package com.evnelor.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.view.MenuItem;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class DebugMenuActivity extends PreferenceActivity {

    private final DebugSettingsFragment settingsFragment = new DebugSettingsFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final DebugSettingsFragment fragment = new DebugSettingsFragment();

        getFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
    }

    /**
     * The framework asks this before creating a fragment from a class name, for example one passed
     * in an intent; only the base PreferenceFragment and DebugSettingsFragment pass, and every
     * other name returns false.
     */
    @Override
    protected boolean isValidFragment(String fragmentName) {
        Intrinsics.checkParameterIsNotNull(fragmentName, "fragmentName");
        return Intrinsics.areEqual((Object) PreferenceFragment.class.getName(), (Object) fragmentName)
                || Intrinsics.areEqual((Object) DebugSettingsFragment.class.getName(), (Object) fragmentName);
    }

    public static final class DebugSettingsFragment extends PreferenceFragment {

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(2132082689);
            // Without this call onOptionsItemSelected is never invoked for this fragment.
            setHasOptionsMenu(true);
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            // The Up button closes this activity, and the event is reported as handled.
            if (item.getItemId() == android.R.id.home) {
                getActivity().finish();
                return true;
            }

            return super.onOptionsItemSelected(item);
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            // Empties the cache when the view is torn down, so no view from the old hierarchy
            // outlives it.
            clearViewCache();
        }

        public void clearViewCache() {
            // Does nothing when no cache map exists.
            if (viewCache != null) {
                viewCache.clear();
            }
        }


        private HashMap viewCache;
    }
}
