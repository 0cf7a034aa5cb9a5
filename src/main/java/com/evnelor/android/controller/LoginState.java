/*
 * Lists the states a login session can be in.
 */
package com.evnelor.android.controller;

public enum LoginState {
    LOGGED_OUT,
    LOGGED_IN,
    LOGGING_OUT,
    LOGGING_IN,
    READY,
    REGISTRATION
}
