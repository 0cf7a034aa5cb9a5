/*
 * SingleFeedActivity that plays fast fade animations when it opens and again when it leaves.
 */
package com.evnelor.android.ui;

import android.os.Bundle;

import com.evnelor.android.R;

public final class FeedActivity extends SingleFeedActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.anim_fast_fade_in,
				R.anim.anim_fast_fade_out);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Only when finishing, so pausing beneath another screen keeps the default transition.
		if (isFinishing()) {
			overridePendingTransition(R.anim.anim_fast_fade_in,
					R.anim.anim_fast_fade_out);
		}
	}

}
