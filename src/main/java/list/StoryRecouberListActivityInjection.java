/*
 * Static setter the component uses to write StoriesRepository directly into a
 * StoryRecouberListActivity's field while injecting it.
 */
package list;

import com.evnelor.android.ui.list.StoryRecouberListActivity;
import com.evnelor.core.repository.StoriesRepository;

public abstract class StoryRecouberListActivityInjection {
    public static void setStoriesRepository(StoryRecouberListActivity instance,
                                            StoriesRepository storiesRepository) {
        instance.storiesRepository = storiesRepository;
    }
}
