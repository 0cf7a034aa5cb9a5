/*
 * Shows ContentSettingsFragment in android.R.id.content; each onCreate, recreation included,
 * replaces whatever fragment was there with a new instance after the base setup.
 */
package com.evnelor.android.settings.contentsettings;

import android.os.Bundle;

import contentsettings.BaseContentSettingsActivity;

public final class ContentSettingsActivity extends BaseContentSettingsActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportFragmentManager()
			.beginTransaction()
			.replace(android.R.id.content, ContentSettingsFragment.Companion.newInstance())
			.commit();
	}
}
