/*
 * Declares the callbacks a camera screen's host must supply: display access, UI visibility and
 * layout, output files per media type, result handling and recording-state notices.
 */
package com.evnelor.android.camera.simple.model;

import android.view.Display;

import com.evnelor.android.camera.simple.utils.MediaType;

import java.io.File;

public interface CameraHolder {

    Display getDefaultDisplay();

    void showGUI(boolean visible);

    void processResult(String path);

    File getOutputMediaFile(MediaType type);

    MediaType getRequestedMediaType();

    void layoutUI();

    void onRecordingTriggered(boolean isRecording);
}
