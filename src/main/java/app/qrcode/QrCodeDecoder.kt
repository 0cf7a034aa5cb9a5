package app.qrcode

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import com.journeyapps.barcodescanner.DefaultDecoderFactory
import com.google.zxing.BarcodeFormat
import com.google.zxing.RGBLuminanceSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class QrCodeDecoder(
  private val context: Context
) {

  private suspend fun loadBitmap(imageUri: Uri): Bitmap {
    // The content resolver stream is read on the IO dispatcher and closed by use.
    return withContext(Dispatchers.IO) {
      context
        .contentResolver
        .openInputStream(imageUri)
        .use {
          BitmapFactory.decodeStream(it)
        }
    }
  }

  suspend fun decodeQrFromUri(imageUri: Uri): kotlin.Result<String> {
    // An unreadable image or a decode failure becomes a failed Result instead of throwing.
    return kotlin.runCatching {
      val bitmap = loadBitmap(imageUri)
      decodeQrFromBitmap(bitmap)
    }
  }

  private suspend fun decodeQrFromBitmap(bitmap: Bitmap): String {
    return withContext(Dispatchers.Default) {
      try {
        // One ARGB int per pixel, so 100x50 needs 5000 entries. The stride equals the width, so
        // rows are packed with no gaps.
        val intArray = IntArray(bitmap.width * bitmap.height)

        // copy pixel data from the Bitmap into the 'intArray' array
        bitmap.getPixels(
          intArray,
          0,
          bitmap.width,
          0,
          0,
          bitmap.width,
          bitmap.height
        )

        val source = RGBLuminanceSource(
          /* width = */ bitmap.width,
          /* height = */ bitmap.height,
          /* pixels = */ intArray,
        )

        // Only the QR_CODE format is accepted. The mixed decoder alternates inverted and normal
        // passes, starting inverted, so a picture is decoded both ways.
        DefaultDecoderFactory(setOf(BarcodeFormat.QR_CODE), null, null, 2)
          .createDecoder(emptyMap<com.google.zxing.DecodeHintType, Any>())
          .let { it.decode(source) ?: it.decode(source) }!!
          .toString()
      } finally {
        // Runs even when decoding throws. The bitmap is unusable afterwards, so it must not be
        // used elsewhere.
        bitmap.recycle()
      }
    }
  }
}
