/*
 * Starts and pauses playback of the coub model as its visibility changes, and records on the
 * controller which holder is playing so the activity can pause and resume it.
 */
package com.evnelor.android.coubPage;

import com.evnelor.android.ui.coubCard.CoubView;
import com.evnelor.core.model.CoubVO;

import unnamed.CoubHolder;
import unnamed.CoubModel_;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

public final class VisibilityListener<T extends EpoxyModel<V>, V> implements OnModelVisibilityStateChangedListener<CoubModel_, CoubHolder> {

    public VisibilityListener(CoubVO coub, CoubPageController controller) {
        this.controller = controller;
    }

    @Override
    public final void onVisibilityStateChanged(CoubModel_ coubModel, CoubHolder coubHolder, int visibilityState) {
        // In state 2 this holder becomes the current one and plays; in any other state it is
        // paused only if it is the current holder, so a change on a different holder never pauses
        // the one that is playing.
        if (visibilityState == 2) {
            controller.setCurrentPlayingHolder(coubHolder);
            CoubHolder coubHolder2 = controller.getCurrentPlayingHolder();
            if (coubHolder2 != null) {
                CoubView coubView = coubHolder2.getCoubView();
                if (coubView != null) coubView.play();
            }
        } else {
            CoubHolder coubHolder2 = controller.getCurrentPlayingHolder();
            if (coubHolder2 != null && coubHolder2 == coubHolder) {
                CoubView coubView = coubHolder2.getCoubView();
                if (coubView != null) coubView.pause();
            }
        }
    }

    public final CoubPageController controller;

}
