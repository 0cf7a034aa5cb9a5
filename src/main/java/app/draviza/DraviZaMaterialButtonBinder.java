/*
 * Stores the given PlayerControls in the Material button's preferences field and changes nothing
 * else; a null player is stored as is.
 */
package app.draviza;

import com.evnelor.core.widget.draviza.DraviZaMaterialButton;

import app.resources2.PlayerControls;

public abstract class DraviZaMaterialButtonBinder {
    public static void bindListener(DraviZaMaterialButton view, PlayerControls player) {
        view.preferences = player;
    }
}
