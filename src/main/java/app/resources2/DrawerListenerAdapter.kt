/*
 * Supplies empty slide, closed and state-change callbacks for DrawerLayout.DrawerListener, so
 * subclasses must still implement onDrawerOpened.
 */
package app.resources2

import android.view.View
import androidx.drawerlayout.widget.DrawerLayout

abstract class DrawerListenerAdapter : DrawerLayout.DrawerListener {
    override fun onDrawerSlide(drawerView: View, offset: Float) {
        // do nothing
    }

    override fun onDrawerClosed(drawerView: View) {
        // do nothing
    }

    override fun onDrawerStateChanged(state: Int) {
        // do nothing
    }
}
