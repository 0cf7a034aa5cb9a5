/*
 * Feeds a RecyclerView laid out by a StaggeredGridLayoutManager, showing a caller-supplied header
 * view at position 0 followed by suggestions for a given coub. The constructor requests
 * suggestions by the coub's permalink and, when they arrive, appends them to the list and
 * refreshes every row. Positions after the header map to list index position - 1. Each item holder
 * holds the adapter's own list, so tapping a row opens a feed built from all suggestions, starting
 * at the tapped permalink.
 */
package com.evnelor.android.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnelor.android.App;
import com.evnelor.android.R;
import com.evnelor.android.io.CoubServiceSubscriber;
import com.evnelor.android.model.CoubSuggestion;
import com.evnelor.android.model.CoubVO;
import com.evnelor.android.ui.coubCard.overlays.OverlayType;
import com.evnelor.android.utils.CoubStringUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class SuggestCoubAdapter extends RecyclerView.Adapter<SuggestCoubAdapter.BaseViewHolder>{

    public static final String TAG_SUGGESTION = "suggestion";
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    /**
     * Filled only by the suggestion response; item holders keep a reference to this same list and
     * so see every later addition.
     */
    private ArrayList<CoubSuggestion> coubs = new ArrayList<>();
    /**
     * Stays null when the given coub has no permalink.
     */
    private CoubVO coub;
    private View header;

    public SuggestCoubAdapter(View header, CoubVO coub) {
        this.header = header;
        // The coub argument must be non-null because its permalink is read; without a permalink no
        // request is made and the adapter shows only the header.
        if (coub.permalink != null) {
            this.coub = coub;
            // Passes the permalink and 30 to the service.
            App.getService().getCoubSuggestions(coub.permalink, 30).subscribe(new CoubServiceSubscriber<List<CoubSuggestion>>() {
                @Override
                public void onNext(List<CoubSuggestion> coubSuggestions) {
                    // Suggestions are appended, then notifyDataSetChanged rebinds every row, the
                    // header included.
                    coubs.addAll(coubSuggestions);
                    SuggestCoubAdapter.this.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        BaseViewHolder holder;
        if (viewType == TYPE_ITEM) {
            // Inflated with attachToRoot false so the RecyclerView attaches the row itself.
            View v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.extended_coub_suggestion_item, viewGroup, false);
            holder = new SuggestsCoubsViewHolder(v, coubs);
        } else {
            // Every header holder wraps the same header view instance passed to the constructor.
            holder = new HeaderViewHolder(header);
        }
        return holder;

    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The header receives null; for example position 3 binds coubs.get(2).
        holder.bind(position > 0 ? coubs.get(position - 1) : null);
    }

    @Override
    public int getItemCount() {
        // One extra row for the header, so an empty list still gives a count of 1.
        return coubs.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return isHeader(position)?TYPE_HEADER:TYPE_ITEM;
    }

    public boolean isHeader(int position) {
        return position == 0;
    }

    private static class SuggestsCoubsViewHolder extends BaseViewHolder {

        ImageView preview;
        TextView title;
        TextView viewsCount;
        ArrayList<CoubSuggestion> coubs;

        SuggestsCoubsViewHolder(View itemView, ArrayList<CoubSuggestion> coubs) {
            super(itemView);
            this.coubs = coubs;
            title = (TextView) itemView.findViewById(R.id.title);
            viewsCount = (TextView) itemView.findViewById(R.id.viewsCount);
            preview = (ImageView) itemView.findViewById(R.id.preview);
        }

        @Override
        public void bind(final CoubSuggestion item) {
            title.setText(item.getTitle());
            viewsCount.setText(CoubStringUtils.createViewsString(item.getViewsCount(), itemView.getContext().getResources()));
            // Picasso loads the preview at the suggestion's own image width and height.
            Picasso.with(itemView.getContext())
                    .load(item.getImageUrl())
                    .resize(item.getImageWidth(), item.getImageHeight())
                    .into(preview);
            // The listener is replaced on each bind, so a recycled holder opens the item it was
            // bound to most recently.
            itemView.findViewById(R.id.suggestItem).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the literal "suggestion", the extended overlay mode, the whole list
                    // and the tapped item's permalink.
                    App.getNav().gotoFeed(v.getContext(), "suggestion", OverlayType.EXTENDED, coubs, item.getPermalink());
                }
            });
        }
    }

    private static class HeaderViewHolder extends BaseViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(CoubSuggestion item) {
            // The header must span all columns of the staggered grid; params already on the header
            // are reused, and the cast requires them to be
            // StaggeredGridLayoutManager.LayoutParams.
            StaggeredGridLayoutManager.LayoutParams layoutParams
                    = (StaggeredGridLayoutManager.LayoutParams)itemView.getLayoutParams();
            if (layoutParams == null) {
                // With no params yet, wrap-content params are created so full span can still be
                // set.
                layoutParams = new StaggeredGridLayoutManager.LayoutParams
                        (StaggeredGridLayoutManager.LayoutParams.WRAP_CONTENT, StaggeredGridLayoutManager.LayoutParams.WRAP_CONTENT);
            }
            layoutParams.setFullSpan(true);
            itemView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Common base so the adapter binds both row kinds through one bind call; header holders
     * receive null.
     */
    abstract static class BaseViewHolder extends RecyclerView.ViewHolder {

        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void bind(CoubSuggestion item);

    }

}
