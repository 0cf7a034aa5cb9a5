/*
 * Builds avatar image URLs from a template that holds the version placeholder.
 */
package com.evnelor.android.model;

import com.evnelor.android.utils.CoubStringUtils;

public class AvatarVersions {

    private static final String VERSION_PLACEHOLDER = "%{version}";

    public String template;
    public String[] versions;

    /**
     * Null gives the raw template; otherwise CoubStringUtils.substitute fills the placeholder with
     * the enum constant's name, such as tiny_2x, so the constant names are part of the URL format.
     */
    public String getUrl(VersionsEnum versionsEnum) {
        if (versionsEnum == null)
            return template;

        return CoubStringUtils.substitute(
                template,
                new CoubStringUtils.SubstEntry(VERSION_PLACEHOLDER, versionsEnum.name())
        );
    }

    public enum VersionsEnum {
        medium,
        medium_2x,
        profile_pic,
        profile_pic_2x,
        profile_pic_new,
        profile_pic_new_2x,
        tiny,
        tiny_2x,
        small,
        small_2x, ios_large, ios_small
    }

}
