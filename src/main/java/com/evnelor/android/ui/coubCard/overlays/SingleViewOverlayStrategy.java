/*
 * Strategy for a card that has one overlay only. Both directions always throw
 * CannotChangeOverlayException, whatever the current type is, so callers must treat it as "stay
 * put".
 */
package com.evnelor.android.ui.coubCard.overlays;

public class SingleViewOverlayStrategy implements OverlayChoosingStrategy {

    @Override
    public OverlayType getNextOverlayView(OverlayType currentoOverlayType) throws CannotChangeOverlayException {
        throw new CannotChangeOverlayException();
    }

    @Override
    public OverlayType getPreviousOverlayView(OverlayType currentOverlayType) throws CannotChangeOverlayException {
        throw new CannotChangeOverlayException();
    }
}
