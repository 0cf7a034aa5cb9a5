/*
 * Layout resource ids for the upload code, as compile-time int constants that callers inflate by
 * id; no two share a value.
 */
package app.upload.resources;

/**
 * Layout resource ids.
 */
public abstract class LayoutIds {
    /**
     * The two include_ layouts come first although their ids are higher than those of the bottom
     * sheets below.
     */
    public static final int include_drafts_empty = 2131493046;

    public static final int include_permission_view = 2131493048;

    /**
     * From here to the end, values rise in file order.
     */
    public static final int bottom_sheet_choose_segments = 2131492927;

    public static final int bottom_sheet_select_community_description = 2131492941;

    public static final int bottom_sheet_select_privacy = 2131492942;

    public static final int bottom_sheet_select_time = 2131492943;

    public static final int bottom_sheet_sound = 2131492946;

    public static final int bottom_sheet_upload_audio = 2131492947;

    public static final int bottom_sheet_upload_video = 2131492948;

    public static final int bottom_sheet_video_draft_actions = 2131492949;

    public static final int fragment_edit_info = 2131493014;

    public static final int fragment_select_community = 2131493029;

    /**
     * fragment_upload_video and its draft, error, gallery, link and progress layouts have
     * consecutive ids 2131493037 to 2131493042.
     */
    public static final int fragment_upload_video = 2131493037;

    public static final int fragment_upload_video_draft = 2131493038;

    public static final int fragment_upload_video_error = 2131493039;

    public static final int fragment_upload_video_gallery = 2131493040;

    public static final int fragment_upload_video_link = 2131493041;

    public static final int fragment_upload_video_progress = 2131493042;

    public static final int fragment_video_editor = 2131493043;

    public static final int item_audio_recent = 2131493050;

    public static final int item_choose_segment = 2131493051;

    public static final int item_community = 2131493053;

    public static final int item_draft = 2131493055;

    public static final int item_gallery_camera = 2131493061;

    public static final int item_gallery_video = 2131493062;

    public static final int item_scheduled = 2131493065;

    /**
     * view_edit_item and view_select_item share their names with the EditItemView and
     * SelectItemView attribute sets in StyleableIds.
     */
    public static final int view_edit_item = 2131493217;

    public static final int view_select_item = 2131493222;

    public static final int view_upload_link = 2131493228;
}
