/*
 * Holds integer attribute ids as public static final int fields and nothing else; being abstract,
 * the class cannot be instantiated directly, and the fields are read statically. Many of these
 * values reappear as elements of the int arrays in StyleableResources, where a matching index
 * constant locates each one, so the two files must change together. Two fields get their values in
 * the static block instead of an initializer, which makes them ordinary static finals rather than
 * compile-time constants.
 */
package app.resources2;

public abstract class AttrResources {

	/**
	 * The five bl_ values run consecutively from 2130903132 to 2130903136 and appear in that order
	 * as BlurLayout elements 0 to 4 in StyleableResources, so BlurLayout_bl_fps = 4 reads the
	 * entry equal to bl_fps.
	 */
	public static final int bl_alpha = 2130903132;
	public static final int bl_blurRadius = 2130903133;
	public static final int bl_cornerRadius = 2130903134;
	public static final int bl_downscaleFactor = 2130903135;
	public static final int bl_fps = 2130903136;
	public static final int checked = 2130903188;
	/**
	 * The civ_ values 2130903223 to 2130903228 fill CodeInputView elements 1 to 6; element 0 there
	 * is a separate value, 16843296, not declared in this class.
	 */
	public static final int civ_group_count = 2130903223;
	public static final int civ_group_margin = 2130903224;
	public static final int civ_input_count = 2130903225;
	public static final int civ_input_height = 2130903226;
	public static final int civ_input_margin = 2130903227;
	public static final int civ_input_width = 2130903228;
	public static final int colorInputBoxBackground = 2130903263;
	public static final int colorOnSurfaceAccent = 2130903275;
	public static final int colorPopupBackground = 2130903281;
	public static final int colorStroke = 2130903292;
	/**
	 * Assigned in the static block below, so unlike its neighbours it is not a constant
	 * expression: callers read it at run time instead of inlining it, and it cannot serve as a
	 * switch case label.
	 */
	public static final int colorSurfaceAccent;
	public static final int coubEndBackgroundTint = 2130903350;
	public static final int coubEndIcon = 2130903351;
	public static final int coubStartBackgroundTint = 2130903352;
	public static final int coubStartIcon = 2130903353;
	public static final int coubStartIconTint = 2130903354;
	public static final int coubTitle = 2130903355;
	public static final int coubTitleColor = 2130903356;
	public static final int defTextPadding = 2130903384;
	public static final int defTextSize = 2130903385;
	public static final int drawableChecked = 2130903410;
	public static final int drawableUnChecked = 2130903419;
	public static final int errorDrawable = 2130903452;
	public static final int fel_edge = 2130903497;
	public static final int fel_size_bottom = 2130903498;
	public static final int fel_size_left = 2130903499;
	public static final int fel_size_right = 2130903500;
	public static final int fel_size_top = 2130903501;
	public static final int highlighting_visible = 2130903569;
	public static final int horSpacing = 2130903576;
	public static final int icon = 2130903580;
	public static final int iconTint = 2130903586;
	public static final int isSoundVisible = 2130903607;
	/**
	 * Also set in the static block, so it is likewise read at run time and cannot be a case label.
	 */
	public static final int landscapeNavigationBarColor;
	public static final int outlineColor = 2130903896;
	public static final int outlineWidth = 2130903897;
	public static final int placeholderDrawable = 2130903925;
	public static final int queryHint = 2130903946;
	public static final int searchEnabled = 2130903973;
	public static final int tagMaxLength = 2130904100;
	/**
	 * The textAppearance values form one unbroken run, from 2130904110 for textAppearance10Bold up
	 * to 2130904137 for textAppearance86Heavy, numbered in the order the names are declared.
	 */
	public static final int textAppearance10Bold = 2130904110;
	public static final int textAppearance10Medium = 2130904111;
	public static final int textAppearance10SemiBold = 2130904112;
	public static final int textAppearance13Bold = 2130904113;
	public static final int textAppearance13Medium = 2130904114;
	public static final int textAppearance13SemiBold = 2130904115;
	public static final int textAppearance14Medium = 2130904116;
	public static final int textAppearance15Bold = 2130904117;
	public static final int textAppearance15Light = 2130904118;
	public static final int textAppearance15Medium = 2130904119;
	public static final int textAppearance15SemiBold = 2130904120;
	public static final int textAppearance17Bold = 2130904121;
	public static final int textAppearance17Medium = 2130904122;
	public static final int textAppearance17SemiBold = 2130904123;
	public static final int textAppearance18Bold = 2130904124;
	public static final int textAppearance20Extra = 2130904125;
	public static final int textAppearance21Bold = 2130904126;
	public static final int textAppearance21Medium = 2130904127;
	public static final int textAppearance21SemiBold = 2130904128;
	public static final int textAppearance24Bold = 2130904129;
	public static final int textAppearance25Bold = 2130904130;
	public static final int textAppearance27Bold = 2130904131;
	public static final int textAppearance28Bold = 2130904132;
	public static final int textAppearance30Bold = 2130904133;
	public static final int textAppearance34Bold = 2130904134;
	public static final int textAppearance50Bold = 2130904135;
	public static final int textAppearance56Bold = 2130904136;
	public static final int textAppearance86Heavy = 2130904137;
	public static final int textSize = 2130904187;
	public static final int title = 2130904211;
	public static final int titleTint = 2130904226;
	public static final int verSpacing = 2130904268;

	static {
		colorSurfaceAccent = 2130903294;
		landscapeNavigationBarColor = 2130903644;
	}
}
