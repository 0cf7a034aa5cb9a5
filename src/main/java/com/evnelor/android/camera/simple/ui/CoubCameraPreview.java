/*
 * Camera preview that adds nothing of its own: every constructor chains to the three-argument base
 * constructor, and the configure hook applies the base class's default configuration unchanged.
 */
package com.evnelor.android.camera.simple.ui;

import android.content.Context;
import android.util.AttributeSet;

public class CoubCameraPreview extends BaseCameraPreview {

    public CoubCameraPreview(Context context) {
        this(context, null);
    }

    public CoubCameraPreview(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoubCameraPreview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void configure() {
        applyDefaultConfiguration();
    }

}
