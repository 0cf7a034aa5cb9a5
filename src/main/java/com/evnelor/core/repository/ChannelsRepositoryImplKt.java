/*
 * Holds the intent action string that names a logout broadcast.
 */
package com.evnelor.core.repository;

import org.jetbrains.annotations.NotNull;

public final class ChannelsRepositoryImplKt {

    @NotNull
    public static final String BROADCAST_ACTION_LOGOUT = "com.evnelor.android.ACTION_LOGOUT";

}
