/*
 * Supplies main, IO and default coroutine contexts to classes that implement it, and those classes
 * also act as the CoroutineScope.
 */
package com.evnelor.core.background

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlin.coroutines.CoroutineContext

interface CoroutineContextProvider : CoroutineScope {

    val mainContext: CoroutineContext

    val ioContext: CoroutineContext

    /** Background work that shares this provider's job, so cancelling coroutineContext stops it. */
    val computationContext: CoroutineContext
        get() = coroutineContext + Dispatchers.Default

    fun ioDefault(): CoroutineContext = Dispatchers.IO

    /**
     * Each call adds a fresh Job with no parent, so coroutines run in it are not cancelled along
     * with this scope's job.
     */
    fun mainWithJob(): CoroutineContext = mainContext + Job()

    fun ioDispatcher(): CoroutineContext = Dispatchers.IO

    fun mainDispatcher(): CoroutineContext = Dispatchers.Main
}
