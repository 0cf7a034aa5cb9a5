/*
 * Builds the overlay view that matches an OverlayType, giving NORMAL, EXTENDED and FULLSCREEN each
 * their own class.
 */
package com.evnelor.android.ui.coubCard;

import android.content.Context;

import com.evnelor.android.ui.coubCard.overlays.OverlayType;

public class OverlayFactory {
    public static OverlayView createOverlayView(Context context, OverlayType type, CoubCardView parent) {
        OverlayView result;

        switch (type) {
            case NORMAL:
                result = new NormalOverlayView(context, parent);
                break;
            case EXTENDED:
                result = new ExtendedOverlayView(context, parent);
                break;
            case FULLSCREEN:
                result = new FullScreenOverlayView(context, parent);
                break;
            // Any other enum value falls back to the normal overlay; a null type makes the switch
            // throw NullPointerException.
            default:
                result = new NormalOverlayView(context, parent);
                break;
        }

        return result;
    }
}
