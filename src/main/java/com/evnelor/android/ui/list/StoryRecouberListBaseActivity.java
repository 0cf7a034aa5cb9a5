package com.evnelor.android.ui.list;

import android.content.Context;

import list.BaseChannelListActivity;
import list.StoryRecouberListActivity_GeneratedInjector;

public abstract class StoryRecouberListBaseActivity extends BaseChannelListActivity {
	public boolean injected = false;

	/**
	 * Registering in the constructor makes injection run once the context is available, before
	 * onCreate reads the injected repository.
	 */
	public StoryRecouberListBaseActivity() {
		super();
		this.registerContextListener();
	}

	// Injects dependencies as soon as the activity context is available
	private void registerContextListener() {
		addOnContextAvailableListener(new e.b_2() {
			@Override
			public void a(Context context) {
				StoryRecouberListBaseActivity.this.inject();
			}
		});
	}

	@Override
	public void inject() {
		// The flag keeps repeated calls from injecting a second time.
		if (!injected) {
			injected = true;
			((StoryRecouberListActivity_GeneratedInjector) ((pm.c_2) pm.e_2.a(this)).O0()).injectStoryRecouberListActivity((StoryRecouberListActivity) pm.e_2.a(this));
		}
	}

}
