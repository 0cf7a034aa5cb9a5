package app.sheets

import android.net.Uri
import ym.g_2

/**
 * Wraps g_2 so it can be passed where a (Uri) -> Unit is expected.
 */
class UriConsumer(
    private val receiver: g_2<Uri>
) : (Uri) -> Unit {

    fun acceptUri(uri: Uri) {
        receiver.accept(uri)
    }

    override fun invoke(uri: Uri) {
        acceptUri(uri)
    }
}
