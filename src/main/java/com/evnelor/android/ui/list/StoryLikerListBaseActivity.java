package com.evnelor.android.ui.list;

import android.content.Context;

import list.BaseChannelListActivity;
import list.StoryLikerListActivity_GeneratedInjector;

public abstract class StoryLikerListBaseActivity extends BaseChannelListActivity {
	public boolean injected = false;

	/**
	 * Registering in the constructor makes injection run once the context is available, before
	 * onCreate reads injected fields.
	 */
	public StoryLikerListBaseActivity() {
		super();
		this.registerContextListener();
	}

	// Injects dependencies as soon as the activity context is available
	private void registerContextListener() {
		addOnContextAvailableListener(new e.b_2() {
			@Override
			public void a(Context context) {
				StoryLikerListBaseActivity.this.inject();
			}
		});
	}

	@Override
	public void inject() {
		// The flag keeps repeated calls from injecting a second time.
		if (!injected) {
			injected = true;
			((StoryLikerListActivity_GeneratedInjector) ((pm.c_2) pm.e_2.a(this)).O0()).injectStoryLikerListActivity((StoryLikerListActivity) pm.e_2.a(this));
		}
	}

}
