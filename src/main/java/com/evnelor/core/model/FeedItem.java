/*
 * Base for feed entries, each of which reports its row Type.
 */
package com.evnelor.core.model;

public abstract class FeedItem extends Shareable {

    public enum Type {
        COUB,
        BEST_HEADER,
        BEST_FOOTER,
        HIDDEN_GEMS_HEADER,
        HIDDEN_GEMS_FOOTER,
        BANNER;

        /**
         * Indexes values() directly, so an ordinal outside 0 to 5 throws
         * ArrayIndexOutOfBoundsException, and reordering the constants changes which ordinal maps
         * to which Type.
         */
        public static Type fromInt(int ordinal) {
            return values()[ordinal];
        }
    }

    public abstract Type getItemType();

}
