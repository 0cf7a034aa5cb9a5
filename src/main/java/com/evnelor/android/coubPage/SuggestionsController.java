/*
 * Shows suggested coubs below the coub model in a two-span staggered grid, spaced by a decoration
 * sized from a dimension resource, and wires every suggestion model to the controller's click
 * relay so taps reach the activity.
 */
package com.evnelor.android.coubPage;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.evnelor.core.entities.CoubSuggestion;

import kotlin.jvm.internal.Intrinsics;
import unnamed.SpacingItemDecoration;
import unnamed.SuggestionModel_;

public final class SuggestionsController extends CoubPageController<CoubSuggestion> {

    @Override
    public void buildDataModels() {
        for (CoubSuggestion suggestion : getData$app_release()) {
            SuggestionModel_ model = new SuggestionModel_();
            // Models are keyed by permalink, so two suggestions with the same permalink share one
            // model id.
            model.permalink(suggestion.getPermalink());
            model.suggestion(suggestion);
            model.clicks(getItemClicks());
            model.addTo(this);
        }
    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        return new SpacingItemDecoration(context.getResources().getDimensionPixelSize(2131165266));
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        return new StaggeredGridLayoutManager(2, 1);
    }
}
