package com.evnelor.android.wallet.presentation.scanner

import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.evnelor.android.App
import com.evnelor.android.idleUntil
import app.fragment.flow.UiMessage
import app.qrcode.QrCodeDecoder
import app.resources2.StringResources
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import java.io.File

/**
 * Scanning an address QR: a code from the scanner becomes the scanner's result once, later
 * codes are dropped; a picture without a code is a scan error. (Decoding real pixels needs
 * Robolectric's native graphics, which has no Linux Arm build, so pictures here carry no code.)
 */
@RunWith(RobolectricTestRunner::class)
class ScannerViewModelTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            StubServer.start()
        }
    }

    private val app: App = ApplicationProvider.getApplicationContext()

    private fun picture(name: String, draw: (Bitmap) -> Unit): Uri {
        val bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(Color.WHITE)
        draw(bitmap)
        // Not in the cache folder: the media cache App sets up in the background on start claims it
        // and deletes the files it does not know.
        val file = File(app.filesDir, name)
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return Uri.fromFile(file)
    }

    private fun events(scan: (ScannerViewModel) -> Unit): List<Any> {
        val viewModel = ScannerViewModel(QrCodeDecoder(app))
        val events = mutableListOf<Any>()
        val collecting = GlobalScope.launch(Dispatchers.Main) { viewModel.eventFlow.collect { events.add(it) } }
        shadowOf(Looper.getMainLooper()).idle()
        scan(viewModel)
        idleUntil { events.isNotEmpty() }
        shadowOf(Looper.getMainLooper()).idle()
        collecting.cancel()
        return events
    }

    private fun scan(uri: Uri): Any = events { it.scanImage(uri) }.first()

    @Test
    fun aScannedAddressIsTheResultOnceAndLaterCodesAreDropped() {
        val address = "0x4b0897b0513fdc7c541b6d9d7e929c4e5364d2db"
        val events = events {
            it.handleQrCode(address)
            it.handleQrCode("0x0000000000000000000000000000000000000001")
        }

        assertEquals(listOf(ScannerEvent.ScannerResult(address)), events)
    }

    @Test
    fun aPictureWithoutACodeIsAScanError() {
        val uri = picture("blank.png") { }

        assertEquals(UiMessage.ErrorMessage(messageResId = StringResources.local_error_scan_qr), scan(uri))
    }
}
