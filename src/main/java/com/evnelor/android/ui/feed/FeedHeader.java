/*
 * A feed header that shows the current channel's avatar, a badge with unread notifications summed
 * over the session's channels, and a search field. A styled attribute read at construction puts
 * the field in one of two modes: in search mode the keyboard action submits the text, and in
 * read-only mode taps on an overlay are forwarded instead. Clicks on the avatar, the notification
 * views and the overlay reach onClick and go to one FeedHeaderListener, whose callbacks are
 * skipped while none is set. Views are looked up through a per-instance id cache.
 */
package com.evnelor.android.ui.feed;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.evnelor.android.R;
import com.evnelor.core.model.AvatarVersions;
import com.evnelor.core.model.ChannelBaseVO;
import com.evnelor.core.model.ChannelVO;
import com.evnelor.core.model.SessionVO;
import com.evnelor.core.widget.CounterView;
import com.evnelor.core.widget.RoundedImageView;

import java.util.HashMap;
import java.util.Iterator;

import io.reactivex.Observable;
import unnamed.ViewExtensionsKt2;
import com.jakewharton.rxbinding2.widget.RxTextView;
import unnamed.ViewUtils2;

public final class FeedHeader extends FrameLayout implements View.OnClickListener {

    public FeedHeader(Context context) { this(context, null, 0); }
    public FeedHeader(Context context, AttributeSet attrs) { this(context, attrs, 0); }

    /**
     * Stays null until setFeedHeaderClickListener is called; every use checks for null before
     * calling it.
     */
    public FeedHeaderListener clickListener;
    public final EditText searchViewEditText;
    public HashMap _$_findViewCache;

    /**
     * Checks the map first and falls back to findViewById, storing the result; a lookup that finds
     * nothing is stored as null, so it is searched again on the next call.
     */
    public View _$_findCachedViewById(int index) {
        if (_$_findViewCache == null) _$_findViewCache = new HashMap();
        View view = (View) _$_findViewCache.get(index);
        if (view == null) {
            view = findViewById(index);
            _$_findViewCache.put(index, view);
        }
        return view;
    }

    public final boolean hasSearchText() {
        CharSequence text = searchViewEditText.getText();
        return text.length() > 0;
    }

    public final Observable<CharSequence> observeSearchText() {
        return RxTextView.a(searchViewEditText);
    }

    public final void hideKeyboard() {
        ViewExtensionsKt2.hideKeyboard(searchViewEditText);
    }

    // Ids of the views that register this header as their click listener.
    @Override
    public void onClick(View v) {
        // Two ids lead to onNotificationsClick and two to onSearchOverlayClick; an unmatched id
        // does nothing.
        switch (v.getId()) {
            case 2131361891: {
                if (clickListener != null) clickListener.onAvatarClick();
                break;
            }
            case 2131362374: {
                if (clickListener != null) clickListener.onNotificationsClick();
                break;
            }
            case 2131362375: {
                if (clickListener != null) clickListener.onNotificationsClick();
                break;
            }
            case 2131362503:
            case 2131362504: {
                if (clickListener != null) clickListener.onSearchOverlayClick();
                break;
            }
        }
    }

    public final void setFeedHeaderClickListener(FeedHeaderListener listener) { clickListener = listener; }

    public final void setSession(SessionVO session) {
        // Without a session or a current channel, the avatar and badge keep whatever they showed
        // before.
        if (session != null) {
            ChannelBaseVO channel = session.getCurrentChannel();
            if (channel != null) {
                AvatarVersions avatarVersions = channel.avatarVersions;
                String url = null;
                if (avatarVersions != null) {
                    RoundedImageView avatarForWidth = (RoundedImageView) _$_findCachedViewById(R.id.avatarView);
                    // The avatar URL is chosen for the view's measured size, which is zero on both
                    // sides if the view has not been measured yet.
                    int width = avatarForWidth.getMeasuredWidth();
                    RoundedImageView avatarForHeight = (RoundedImageView) _$_findCachedViewById(R.id.avatarView);
                    url = avatarVersions.getUrl(width, avatarForHeight.getMeasuredHeight());
                }

                ((RoundedImageView) _$_findCachedViewById(R.id.avatarView)).setImageUrl(url);
                // The badge counts unread notifications across every channel of the session, not
                // only the current one; for example, channels with 2 and 3 unread show 5, while a
                // total of 0 hides the badge.
                Iterable channels = session.getChannels();
                int count = 0;
                Iterator iterator = channels.iterator();
                while (iterator.hasNext()) {
                    ChannelVO channelVO = (ChannelVO) iterator.next();
                    count += channelVO.getUnreadNotificationCount();
                }
                if (count > 0) {
                    ViewUtils2.show((CounterView) _$_findCachedViewById(R.id.notificationsCounter));
                    ((CounterView) _$_findCachedViewById(R.id.notificationsCounter)).setValue(count);
                } else {
                    ViewUtils2.hide((CounterView) _$_findCachedViewById(R.id.notificationsCounter));
                }
            }
        }
    }

    public FeedHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflation has to come first, since every lookup below reads views from the inflated
        // layout.
        LayoutInflater.from(context).inflate(2131558530, this);
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.FeedHeader);
        // The first FeedHeader attribute picks the mode; when it is absent, the header defaults to
        // read-only.
        boolean searchMode = attributes.getBoolean(0, false);
        View editText = ((SearchView) _$_findCachedViewById(R.id.searchView)).findViewById(com.facebook.stetho.R.id.search_src_text);
        searchViewEditText = (EditText) editText;
        if (searchMode) setupSearchMode();
        else setupReadOnlyMode();
        ((RoundedImageView) _$_findCachedViewById(R.id.avatarView)).setOnClickListener(this);
        ((ImageView) _$_findCachedViewById(R.id.notificationsIcon)).setOnClickListener(this);
        ((CounterView) _$_findCachedViewById(R.id.notificationsCounter)).setOnClickListener(this);
        // The TypedArray is released only after the mode flag has been read from it.
        attributes.recycle();
    }

    public final void setupReadOnlyMode() {
        // With no input type the field takes no typed input, and taps on the overlay go to
        // onClick, which reports onSearchOverlayClick.
        searchViewEditText.setInputType(InputType.TYPE_NULL);
        searchViewEditText.setTextIsSelectable(true);
        ((View) _$_findCachedViewById(R.id.searchOverlay)).setOnClickListener(this);
    }

    public final void setupSearchMode() {
        ((SearchView) _$_findCachedViewById(R.id.searchView)).setClickable(true);
        ((SearchView) _$_findCachedViewById(R.id.searchView)).setFocusable(true);
        ((SearchView) _$_findCachedViewById(R.id.searchView)).setFocusableInTouchMode(true);
        searchViewEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only action id 3 submits; any other action returns false, so the field's default
                // handling still runs.
                if (actionId != 3) return false;
                FeedHeaderListener listener = clickListener;
                if (listener != null)
                    listener.onSearchSubmitted(searchViewEditText.getText().toString());
                return true;
            }
        });
    }

    /**
     * Sets the text and submits it at once, reading it back from the field as the search action
     * does; a listener set later misses this submission.
     */
    public final void setQuery(String query) {
        searchViewEditText.setText(query);
        FeedHeaderListener listener = clickListener;
        if (listener != null)
            listener.onSearchSubmitted(searchViewEditText.getText().toString());
    }

    public interface FeedHeaderListener {
        void onSearchSubmitted(String query);
        void onSearchOverlayClick();
        void onAvatarClick();
        void onNotificationsClick();
    }
}
