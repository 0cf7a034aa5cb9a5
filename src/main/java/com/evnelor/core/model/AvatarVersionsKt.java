/*
 * Holds constants shared with AvatarVersions: the version placeholder token used when building
 * URLs, and the area-ordering comparator.
 */
package com.evnelor.core.model;

import java.util.Comparator;

public final class AvatarVersionsKt {
    public static final String VERSION_PLACEHOLDER = "%{version}";
    public static final Comparator<AvatarVersions.VersionsEnum> VERSIONS_ENUM_COMPARATOR = VersionsEnumComparator.INSTANCE;
    public AvatarVersionsKt() {
    }
}
