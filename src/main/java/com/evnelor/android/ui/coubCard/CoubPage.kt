/*
 * Shows one coub card inside a two-column staggered recycler whose adapter is built around the
 * card and loads recommendations, with a toolbar above it. inflateLayout creates the card, points
 * the inherited CoubView fields at its views and wires the recycler; it must run before
 * setDependencies, setCoub or detach, which all use the lateinit fields. setCoub passes the coub
 * to both the page and the card and requests recommendations once, the first time the coub is
 * DONE. Playback follows the card attaching to and detaching from the recycler's window.
 */
package com.evnelor.android.ui.coubCard

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.ui.dpToPxInt
import app.ui.findFragmentActivity
import app.evnelor.VideoCacheManager
import app.evnelor.VideoPlayerController
import coub.adapters.SuggestionsAdapter
import coub.info.ScrollToSuggestsListener
import com.evnelor.android.R
import com.evnelor.core.model.CoubLifecycleType
import com.evnelor.core.model.CoubVO
import com.evnelor.core.repository.CoubRepository
import com.evnelor.core.widget.CoubToolbar
import app.camera.picker.SpacingItemDecoration

/**
 * Single coub + recommendations view
 */
class CoubPage @JvmOverloads constructor(context: Context,
                                         attrs: AttributeSet? = null,
                                         defStyleAttr: Int = 0)
    : CoubView(context, attrs, defStyleAttr) {

    /**
     * Created in code rather than inflated, then handed to SuggestionsAdapter.
     */
    private lateinit var cardView: CoubCard
    private lateinit var suggestCoubAdapter: SuggestionsAdapter
    private lateinit var recyclerView: RecyclerView
    private lateinit var toolbar: CoubToolbar

    /**
     * Cleared once recommendations are requested, so later setCoub calls do not load them again.
     */
    private var needsSuggest = true

    override fun inflateLayout(layoutResId: Int) {
        cardView = CoubPageCard(context)
        // Base-class logic that writes to these fields therefore updates the card's own views.
        title = cardView.title
        repostLabel = cardView.repostLabel
        author = cardView.author
        viewsCount = cardView.viewsCount
        avatar = cardView.avatar
        player = cardView.player
        socialControlsView = cardView.socialControlsView

        suggestCoubAdapter = SuggestionsAdapter(cardView)

        val gridLayoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        gridLayoutManager.isItemPrefetchEnabled = false

        // Not attached yet; it is added with addView only after the toolbar and recycler are
        // configured.
        val inflatedView = LayoutInflater.from(context).inflate(layoutResId, this, false)

        toolbar = inflatedView.findViewById(R.id.toolbar)
        toolbar.setOnNavigateBack {
            context.findFragmentActivity()?.onBackPressed()
        }

        recyclerView = inflatedView.findViewById<RecyclerView>(R.id.coubRecycler).apply {
            addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
                override fun onChildViewDetachedFromWindow(view: View) {
                    // Only the card reacts: it pauses when it leaves the recycler's window and
                    // calls playIfDone when it returns, while suggestion cells are ignored.
                    if (view == cardView) {
                        cardView.pausePlayer()
                    }
                }

                override fun onChildViewAttachedToWindow(view: View) {
                    if (view == cardView) {
                        cardView.playIfDone()
                    }
                }
            })
            addItemDecoration(SpacingItemDecoration(context.dpToPxInt(15)))
            adapter = suggestCoubAdapter
            itemAnimator = null
            layoutManager = gridLayoutManager
            // Clearing first leaves exactly one ScrollToSuggestsListener, tied to this grid layout
            // manager.
            clearOnScrollListeners()
            addOnScrollListener(ScrollToSuggestsListener(gridLayoutManager))
        }
        addView(inflatedView)
    }

    override val viewName: String
        get() = cardView.viewName

    override fun setDependencies(coubRepository: CoubRepository, coubPlayer: VideoPlayerController, coubLoader: VideoCacheManager): CoubView {
        // The card gets the same repository, player and cache as the page before the base class
        // stores them.
        cardView.setDependencies(coubRepository, coubPlayer, coubLoader)
        return super.setDependencies(coubRepository, coubPlayer, coubLoader)
    }

    override fun setCoub(vo: CoubVO?) {
        // A null coub is ignored, and whatever was shown before stays on screen.
        if (vo == null) return
        super.setCoub(vo)
        toolbar.title = vo.title
        cardView.setCoub(vo)

        // load recommendations
        if (vo.lifecycleType == CoubLifecycleType.DONE && needsSuggest) {
            needsSuggest = false
            suggestCoubAdapter.loadRecommendations(vo.permalink)
        }
        // The tags group is visible only when the coub has a community.
        cardView.tagsGroup.visibility = if (vo.getCommunity() != null) View.VISIBLE else View.GONE
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // scroll back to the top
        recyclerView.scrollToPosition(0)
    }

    override val layoutResId: Int
        get() = R.layout.coub_page
}
