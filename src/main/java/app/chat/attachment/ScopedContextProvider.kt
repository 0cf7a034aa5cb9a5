package app.chat.attachment

import app.lists.model.ItemTypeProvider
import com.evnelor.core.background.CoroutineContextProvider
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.CoroutineContext

/**
 * An attachment view: it shows one bound attachment and runs its click handlers on the main
 * thread.
 */
interface ScopedContextProvider : CoroutineContextProvider {
    override val mainContext: CoroutineContext
        get() = Dispatchers.Main

    override val ioContext: CoroutineContext
        get() = Dispatchers.IO

    override val coroutineContext: CoroutineContext
        get() = mainContext

    fun bind(model: ItemTypeProvider)
}
