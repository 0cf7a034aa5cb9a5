package com.evnelor.core.model.feed;

import com.evnelor.core.model.Shareable;

public abstract class FeedItem extends Shareable {

    public abstract Type getItemType();

    public enum Type {
        COUB,
        TITLE,
        BANNER,
        FEATURED_STORIES,
        LOADER,
        FOOTER,
        REMIXES_HEADER,
        PARTICIPANTS;

        /**
         * Maps an ordinal back to a Type. Reordering constants changes the mapping, and an
         * out-of-range ordinal throws ArrayIndexOutOfBoundsException.
         */
        public static Type fromInt(int ordinal) {
            return values()[ordinal];
        }
    }
}
