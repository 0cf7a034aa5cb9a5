/*
 * Lists the users who recoubed a story. launch passes the story id as "extra_id" and a known
 * recoubs count as "extra_count". onCreate titles the toolbar with the passed count and prepares
 * the story request through the AssignSchedulers transformer. refreshHeader later replaces the
 * title with the story's reposts count, and service errors are only logged to analytics.
 */
package com.evnelor.android.ui.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import javax.inject.Inject;

import app.analytics.Analytics;
import app.util.FormatUtils;
import com.evnelor.core.io.CoubException;
import com.evnelor.core.io.ErrorHandlingObserver;
import com.evnelor.core.model.SessionVO;
import com.evnelor.core.model.stories.Story;
import com.evnelor.core.repository.StoriesRepository;
import com.evnelor.core.service.AssignSchedulers;
import com.evnelor.core.service.CoubService;
import com.evnelor.core.service.PagedDataProvider;
import io.reactivex.Observable;

public class StoryRecouberListActivity extends StoryRecouberListBaseActivity {
	/**
	 * Null when onCreate returns early for a finishing activity; refreshHeader dereferences it.
	 */
	public Observable storyRequest;

	@Inject
	public StoriesRepository storiesRepository;

	public static void launch(Context context, int storyId, int recoubsCount) {
		Intent intent = new Intent(context, StoryRecouberListActivity.class);
		intent.putExtra("extra_id", storyId);
		// This count fills the title immediately, before the story has been fetched.
		intent.putExtra("extra_count", recoubsCount);

		context.startActivity(intent);
	}

	@Override
	public String getScreenName() {
		return "recoubers";
	}

	@Override
	public PagedDataProvider createDataProvider() {
		// The injected repository is passed in, so the provider cannot be built before injection
		// has run.
		return PagedDataProvider.createStoryRecoubersProvider(channelId, storiesRepository);
	}

	@Override
	public void refreshHeader() {
		storyRequest.subscribe(new ErrorHandlingObserver() {
			@Override
			public void onServiceException(CoubException.Service e) {
				Analytics.logError("getStory", e);
			}

			public void onStory(Story story) {
				// The count comes from getRepostsCount, formatted as reposts like the coub
				// recouber screen.
				showCount(story.getRepostsCount());
			}

			@Override
			public void onNext(Object o) {
				onStory((Story) o);
			}
		});
	}

	/**
	 * Both the intent count and the fetched count go through this method, so the two titles are
	 * formatted the same way.
	 */
	private void showCount(int count) {
		setToolbarTitle(FormatUtils.formatReposts(count, getResources()));
	}

	@Override
	public SessionVO getSession() {
		return CoubService.getInstance().getLastSession();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Closing without extra_id, the screen has no toolbar to show the count in.
		if (isFinishing()) {
			return;
		}
		// The transformer is applied once here, so refreshHeader subscribes to the request with
		// those schedulers already in place.
		storyRequest = storiesRepository.getStory(channelId).compose(new AssignSchedulers<>());
		// Falls back to 0 when "extra_count" is absent; launch(ctx, 3, 9) shows formatReposts(9)
		// until story 3 loads.
		showCount(getIntent().getIntExtra("extra_count", 0));
	}

}
