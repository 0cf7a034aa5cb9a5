package service

import androidx.core.app.JobIntentService
import com.evnelor.core.background.CoroutineContextProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlin.coroutines.CoroutineContext

/**
 * A work-queue service whose uploads run as coroutines on its own scope: work handed to
 * onHandleWork may launch jobs that outlive the call, and onStopCurrentWork cancels them.
 */
abstract class BaseService : JobIntentService(), CoroutineContextProvider {

    private val job = SupervisorJob()

    override val mainContext: CoroutineContext
        get() = Dispatchers.Main + job

    override val ioContext: CoroutineContext
        get() = Dispatchers.IO + job

    override val coroutineContext: CoroutineContext
        get() = mainContext
}
