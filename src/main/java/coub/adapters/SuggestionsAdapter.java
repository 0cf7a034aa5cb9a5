/*
 * Shows coub suggestions in a staggered grid, with a fixed header row at position 0 and a loading
 * row at the last position. One request fills pendingSuggestions, and loadNextBatch then copies
 * entries into the displayed list ten at a time. Binding the loading row pulls in the next batch,
 * so already fetched data is revealed in pages as the user scrolls. Insert notifications are
 * posted through a Handler so they run after the current bind. Each suggestion holder keeps a
 * snapshot of the pending list taken when it was created, and passes that snapshot on when a
 * suggestion is tapped.
 */
package coub.adapters;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.evnelor.android.App;
import com.evnelor.android.R;
import com.evnelor.core.io.CoubException;
import com.evnelor.core.io.ErrorHandlingObserver;
import com.evnelor.core.model.CoubSuggestion;
import com.evnelor.core.service.CoubService;

import java.util.ArrayList;
import java.util.List;

import app.analytics.Analytics;
import app.feed3.FeedMode;
import app.resources2.NavigationDelegate;
import app.util.FormatUtils;

public class SuggestionsAdapter extends RecyclerView.Adapter {

    /**
     * These are the displayed suggestions; adapter position p maps to index p - 1 because of the
     * header.
     */
    public List<CoubSuggestion> suggestions = new ArrayList<>();
    /**
     * Holds everything fetched so far; only its first loadedCount entries have been copied into
     * suggestions.
     */
    public List<CoubSuggestion> pendingSuggestions = new ArrayList<>();

    /**
     * Instance of View that should be added at the top of the List of suggestions
     */
    public View headerView;

    /**
     * Counts the entries of pendingSuggestions already copied to suggestions, and never exceeds
     * pendingSuggestions.size().
     */
    public int loadedCount = 0;

    /**
     * It is built with the no-argument constructor, so it posts to the looper of the thread that
     * constructs the adapter.
     */
    public final Handler handler;

    /**
     * @param headerView View that should be added at the top of the List of suggestions
     */
    public SuggestionsAdapter(View headerView) {
        this.headerView = headerView;
        handler = new Handler();
    }

    public void loadRecommendations(String coubPermalink) {
        // Requests suggestions for the permalink with the arguments 0 and 120; the observer below
        // handles both the data and service errors.
        CoubService.getInstance().getCoubSuggestions(coubPermalink, 0, 120)
                .subscribe(new ErrorHandlingObserver<List<CoubSuggestion>>() {
                    @Override
                    public void onNext(List<CoubSuggestion> data) {
                        onSuggestionsLoaded(data);
                    }

                    @Override
                    public void onServiceException(CoubException.Service exception) {
                        // Service errors are only logged; the list stays at the header and loading
                        // rows.
                        Analytics.logError("getRelapRecommendations", exception);
                    }
                });
    }

    private void onSuggestionsLoaded(List<CoubSuggestion> suggestions) {
        // Results are appended, so repeated calls accumulate; the first batch is then shown at
        // once.
        pendingSuggestions.addAll(suggestions);
        loadNextBatch();
    }

    public void bindSuggestion(SuggestionBaseViewHolder holder, int position) {
        CoubSuggestion suggestion = null;
        // Positions 1 to size hold suggestions, and the header and loading rows receive null. With
        // 3 suggestions the count is 5: positions 1 to 3 read indices 0 to 2, and position 4 is
        // the loading row.
        if (position > 0 && position < getItemCount() - 1) {
            suggestion = suggestions.get(position - 1);
        } else {
            if (position >= getItemCount() - 1) {
                // Binding the loading row as it comes on screen moves the next batch; once every
                // pending entry is shown, this does nothing.
                loadNextBatch();
            }
        }

        // The header and loading holders ignore the argument, so a null here is harmless.
        holder.bind(suggestion);
    }

    @Override
    public SuggestionBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case HEADER_VIEW_HOLDER:
                return new HeaderViewHolder(headerView);
            case SUGGESTION_VIEW_HOLDER:
                View suggestItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.extended_coub_suggestion_item, parent, false);
                // The holder copies pendingSuggestions at this moment, so entries fetched later
                // are missing from that holder's snapshot.
                return new CoubSuggestionViewHolder(suggestItemView, pendingSuggestions);
            case LOADING_VIEW_HOLDER:
                // The loading row is an empty plain View built from the application context.
                return new LoadingViewHolder(new View(App.Companion.getAppContext()));
            default:
                throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindSuggestion((SuggestionBaseViewHolder)holder, position);
    }

    @Override
    public int getItemCount() {
        // The two extra rows are the header and the loading row, counted even before any data
        // arrives, so the header is visible from the start.
        return suggestions.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderPosition(position)) {
            return HEADER_VIEW_HOLDER;
        } else if (isFooterPosition(position)) {
            return LOADING_VIEW_HOLDER;
        } else {
            return SUGGESTION_VIEW_HOLDER;
        }
    }

    /**
     * Moves up to 10 pending suggestions into the displayed list.
     */
    public final void loadNextBatch() {
        if (loadedCount < pendingSuggestions.size()) {

            int step = 10;
            // The step is trimmed to whatever remains: with 25 pending entries and loadedCount 20,
            // step becomes 5 and rows 21 to 25 are notified.
            if (loadedCount + step >= pendingSuggestions.size()) {
                step = pendingSuggestions.size() - loadedCount;
            }

            for (int i = loadedCount; i < loadedCount + step; i++) {
                suggestions.add(pendingSuggestions.get(i));
            }

            final int start = loadedCount;
            final int count = step;
            loadedCount += step;

            // The position is shifted by one for the header. Posting defers the notification,
            // because this can run inside onBindViewHolder and RecyclerView rejects changes
            // notified while it is laying out.
            handler.post(() -> notifyItemRangeInserted(start + 1, count));
        }
    }

    public final boolean isHeaderPosition(int position) {
        return (position == 0);
    }

    public final boolean isFooterPosition(int position) {
        // The footer sits right after the last suggestion, which is always the final adapter
        // position.
        return position == suggestions.size() + 1;
    }

    public final void notifyBatchInserted() {
        notifyItemRangeInserted(loadedCount + 1,
                10);
    }

    public abstract static class SuggestionBaseViewHolder extends RecyclerView.ViewHolder {
        public SuggestionBaseViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void bind(CoubSuggestion suggestion);
    }

    public static class HeaderViewHolder extends SuggestionBaseViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(CoubSuggestion suggestion) {
            // The header spans every grid column; existing layout params are reused when present,
            // and full-width wrap-content params are created otherwise.
            StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams();

            if (lp == null) {
                lp = new StaggeredGridLayoutManager.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }

            lp.setFullSpan(true);
            itemView.setLayoutParams(lp);
        }
    }

    public static class LoadingViewHolder extends SuggestionBaseViewHolder {
        public LoadingViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(CoubSuggestion suggestion) {
            // Fresh full-span params are applied on every bind, so the loading row is centred
            // across all columns rather than sitting in one.
            StaggeredGridLayoutManager.LayoutParams lp = new StaggeredGridLayoutManager.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            lp.setFullSpan(true);
            itemView.setLayoutParams(lp);
        }
    }

    public static class CoubSuggestionViewHolder extends SuggestionBaseViewHolder  {
        public TextView titleView;
        public TextView viewsView;
        public ImageView previewImage;

        /**
         * Holds this holder's own snapshot of the pending suggestions, which is handed to
         * navigation on tap.
         */
        public ArrayList<CoubSuggestion> suggestionsCopy = new ArrayList<>();

        public CoubSuggestionViewHolder(View itemView, List<CoubSuggestion> suggestions) {
            super(itemView);

            suggestionsCopy.addAll(suggestions);

            titleView = (TextView) itemView.findViewById(R.id.titleTextView);
            viewsView = (TextView) itemView.findViewById(R.id.viewsCount);
            previewImage = (ImageView) itemView.findViewById(R.id.preview);
        }

        @Override
        public void bind(final CoubSuggestion suggestion) {
            titleView.setText(suggestion.getTitle());

            // A zero or negative view count leaves the text empty.
            viewsView.setText( (suggestion.getViewsCount() > 0) ?
                    FormatUtils.Companion.formatViewsShort(suggestion.getViewsCount(), itemView.getContext().getResources()) : "");

            // An image load is started only when both recorded dimensions are positive; otherwise
            // no load begins for this bind.
            if (suggestion.getImageWidth() > 0 && suggestion.getImageHeight() > 0) {
                Glide.with(itemView.getContext()).load(suggestion.getImageUrl()).into(previewImage);
            }

            // The click target is the inner suggestItem view, not the whole row.
            itemView.findViewById(R.id.suggestItem).setOnClickListener((view) -> onItemClick(suggestion, view));
        }

        public final void onItemClick(CoubSuggestion suggestion, View view) {
            openCoubPage(suggestion);
        }

        public final void openCoubPage(CoubSuggestion suggestion) {
            // Passes the holder's snapshot together with the tapped permalink, using the
            // "suggestion" source and FeedMode.COUB_PAGE.
            NavigationDelegate.requireInstance().shareToChannels(itemView.getContext(), "suggestion", FeedMode.COUB_PAGE, suggestionsCopy, suggestion.getPermalink());
            Analytics.logEvent("coubPage_suggest_touched");
        }


    }

    /**
     * These view type ids are returned by getItemViewType and matched in onCreateViewHolder.
     */
    private static final int HEADER_VIEW_HOLDER = 0;
    private static final int SUGGESTION_VIEW_HOLDER = 1;
    private static final int LOADING_VIEW_HOLDER = 2;
}
