/*
 * Stores the given PlayerControls in the button's preferences field and changes nothing else on
 * the view; a null player is stored as is.
 */
package app.draviza;

import com.evnelor.core.widget.draviza.DraviZaImageButton;

import app.resources2.PlayerControls;

public abstract class DraviZaImageButtonBinder {
    public static void bindListener(DraviZaImageButton view, PlayerControls player) {
        view.preferences = player;
    }
}
