package com.evnelor.core.service

import sm.n_2
import sm.s_2
import sm.t_2

class AssignSchedulers<T : Any> : t_2<T, T> {
    override fun apply(upstream: n_2<T>): s_2<T> {
        // Subscribes upstream on one scheduler and delivers results on another.
        return upstream.subscribeOn(rn.a_2.c())
            .observeOn(vm.a_2.c())
    }
}
