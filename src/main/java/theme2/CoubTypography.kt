/*
 * Builds one fixed set of text styles and shares it through the companion's default property. Each
 * style's size and weight are encoded in its field name. Every style below 15 sp uses
 * SfProFonts.textFontFamily, and every style from 15 sp up uses SfProFonts.displayFontFamily, so
 * the font family switches at that size. Only the styles whose names contain Paragraph set an
 * explicit lineHeight. All other styles leave line height unspecified, so it comes from whatever
 * the style is merged with or from the font itself.
 */
package theme2

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * Every property is a required, immutable TextStyle with no default value. Adding a property
 * therefore means adding a matching argument to the Default constructor call below, or it will not
 * compile. Because this is a data class, a caller can change one style with copy(font17Bold = ...)
 * and leave the shared instance untouched. Two instances are equal when all of their styles are
 * equal.
 */
data class CoubTypography(
    val font10Bold: TextStyle,
    val font10Medium: TextStyle,
    val font10SemiBold: TextStyle,
    val font11SemiBold: TextStyle,
    val font13Bold: TextStyle,
    val font13SemiBold: TextStyle,
    val font13Medium: TextStyle,
    val font13ParagraphMedium: TextStyle,
    val font15Bold: TextStyle,
    val font15SemiBold: TextStyle,
    val font15Medium: TextStyle,
    val font15ParagraphSemiBold: TextStyle,
    val font15ParagraphMedium: TextStyle,
    val font17Bold: TextStyle,
    val font17SemiBold: TextStyle,
    val font17Medium: TextStyle,
    val font17ParagraphBold: TextStyle,
    val font17ParagraphSemiBold: TextStyle,
    val font17ParagraphMedium: TextStyle,
    val font20Bold: TextStyle,
    val font21Bold: TextStyle,
    val font25Heavy: TextStyle,
    val font25Bold: TextStyle,
    val font27Bold: TextStyle,
    val font30Heavy: TextStyle,
    val font30Bold: TextStyle,
    val font34SemiBold: TextStyle,
    val font34Bold: TextStyle,
    val font40Heavy: TextStyle,
    val font40Bold: TextStyle,
    val font82Bold: TextStyle
) {

    /**
     * Holds the single instance built once when the companion initialises, so every lookup of
     * default returns the same object.
     */
    companion object {
        /**
         * This is a getter rather than an initialiser because companion properties initialise in
         * textual order. A plain "val default = Default" placed here would read Default before its
         * initialiser runs and hold null. The getter reads Default only when called, after
         * initialisation has finished.
         */
        val default: CoubTypography
            get() = Default

        /**
         * Styles set only fontFamily, fontWeight, fontSize and, for the paragraph variants,
         * lineHeight. Fields such as color and letterSpacing stay unspecified and are resolved by
         * whatever the style is merged with. Names containing Heavy map to FontWeight.ExtraBold,
         * which is weight 800, one step above Bold at 700. Paragraph line heights are absolute sp
         * values, not multipliers. For example, font13ParagraphMedium gives 13 sp text a 20 sp
         * line, about 1.54 times the font size, while the 17 sp paragraph styles use 24 or 25 sp
         * lines.
         */
        private val Default = CoubTypography(
            font10Bold = TextStyle(
                fontFamily = SfProFonts.textFontFamily,
                fontWeight = FontWeight.Bold,
                fontSize = 10.sp,
            ),
            font10Medium = TextStyle(
                fontFamily = SfProFonts.textFontFamily,
                fontWeight = FontWeight.Medium,
                fontSize = 10.sp,
            ),
            font10SemiBold = TextStyle(
                fontFamily = SfProFonts.textFontFamily,
                fontWeight = FontWeight.SemiBold,
                fontSize = 10.sp,
            ),
            font11SemiBold = TextStyle(
                fontFamily = SfProFonts.textFontFamily,
                fontWeight = FontWeight.SemiBold,
                fontSize = 11.sp,
            ),
            font13Bold = TextStyle(
                fontFamily = SfProFonts.textFontFamily,
                fontWeight = FontWeight.Bold,
                fontSize = 13.sp,
            ),
            font13SemiBold = TextStyle(
                fontFamily = SfProFonts.textFontFamily,
                fontWeight = FontWeight.SemiBold,
                fontSize = 13.sp,
            ),
            font13Medium = TextStyle(
                fontFamily = SfProFonts.textFontFamily,
                fontWeight = FontWeight.Medium,
                fontSize = 13.sp,
            ),
            font13ParagraphMedium = TextStyle(
                fontFamily = SfProFonts.textFontFamily,
                fontWeight = FontWeight.Medium,
                fontSize = 13.sp,
                lineHeight = 20.sp,
            ),
            font15Bold = TextStyle(
                fontFamily = SfProFonts.displayFontFamily,
                fontWeight = FontWeight.Bold,
                fontSize = 15.sp,
            ),
            font15SemiBold = TextStyle(
                fontFamily = SfProFonts.displayFontFamily,
                fontWeight = FontWeight.SemiBold,
                fontSize = 15.sp,
            ),
            font15Medium = TextStyle(
                fontFamily = SfProFonts.displayFontFamily,
                fontWeight = FontWeight.Medium,
                fontSize = 15.sp,
            ),
            font15ParagraphSemiBold = TextStyle(
                fontFamily = SfProFonts.displayFontFamily,
                fontWeight = FontWeight.SemiBold,
                fontSize = 15.sp,
                lineHeight = 22.sp,
            ),
            font15ParagraphMedium = TextStyle(
                fontFamily = SfProFonts.displayFontFamily,
                fontWeight = FontWeight.SemiBold,
                fontSize = 15.sp,
                lineHeight = 21.sp,
            ),
            font17Bold = TextStyle(
                fontFamily = SfProFonts.displayFontFamily,
                fontWeight = FontWeight.Bold,
                fontSize = 17.sp,
            ),
            font17SemiBold = TextStyle(
                fontFamily = SfProFonts.displayFontFamily,
                fontWeight = FontWeight.SemiBold,
                fontSize = 17.sp,
            ),
            font17Medium = TextStyle(
                fontFamily = SfProFonts.displayFontFamily,
                fontWeight = FontWeight.Medium,
                fontSize = 17.sp,
            ),
            font17ParagraphBold = TextStyle(
                fontFamily = SfProFonts.displayFontFamily,
                fontWeight = FontWeight.Bold,
                fontSize = 17.sp,
                lineHeight = 24.sp,
            ),
            font17ParagraphSemiBold = TextStyle(
                fontFamily = SfProFonts.displayFontFamily,
                fontWeight = FontWeight.SemiBold,
                fontSize = 17.sp,
                lineHeight = 24.sp,
            ),
            font17ParagraphMedium = TextStyle(
                fontFamily = SfProFonts.displayFontFamily,
                fontWeight = FontWeight.SemiBold,
                fontSize = 17.sp,
                lineHeight = 25.sp,
            ),
            font20Bold = TextStyle(
                fontFamily = SfProFonts.displayFontFamily,
                fontWeight = FontWeight.Bold,
                fontSize = 20.sp,
            ),
            font21Bold = TextStyle(
                fontFamily = SfProFonts.displayFontFamily,
                fontWeight = FontWeight.Bold,
                fontSize = 21.sp,
            ),
            font25Heavy = TextStyle(
                fontFamily = SfProFonts.displayFontFamily,
                fontWeight = FontWeight.ExtraBold,
                fontSize = 25.sp,
            ),
            font25Bold = TextStyle(
                fontFamily = SfProFonts.displayFontFamily,
                fontWeight = FontWeight.Bold,
                fontSize = 25.sp,
            ),
            font27Bold = TextStyle(
                fontFamily = SfProFonts.displayFontFamily,
                fontWeight = FontWeight.Bold,
                fontSize = 27.sp,
            ),
            font30Heavy = TextStyle(
                fontFamily = SfProFonts.displayFontFamily,
                fontWeight = FontWeight.ExtraBold,
                fontSize = 30.sp,
            ),
            font30Bold = TextStyle(
                fontFamily = SfProFonts.displayFontFamily,
                fontWeight = FontWeight.Bold,
                fontSize = 30.sp,
            ),
            font34SemiBold = TextStyle(
                fontFamily = SfProFonts.displayFontFamily,
                fontWeight = FontWeight.SemiBold,
                fontSize = 34.sp,
            ),
            font34Bold = TextStyle(
                fontFamily = SfProFonts.displayFontFamily,
                fontWeight = FontWeight.Bold,
                fontSize = 34.sp,
            ),
            font40Heavy = TextStyle(
                fontFamily = SfProFonts.displayFontFamily,
                fontWeight = FontWeight.ExtraBold,
                fontSize = 40.sp,
            ),
            font40Bold = TextStyle(
                fontFamily = SfProFonts.displayFontFamily,
                fontWeight = FontWeight.Bold,
                fontSize = 40.sp,
            ),
            font82Bold = TextStyle(
                fontFamily = SfProFonts.displayFontFamily,
                fontWeight = FontWeight.Bold,
                fontSize = 82.sp,
            ),
        )
    }
}
