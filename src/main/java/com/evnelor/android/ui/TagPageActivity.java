/*
 * Shows the coub feed for one hashtag passed in the "extra_tag" intent extra. onCreate titles the
 * toolbar with the tag, puts a CoubFeedFragment into the container and wires the toolbar's back
 * and end buttons. Back navigation goes through onBackPressed, which logs an analytics event
 * before the default handling, and the session is CoubService's last one.
 */
package com.evnelor.android.ui;

import android.os.Bundle;

import app.analytics.Analytics;
import app.base.HiltTagPageActivity;
import app.explore.CoubFeedFragment;
import app.ui.FragmentTransactionKt;

import session.SessionProvider;

import callbacks.Callback2;

import com.evnelor.android.R;
import com.evnelor.core.model.SessionVO;
import com.evnelor.core.service.CoubService;
import com.evnelor.core.widget.CoubToolbar;

import kotlin.Unit;

public class TagPageActivity extends HiltTagPageActivity implements SessionProvider, Callback2 {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tag);
		// Without the tag extra the activity closes at once; the layout is already set, but no
		// fragment is added.
		if (!getIntent().hasExtra("extra_tag")) {
			finish();
			return;
		}
		String tag = getIntent().getStringExtra("extra_tag");
		CoubToolbar toolbar = findViewById(R.id.toolbar);
		toolbar.setOnNavigateBack(this::navigateBack);
		toolbar.setTitle("#" + tag);
		CoubFeedFragment fragment = CoubFeedFragment.Companion.newInstance(tag, true);
		getSupportFragmentManager().beginTransaction()
			.replace(R.id.container, fragment, FragmentTransactionKt.getClassName(fragment)).commit();
		ensureScheduled();
		// The end button opens the feed's sort sheet.
		toolbar.setOnEndButtonClick(() -> dismissFragment(fragment));
	}

	@Override
	public void dispatch() {

	}

	@Override
	public String getScreenName() {
		return "tagPage";
	}

	@Override
	public SessionVO getSession() {
		return CoubService.getInstance().getLastSession();
	}

	/**
	 * Returns Unit.INSTANCE so it fits the toolbar's Kotlin function-typed callback.
	 */
	private Unit navigateBack() {
		onBackPressed();
		return Unit.INSTANCE;
	}

	@Override
	public void onBackPressed() {
		// Logs "tagPage_back_touched", built from the screen name.
		Analytics.logEvent(getScreenName() + "_back_touched");
		super.onBackPressed();
	}

	public static Unit dismissFragment(CoubFeedFragment fragment) {
		fragment.openFilter();
		return Unit.INSTANCE;
	}
}
