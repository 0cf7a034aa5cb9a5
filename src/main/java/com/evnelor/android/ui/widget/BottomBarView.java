/*
 * Draws a bottom navigation bar with feed, popular, create and chats tabs, an unread counter on
 * chats and an upload progress bar on the create tab. The constructor inflates the layout, reads
 * three colours once, sends taps on all four tab containers to onClick, hides the progress bar and
 * highlights feed. Each select method first calls resetTabColors, so only the chosen tab keeps the
 * selected colour. onClick logs an analytics event, highlights the tab and then tells the optional
 * BottomBarClickListener. The Rx click streams give a second way to observe taps, and
 * RxView.clicks installs its own click listener on the same container while subscribed.
 */
package com.evnelor.android.ui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.evnelor.android.R;
import com.evnelor.core.widget.CounterView;
import com.evnelor.core.widget.UploadingProgressBar;

import java.util.HashMap;

import androidx.core.widget.ImageViewCompat;

import app.analytics.Analytics;

import com.jakewharton.rxbinding3.view.RxView;

import io.reactivex.Observable;

import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class BottomBarView extends LinearLayout implements View.OnClickListener {
    /**
     * Maps a view id to its View, filled on first lookup; a missing view is stored as null and
     * looked up again next time.
     */
    public HashMap _$_findViewCache;
    /**
     * The three colours are read from resources once in the constructor and never change.
     */
    public final int selectedColor;
    public final int normalColor;
    public final int progressBackgroundColor;
    public BottomBarClickListener bottomBarClickListener;
    /**
     * True only between selectCreate and the next resetTabColors, which every select method calls
     * first.
     */
    public boolean createSelected;

    /**
     * Puts the text and icon tint of all four tabs back to the normal colour, and resets the
     * progress bar colours too, so that a select method only needs to colour one tab.
     */
    public final void resetTabColors() {
        ((TextView)this.findCachedViewById(R.id.feed)).setTextColor(this.normalColor);
        ((TextView)this.findCachedViewById(R.id.popular)).setTextColor(this.normalColor);
        ((TextView)this.findCachedViewById(R.id.create)).setTextColor(this.normalColor);
        ((TextView)this.findCachedViewById(R.id.chats)).setTextColor(this.normalColor);
        ColorStateList csl = ColorStateList.valueOf(this.normalColor);
        ImageViewCompat.setImageTintList((ImageView)this.findCachedViewById(R.id.feedIcon), csl);
        ImageViewCompat.setImageTintList((ImageView)this.findCachedViewById(R.id.popularIcon), csl);
        ImageViewCompat.setImageTintList((ImageView)this.findCachedViewById(R.id.createIcon), csl);
        ImageViewCompat.setImageTintList((ImageView)this.findCachedViewById(R.id.chatsIcon), csl);
        ((UploadingProgressBar)this.findCachedViewById(R.id.progressCreation)).setColor(this.normalColor);
        ((UploadingProgressBar)this.findCachedViewById(R.id.progressCreation)).setBackgroundColor(this.progressBackgroundColor);
        // Cleared here so that selectFeed, selectPopular and selectChats all leave create
        // unselected.
        this.createSelected = false;
    }

    public final void selectFeed() {
        this.resetTabColors();
        ((TextView)this.findCachedViewById(R.id.feed)).setTextColor(this.selectedColor);
        ImageViewCompat.setImageTintList((ImageView)this.findCachedViewById(R.id.feedIcon), ColorStateList.valueOf(this.selectedColor));
    }

    public final void selectPopular() {
        this.resetTabColors();
        ((TextView)this.findCachedViewById(R.id.popular)).setTextColor(this.selectedColor);
        ImageViewCompat.setImageTintList((ImageView)this.findCachedViewById(R.id.popularIcon), ColorStateList.valueOf(this.selectedColor));
    }

    /**
     * The flag is set after resetTabColors, because that call clears it.
     */
    public final void selectCreate() {
        this.resetTabColors();
        this.createSelected = true;
        ((TextView)this.findCachedViewById(R.id.create)).setTextColor(this.selectedColor);
        ImageViewCompat.setImageTintList((ImageView)this.findCachedViewById(R.id.createIcon), ColorStateList.valueOf(this.selectedColor));
        ((UploadingProgressBar)this.findCachedViewById(R.id.progressCreation)).setColor(this.selectedColor);
        ((UploadingProgressBar)this.findCachedViewById(R.id.progressCreation)).setBackgroundColor(this.progressBackgroundColor);
    }

    public final void selectChats() {
        this.resetTabColors();
        ((TextView)this.findCachedViewById(R.id.chats)).setTextColor(this.selectedColor);
        ImageViewCompat.setImageTintList((ImageView)this.findCachedViewById(R.id.chatsIcon), ColorStateList.valueOf(this.selectedColor));
    }

    public final Observable<Unit> feedClicks() {
        return RxView.clicks((LinearLayout)this.findCachedViewById(R.id.feedLayout));
    }

    public final Observable<Unit> popularClicks() {
        return RxView.clicks((LinearLayout)this.findCachedViewById(R.id.popularLayout));
    }

    /**
     * Any value above 0 shows the bar and blanks the create label, so the bar takes the label's
     * place. A value of 0.5 is passed to the bar, while 0 or any negative value restores the label
     * from its string resource and hides the bar.
     */
    public final void setProgress(float progress) {
        if(progress > 0) {
            this.findCachedViewById(R.id.progressCreation).setVisibility(View.VISIBLE);
            TextView createText = (TextView)this.findCachedViewById(R.id.create);
            createText.setText("");
            UploadingProgressBar progressBar = (UploadingProgressBar)this.findCachedViewById(R.id.progressCreation);
            progressBar.setProgress(progress);
        } else {
            ((TextView)this.findCachedViewById(R.id.create)).setText(2131820709);
            this.findCachedViewById(R.id.progressCreation).setVisibility(View.GONE);
        }

    }

    /**
     * Subscribing puts RxBinding's listener on the create container in place of the one set in the
     * constructor.
     */
    public final Observable<Unit> createClicks() {
        return RxView.clicks((ConstraintLayout)this.findCachedViewById(R.id.createLayout));
    }

    public final Observable<Unit> chatsClicks() {
        return RxView.clicks((ConstraintLayout)this.findCachedViewById(R.id.chatsLayout));
    }

    public final boolean isCreateSelected() {
        return this.createSelected;
    }

    /**
     * The layout must be inflated before any lookup, and the colours must be read before
     * setProgress and selectFeed use them.
     */
    public BottomBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.bottom_bar_view, this);
        this.selectedColor = ContextCompat.getColor(this.getContext(), R.color.selected);
        this.normalColor = ContextCompat.getColor(this.getContext(), R.color.on_surface_accent);
        this.progressBackgroundColor = ContextCompat.getColor(this.getContext(), R.color.stroke);
        ((UploadingProgressBar)this.findCachedViewById(R.id.progressCreation)).setColor(this.selectedColor);
        // Starts with the create label shown and the progress bar hidden.
        this.setProgress(0.0F);
        ((LinearLayout)this.findCachedViewById(R.id.feedLayout)).setOnClickListener(this);
        ((LinearLayout)this.findCachedViewById(R.id.popularLayout)).setOnClickListener(this);
        ((ConstraintLayout)this.findCachedViewById(R.id.chatsLayout)).setOnClickListener(this);
        ((ConstraintLayout)this.findCachedViewById(R.id.createLayout)).setOnClickListener(this);
        // Feed is the tab highlighted when the bar is first built.
        this.selectFeed();
    }

    // Bits in the mask mark arguments that fall back to their defaults
    public BottomBarView(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        // Bit 2 drops attrs and bit 4 drops defStyleAttr. For example, mask 6 gives (context,
        // null, 0) and mask 4 keeps attrs but uses 0; marker is not read.
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public BottomBarView(Context context) {
        // Mask 6 makes both attrs and defStyleAttr take their defaults.
        this(context, null, 0, 6, null);
    }

    public BottomBarView(Context context, AttributeSet attrs) {
        // Mask 4 keeps attrs and sets defStyleAttr to 0.
        this(context, attrs, 0, 4, null);
    }

    /**
     * A count of 3 shows the counter with the value 3, while 0 or a negative count hides it
     * without changing the value it shows.
     */
    public final void setUnreadCount(int count) {
        if(count > 0) {
            this.findCachedViewById(R.id.unreadCounter).setVisibility(View.VISIBLE);
            ((CounterView)this.findCachedViewById(R.id.unreadCounter)).setValue(count);
        } else {
            this.findCachedViewById(R.id.unreadCounter).setVisibility(View.GONE);
        }

    }

    /**
     * Only one listener is kept; passing null stops the tab callbacks, but the highlighting and
     * logging still happen.
     */
    public final void setBottomBarClickListener(BottomBarClickListener listener) {
        this.bottomBarClickListener = listener;
    }

    /**
     * For each tab, the event is logged, then the tab is highlighted, and only then is the
     * listener called, so the listener sees the bar already updated. Ids that match no tab are
     * ignored.
     */
    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.chatsLayout:
                Analytics.logEvent("tabBar_chats_touched");
                this.selectChats();
                if(this.bottomBarClickListener != null) {
                    this.bottomBarClickListener.onChatsClicked();
                }
                break;
            case R.id.createLayout:
                Analytics.logEvent("tabBar_create_touched");
                this.selectCreate();
                if(this.bottomBarClickListener != null) {
                    this.bottomBarClickListener.onCreateClicked();
                }
                break;
            case R.id.feedLayout:
                Analytics.logEvent("tabBar_feed_touched");
                this.selectFeed();
                if(this.bottomBarClickListener != null) {
                    this.bottomBarClickListener.onFeedClicked();
                }
                break;
            case R.id.popularLayout:
                Analytics.logEvent("tabBar_popular_touched");
                this.selectPopular();
                if(this.bottomBarClickListener != null) {
                    this.bottomBarClickListener.onPopularClicked();
                }
                break;
            default:
                break;
        }

    }

    /**
     * Every view lookup in this class goes through this cache.
     */
    public View findCachedViewById(int id) {
        if(this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view = (View)this._$_findViewCache.get(Integer.valueOf(id));
        if(view == null) {
            view = this.findViewById(id);
            this._$_findViewCache.put(Integer.valueOf(id), view);
        }

        return view;
    }

    /**
     * Called from onClick once the bar has highlighted the tapped tab; there is one method per
     * tab.
     */
    public interface BottomBarClickListener {
        void onCreateClicked();

        void onChatsClicked();

        void onPopularClicked();

        void onFeedClicked();
    }
}
