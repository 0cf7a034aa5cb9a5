/*
 * Walks the overlay through the chain NORMAL, EXTENDED, FULLSCREEN one step at a time. Next from
 * FULLSCREEN and previous from NORMAL fall to the default branch and throw
 * CannotChangeOverlayException. So the two ends of the chain are hard stops, not wrap-arounds. For
 * example, NORMAL goes next to EXTENDED, which goes next to FULLSCREEN.
 */
package com.evnelor.android.ui.coubCard.overlays;

public class NormalExtendedFullscreenOverlayStrategy implements OverlayChoosingStrategy {
    @Override
    public OverlayType getNextOverlayView(OverlayType current) throws CannotChangeOverlayException {
        OverlayType next;
        // Switching on a null enum throws NullPointerException before any case is checked.
        switch (current) {
            case NORMAL:
                next = OverlayType.EXTENDED;
                break;
            case EXTENDED:
                next = OverlayType.FULLSCREEN;
                break;
            default:
                throw new CannotChangeOverlayException();
        }
        return next;
    }

    @Override
    public OverlayType getPreviousOverlayView(OverlayType current) throws CannotChangeOverlayException {
        OverlayType next;
        switch (current) {
            case EXTENDED:
                next = OverlayType.NORMAL;
                break;
            case FULLSCREEN:
                next = OverlayType.EXTENDED;
                break;
            default:
                throw new CannotChangeOverlayException();
        }
        return next;
    }
}
