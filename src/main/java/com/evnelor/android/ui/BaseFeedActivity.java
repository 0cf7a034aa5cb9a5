/*
 * Base for feed screens that gives subclasses a toolbar field and forces portrait orientation
 * right after the parent's onCreate, while inheriting call-driven playback pausing.
 */
package com.evnelor.android.ui;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import unnamed.FeedListener;

public abstract class BaseFeedActivity extends CommonCoubViewActivity implements FeedListener {
    /**
     * Assigned by subclasses, as BookmarksActivity does in onCreate; it is null until then.
     */
    public Toolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lock orientation to portrait mode
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
