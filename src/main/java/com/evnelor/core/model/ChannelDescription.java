/*
 * Base for channels: the JSON id and an avatar resource id that starts at NO_AVATAR,
 * Integer.MIN_VALUE.
 */
package com.evnelor.core.model;

import com.google.gson.annotations.SerializedName;

public abstract class ChannelDescription extends Shareable implements EntityWithId<Integer> {

    private static final int NO_AVATAR = Integer.MIN_VALUE;

    @SerializedName("id")
    public int id;

    public int avatarResId = NO_AVATAR;

}
