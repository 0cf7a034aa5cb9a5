/*
 * Drawable resource ids for the upload code, kept as static final int compile-time constants. Java
 * copies such values into every class that reads them, so a changed value reaches a caller only
 * after that caller is recompiled.
 */
package app.upload.resources;

/**
 * Drawable resource ids.
 */
public abstract class DrawableIds {
    /**
     * The ids must match the app's resource table: a wrong value makes a lookup load another
     * drawable or fail with Resources.NotFoundException.
     */
    public static final int bg_tab_layout = 2131165316;

    public static final int ic_camera_preview = 2131165413;

    public static final int ic_choose_from_file_50dp = 2131165420;

    public static final int ic_editor_posting_time = 2131165463;

    public static final int ic_editor_privacy = 2131165464;

    public static final int ic_editor_rbtn_empty = 2131165469;

    public static final int ic_editor_rbtn_filled = 2131165470;

    public static final int ic_editor_sensitive = 2131165471;

    public static final int ic_scheduled = 2131165654;

    public static final int ic_sound_max = 2131165662;

    public static final int ic_sound_min = 2131165663;

    public static final int progress_drawable_editor = 2131165793;

    public static final int sel_rbtn_editor = 2131165815;

    public static final int selector_tab_item = 2131165816;

    public static final int shape_stroke_rounded_12dp = 2131165835;

    /**
     * The fields above rise in value in file order; from here on they do not, so a field's
     * position says nothing about its value.
     */
    public static final int ic_edit_backloop = 2131165451;
    
    public static final int ic_edit_sound_off = 2131165460;
    
    public static final int ic_forward = 2131165477;
    
    public static final int ic_no_visible = 2131165591;
    
    /**
     * The four ic_editor_privacy variants, draft, private, public and unlisted, sit apart from the
     * plain ic_editor_privacy icon declared above.
     */
    public static final int ic_editor_privacy_draft = 2131165465;
    
    public static final int ic_editor_privacy_private = 2131165466;
    
    public static final int ic_editor_privacy_public = 2131165467;
    
    public static final int ic_editor_privacy_unlisted = 2131165468;    
        
    public static final int ic_cancel = 2131165415;

    public static final int ic_arrow_back = 2131165400;

    public static final int ic_arrow_increase = 2131165403;

    public static final int ic_arrow_decrease = 2131165402;

    public static final int ic_add_segment = 2131165398;

    public static final int ic_add_track = 2131165399;
    
    public static final int ic_edit_ghost_frame = 2131165454;
    
    public static final int ic_edit_loop = 2131165455;
    
    public static final int ic_edit_ping_pong = 2131165456;
    
    public static final int ic_edit_precise = 2131165457;
    
    public static final int ic_edit_replace = 2131165458;
    
    public static final int ic_edit_sound = 2131165459;
    
    public static final int ic_edit_trim = 2131165461;
    
    public static final int ic_edit_duplicate = 2131165453;
    
    public static final int ic_edit_delete = 2131165452;
    
    /**
     * No two constants in this class share a value, so an id maps back to at most one name.
     */
    public static final int ic_player_rewind = 2131165606;
    
    public static final int ic_player_play = 2131165604;
    
    public static final int ic_player_pause = 2131165603;
    
    public static final int ic_player_fullscreen = 2131165602;
    
    public static final int ic_player_undo = 2131165607;
    
    public static final int ic_player_redo = 2131165605;
}
