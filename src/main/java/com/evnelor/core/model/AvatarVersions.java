/*
 * Resolves an avatar image URL from a template string and the list of version names the server
 * supplies. getUrl(width, height) decides between the full requested size and half of it.
 * getFullSizeUrl turns the names into a set of known VersionsEnum constants sorted by ascending
 * pixel area, then takes the smallest one that covers the size, or the largest when none does.
 * getUrl(VersionsEnum) then builds the final string from the template, the shared placeholder and
 * that version's name. Each step's elapsed time is logged.
 */
package com.evnelor.core.model;

import com.evnelor.core.service.SessionManager;
import com.google.gson.annotations.SerializedName;

import java.util.SortedSet;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

import unnamed.Logger;
import unnamed.s22;
import unnamed.tz1;

public final class AvatarVersions {

    @SerializedName("template")
    public final String template;
    @SerializedName("versions")
    public final String[] versions;

    public AvatarVersions() {
        // Mask 3 sets both bits, so this constructor yields an empty template and an empty
        // versions array instead of nulls.
        this(null, null, 3, null);
    }

    public AvatarVersions(String template, String[] versions) {
        this.template = template;
        this.versions = versions;
    }

    // Bits of defaultsMask select which arguments fall back to their defaults.
    public AvatarVersions(String template, String[] versions, int defaultsMask, tz1 marker) {
        // Bit 1 replaces template with an empty string and bit 2 replaces versions with an empty
        // array; any other bit pattern passes the arguments through unchanged.
        this((defaultsMask & 1) != 0 ? "" : template, (defaultsMask & 2) != 0 ? new String[0] : versions);
    }


    /**
     * The TreeSet uses the area comparator, so iteration runs from the smallest to the largest
     * area, and a name listed twice appears once. Unrecognised names are dropped through the
     * caught IllegalArgumentException. A null versions array or a null element throws
     * NullPointerException, which is not caught here.
     */
    private final SortedSet<VersionsEnum> createAllVersionsSet() {
        TreeSet<VersionsEnum> all = new TreeSet<>(AvatarVersionsKt.VERSIONS_ENUM_COMPARATOR);
        for (String element : this.versions) {
            try {
                all.add(VersionsEnum.Companion.from(element));
            } catch (IllegalArgumentException illegalArgumentException) {
                // unknown version names are skipped
            }
        }
        return all;
    }

    /**
     * Because the set is walked in ascending area, the first version wide and tall enough is the
     * smallest sufficient one. Example: versions tiny, medium and medium_2x with a request of
     * 50x50 sort as 32, 48 and 96 pixels, and 96 is the first to fit, so medium_2x is used. A
     * 400x400 request fits none, so the last (largest) version, 320 pixels if profile_pic_2x is
     * listed, is used.
     */
    private final String getFullSizeUrl(int preferredWidth, int preferredHeight) {
        long startTime = System.nanoTime();
        SortedSet<VersionsEnum> all = this.createAllVersionsSet();
        long endTime = System.nanoTime();
        Logger.log("create all versions took " + (endTime - startTime) + " nanos (" + TimeUnit.NANOSECONDS.toMillis(endTime - startTime) + " millis)", new Object[0]);
        // The set is empty when versions is empty or when none of its names is recognised. In that
        // case the result is an empty string, not the raw template.
        if (all.isEmpty()) {
            return "";
        }
        // smallest version that covers the preferred size, else the largest one
        VersionsEnum result = null;
        for (VersionsEnum it : all) {
            if (it.getWidth() >= preferredWidth && it.getHeight() >= preferredHeight) {
                result = it;
                break;
            }
        }
        VersionsEnum v = result;
        if (v == null) {
            v = all.last();
        }
        return this.getUrl(v);
    }

    private final String getHalfSizeUrl(int preferredWidth, int preferredHeight) {
        // Integer division rounds down. A 75x75 request becomes 37x37, which small (38x38) already
        // covers when it is listed.
        return this.getFullSizeUrl(preferredWidth / 2, preferredHeight / 2);
    }

    public final String getTemplate() {
        return this.template;
    }

    public final String getUrl(VersionsEnum version) {
        // With no version to insert, the template is returned unchanged, placeholder included.
        if (version == null) {
            return this.template;
        }
        long startTime = System.nanoTime();
        // Passes the template, the shared placeholder token and this version's name to s22.a, and
        // returns its result.
        String url = s22.a(this.template, AvatarVersionsKt.VERSION_PLACEHOLDER, version.getVersionName(), false, 4, null);
        long endTime = System.nanoTime();
        Logger.log("get url took " + (endTime - startTime) + " nanos (" + TimeUnit.NANOSECONDS.toMillis(endTime - startTime) + " millis)", new Object[0]);
        return url;
    }


    public final String getUrl(int preferredWidth, int preferredHeight) {
        // When isFastConnection returns true, the full requested size is used; otherwise each
        // dimension is halved first.
        return SessionManager.isFastConnection() ? this.getFullSizeUrl(preferredWidth, preferredHeight) : this.getHalfSizeUrl(preferredWidth, preferredHeight);
    }

    /**
     * Each constant pairs the name that appears in the versions array with its square pixel size.
     * Lookup by name goes through Companion.from.
     */
    public enum VersionsEnum
    {
        p32x32("tiny", 32, 32),
        p38x38("small", 38, 38),
        p48x48("medium", 48, 48),
        p64x64("tiny_2x", 64, 64),
        p70x70("ios_small", 70, 70),
        p76x76("small_2x", 76, 76),
        p96x96("medium_2x", 96, 96),
        p110x110("profile_pic_new", 110, 110),
        p140x140("ios_large", 140, 140),
        p160x160("profile_pic", 160, 160),
        p220x220("profile_pic_new_2x", 220, 220),
        p320x320("profile_pic_2x", 320, 320);

        public final String versionName;
        public final int width;
        public final int height;

        public static final Companion Companion;

        private VersionsEnum(String versionName, int width, int height) {
            this.versionName = versionName;
            this.width = width;
            this.height = height;
        }

        public final String getVersionName() {
            return this.versionName;
        }

        public final int getWidth() {
            return this.width;
        }

        public final int getHeight() {
            return this.height;
        }
        static {
            Companion = new Companion(null);
        }

        public static final class Companion {

            public Companion() {
            }

            public Companion(tz1 marker) {
                this();
            }

            /**
             * Scans all twelve constants for an exact, case-sensitive name match. A miss throws
             * IllegalArgumentException, which createAllVersionsSet relies on to skip unknown
             * names. A null name throws NullPointerException instead.
             */
            public final VersionsEnum from(String name) {
                for (VersionsEnum it : VersionsEnum.values()) {
                    if (name.equals(it.getVersionName())) {
                        return it;
                    }
                }

                throw new IllegalArgumentException();
            }
        }
    }
}
