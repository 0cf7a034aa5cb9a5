/*
 * Holds Android resource ids as int constants, one per name; the class has only static fields and
 * is abstract, so it is never instantiated directly.
 */
package app.resources;

/**
 * Each field is a static final int set from a literal, so javac copies the value into every class
 * that reads it, and a changed value reaches those classes only once they are recompiled.
 */
public abstract class IdResources {
    /**
     * Names run in ASCII string order and the values strictly increase from top to bottom, so
     * every id in this class is distinct.
     */
    public static final int accessibility_action_clickable_span = 2131296272;
    /**
     * String order puts _10 through _19 between _1 and _2, and the values follow that order: _1 is
     * 2131296274, _10 is 2131296275 and _2 is 2131296285.
     */
    public static final int accessibility_custom_action_0 = 2131296273;
    public static final int accessibility_custom_action_1 = 2131296274;
    public static final int accessibility_custom_action_10 = 2131296275;
    public static final int accessibility_custom_action_11 = 2131296276;
    public static final int accessibility_custom_action_12 = 2131296277;
    public static final int accessibility_custom_action_13 = 2131296278;
    public static final int accessibility_custom_action_14 = 2131296279;
    public static final int accessibility_custom_action_15 = 2131296280;
    public static final int accessibility_custom_action_16 = 2131296281;
    public static final int accessibility_custom_action_17 = 2131296282;
    public static final int accessibility_custom_action_18 = 2131296283;
    public static final int accessibility_custom_action_19 = 2131296284;
    /**
     * An action number cannot be turned into an id by adding it to _0: 2131296273 plus 2 gives
     * 2131296275, which is _10, not _2.
     */
    public static final int accessibility_custom_action_2 = 2131296285;
    public static final int accessibility_custom_action_20 = 2131296286;
    public static final int accessibility_custom_action_21 = 2131296287;
    public static final int accessibility_custom_action_22 = 2131296288;
    public static final int accessibility_custom_action_23 = 2131296289;
    public static final int accessibility_custom_action_24 = 2131296290;
    public static final int accessibility_custom_action_25 = 2131296291;
    public static final int accessibility_custom_action_26 = 2131296292;
    public static final int accessibility_custom_action_27 = 2131296293;
    public static final int accessibility_custom_action_28 = 2131296294;
    public static final int accessibility_custom_action_29 = 2131296295;
    public static final int accessibility_custom_action_3 = 2131296296;
    public static final int accessibility_custom_action_30 = 2131296297;
    public static final int accessibility_custom_action_31 = 2131296298;
    public static final int accessibility_custom_action_4 = 2131296299;
    public static final int accessibility_custom_action_5 = 2131296300;
    public static final int accessibility_custom_action_6 = 2131296301;
    public static final int accessibility_custom_action_7 = 2131296302;
    public static final int accessibility_custom_action_8 = 2131296303;
    /**
     * The _0 to _31 entries are 32 ids forming one unbroken run from 2131296273 to 2131296304.
     */
    public static final int accessibility_custom_action_9 = 2131296304;
    /**
     * From here the values have gaps, for example 2131296318 falls between action_container and
     * action_divider, so neighbouring names need not differ by one.
     */
    public static final int action_container = 2131296317;
    public static final int action_divider = 2131296319;
    public static final int action_image = 2131296320;
    public static final int action_text = 2131296326;
    public static final int actions = 2131296327;
    public static final int async = 2131296363;
    public static final int blocking = 2131296405;
    public static final int chronometer = 2131296465;
    public static final int dialog_button = 2131296584;
    public static final int forever = 2131296693;
    public static final int icon = 2131296737;
    public static final int icon_group = 2131296742;
    public static final int info = 2131296756;
    public static final int italic = 2131296767;
    public static final int line1 = 2131296792;
    public static final int line3 = 2131296793;
    public static final int normal = 2131296911;
    public static final int notification_background = 2131296914;
    public static final int notification_main_column = 2131296915;
    public static final int notification_main_column_container = 2131296916;
    public static final int progress = 2131297002;
    public static final int right_icon = 2131297063;
    public static final int right_side = 2131297064;
    /**
     * The tag_ entries form an unbroken run of 13 ids, from 2131297206 to 2131297218.
     */
    public static final int tag_accessibility_actions = 2131297206;
    public static final int tag_accessibility_clickable_spans = 2131297207;
    public static final int tag_accessibility_heading = 2131297208;
    public static final int tag_accessibility_pane_title = 2131297209;
    public static final int tag_on_apply_window_listener = 2131297210;
    public static final int tag_on_receive_content_listener = 2131297211;
    public static final int tag_on_receive_content_mime_types = 2131297212;
    public static final int tag_screen_reader_focusable = 2131297213;
    public static final int tag_state_description = 2131297214;
    public static final int tag_transition_group = 2131297215;
    public static final int tag_unhandled_key_event_manager = 2131297216;
    public static final int tag_unhandled_key_listeners = 2131297217;
    public static final int tag_window_insets_animation_callback = 2131297218;
    public static final int text = 2131297230;
    public static final int text2 = 2131297231;
    public static final int time = 2131297255;
    public static final int title = 2131297257;
    /**
     * view_tree_saved_state_registry_owner follows this entry with a step of two, 2131297321 to
     * 2131297323, another gap within the sorted list.
     */
    public static final int view_tree_lifecycle_owner = 2131297321;
    public static final int view_tree_saved_state_registry_owner = 2131297323;
    public static final int view_tree_view_model_store_owner = 2131297324;
    public static final int webView = 2131297342;
}
