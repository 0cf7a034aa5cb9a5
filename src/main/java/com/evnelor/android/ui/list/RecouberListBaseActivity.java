package com.evnelor.android.ui.list;

import android.content.Context;

import list.BaseChannelListActivity;
import list.RecouberListActivity_GeneratedInjector;

public abstract class RecouberListBaseActivity extends BaseChannelListActivity {
	public boolean injected = false;

	/**
	 * Registering in the constructor makes injection run once the context is available, before
	 * onCreate reads injected fields.
	 */
	public RecouberListBaseActivity() {
		super();
		this.registerContextListener();
	}

	// Injects dependencies as soon as the activity context is available
	private void registerContextListener() {
		addOnContextAvailableListener(new e.b_2() {
			@Override
			public void a(Context context) {
				RecouberListBaseActivity.this.inject();
			}
		});
	}

	@Override
	public void inject() {
		// The flag keeps repeated calls from injecting a second time.
		if (!injected) {
			injected = true;
			((RecouberListActivity_GeneratedInjector) ((pm.c_2) pm.e_2.a(this)).O0()).injectRecouberListActivity((RecouberListActivity) pm.e_2.a(this));
		}
	}

}
