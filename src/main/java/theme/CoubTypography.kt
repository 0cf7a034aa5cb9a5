/*
 * Defines a fixed catalog of thirty Compose text styles in one data class and keeps a single
 * prebuilt instance in its companion. Each style sets only fontFamily, fontSize and fontWeight,
 * plus lineHeight on the six Paragraph styles, so color, letter spacing and every other attribute
 * stay at TextStyle's unspecified defaults. The private DEFAULT value is built once, and the
 * internal default getter hands out that same object on every read. All fields are vals, so a
 * caller who wants a variant uses the generated copy(), which returns a new object and leaves the
 * shared instance as it was.
 */
package theme

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import theme2.SfProFonts

/**
 * The number in each field name matches its fontSize argument, so font34Bold passes 34.sp. Only
 * the Paragraph variants pass lineHeight; every other style leaves it unset. Sizes 10 through 13
 * take SfProFonts.textFontFamily and sizes 15 and up take SfProFonts.displayFontFamily, so a new
 * size should follow the same split.
 */
internal data class CoubTypography(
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
    val font30Heavy: TextStyle,
    val font30Bold: TextStyle,
    val font34SemiBold: TextStyle,
    val font34Bold: TextStyle,
    val font40Heavy: TextStyle,
    val font40Bold: TextStyle,
    val font82Bold: TextStyle,
) {
    /**
     * Holds the one shared instance. The styles are built when the companion is first initialized,
     * and each field takes its SfProFonts family at that moment.
     */
    companion object {
        /**
         * The weight of each style comes from its fontWeight argument. The three Heavy styles pass
         * FontWeight.ExtraBold, weight 800, which is the highest weight used here. Bold is 700,
         * SemiBold is 600 and Medium is 500. The Paragraph line heights leave room beyond the
         * glyph size: font13ParagraphMedium pairs 13.sp text with a 20.sp line, about 1.54 times
         * the size, and font17ParagraphBold pairs 17.sp with 24.sp, about 1.41 times. The
         * constructor has no default values, so any new field needs a matching named argument
         * here, or this call will not compile.
         */
        private val DEFAULT: CoubTypography = CoubTypography(
            font10Bold = TextStyle(
                fontFamily = SfProFonts.textFontFamily,
                fontSize = 10.sp,
                fontWeight = FontWeight.Bold,
            ),
            font10Medium = TextStyle(
                fontFamily = SfProFonts.textFontFamily,
                fontSize = 10.sp,
                fontWeight = FontWeight.Medium,
            ),
            font10SemiBold = TextStyle(
                fontFamily = SfProFonts.textFontFamily,
                fontSize = 10.sp,
                fontWeight = FontWeight.SemiBold,
            ),
            font11SemiBold = TextStyle(
                fontFamily = SfProFonts.textFontFamily,
                fontSize = 11.sp,
                fontWeight = FontWeight.SemiBold,
            ),
            font13Bold = TextStyle(
                fontFamily = SfProFonts.textFontFamily,
                fontSize = 13.sp,
                fontWeight = FontWeight.Bold,
            ),
            font13SemiBold = TextStyle(
                fontFamily = SfProFonts.textFontFamily,
                fontSize = 13.sp,
                fontWeight = FontWeight.SemiBold,
            ),
            font13Medium = TextStyle(
                fontFamily = SfProFonts.textFontFamily,
                fontSize = 13.sp,
                fontWeight = FontWeight.Medium,
            ),
            font13ParagraphMedium = TextStyle(
                fontFamily = SfProFonts.textFontFamily,
                fontSize = 13.sp,
                fontWeight = FontWeight.Medium,
                lineHeight = 20.sp,
            ),
            font15Bold = TextStyle(
                fontFamily = SfProFonts.displayFontFamily,
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold,
            ),
            font15SemiBold = TextStyle(
                fontFamily = SfProFonts.displayFontFamily,
                fontSize = 15.sp,
                fontWeight = FontWeight.SemiBold,
            ),
            font15Medium = TextStyle(
                fontFamily = SfProFonts.displayFontFamily,
                fontSize = 15.sp,
                fontWeight = FontWeight.Medium,
            ),
            font15ParagraphSemiBold = TextStyle(
                fontFamily = SfProFonts.displayFontFamily,
                fontSize = 15.sp,
                fontWeight = FontWeight.SemiBold,
                lineHeight = 22.sp,
            ),
            font15ParagraphMedium = TextStyle(
                fontFamily = SfProFonts.displayFontFamily,
                fontSize = 15.sp,
                fontWeight = FontWeight.SemiBold,
                lineHeight = 21.sp,
            ),
            font17Bold = TextStyle(
                fontFamily = SfProFonts.displayFontFamily,
                fontSize = 17.sp,
                fontWeight = FontWeight.Bold,
            ),
            font17SemiBold = TextStyle(
                fontFamily = SfProFonts.displayFontFamily,
                fontSize = 17.sp,
                fontWeight = FontWeight.SemiBold,
            ),
            font17Medium = TextStyle(
                fontFamily = SfProFonts.displayFontFamily,
                fontSize = 17.sp,
                fontWeight = FontWeight.Medium,
            ),
            font17ParagraphBold = TextStyle(
                fontFamily = SfProFonts.displayFontFamily,
                fontSize = 17.sp,
                fontWeight = FontWeight.Bold,
                lineHeight = 24.sp,
            ),
            font17ParagraphSemiBold = TextStyle(
                fontFamily = SfProFonts.displayFontFamily,
                fontSize = 17.sp,
                fontWeight = FontWeight.SemiBold,
                lineHeight = 24.sp,
            ),
            font17ParagraphMedium = TextStyle(
                fontFamily = SfProFonts.displayFontFamily,
                fontSize = 17.sp,
                fontWeight = FontWeight.SemiBold,
                lineHeight = 25.sp,
            ),
            font20Bold = TextStyle(
                fontFamily = SfProFonts.displayFontFamily,
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
            ),
            font21Bold = TextStyle(
                fontFamily = SfProFonts.displayFontFamily,
                fontSize = 21.sp,
                fontWeight = FontWeight.Bold,
            ),
            font25Heavy = TextStyle(
                fontFamily = SfProFonts.displayFontFamily,
                fontSize = 25.sp,
                fontWeight = FontWeight.ExtraBold,
            ),
            font25Bold = TextStyle(
                fontFamily = SfProFonts.displayFontFamily,
                fontSize = 25.sp,
                fontWeight = FontWeight.Bold,
            ),
            font30Heavy = TextStyle(
                fontFamily = SfProFonts.displayFontFamily,
                fontSize = 30.sp,
                fontWeight = FontWeight.ExtraBold,
            ),
            font30Bold = TextStyle(
                fontFamily = SfProFonts.displayFontFamily,
                fontSize = 30.sp,
                fontWeight = FontWeight.Bold,
            ),
            font34SemiBold = TextStyle(
                fontFamily = SfProFonts.displayFontFamily,
                fontSize = 34.sp,
                fontWeight = FontWeight.SemiBold,
            ),
            font34Bold = TextStyle(
                fontFamily = SfProFonts.displayFontFamily,
                fontSize = 34.sp,
                fontWeight = FontWeight.Bold,
            ),
            font40Heavy = TextStyle(
                fontFamily = SfProFonts.displayFontFamily,
                fontSize = 40.sp,
                fontWeight = FontWeight.ExtraBold,
            ),
            font40Bold = TextStyle(
                fontFamily = SfProFonts.displayFontFamily,
                fontSize = 40.sp,
                fontWeight = FontWeight.Bold,
            ),
            font82Bold = TextStyle(
                fontFamily = SfProFonts.displayFontFamily,
                fontSize = 82.sp,
                fontWeight = FontWeight.Bold,
            ),
        )

        /**
         * Returns the same DEFAULT object on every read instead of building a new one. Two reads
         * are therefore equal both by reference and by the data class equals, which compares all
         * thirty fields. Being internal, it is visible only inside this module, as the class
         * itself is.
         */
        internal val default: CoubTypography
            get() = DEFAULT
    }
}
