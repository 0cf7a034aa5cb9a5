/*
 * Hosts a new SettingsFragment in android.R.id.content once the base class has run onCreate,
 * replacing any fragment already there.
 */
package com.evnelor.android.settings;

import android.os.Bundle;

import app.settings.SettingsBaseActivity;

public final class SettingsActivity extends SettingsBaseActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportFragmentManager()
			.beginTransaction()
			.replace(android.R.id.content, SettingsFragment.Companion.newInstance())
			.commit();
	}
}
