package com.evnelor.android.editorui;

import com.evnelor.android.editor.presentation.editor.VideoEditorFragment;

/**
 * Implemented by the fragment component; BaseEditorFragment casts to it to inject the video
 * editor fragment.
 */
public interface VideoEditorInjector {
    void injectVideoEditorFragment(VideoEditorFragment fragment);
}
