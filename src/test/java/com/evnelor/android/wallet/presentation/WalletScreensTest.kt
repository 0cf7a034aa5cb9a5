/*
 * Drives WalletActivity under Robolectric and checks what its fragments show against balances and
 * token owners read from WalletRoutes.current(). Each test restarts the server and signs in, and
 * most tests wait for the home balance to read 25.5 before acting. Helpers find rows by scrolling
 * a RecyclerView and waiting for the holder, find the item-token list by polling fragment
 * managers, and build a QR photo for the scan path. Node amounts are compared as 18-decimal
 * integers from units.
 */
package com.evnelor.android.wallet.presentation

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import android.view.ViewGroup
import com.evnelor.android.R
import com.evnelor.android.fragments.feed.FeedFragment
import app.feed.FeedAdapter2
import com.evnelor.core.model.CoubVO
import com.evnelor.android.ui.coubCard.CoubCard
import com.google.android.material.tabs.TabLayout
import app.wallet.choosenft.ChooseNftFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.resources2.StringResources
import app.wallet2.WalletIds
import com.evnelor.core.widget.SearchView
import com.evnelor.android.wallet.presentation.main.WalletMainFragment
import torbeto.TorbeToSheet
import wallet.nft.NftActionsSheet
import app.resources2.NavigationDelegate
import com.evnelor.android.App
import com.evnelor.android.idleUntil
import com.evnelor.android.signIn
import com.evnelor.core.service.SessionManager
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import java.awt.image.BufferedImage
import java.io.File
import java.math.BigDecimal
import java.math.BigInteger
import javax.imageio.ImageIO
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer
import stubserver.areas.WalletRoutes

/**
 * The wallet's screens on App, from the intent the navigator's openSearch (the drawer's
 * wallet card) builds and the screens the home opens, against the stand-in node and indexer. Each
 * test starts from the seed: a send changes the balances the others wait for.
 */
@RunWith(RobolectricTestRunner::class)
class WalletScreensTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            StubServer.start()
        }
    }

    /**
     * Application context typed as App; used for strings, the clipboard service and filesDir.
     */
    private val app: App = ApplicationProvider.getApplicationContext()

    @Before
    fun signInWithWallet() {
        StubServer.start() // balances back to the seed
        signIn()
        // Both the session key and the server's wallet record must exist before a test opens the
        // wallet.
        idleUntil { SessionManager.publicKey != null && WalletRoutes.current().wallet(1) != null }
    }

    /** The wallet home, from the intent the navigator's openSearch (the drawer's wallet card) starts. */
    private fun openWallet(): WalletActivity {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        NavigationDelegate.requireInstance().openSearch(host)
        val intent = shadowOf(host).nextStartedActivity
        return Robolectric.buildActivity(WalletActivity::class.java, intent).setup().visible().get()
    }

    @Test
    fun homeShowsTheAddressAndBothTokenBalances() {
        val screen = openWallet()
        val balance = screen.findViewById<TextView>(WalletIds.balanceValue)
        idleUntil { balance.text.toString() == "25.5" }
        assertEquals(SessionManager.publicKey, screen.findViewById<TextView>(WalletIds.addressButton).text.toString())

        val tokens = screen.findViewById<RecyclerView>(WalletIds.recyclerView)
        // Pairs of token name and balance from the rows laid out now; rows not yet laid out are
        // absent.
        fun rows() = (0 until tokens.childCount).map { tokens.getChildAt(it) }
            .map { it.findViewById<TextView>(WalletIds.nameLabel).text.toString() to it.findViewById<TextView>(WalletIds.balanceLabel).text.toString() }
        // the rows show before their balances arrive
        idleUntil { rows() == listOf("vCOUB" to "25.5", "COUB" to "3") }
        assertEquals(listOf("vCOUB" to "25.5", "COUB" to "3"), rows())
    }

    /**
     * Example: "1.5" becomes 1500000000000000000, the integer form balances are compared in; more
     * than 18 decimals throws.
     */
    private fun units(tokens: String) = BigDecimal(tokens).movePointRight(18).toBigIntegerExact()

    private fun FragmentActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Scrolls first, then waits, because the holder for a position exists only once the list has
     * laid it out.
     */
    private fun RecyclerView.row(position: Int): View {
        scrollToPosition(position)
        idleUntil { findViewHolderForAdapterPosition(position) != null }
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun receiveShowsTheAddressWithItsCodeAndCopiesIt() {
        val screen = openWallet()
        // Tapping receive only after the balance shows ensures the home has loaded.
        idleUntil { screen.text(WalletIds.balanceValue) == "25.5" }
        screen.findViewById<View>(WalletIds.receiveButton).performClick()

        // single() throws unless exactly one WalletMainFragment is attached; the receive sheet
        // lives in its child fragment manager.
        val home = screen.supportFragmentManager.fragments.filterIsInstance<WalletMainFragment>().single()
        var sheet: TorbeToSheet? = null
        idleUntil {
            sheet = home.childFragmentManager.findFragmentByTag("address_actions") as TorbeToSheet?
            sheet?.view != null
        }
        val view = sheet!!.requireView()
        val address = SessionManager.publicKey!!
        assertEquals(address, view.findViewById<TextView>(WalletIds.addressValue).text.toString())
        // The code image arrives after the sheet's view, so it is waited for.
        idleUntil { view.findViewById<ImageView>(WalletIds.qrImage).drawable != null }

        view.findViewById<View>(WalletIds.copyAddressItem).performClick()
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(address, clipboard.primaryClip!!.getItemAt(0).text.toString())
        // Copying also closes the sheet: its tag must leave the fragment manager.
        idleUntil { home.childFragmentManager.findFragmentByTag("address_actions") == null }
    }

    @Test
    fun sendingTokensMovesThemOnTheChainAndShowsWhatWasSent() {
        val node = WalletRoutes.current()
        val boris = WalletRoutes.addressOf(2)
        val screen = openWallet()
        idleUntil { screen.text(WalletIds.balanceValue) == "25.5" }
        screen.findViewById<View>(WalletIds.sendButton).performClick()
        idleUntil { screen.findViewById<View>(WalletIds.addressInputLayout) != null }

        // Each field's text goes into the inner input view of its layout.
        screen.findViewById<View>(WalletIds.addressInputLayout).findViewById<TextView>(WalletIds.input).text = boris
        screen.findViewById<View>(WalletIds.amountInputLayout).findViewById<TextView>(WalletIds.input).text = "1.5"
        screen.findViewById<View>(WalletIds.sendButton).performClick()

        idleUntil { screen.findViewById<View>(WalletIds.sentValue) != null }
        // Worked: 25.5 − 1.5 leaves 24 with the sender, and the receiver's 1 + 1.5 makes 2.5.
        assertEquals(units("24"), node.token("vcoub").balanceOf(WalletRoutes.addressOf(1)))
        assertEquals(units("2.5"), node.token("vcoub").balanceOf(boris))
        // The result screen shows the amount with the token symbol, then the receiver's address.
        assertEquals("1.5 vCOUB", screen.text(WalletIds.sentValue))
        assertEquals(boris, screen.text(WalletIds.addressValue))
    }

    @Test
    fun sendingToAnInvalidAddressSendsNothing() {
        val node = WalletRoutes.current()
        val screen = openWallet()
        idleUntil { screen.text(WalletIds.balanceValue) == "25.5" }
        screen.findViewById<View>(WalletIds.sendButton).performClick()
        idleUntil { screen.findViewById<View>(WalletIds.addressInputLayout) != null }

        // A malformed address; the form must reject it before anything reaches the node.
        screen.findViewById<View>(WalletIds.addressInputLayout).findViewById<TextView>(WalletIds.input).text = "0x1234"
        screen.findViewById<View>(WalletIds.amountInputLayout).findViewById<TextView>(WalletIds.input).text = "1"
        screen.findViewById<View>(WalletIds.sendButton).performClick()

        val layout = screen.findViewById<TextInputLayout>(WalletIds.inputLayout)
        idleUntil { layout.error != null }
        assertEquals(app.getString(StringResources.error_invalid_address), layout.error.toString())
        // The sender keeps the seeded 25.5.
        assertEquals(units("25.5"), node.token("vcoub").balanceOf(WalletRoutes.addressOf(1)))
    }

    @Test
    fun sendingMoreThanTheBalanceSaysWhatIsMissingAndSendsNothing() {
        val node = WalletRoutes.current()
        val screen = openWallet()
        idleUntil { screen.text(WalletIds.balanceValue) == "25.5" }
        screen.findViewById<View>(WalletIds.sendButton).performClick()
        idleUntil { screen.findViewById<View>(WalletIds.addressInputLayout) != null }
        val amount = screen.findViewById<View>(WalletIds.amountInputLayout)
        // The form must show 25.5 available first; the 4.5 expected below is 30 − 25.5.
        idleUntil { amount.findViewById<TextView>(WalletIds.availableValue).text.toString() == "25.5" }

        screen.findViewById<View>(WalletIds.addressInputLayout).findViewById<TextView>(WalletIds.input).text = WalletRoutes.addressOf(2)
        amount.findViewById<TextView>(WalletIds.input).text = "30"
        screen.findViewById<View>(WalletIds.sendButton).performClick()

        val error = amount.findViewById<TextView>(WalletIds.errorLabel)
        // Waited on until shown on screen, not only until its text is set.
        idleUntil { error.isShown }
        assertEquals("Not enough funds: 4.5 vCOUB", error.text.toString())
        assertEquals(units("25.5"), node.token("vcoub").balanceOf(WalletRoutes.addressOf(1)))
    }

    @Test
    fun anAmountPastedOverTheTypedOneReplacesIt() {
        val screen = openWallet()
        idleUntil { screen.text(WalletIds.balanceValue) == "25.5" }
        screen.findViewById<View>(WalletIds.sendButton).performClick()
        idleUntil { screen.findViewById<View>(WalletIds.addressInputLayout) != null }
        val input = screen.findViewById<View>(WalletIds.amountInputLayout).findViewById<TextView>(WalletIds.input)

        input.text = "1.5"
        // Replaces the whole current text, from 0 to its length, as a paste over a selection does;
        // the field must then hold only the pasted value.
        input.editableText.replace(0, input.length(), "2.5")
        assertEquals("2.5", input.text.toString())
    }

    @Test
    fun rewardsShowTheWatchStatsAndTheEarnings() {
        val screen = openWallet()
        idleUntil { screen.text(WalletIds.balanceValue) == "25.5" }
        screen.findViewById<View>(WalletIds.rewardsButton).performClick()

        idleUntil { screen.findViewById<View>(WalletIds.swipeRefreshLayout) != null }
        val list = screen.findViewById<RecyclerView>(WalletIds.recyclerView)
        // Four rows: the stats row first, then three earnings.
        idleUntil { list.adapter!!.itemCount >= 4 }
        // row scrolls to each position, so rows below the first screen get a holder too.
        val rows = (0 until 4).map { list.row(it) }
        assertEquals("2", rows[0].findViewById<TextView>(WalletIds.earnedLabel).text.toString())
        assertEquals("12", rows[0].findViewById<TextView>(WalletIds.viewedValue).text.toString())
        val earnings = rows.drop(1).map {
            it.findViewById<TextView>(WalletIds.titleLabel).text.toString() to it.findViewById<TextView>(WalletIds.accruedLabel).text.toString()
        }
        assertEquals(listOf("For watching 10 items" to "1", "For your upload" to "0.5", "For watching 10 items" to "0.5"), earnings)
        // Only row 2, the upload earning, shows the accumulating label; row 1 hides it.
        assertEquals(View.VISIBLE, rows[2].findViewById<View>(WalletIds.accumulatingLabel).visibility)
        assertEquals(View.GONE, rows[1].findViewById<View>(WalletIds.accumulatingLabel).visibility)
    }

    /** A photo of a QR code holding the text, as a camera or the gallery would hand it over. */
    private fun photoOfCode(text: String): Uri {
        // A 300 by 300 bit matrix; each set module becomes a black pixel and each other one white.
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300)
        val image = BufferedImage(matrix.width, matrix.height, BufferedImage.TYPE_INT_RGB)
        for (y in 0 until matrix.height) for (x in 0 until matrix.width) {
            image.setRGB(x, y, if (matrix.get(x, y)) 0x000000 else 0xFFFFFF)
        }
        // Not in the cache folder: the media cache App sets up in the background on start claims it
        // and deletes the files it does not know.
        val file = File(app.filesDir, "code.png")
        ImageIO.write(image, "png", file)
        // A file URI, the form the picker's result data carries.
        return Uri.fromFile(file)
    }

    @Test
    fun aScannedAddressFillsTheSendScreen() {
        val boris = WalletRoutes.addressOf(2)
        val screen = openWallet()
        idleUntil { screen.text(WalletIds.balanceValue) == "25.5" }
        screen.findViewById<View>(WalletIds.sendButton).performClick()
        idleUntil { screen.findViewById<View>(WalletIds.scanQrButton) != null }
        screen.findViewById<View>(WalletIds.scanQrButton).performClick()
        idleUntil { screen.findViewById<View>(WalletIds.scanFromPhotoButton) != null }

        screen.findViewById<View>(WalletIds.scanFromPhotoButton).performClick()
        // The photo button must start a pick for result with ACTION_GET_CONTENT; that request is
        // then answered with the code photo as its data.
        val picker = shadowOf(screen).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.action)
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(photoOfCode(boris)))

        idleUntil { screen.findViewById<View>(WalletIds.addressInputLayout) != null }
        val input = screen.findViewById<View>(WalletIds.addressInputLayout).findViewById<TextView>(WalletIds.input)
        // The send form reopens, and its address input gets the decoded address.
        idleUntil { input.text.toString() == boris }
    }

    /** The ids of the items a feed list holds. */
    private fun FeedFragment.items(): List<Int> =
        (requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter as? FeedAdapter2)?.getItems().orEmpty()
            .filterIsInstance<CoubVO>().map { it.id }

    /** The item-token list (a feed list) among [fragments] once its items are as [shows] wants. */
    private fun itemTokenList(fragments: FragmentManager, shows: (List<Int>) -> Boolean): FeedFragment {
        var feed: FeedFragment? = null
        idleUntil {
            // Only a resumed FeedFragment counts, and only once its ids satisfy shows.
            feed = fragments.fragments.filterIsInstance<FeedFragment>().firstOrNull { it.isResumed && shows(it.items()) }
            feed != null
        }
        return feed!!
    }

    /** The card of the item in the list, scrolled into view. */
    private fun FeedFragment.card(id: Int): CoubCard {
        val list = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // The card is found by its index among the adapter's ids, then searched for inside that
        // row's view.
        return list.row(items().indexOf(id)).card()!!
    }

    /**
     * Depth-first: the view itself if it is a CoubCard, otherwise the first CoubCard among its
     * children in order, or null.
     */
    private fun View.card(): CoubCard? = when (this) {
        is CoubCard -> this
        is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).card() }
        else -> null
    }

    @Test
    fun sendingAnItemTokenGivesItToTheReceiver() {
        val node = WalletRoutes.current()
        val boris = WalletRoutes.addressOf(2)
        val screen = openWallet()
        idleUntil { screen.text(WalletIds.balanceValue) == "25.5" }
        screen.findViewById<View>(WalletIds.sendNftButton).performClick()

        var choose: ChooseNftFragment? = null
        idleUntil {
            choose = screen.supportFragmentManager.fragments.filterIsInstance<ChooseNftFragment>().firstOrNull()
            choose?.view != null
        }
        // Waiting for item 105 first confirms the unfiltered list has loaded; the search then has
        // to narrow it to item 101 alone.
        itemTokenList(choose!!.childFragmentManager) { 105 in it }
        choose!!.requireView().findViewById<SearchView>(WalletIds.searchView).setText("sunset")
        val list = itemTokenList(choose!!.childFragmentManager) { it == listOf(101) }
        // Tapping the card picks the item and opens the send form titled with it.
        list.card(101).performClick()

        idleUntil { screen.findViewById<View>(WalletIds.nftTitleLabel) != null }
        assertEquals("Sunset over the bay", screen.text(WalletIds.nftTitleLabel))
        screen.findViewById<View>(WalletIds.addressInputLayout).findViewById<TextView>(WalletIds.input).text = boris
        screen.findViewById<View>(WalletIds.sendButton).performClick()

        idleUntil { screen.findViewById<View>(WalletIds.sentValue) != null }
        // Sending item 101 moves token 7 to the receiver on the node.
        assertEquals(boris, node.nfts[BigInteger.valueOf(7)]!!.owner)
        assertEquals("Sunset over the bay", screen.text(WalletIds.sentValue))
    }

    @Test
    fun theNftTabListsTheItemTokensAndACardsSheetOpensItsSendScreen() {
        val screen = openWallet()
        // The item-token list for tab 1 is then found in the home fragment's child manager.
        screen.findViewById<TabLayout>(WalletIds.tabs).getTabAt(1)!!.select()
        val home = screen.supportFragmentManager.fragments.filterIsInstance<WalletMainFragment>().single()
        val list = itemTokenList(home.childFragmentManager) { 105 in it }
        // The list starts with item 101, then 105.
        assertEquals(listOf(101, 105), list.items().take(2))

        // The card's more button opens an NftActionsSheet in the activity's own fragment manager.
        list.card(105).findViewById<View>(R.id.showMoreButton).performClick()
        var sheet: NftActionsSheet? = null
        idleUntil {
            sheet = screen.supportFragmentManager.fragments.filterIsInstance<NftActionsSheet>().firstOrNull()
            sheet?.view != null
        }
        sheet!!.requireView().findViewById<View>(WalletIds.sendNftCoubItem).performClick()
        idleUntil { screen.findViewById<View>(WalletIds.nftTitleLabel) != null }
        // The send screen opens for the card's item, 105, titled with its name.
        assertEquals("River rapids", screen.text(WalletIds.nftTitleLabel))
    }
}
