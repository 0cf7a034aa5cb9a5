/*
 * Lets an item view adapt itself when the feed's overlay mode changes.
 */
package com.evnelor.android.ui.feed;

import com.evnelor.android.ui.coubCard.overlays.OverlayType;

public interface FeedViewItem {

    void setMode(OverlayType overlayType);
}
