package com.evnelor.android.reg

/**
 * A screen that keeps the state of a registration flow running over it.
 */
interface RegStateHolder {
    fun getRegState(): RegState

    fun setRegState(regState: RegState?)
}
