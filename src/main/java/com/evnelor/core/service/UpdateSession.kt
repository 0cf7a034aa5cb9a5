package com.evnelor.core.service

import sm.n_2
import sm.s_2
import sm.t_2

class UpdateSession<T> : t_2<T, T> {
    /**
     * Calls SessionManager.updateSession on each item before downstream receives it; errors skip
     * it.
     */
    override fun apply(upstream: n_2<T>): s_2<T> {
        return upstream
            .doOnNext { SessionManager.updateSession() }
    }
}
