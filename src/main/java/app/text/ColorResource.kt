/*
 * Describes a color either as a theme attribute or as a color resource id. resolve turns either
 * form into an ARGB int for a given Context: through getThemeColor for attributes, and through
 * ContextCompat for resource ids.
 */
package app.text

import android.content.Context
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import app.ui.getThemeColor

sealed class ColorResource {

    class ThemeColorResource(
        val attrId: Int
    ) : ColorResource()

    class ColorIdResource(
        @ColorRes val colorId: Int
    ) : ColorResource()

    companion object {
        fun ColorResource.resolve(context: Context): Int {
            return when (val colorResource = this) {
                is ThemeColorResource -> context.getThemeColor(colorResource.attrId)
                is ColorIdResource -> ContextCompat.getColor(context, colorResource.colorId)
            }
        }
    }

}
