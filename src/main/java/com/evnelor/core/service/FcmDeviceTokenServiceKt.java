/*
 * Holds only private static constants, an int request code and three string keys, and declares no
 * methods.
 */
package com.evnelor.core.service;

import org.jetbrains.annotations.NotNull;

public final class FcmDeviceTokenServiceKt {
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    @NotNull
    private static final String PREF_NAME = "pref.gcm.token";
    @NotNull
    private static final String PROPERTY_APP_VERSION = "appVersion";
    @NotNull
    private static final String PROPERTY_REG_ID = "registration_id";
}
