/*
 * Checks that resource ids held as plain Int constants in holder classes equal the ids the build
 * generated under the same names. One test checks a few ids by name, text and plural form. The
 * other sweeps every Int field of the listed holders by reflection and reports the holder and
 * field of each mismatch.
 */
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
        // The plural resolves with quantity 3 and format argument 3 to the English text.
        assertEquals("3 days ago", res.getQuantityString(StringIds.created_x_days_ago, 3, 3))
    }

    @Test
    fun everyHeldIdOfABuiltResourceIsItsBuiltId() {
        val types = mapOf(0x02 to "animator", 0x03 to "attr", 0x04 to "bool", 0x06 to "dimen", 0x07 to "drawable",
            0x08 to "font", 0x09 to "id", 0x0c to "layout", 0x0f to "plurals", 0x10 to "raw", 0x11 to "string", 0x12 to "style")
        val holders = listOf(AttrResources::class, BoolResources::class, DimenResources::class, Dimens::class,
            Drawables::class, Fonts::class, LayoutIds::class, StringIds::class, StringResources::class,
            StyleResources::class, ViewIds::class, app.resources.IdResources::class, app.resources.LayoutResources::class,
            app.resources.StringResources::class, app.upload.resources.AnimationIds::class,
            app.upload.resources.DrawableIds::class, app.upload.resources.LayoutIds::class,
            app.upload.resources.ViewIds::class, app.wallet2.WalletDrawable::class, app.wallet2.WalletIds::class,
            app.wallet2.WalletLayouts::class)
        // Collects "Holder.field" for every mismatch, so a single failure names all of them.
        val wrong = holders.flatMap { holder ->
            holder.java.declaredFields.filter { it.type == Int::class.javaPrimitiveType }.mapNotNull { field ->
                val held = field.getInt(null)
                // Bits 16–23 of an Android resource id hold its type. A field whose type byte is
                // not in the table, such as one holding an ordinary number, is skipped. For
                // example, a held value with 0x11 there is looked up as "string".
                val type = types[(held shr 16) and 0xff] ?: return@mapNotNull null
                val built = runCatching {
                    // The field's name is looked up in the nested class named after its type. If
                    // no such field exists, the lookup throws, becomes null and is skipped, so
                    // only names that exist there are compared.
                    Class.forName("com.evnelor.android.R\$$type").getField(field.name).getInt(null)
                }.getOrNull() ?: return@mapNotNull null
                if (built == held) null else "${holder.simpleName}.${field.name}"
            }
        }
        assertEquals(emptyList<String>(), wrong)
    }
}
