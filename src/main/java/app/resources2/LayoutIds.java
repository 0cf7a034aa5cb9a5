/*
 * Holds integer resource ids of layouts as public static final fields of an abstract class, which
 * cannot be instantiated directly and is only read through its static fields. Eleven fields get
 * constant initializers in their declarations. That makes them compile-time constants, copied into
 * each class that reads them. The rest are blank finals assigned once in the static initializer at
 * the end of the class, so their values are read from this class at run time, after it is
 * initialized. Across both forms the ids are distinct and rise strictly in declaration order.
 */
package app.resources2;

/** Resource ids of layouts. */
public abstract class LayoutIds {
    public static final int bottom_sheet_alert;
    public static final int bottom_sheet_base;
    public static final int bottom_sheet_change_picture;
    public static final int bottom_sheet_comment_options;
    /**
     * With a constant initializer this field can serve as a switch case label, and changing its
     * value means recompiling every class that reads it, since each holds its own copy.
     */
    public static final int bottom_sheet_coub_vertical_scroll_full_screen_more = 2131492931;
    public static final int bottom_sheet_flag;
    public static final int bottom_sheet_more = 2131492937;
    public static final int bottom_sheet_select_channel;
    public static final int bottom_sheet_select_channels;
    public static final int bottom_sheet_share;
    public static final int bottom_sheet_sort;
    /**
     * coub_card's 2131492963 sits between bottom_sheet_sort (2131492945) and coub_player_curtain
     * (2131492966), whose values live in the static block, so the ascending order only shows when
     * both places are read together.
     */
    public static final int coub_card = 2131492963;
    public static final int coub_player_curtain;
    public static final int featured_channel_item = 2131492992;
    public static final int item_coub_source;
    public static final int item_emoji;
    public static final int item_fallback;
    public static final int item_load_state;
    public static final int item_loading;
    public static final int item_select;
    public static final int item_sort;
    public static final int item_title_coub_info = 2131493069;
    public static final int layout_container;
    public static final int layout_empty_description = 2131493080;
    public static final int layout_new_coub_card = 2131493085;
    public static final int layout_player_status_curtain;
    public static final int layout_search_view = 2131493090;
    public static final int layout_tag_flow;
    public static final int list_item_channel_selectable;
    public static final int list_item_navigation_subheader;
    public static final int list_item_pick_channel = 2131493110;
    public static final int list_item_select_channel;
    public static final int list_item_space;
    public static final int progress_dialog;
    public static final int rate_dialog;
    public static final int tab_item_selected;
    public static final int tab_item_sorting;
    public static final int tab_item_unselected;
    public static final int view_action_item;
    public static final int view_code_input;
    public static final int view_coub_toolbar;
    public static final int view_feed_footer = 2131493218;
    /**
     * view_feed_footer and view_player_status_curtain (2131493218, 2131493219) are constants,
     * while view_popup, next at 2131493220, is set in the static block; this run of consecutive
     * ids spans both forms.
     */
    public static final int view_player_status_curtain = 2131493219;
    public static final int view_popup;
    public static final int view_search;
    public static final int view_social_controls;
    public static final int view_tag;
    public static final int view_tag_community;
    public static final int view_update_toast;
    public static final int wheel_picker_item;
    static {
    	// Each blank final declared above must be assigned here exactly once, or the class fails
    	// to compile, so a new layout id without an initializer needs a line in this block. These
    	// assignments are not constant expressions, so the fields cannot appear as switch case
    	// labels.
    	bottom_sheet_alert = 2131492919;
    	bottom_sheet_base = 2131492923;
    	bottom_sheet_change_picture = 2131492926;
    	bottom_sheet_comment_options = 2131492929;
    	bottom_sheet_flag = 2131492936;
    	bottom_sheet_select_channel = 2131492939;
    	bottom_sheet_select_channels = 2131492940;
    	bottom_sheet_share = 2131492944;
    	bottom_sheet_sort = 2131492945;
    	coub_player_curtain = 2131492966;
    	item_coub_source = 2131493054;
    	item_emoji = 2131493058;
    	item_fallback = 2131493060;
    	item_load_state = 2131493063;
    	item_loading = 2131493064;
    	item_select = 2131493066;
    	item_sort = 2131493067;
    	layout_container = 2131493078;
    	layout_player_status_curtain = 2131493086;
    	layout_tag_flow = 2131493091;
    	list_item_channel_selectable = 2131493094;
    	list_item_navigation_subheader = 2131493105;
    	list_item_select_channel = 2131493113;
    	list_item_space = 2131493116;
    	progress_dialog = 2131493185;
    	rate_dialog = 2131493186;
    	tab_item_selected = 2131493204;
    	tab_item_sorting = 2131493205;
    	tab_item_unselected = 2131493206;
    	view_action_item = 2131493208;
    	view_code_input = 2131493213;
    	view_coub_toolbar = 2131493216;
    	view_popup = 2131493220;
    	view_search = 2131493221;
    	view_social_controls = 2131493224;
    	view_tag = 2131493225;
    	view_tag_community = 2131493226;
    	view_update_toast = 2131493227;
    	// wheel_picker_item's 2131493230 is the largest id in the class, and these assignments
    	// follow the same ascending order as the declarations.
    	wheel_picker_item = 2131493230;
    }

}
