/*
 * Holds a single compile-time boolean constant, LOG, set to true.
 */
package com.evnelor.android.camera.simple.utils;

public class CameraDebug {

    public final static boolean LOG = true;

}
