/*
 * Lists the remixers of a coub whose id launch passes as "extra_id" and the inherited channelId
 * carries. Unlike the like and recoub screens, the toolbar title is a fixed string resource, so no
 * header request is built and no onCreate override is needed.
 */
package com.evnelor.android.ui.list;

import android.content.Context;
import android.content.Intent;

import javax.inject.Inject;

import com.evnelor.android.R;
import com.evnelor.core.model.SessionVO;
import com.evnelor.core.repository.CoubRepository;
import com.evnelor.core.service.CoubService;
import com.evnelor.core.service.PagedDataProvider;

public class RemixerListActivity extends RemixerListBaseActivity {

	public static void launch(Context context, int coubId) {
		Intent intent = new Intent(context, RemixerListActivity.class);
		intent.putExtra("extra_id", coubId);

		context.startActivity(intent);
	}

	@Inject
	public CoubRepository coubRepository;

	@Override
	public String getScreenName() {
		return "remixers";
	}

	@Override
	public PagedDataProvider createDataProvider() {
		// channelId holds the coub id passed by launch.
		return PagedDataProvider.createRemixersProvider(channelId);
	}

	@Override
	public void refreshHeader() {
		// The title comes from a string resource, so it never shows a count and needs no network
		// call.
		setToolbarTitle(getString(R.string.participants));
	}

	@Override
	public SessionVO getSession() {
		return CoubService.getInstance().getLastSession();
	}

}
