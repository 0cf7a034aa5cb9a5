package app.sheets

import android.net.Uri
import io.reactivex.functions.Consumer

/**
 * Wraps Consumer so it can be passed where a (Uri) -> Unit is expected.
 */
class UriConsumer(
    private val receiver: Consumer<Uri>
) : (Uri) -> Unit {

    fun acceptUri(uri: Uri) {
        receiver.accept(uri)
    }

    override fun invoke(uri: Uri) {
        acceptUri(uri)
    }
}
