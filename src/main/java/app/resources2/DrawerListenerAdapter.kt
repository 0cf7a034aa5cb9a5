package app.resources2

import android.view.View
import androidx.drawerlayout.widget.DrawerLayout

/**
 * Empty defaults let subclasses override only the callbacks they need.
 */
abstract class DrawerListenerAdapter : DrawerLayout.e_2 {
    override fun d(drawerView: View, offset: Float) {
        // do nothing
    }

    override fun b(drawerView: View) {
        // do nothing
    }

    override fun c(state: Int) {
        // do nothing
    }
}
