package app.stories;

import com.evnelor.android.ui.stories.StoryActivity;

/**
 * Cast target for generatedComponent() in BaseMvpActivity: it gives the story screen its
 * repository, interactor and row factory.
 */
public interface StoryActivityInjector {
    void inject(StoryActivity storyActivity);
}
