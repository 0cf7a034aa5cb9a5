package com.evnelor.android.reg

/**
 * The step a registration flow starts with.
 */
enum class RegEvent {
    LOGIN_CHOICE,
    SIGN_UP_CHOICE_WITHOUT_PHONE,
    ADD_PHONE,
    ADD_AUTH,
    reset
}
