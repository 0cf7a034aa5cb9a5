/*
 * Immutable result holding a success flag, a Story and a Throwable; the constructor stores all
 * three as given, so callers decide which ones may be null.
 */
package app.stories3;

import com.evnelor.core.model.stories.Story;

public class StoryResult {
    private final boolean succeeded;
    private final Story story;
    private final Throwable error;

    public StoryResult(boolean succeeded, Story story, Throwable error) {
        this.succeeded = succeeded;
        this.story = story;
        this.error = error;
    }

    public final Throwable getError() {
        return error;
    }

    public final boolean isSucceeded() {
        return succeeded;
    }

    public final Story getStory() {
        return story;
    }
}
