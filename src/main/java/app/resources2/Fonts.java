/*
 * Offers named int constants read as static fields, some given inline and some set once in the
 * static initializer.
 */
package app.resources2;

public abstract class Fonts {
    /**
     * Declared without a value, so the static block must assign it exactly once; callers then read
     * it at run time instead of inlining it.
     */
    public static final int font_display_bold;
    public static final int font_display_extra = 2131230721;
    public static final int font_display_heavy = 2131230722;
    public static final int font_display_light = 2131230723;
    public static final int font_display_medium;
    public static final int font_display_semibold = 2131230725;
    public static final int font_text_bold = 2131230726;
    public static final int font_text_medium = 2131230727;
    public static final int font_text_semibold = 2131230728;
    public static final int gilroy_extra_bold = 2131230729;
    public static final int sf_pro_display_bold;
    public static final int sf_pro_display_heavy;
    public static final int sf_pro_display_light = 2131230733;
    public static final int sf_pro_display_medium;
    public static final int sf_pro_display_semibold;
    public static final int sf_pro_text_bold;
    public static final int sf_pro_text_medium;
    public static final int sf_pro_text_semibold;

    static {
        font_display_bold = 2131230720;
        font_display_medium = 2131230724;
        sf_pro_display_bold = 2131230731;
        sf_pro_display_heavy = 2131230732;
        sf_pro_display_medium = 2131230734;
        sf_pro_display_semibold = 2131230735;
        sf_pro_text_bold = 2131230736;
        sf_pro_text_medium = 2131230737;
        sf_pro_text_semibold = 2131230738;
    }
}
