/*
 * Holds one Cicerone instance for the process: router sends navigation commands, and
 * navigatorHolder is where a screen attaches the navigator that carries them out.
 */
package app.resources2

import ru.terrakok.cicerone.Cicerone
import ru.terrakok.cicerone.NavigatorHolder
import ru.terrakok.cicerone.Router

object NavigationHolder {

    private val routerHolder = Cicerone.create()

    val router: Router
        get() = routerHolder.router

    val navigatorHolder: NavigatorHolder
        get() = routerHolder.navigatorHolder

}
