/*
 * Groups the enums that describe coub content: quality levels for video, audio, first frames and
 * micro previews, the video container type, and visibility; the outer class has no members of its
 * own.
 */
package com.evnelor.android.model;

public abstract class CoubContent {

    public enum VideoQuality {
        big,
        med,
        small
    }

    public enum Audio {
        high,
        mid,
        low
    }

    public enum FirstFrameQuality {
        big,
        med,
        small,
        ios_large
    }

    public enum MicroPreviewQuality {
        micro,
        micro_2x
    }

    public enum VideoType {
        flv,
        mp4
    }

    public enum Visibility {
        PUBLIC("public"),
        PRIVATE("private"),
        FRIENDS_ONLY("friends"),
        UNLISTED("unlisted");

        private final String mValue;

        Visibility(String value) {
            mValue = value;
        }

        /**
         * Returns the lowercase text, which differs from the constant name: FRIENDS_ONLY gives
         * "friends", PUBLIC gives "public".
         */
        public String getValue() {
            return mValue;
        }

        /**
         * Compares against getValue, so "private" gives PRIVATE and getValue round-trips; any
         * unknown text gives PUBLIC. A null value throws.
         */
        public static Visibility fromValue(String value) {
            for(Visibility visibilityValue : values()) {
                if(value.equals(visibilityValue.getValue())) {
                    return visibilityValue;
                }
            }
            return PUBLIC;
        }
    }
}
