package app.resources2

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.evnelor.android.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HeldResourceIdsTest {
    @Test
    fun idsHeldAsNumbersResolveToTheResourcesOfTheirNames() {
        val res = ApplicationProvider.getApplicationContext<Application>().resources

        assertEquals(R.string.popup_title_link_copied, StringResources.popup_title_link_copied)
        assertEquals("popup_title_link_copied", res.getResourceEntryName(StringResources.popup_title_link_copied))
        assertEquals("Link copied", res.getString(StringResources.popup_title_link_copied))

        // set in StringIds' static block, so read at run time
        assertEquals(R.plurals.created_x_days_ago, StringIds.created_x_days_ago)
        assertEquals("3 days ago", res.getQuantityString(StringIds.created_x_days_ago, 3, 3))
    }
}
