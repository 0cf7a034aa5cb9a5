/*
 * Singleton comparator that gives AvatarVersions its ascending-area order. Versions of equal area
 * compare as equal, so a TreeSet keeps only one of them.
 */
package com.evnelor.core.model;

import java.util.Comparator;

/**
 * Orders avatar versions by their pixel area.
 */
public final class VersionsEnumComparator<T extends AvatarVersions.VersionsEnum> implements Comparator<AvatarVersions.VersionsEnum> {

    public static final VersionsEnumComparator INSTANCE = new VersionsEnumComparator();

    private VersionsEnumComparator() {
    }


    @Override
    public final int compare(AvatarVersions.VersionsEnum v1, AvatarVersions.VersionsEnum v2) {
        int area1 = v1.getWidth() * v1.getHeight();
        int area2 = v2.getWidth() * v2.getHeight();
        // The result is -1, 0 or 1. For example, tiny (1024) against small (1444) gives -1.
        return area1 <= area2 ? area1 < area2 ? -1 : 0 : 1;
    }
}
