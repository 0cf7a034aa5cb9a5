/*
 * The three overlay states that the strategies move between.
 */
package com.evnelor.android.ui.coubCard.overlays;

public enum OverlayType {
    NORMAL, EXTENDED, FULLSCREEN;
}
