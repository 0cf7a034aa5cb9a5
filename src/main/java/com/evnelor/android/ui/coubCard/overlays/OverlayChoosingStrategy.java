/*
 * Contract for stepping an overlay forward or back from its current type, throwing when no step
 * exists.
 */
package com.evnelor.android.ui.coubCard.overlays;

public interface OverlayChoosingStrategy {

    public OverlayType getNextOverlayView(OverlayType currentoOverlayType) throws CannotChangeOverlayException;

    public OverlayType getPreviousOverlayView(OverlayType currentOverlayType) throws CannotChangeOverlayException;

}
