/*
 * Stores the given PlayerControls in the image view's preferences field; nothing else on the view
 * changes.
 */
package app.draviza;

import com.evnelor.core.widget.draviza.DraviZaImageView;

import app.resources2.PlayerControls;

public abstract class DraviZaImageViewBinder {
    public static void bindListener(DraviZaImageView view, PlayerControls player) {
        view.preferences = player;
    }
}
