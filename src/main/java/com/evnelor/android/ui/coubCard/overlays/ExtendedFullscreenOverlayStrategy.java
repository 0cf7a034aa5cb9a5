/*
 * Lets the overlay move only between EXTENDED and FULLSCREEN. Next goes from EXTENDED to
 * FULLSCREEN, previous goes back, and any other starting state throws
 * CannotChangeOverlayException.
 */
package com.evnelor.android.ui.coubCard.overlays;

public class ExtendedFullscreenOverlayStrategy implements OverlayChoosingStrategy {


    @Override
    public OverlayType getNextOverlayView(OverlayType current) throws CannotChangeOverlayException {
        // A null current throws NullPointerException here, not the checked exception.
        if (!current.equals(OverlayType.EXTENDED)) {
            throw new CannotChangeOverlayException();
        }
        return OverlayType.FULLSCREEN;
    }

    @Override
    public OverlayType getPreviousOverlayView(OverlayType current) throws CannotChangeOverlayException {
        if (!current.equals(OverlayType.FULLSCREEN)) {
            throw new CannotChangeOverlayException();
        }
        return OverlayType.EXTENDED;
    }
}
