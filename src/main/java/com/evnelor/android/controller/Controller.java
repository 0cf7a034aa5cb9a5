/*
 * Exposes the authentication controller through a single accessor.
 */
package com.evnelor.android.controller;

public interface Controller {

    AuthController auth();
}
