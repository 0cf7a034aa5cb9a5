/*
 * Two Compose font families made from the Fonts resources, one for display styles and one for body
 * text, with each weight mapped to its own SF Pro face.
 */
package theme2

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import app.resources2.Fonts

object SfProFonts {
    val displayFontFamily: FontFamily = FontFamily(
        Font(Fonts.sf_pro_display_bold, FontWeight.Bold),
        Font(Fonts.sf_pro_display_heavy, FontWeight.Black),
        Font(Fonts.sf_pro_display_medium, FontWeight.Medium),
        Font(Fonts.sf_pro_display_semibold, FontWeight.SemiBold),
    )

    /**
     * Unlike the display family, this one has no Black-weight face.
     */
    val textFontFamily: FontFamily = FontFamily(
        Font(Fonts.sf_pro_text_bold, FontWeight.Bold),
        Font(Fonts.sf_pro_text_medium, FontWeight.Medium),
        Font(Fonts.sf_pro_text_semibold, FontWeight.SemiBold),
    )
}
