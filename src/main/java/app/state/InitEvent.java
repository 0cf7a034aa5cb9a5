/*
 * A UI event carrying one DefaultFeed.
 */
package app.state;

import com.evnelor.core.model.feed.DefaultFeed;

import app.fragment.flow.UiEvent;

public final class InitEvent implements UiEvent {
    public final DefaultFeed defaultFeed;

    public InitEvent(DefaultFeed defaultFeed) {
        this.defaultFeed = defaultFeed;
    }

    public final DefaultFeed getDefaultFeed() {
        return this.defaultFeed;
    }

    @Override
    public boolean equals(Object obj) {
        // Feeds are compared by reference, not equals, so two events wrapping equal but distinct
        // feed objects are unequal.
        return this == obj || ((obj instanceof InitEvent) && this.defaultFeed == ((InitEvent) obj).defaultFeed);
    }

    @Override
    public int hashCode() {
        DefaultFeed defaultFeed = this.defaultFeed;
        // A null feed hashes to 0; otherwise the feed's own hashCode is used.
        if (defaultFeed == null) {
            return 0;
        }
        return defaultFeed.hashCode();
    }

    @Override
    public String toString() {
        // A null feed prints as Init(defaultFeed=null).
        return "Init(defaultFeed=" + this.defaultFeed + ")";
    }
}
