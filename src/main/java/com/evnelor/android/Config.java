/*
 * Holds one app-wide constant, a session update period stored as an int.
 */
package com.evnelor.android;

public abstract class Config {
    public static final int SESSION_UPDATE_PERIOD = 10000;
}
