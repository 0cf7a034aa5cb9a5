/*
 * Each enum constant pairs an edit kind with the string resources its undo and redo popups show.
 * The two properties give the message for each direction of that edit.
 */
package editor.model

import androidx.annotation.StringRes
import app.resources2.StringResources

/**
 * An edit the history can take back or do again, with the texts the undo and redo popups show.
 */
enum class EditActionType(@StringRes val undo: Int, @StringRes val redo: Int) {
    /**
     * Each constant's arguments come in the order undo text, then redo text, to match the
     * constructor.
     */
    ADD_SEGMENT(StringResources.popup_message_undo_add_segment, StringResources.popup_message_redo_add_segment),
    DELETE_SEGMENT(StringResources.popup_message_undo_delete_segment, StringResources.popup_message_redo_delete_segment),
    SEGMENT_CUT(StringResources.popup_message_undo_segment_cut, StringResources.popup_message_redo_segment_cut),
    SWAP_SEGMENTS(StringResources.popup_message_undo_swap_segments, StringResources.popup_message_redo_swap_segments),
    SEGMENT_BACK_LOOP(StringResources.popup_message_undo_segment_back_loop, StringResources.popup_message_redo_segment_back_loop),
    PLAYBACK_MODE(StringResources.popup_message_undo_playback_mode, StringResources.popup_message_redo_playback_mode),
    ADD_AUDIO(StringResources.popup_message_undo_add_audio, StringResources.popup_message_redo_add_audio),
    DELETE_AUDIO(StringResources.popup_message_undo_delete_audio, StringResources.popup_message_redo_delete_audio),
    AUDIO_CUT(StringResources.popup_message_undo_audio_cut, StringResources.popup_message_redo_audio_cut),
    /**
     * The three volume constants share the same two strings, so their popups read alike and only
     * the constant itself tells these kinds apart.
     */
    VIDEO_VOLUME(StringResources.popup_message_undo_volume, StringResources.popup_message_redo_volume),
    SEGMENT_VOLUME(StringResources.popup_message_undo_volume, StringResources.popup_message_redo_volume),
    AUDIO_VOLUME(StringResources.popup_message_undo_volume, StringResources.popup_message_redo_volume),
}
