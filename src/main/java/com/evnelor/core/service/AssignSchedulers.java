/*
 * Reusable stream transformer that returns its upstream with subscription work moved to the RxJava
 * I/O scheduler and emissions delivered on the scheduler from tk1.a().
 */
package com.evnelor.core.service;

import io.reactivex.schedulers.Schedulers;

import unnamed.fk1;
import unnamed.kk1;
import unnamed.lk1;
import unnamed.tk1;
import unnamed.xz1;

public final class AssignSchedulers<T> implements lk1<T, T> {
    @Override
    public kk1<T> apply(fk1<T> observable) {
        xz1.b(observable, "upstream");
        // Operators that callers chain after this transformer run on the tk1.a() scheduler.
        fk1<T> observable2 = observable.subscribeOn(Schedulers.io()).observeOn(tk1.a());
        xz1.a(observable2, "upstream\n            .su…dSchedulers.mainThread())");
        return observable2;
    }
}
