package theme

import k3.r
import t2.k0_2
import y2.a0_2

/**
 * The number in each field name matches its fontSize argument, so font34Bold passes r.c(34). Only
 * the Paragraph variants pass lineHeight; every other style leaves it unset. Sizes 10 through 13
 * take CoubFonts.smallFontFamily() and sizes 15 and up take CoubFonts.largeFontFamily(), so a new
 * size should follow the same split.
 */
internal data class CoubTypography(
    val font10Bold: k0_2,
    val font10Medium: k0_2,
    val font10SemiBold: k0_2,
    val font11SemiBold: k0_2,
    val font13Bold: k0_2,
    val font13SemiBold: k0_2,
    val font13Medium: k0_2,
    val font13ParagraphMedium: k0_2,
    val font15Bold: k0_2,
    val font15SemiBold: k0_2,
    val font15Medium: k0_2,
    val font15ParagraphSemiBold: k0_2,
    val font15ParagraphMedium: k0_2,
    val font17Bold: k0_2,
    val font17SemiBold: k0_2,
    val font17Medium: k0_2,
    val font17ParagraphBold: k0_2,
    val font17ParagraphSemiBold: k0_2,
    val font17ParagraphMedium: k0_2,
    val font20Bold: k0_2,
    val font21Bold: k0_2,
    val font25Heavy: k0_2,
    val font25Bold: k0_2,
    val font30Heavy: k0_2,
    val font30Bold: k0_2,
    val font34SemiBold: k0_2,
    val font34Bold: k0_2,
    val font40Heavy: k0_2,
    val font40Bold: k0_2,
    val font82Bold: k0_2,
) {
    /**
     * Holds the one shared instance. The styles are built when the companion is first initialized,
     * and each field calls its CoubFonts family function separately at that moment, thirty calls
     * in all.
     */
    companion object {
        /**
         * Paragraph line heights as size over lineHeight: font13ParagraphMedium 13 over 20,
         * font15ParagraphSemiBold 15 over 22, font15ParagraphMedium 15 over 21,
         * font17ParagraphBold and font17ParagraphSemiBold 17 over 24, font17ParagraphMedium 17
         * over 25. Styles of one size that share a weight differ only in lineHeight, so keep
         * lineHeight present when adding a Paragraph entry, or it becomes a copy of the plain
         * style.
         */
        private val DEFAULT: CoubTypography = CoubTypography(
            font10Bold = k0_2(
                fontFamily = CoubFonts.smallFontFamily(),
                fontSize = r.c(10),
                fontWeight = a0_2.j(),
            ),
            font10Medium = k0_2(
                fontFamily = CoubFonts.smallFontFamily(),
                fontSize = r.c(10),
                fontWeight = a0_2.h(),
            ),
            font10SemiBold = k0_2(
                fontFamily = CoubFonts.smallFontFamily(),
                fontSize = r.c(10),
                fontWeight = a0_2.i(),
            ),
            font11SemiBold = k0_2(
                fontFamily = CoubFonts.smallFontFamily(),
                fontSize = r.c(11),
                fontWeight = a0_2.i(),
            ),
            font13Bold = k0_2(
                fontFamily = CoubFonts.smallFontFamily(),
                fontSize = r.c(13),
                fontWeight = a0_2.j(),
            ),
            font13SemiBold = k0_2(
                fontFamily = CoubFonts.smallFontFamily(),
                fontSize = r.c(13),
                fontWeight = a0_2.i(),
            ),
            font13Medium = k0_2(
                fontFamily = CoubFonts.smallFontFamily(),
                fontSize = r.c(13),
                fontWeight = a0_2.h(),
            ),
            font13ParagraphMedium = k0_2(
                fontFamily = CoubFonts.smallFontFamily(),
                fontSize = r.c(13),
                fontWeight = a0_2.h(),
                lineHeight = r.c(20),
            ),
            font15Bold = k0_2(
                fontFamily = CoubFonts.largeFontFamily(),
                fontSize = r.c(15),
                fontWeight = a0_2.j(),
            ),
            font15SemiBold = k0_2(
                fontFamily = CoubFonts.largeFontFamily(),
                fontSize = r.c(15),
                fontWeight = a0_2.i(),
            ),
            font15Medium = k0_2(
                fontFamily = CoubFonts.largeFontFamily(),
                fontSize = r.c(15),
                fontWeight = a0_2.h(),
            ),
            font15ParagraphSemiBold = k0_2(
                fontFamily = CoubFonts.largeFontFamily(),
                fontSize = r.c(15),
                fontWeight = a0_2.i(),
                lineHeight = r.c(22),
            ),
            font15ParagraphMedium = k0_2(
                fontFamily = CoubFonts.largeFontFamily(),
                fontSize = r.c(15),
                fontWeight = a0_2.i(),
                lineHeight = r.c(21),
            ),
            font17Bold = k0_2(
                fontFamily = CoubFonts.largeFontFamily(),
                fontSize = r.c(17),
                fontWeight = a0_2.j(),
            ),
            font17SemiBold = k0_2(
                fontFamily = CoubFonts.largeFontFamily(),
                fontSize = r.c(17),
                fontWeight = a0_2.i(),
            ),
            font17Medium = k0_2(
                fontFamily = CoubFonts.largeFontFamily(),
                fontSize = r.c(17),
                fontWeight = a0_2.h(),
            ),
            font17ParagraphBold = k0_2(
                fontFamily = CoubFonts.largeFontFamily(),
                fontSize = r.c(17),
                fontWeight = a0_2.j(),
                lineHeight = r.c(24),
            ),
            font17ParagraphSemiBold = k0_2(
                fontFamily = CoubFonts.largeFontFamily(),
                fontSize = r.c(17),
                fontWeight = a0_2.i(),
                lineHeight = r.c(24),
            ),
            font17ParagraphMedium = k0_2(
                fontFamily = CoubFonts.largeFontFamily(),
                fontSize = r.c(17),
                fontWeight = a0_2.i(),
                lineHeight = r.c(25),
            ),
            font20Bold = k0_2(
                fontFamily = CoubFonts.largeFontFamily(),
                fontSize = r.c(20),
                fontWeight = a0_2.j(),
            ),
            font21Bold = k0_2(
                fontFamily = CoubFonts.largeFontFamily(),
                fontSize = r.c(21),
                fontWeight = a0_2.j(),
            ),
            font25Heavy = k0_2(
                fontFamily = CoubFonts.largeFontFamily(),
                fontSize = r.c(25),
                fontWeight = a0_2.k(),
            ),
            font25Bold = k0_2(
                fontFamily = CoubFonts.largeFontFamily(),
                fontSize = r.c(25),
                fontWeight = a0_2.j(),
            ),
            font30Heavy = k0_2(
                fontFamily = CoubFonts.largeFontFamily(),
                fontSize = r.c(30),
                fontWeight = a0_2.k(),
            ),
            font30Bold = k0_2(
                fontFamily = CoubFonts.largeFontFamily(),
                fontSize = r.c(30),
                fontWeight = a0_2.j(),
            ),
            font34SemiBold = k0_2(
                fontFamily = CoubFonts.largeFontFamily(),
                fontSize = r.c(34),
                fontWeight = a0_2.i(),
            ),
            font34Bold = k0_2(
                fontFamily = CoubFonts.largeFontFamily(),
                fontSize = r.c(34),
                fontWeight = a0_2.j(),
            ),
            font40Heavy = k0_2(
                fontFamily = CoubFonts.largeFontFamily(),
                fontSize = r.c(40),
                fontWeight = a0_2.k(),
            ),
            font40Bold = k0_2(
                fontFamily = CoubFonts.largeFontFamily(),
                fontSize = r.c(40),
                fontWeight = a0_2.j(),
            ),
            font82Bold = k0_2(
                fontFamily = CoubFonts.largeFontFamily(),
                fontSize = r.c(82),
                fontWeight = a0_2.j(),
            ),
        )

        /**
         * A getter over the stored DEFAULT, so every read returns the same instance and builds no
         * new styles. All fields are read-only, so callers share it without copying.
         */
        internal val default: CoubTypography
            get() = DEFAULT
    }
}
