package com.evnelor.core.service;

import org.jetbrains.annotations.NotNull;

import sm.t_2;

public final class SupportKt {
    @NotNull
    public static final <T> t_2 updateSession() {
        return new UpdateSession<>();
    }
}
