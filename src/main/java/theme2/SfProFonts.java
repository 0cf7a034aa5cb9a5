package theme2;

import app.resources2.Fonts;

import y2.a0_2;
import y2.k_2;
import y2.l_2;
import y2.p_2;

public abstract class SfProFonts {
    public static final k_2 displayFontFamily;
    public static final k_2 textFontFamily;

    public static final k_2 getDisplayFontFamily() {
        return displayFontFamily;
    }

    public static final k_2 getTextFontFamily() {
        return textFontFamily;
    }

    static {
        a0_2.a_2 weights = a0_2.b;
        displayFontFamily = l_2.a(p_2.b(Fonts.sf_pro_display_bold, weights.a(), 0, 0, 12, null), p_2.b(Fonts.sf_pro_display_heavy, weights.b(), 0, 0, 12, null), p_2.b(Fonts.sf_pro_display_medium, weights.d(), 0, 0, 12, null), p_2.b(Fonts.sf_pro_display_semibold, weights.f(), 0, 0, 12, null));
        // The text family has three faces and the display family four; only display includes the
        // heavy resource.
        textFontFamily = l_2.a(p_2.b(Fonts.sf_pro_text_bold, weights.a(), 0, 0, 12, null), p_2.b(Fonts.sf_pro_text_medium, weights.d(), 0, 0, 12, null), p_2.b(Fonts.sf_pro_text_semibold, weights.f(), 0, 0, 12, null));
    }
}
