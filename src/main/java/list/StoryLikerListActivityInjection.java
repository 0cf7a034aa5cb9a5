/*
 * Static setter the component uses to write StoriesRepository directly into a
 * StoryLikerListActivity's field during injection.
 */
package list;

import com.evnelor.android.ui.list.StoryLikerListActivity;
import com.evnelor.core.repository.StoriesRepository;

public abstract class StoryLikerListActivityInjection {
    public static void setStoriesRepository(StoryLikerListActivity instance,
                                            StoriesRepository storiesRepository) {
        instance.storiesRepository = storiesRepository;
    }
}
