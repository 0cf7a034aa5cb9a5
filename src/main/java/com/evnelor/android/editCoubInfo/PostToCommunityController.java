/*
 * Builds one Epoxy model per community, marking the one equal to selectedCommunity as selected.
 * Each model is given communitySelectionsRelay, which getCommunitySelections exposes as an
 * Observable. A consumer from consumeCommunitySelections stores an incoming selection and requests
 * a rebuild, so feeding the observable back into it keeps the highlight in step. setData replaces
 * the list and also requests a rebuild.
 */
package com.evnelor.android.editCoubInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.inject.Inject;

import unnamed.Community;
import unnamed.CommunityModel;
import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import com.airbnb.epoxy.EpoxyController;
import unnamed.mj0;
import com.jakewharton.rxrelay2.PublishRelay;

public final class PostToCommunityController extends EpoxyController {

    public final PublishRelay<mj0<Community>> communitySelectionsRelay;
    public final List<Community> communities;
    public Community selectedCommunity;

    @Inject
    public PostToCommunityController() {
        communitySelectionsRelay = PublishRelay.b();
        communities = new ArrayList<>();
    }

    @Override
    public void buildModels() {
        for (Community community : communities) {
            CommunityModel communityModel = new CommunityModel();
            // Using the community's id as the model id lets Epoxy match models across rebuilds.
            communityModel.id(community.getId());
            communityModel.community(community);
            // Objects.equals tolerates a null selectedCommunity, so before any selection no model
            // is marked as selected.
            communityModel.selected(Objects.equals(community, selectedCommunity));
            communityModel.onClick(communitySelectionsRelay);
            communityModel.addTo(this);
        }
    }

    /**
     * Returns a new consumer on each call; every consumer writes the same selectedCommunity field
     * and triggers a full rebuild.
     */
    public final Consumer<mj0<Community>> consumeCommunitySelections() {
        return new Consumer<mj0<Community>>() {
            @Override
            public final void accept(mj0<Community> selection) {
                selectedCommunity = selection.a();
                requestModelBuild();
            }
        };
    }

    public final Observable<mj0<Community>> getCommunitySelections() {
        return this.communitySelectionsRelay;
    }

    /**
     * Copies the elements, so later changes to the caller's list do not reach the controller; the
     * current selection is kept even if it is no longer in the new data.
     */
    public final void setData(List<Community> data) {
        communities.clear();
        communities.addAll(data);
        requestModelBuild();
    }
}
