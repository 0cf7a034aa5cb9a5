/*
 * Injects StoryLikerListActivity's dependencies through its Dagger Hilt component the first time
 * the activity's context becomes available. The constructor registers the listener, and a flag
 * makes inject() run the component only once.
 */
package com.evnelor.android.ui.list;

import android.content.Context;

import list.BaseChannelListActivity;
import list.StoryLikerListActivityComponent;

public abstract class StoryLikerListBaseActivity extends BaseChannelListActivity {
	/**
	 * Set before the component call, so any repeated inject() call returns without injecting.
	 */
	public boolean injected = false;

	public StoryLikerListBaseActivity() {
		super();
		this.registerContextListener();
	}

	// Injects dependencies as soon as the activity context is available
	private void registerContextListener() {
		addOnContextAvailableListener(new androidx.activity.contextaware.OnContextAvailableListener() {
			@Override
			public void onContextAvailable(Context context) {
				StoryLikerListBaseActivity.this.inject();
			}
		});
	}

	@Override
	public void inject() {
		if (!injected) {
			injected = true;
			((StoryLikerListActivityComponent) ((dagger.hilt.internal.GeneratedComponentManagerHolder) dagger.hilt.internal.UnsafeCasts.unsafeCast(this)).generatedComponent()).inject((StoryLikerListActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
		}
	}

}
