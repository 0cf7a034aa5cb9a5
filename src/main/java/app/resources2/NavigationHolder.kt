package app.resources2

import aq.b_2
import aq.e_2
import aq.f_2

/**
 * The holder is created once, on first access; both getters always read from it.
 */
object NavigationHolder {

    private val routerHolder = b_2.a()

    val router: f_2
        get() = routerHolder.d()

    val navigatorHolder: e_2
        get() = routerHolder.c()

}
