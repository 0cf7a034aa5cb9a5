/*
 * Toggles the overlay directly between NORMAL and FULLSCREEN, skipping EXTENDED. Next accepts only
 * NORMAL and previous accepts only FULLSCREEN; every other input throws
 * CannotChangeOverlayException.
 */
package com.evnelor.android.ui.coubCard.overlays;

public class NormalFullscreenOverlayStrategy implements OverlayChoosingStrategy {

    @Override
    public OverlayType getNextOverlayView(OverlayType current) throws CannotChangeOverlayException {
        if (!current.equals(OverlayType.NORMAL)) {
            throw new CannotChangeOverlayException();
        }
        return OverlayType.FULLSCREEN;
    }

    @Override
    public OverlayType getPreviousOverlayView(OverlayType current) throws CannotChangeOverlayException {
        if (!current.equals(OverlayType.FULLSCREEN)) {
            throw new CannotChangeOverlayException();
        }
        return OverlayType.NORMAL;
    }
}
