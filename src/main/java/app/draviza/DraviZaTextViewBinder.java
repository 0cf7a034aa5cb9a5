/*
 * Stores the given PlayerControls in the text view's preferences field; nothing else on the view
 * changes.
 */
package app.draviza;

import com.evnelor.core.widget.draviza.DraviZaTextView;

import app.resources2.PlayerControls;

public abstract class DraviZaTextViewBinder {
    public static void bindListener(DraviZaTextView view, PlayerControls player) {
        view.preferences = player;
    }
}
