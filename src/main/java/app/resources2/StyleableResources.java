package app.resources2;

/**
 * Pairs int arrays of attribute ids with int index constants that name positions in those arrays:
 * for a group X, the constant X_attr is the slot in X that holds attr's id. Many array elements
 * equal fields of AttrResources, so BlurLayout_bl_fps = 4 picks BlurLayout[4] = 2130903136, which
 * is AttrResources.bl_fps. The arrays, and all index constants declared without a value, are
 * filled in the static block. final fixes only each array reference, so element order must stay in
 * step with the index constants; inserting an id shifts every later index in that group.
 */
public abstract class StyleableResources {

	/**
	 * The index constants here come from the static block, so they are not compile-time constants
	 * and cannot be switch case labels; BlurLayout's indexes below are inline constants.
	 */
	public static final int[] ActionItemView;
	public static final int ActionItemView_icon;
	public static final int ActionItemView_iconTint;
	public static final int ActionItemView_title;
	public static final int ActionItemView_titleTint;

	public static final int[] BlurLayout;
	public static final int BlurLayout_bl_alpha = 0;
	public static final int BlurLayout_bl_blurRadius = 1;
	public static final int BlurLayout_bl_cornerRadius = 2;
	public static final int BlurLayout_bl_downscaleFactor = 3;
	public static final int BlurLayout_bl_fps = 4;

	public static final int[] CheckableImageButton;
	public static final int CheckableImageButton_checked = 0;
	public static final int CheckableImageButton_drawableChecked = 1;
	public static final int CheckableImageButton_drawableUnChecked = 2;

	public static final int[] CodeInputView;
	/**
	 * Slot 0 holds 16843296, the same value SearchView keeps at SearchView_android_inputType = 2;
	 * the civ_ slots 1 to 6 match AttrResources.civ_group_count through civ_input_width.
	 */
	public static final int CodeInputView_android_inputType;
	public static final int CodeInputView_civ_group_count;
	public static final int CodeInputView_civ_group_margin;
	public static final int CodeInputView_civ_input_count;
	public static final int CodeInputView_civ_input_height;
	public static final int CodeInputView_civ_input_margin;
	public static final int CodeInputView_civ_input_width;

	public static final int[] CoubToolbar;
	public static final int CoubToolbar_coubEndBackgroundTint;
	public static final int CoubToolbar_coubEndIcon;
	public static final int CoubToolbar_coubStartBackgroundTint;
	public static final int CoubToolbar_coubStartIcon;
	public static final int CoubToolbar_coubStartIconTint;
	public static final int CoubToolbar_coubTitle;
	public static final int CoubToolbar_coubTitleColor;

	/**
	 * A one-element group: CounterView_textSize = 0 selects 2130904187, equal to
	 * AttrResources.textSize.
	 */
	public static final int[] CounterView;
	public static final int CounterView_textSize = 0;

	public static final int[] FadingEdgeLayout;
	public static final int FadingEdgeLayout_fel_edge;
	public static final int FadingEdgeLayout_fel_size_bottom;
	public static final int FadingEdgeLayout_fel_size_left;
	public static final int FadingEdgeLayout_fel_size_right;
	public static final int FadingEdgeLayout_fel_size_top;

	public static final int[] PlayerView;
	public static final int PlayerView_isSoundVisible;

	public static final int[] RoundedImageView;
	public static final int RoundedImageView_errorDrawable = 0;
	public static final int RoundedImageView_outlineColor = 1;
	public static final int RoundedImageView_outlineWidth = 2;
	public static final int RoundedImageView_placeholderDrawable = 3;

	/**
	 * The index constants are listed by name, not by slot: android_maxWidth is slot 1,
	 * android_inputType slot 2 and android_imeOptions slot 3. Slots 11 and 12, set in the static
	 * block, hold 2130903946 and 2130903973, which equal AttrResources.queryHint and
	 * searchEnabled.
	 */
	public static final int[] SearchView;
	public static final int SearchView_android_focusable = 0;
	public static final int SearchView_android_imeOptions = 3;
	public static final int SearchView_android_inputType = 2;
	public static final int SearchView_android_maxWidth = 1;
	public static final int SearchView_closeIcon = 4;
	public static final int SearchView_commitIcon = 5;
	public static final int SearchView_defaultQueryHint = 6;
	public static final int SearchView_goIcon = 7;
	public static final int SearchView_iconifiedByDefault = 8;
	public static final int SearchView_layout = 9;
	public static final int SearchView_queryBackground = 10;
	public static final int SearchView_queryHint;
	public static final int SearchView_searchEnabled;
	public static final int SearchView_searchHintIcon = 13;
	public static final int SearchView_searchIcon = 14;
	public static final int SearchView_submitBackground = 15;
	public static final int SearchView_suggestionRowLayout = 16;
	public static final int SearchView_voiceIcon = 17;

	/**
	 * Slots 0 to 4 hold the ids of defTextPadding, defTextSize, horSpacing, tagMaxLength and
	 * verSpacing from AttrResources, in that order.
	 */
	public static final int[] TagsFlowView;
	public static final int TagsFlowView_defTextPadding;
	public static final int TagsFlowView_defTextSize;
	public static final int TagsFlowView_horSpacing;
	public static final int TagsFlowView_tagMaxLength;
	public static final int TagsFlowView_verSpacing;

	public static final int[] TextWheelPickerView;
	public static final int TextWheelPickerView_highlighting_visible;

	static {
		ActionItemView_icon = 0;
		ActionItemView_iconTint = 1;
		ActionItemView_title = 2;
		ActionItemView_titleTint = 3;
		CodeInputView_android_inputType = 0;
		CodeInputView_civ_group_count = 1;
		CodeInputView_civ_group_margin = 2;
		CodeInputView_civ_input_count = 3;
		CodeInputView_civ_input_height = 4;
		CodeInputView_civ_input_margin = 5;
		CodeInputView_civ_input_width = 6;
		CoubToolbar_coubEndBackgroundTint = 0;
		CoubToolbar_coubEndIcon = 1;
		CoubToolbar_coubStartBackgroundTint = 2;
		CoubToolbar_coubStartIcon = 3;
		CoubToolbar_coubStartIconTint = 4;
		CoubToolbar_coubTitle = 5;
		CoubToolbar_coubTitleColor = 6;
		FadingEdgeLayout_fel_edge = 0;
		FadingEdgeLayout_fel_size_bottom = 1;
		FadingEdgeLayout_fel_size_left = 2;
		FadingEdgeLayout_fel_size_right = 3;
		FadingEdgeLayout_fel_size_top = 4;
		PlayerView_isSoundVisible = 0;
		SearchView_queryHint = 11;
		SearchView_searchEnabled = 12;
		TagsFlowView_defTextPadding = 0;
		TagsFlowView_defTextSize = 1;
		TagsFlowView_horSpacing = 2;
		TagsFlowView_tagMaxLength = 3;
		TagsFlowView_verSpacing = 4;
		TextWheelPickerView_highlighting_visible = 0;
		// Each array lists its ids in ascending numeric order, and the index constants assigned
		// above follow the same slot order; for example, ActionItemView_titleTint = 3 picks
		// 2130904226, which is AttrResources.titleTint.
		ActionItemView = new int[] {
				2130903580,
				2130903586,
				2130904211,
				2130904226};
		BlurLayout = new int[] {
				2130903132,
				2130903133,
				2130903134,
				2130903135,
				2130903136};
		// The CheckableImageButton slots follow checked, drawableChecked and drawableUnChecked
		// from AttrResources.
		CheckableImageButton = new int[] {
				2130903188,
				2130903410,
				2130903419};
		CodeInputView = new int[] {
				16843296,
				2130903223,
				2130903224,
				2130903225,
				2130903226,
				2130903227,
				2130903228};
		CoubToolbar = new int[] {
				2130903350,
				2130903351,
				2130903352,
				2130903353,
				2130903354,
				2130903355,
				2130903356};
		CounterView = new int[] {
				2130904187};
		FadingEdgeLayout = new int[] {
				2130903497,
				2130903498,
				2130903499,
				2130903500,
				2130903501};
		PlayerView = new int[] {
				2130903607};
		// RoundedImageView slots 0 to 3 match errorDrawable, outlineColor, outlineWidth and
		// placeholderDrawable in AttrResources.
		RoundedImageView = new int[] {
				2130903452,
				2130903896,
				2130903897,
				2130903925};
		// The array has eighteen entries, the last index constant being SearchView_voiceIcon = 17;
		// only slots 11 and 12 correspond to fields of AttrResources.
		SearchView = new int[] {
				16842970,
				16843039,
				16843296,
				16843364,
				2130903234,
				2130903314,
				2130903387,
				2130903555,
				2130903588,
				2130903647,
				2130903945,
				2130903946,
				2130903973,
				2130903974,
				2130903975,
				2130904056,
				2130904065,
				2130904273};
		TagsFlowView = new int[] {
				2130903384,
				2130903385,
				2130903576,
				2130904100,
				2130904268};
		TextWheelPickerView = new int[] {
				2130903569};
	}
}
