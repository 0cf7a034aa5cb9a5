package com.evnelor.android.feeds

import com.evnelor.android.App
import com.evnelor.android.idleUntil
import androidx.test.core.app.ApplicationProvider
import app.resources2.RetrofitFactory
import com.evnelor.android.presentation.misara.MisaRaViewModel
import com.evnelor.core.repository.BestRepositoryImpl
import com.evnelor.core.service.CoubApi
import com.evnelor.core.service.CoubService
import app.fragment.flow.ThrowableHolder
import kotlinx.coroutines.flow.StateFlow
import misara.MisaRaState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.Routes
import stubserver.StubServer
import java.util.Calendar
import java.util.TimeZone

/**
 * What the best-items overview rests on: its view model waits for both the weekly digests
 * and the best years of the stand-in back end, then holds one entry per digest week (as the
 * server orders them) and one per year that has a best-items tab, the year's feed as its source.
 */
@RunWith(RobolectricTestRunner::class)
class BestOverviewTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            StubServer.start()
        }
    }

    private val app: App = ApplicationProvider.getApplicationContext()

    private fun year(millis: Long) =
        Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply { timeInMillis = millis }.get(Calendar.YEAR)

    @Test
    fun theOverviewHoldsEachDigestWeekAndEachYearWithItsBestFeed() {
        CoubService.getInstance(app)
        val viewModel = MisaRaViewModel(BestRepositoryImpl(RetrofitFactory.buildService(CoubApi::class.java)))
        assertTrue(viewModel.state.isProgress)
        assertFalse(viewModel.state.hasContent())

        idleUntil { !viewModel.state.isProgress }
        val state: MisaRaState = viewModel.state
        val error = (viewModel.errorFlow as StateFlow<ThrowableHolder?>).value?.throwable
        assertTrue(error?.stackTraceToString() ?: "no content", state.hasContent())

        val server = StubServer.get().state()
        val years = server.coubs.values.map { year(it.createdAt) }.distinct().sortedDescending()
        assertEquals(years.map { it.toString() }, state.years.map { it.text })
        assertEquals(years.map { StubServer.get().baseUrl() + Routes.API + "best/$it/coubs" }, state.years.map { it.url })

        val weeks = state.weeks.map { it.id }
        assertEquals(weeks.sortedDescending(), weeks)
        assertEquals(years.first(), weeks.first() / 100)
        assertTrue(state.weeks.all { it.text.contains(" - ") })
    }
}
