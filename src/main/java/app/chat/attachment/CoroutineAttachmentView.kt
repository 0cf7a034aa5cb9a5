/*
 * Base frame layout for attachment views; when detached from the window it cancels its coroutine
 * context, stopping coroutine work started in that context.
 */
package app.chat.attachment

import android.content.Context
import android.widget.FrameLayout
import com.evnelor.core.background.CoroutineContextProvider
import kotlinx.coroutines.cancel

abstract class CoroutineAttachmentView(context: Context) : FrameLayout(context), ScopedContextProvider,
    CoroutineContextProvider {
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        coroutineContext.cancel()
    }
}
