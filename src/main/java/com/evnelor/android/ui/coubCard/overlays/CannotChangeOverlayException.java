/*
 * Checked signal, extending Throwable directly, that an overlay cannot change.
 */
package com.evnelor.android.ui.coubCard.overlays;

public class CannotChangeOverlayException extends Throwable {
}
