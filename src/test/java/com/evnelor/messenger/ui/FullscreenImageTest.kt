/*
 * Sends a picture into chat 502 and follows it through to sharing. The attach button's content
 * pick is answered with a local PNG file, the image attachment that then appears in the list is
 * tapped, and the viewer intent it starts is checked and used to build FullscreenImageActivity.
 * The share button is expected to start a chooser that wraps an ACTION_SEND intent whose stream
 * Uri belongs to the app's FileProvider and can be opened.
 */
package com.evnelor.messenger.ui

import com.evnelor.android.signIn
import com.evnelor.android.idleUntil
import android.app.Application
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.chat.attachment.ImageAttachmentView
import com.evnelor.android.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.StubServer
import java.io.File
import org.junit.After
import com.evnelor.android.closeScreens

/**
 * A picture sent into a chat shows in the conversation, opens full screen from
 * there and is shared through the app's FileProvider.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1000dp")
class FullscreenImageTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            StubServer.start()
        }
    }

    private val app: Application = ApplicationProvider.getApplicationContext()

    /**
     * Depth-first search for the first ImageAttachmentView under this view, or null if there is
     * none.
     */
    private fun View.imageAttachment(): ImageAttachmentView? = when (this) {
        is ImageAttachmentView -> this
        is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).imageAttachment() }
        else -> null
    }

    @After
    fun close() = closeScreens()

    @Test
    fun aSentPictureOpensFullScreenAndIsSharedAsAFile() {
        signIn()
        // Not in the cache folder: the media cache App sets up in the background on start claims it
        // and deletes the files it does not know.
        val picture = File(app.filesDir, "cat.png")
        // An 8 by 8 bitmap is enough to give a valid PNG to upload.
        picture.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }

        val chat = openChat(502)
        val list = chat.findViewById<RecyclerView>(R.id.recycler)
        // Waiting for an existing message makes sure the chat has loaded before the attach button
        // is used.
        idleUntil { "Sure!" in list.texts() }
        chat.findViewById<View>(R.id.attachButton).performClick()
        val pick = shadowOf(chat).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        // Answers the pick with the file's Uri, as a picker would.
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        // Clears the starts so the next peek sees only the viewer intent.
        shadowOf(chat).clearNextStartedActivities()

        idleUntil { list.imageAttachment() != null }
        val attachment = list.imageAttachment()!!
        (0 until attachment.childCount).map { attachment.getChildAt(it) }.filterIsInstance<ImageView>().single().performClick()
        idleUntil { shadowOf(chat).peekNextStartedActivity() != null }
        val open = shadowOf(chat).nextStartedActivity
        assertEquals(FullscreenImageActivity::class.java.name, open.component!!.className)
        val url = open.getStringArrayExtra("extra_image_urls")!!.single()
        // The viewer is expected to get one image URL containing /chat-images/.
        assertTrue(url, url.contains("/chat-images/"))

        val viewer = Robolectric.buildActivity(FullscreenImageActivity::class.java, open).setup().get()
        viewer.findViewById<View>(R.id.shareButton).performClick()
        idleUntil { shadowOf(viewer).peekNextStartedActivity() != null }
        val chooser = shadowOf(viewer).nextStartedActivity
        // The chooser carries the actual share intent in EXTRA_INTENT.
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT) !!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("image/png", share.type)
        val shared = share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("com.evnelor.android.fileprovider", shared.authority)
        // The stream must open through the content resolver, not just carry the expected
        // authority.
        assertNotNull(app.contentResolver.openInputStream(shared))
    }
}
