/*
 * Draws one horizontal line of square channel avatars, each as tall as the view, loaded page by
 * page from a PagedDataProvider, with a more button after the shown avatars. setDataProvider
 * resets the view, creates placeholder avatars for the current width, then calls checkAndLoad.
 * checkAndLoad requests a page of PAGE_SIZE when no request is running and the loaded avatars
 * don't cover the width. Each page fills placeholders in order and adds views when needed.
 * onLayout decides which avatars show and where the button goes. A tap on an avatar reports its
 * channel and a tap on the button reports a request for more.
 */
package com.evnelor.android.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evnelor.android.App;
import com.evnelor.android.R;
import com.evnelor.android.io.CoubException;
import com.evnelor.android.io.CoubServiceSubscriber;
import com.evnelor.android.model.AvatarVersions;
import com.evnelor.android.model.ChannelVO;
import com.evnelor.android.service.PagedData;
import com.evnelor.android.service.PagedDataProvider;
import com.evnelor.android.ui.widget.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;

public class ChannelMiniPicLineView extends ViewGroup implements View.OnClickListener {

    /**
     * Limit used by increaseCapacity: one call never adds more than size minus loaded views.
     */
    private int size;
    /**
     * Count of channels received so far; views at lower indexes show real avatars and the rest
     * keep the placeholder.
     */
    private int loaded;

    public static final int NUMBER_ITEMS_TO_SHOW_BUTTON_MORE = 6;
    private static final int PAGE_SIZE = 20;

    private int gap;
    private ImageView moreUsersButton;
    private PagedDataProvider<ChannelVO> dataProvider;
    /**
     * Index of the next page to request; it moves on only after a page that was not the last.
     */
    private int lastLoadedPage;
    private boolean allUsersLoaded;
    private Subscription subscription;
    private MyListener mListener;
    private final List<View> userViews = new ArrayList<>();

    public ChannelMiniPicLineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public ChannelMiniPicLineView(Context context) {
        this(context, null);
    }

    public ChannelMiniPicLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        gap = (int) getResources().getDimension(R.dimen.user_avatars_line_gap);
    }

    public void setListener(MyListener listener) {
        this.mListener = listener;
    }

    public void setDataProvider(PagedDataProvider<ChannelVO> dataProvider, int size) {
        this.size = size;
        // Cancels a running request for the old provider so its page is not added to the new line.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        // remove all child views
        while (getChildCount() > 0) {
            View v = getChildAt(0);
            removeView(v);
        }
        userViews.clear();

        // recreate button view (need to be created every time, cause it is removed every time)
        loaded = 0;
        moreUsersButton = new ImageView(getContext());
        moreUsersButton.setImageResource(R.drawable.button_more_users_bitmap);
        moreUsersButton.setOnClickListener(this);
        addView(moreUsersButton);

        lastLoadedPage = 0;
        allUsersLoaded = false;

        this.dataProvider = dataProvider;
        // Example: width 300, height 40 and gap 10 give 300 / 50 + 1 = 7 placeholders, capped by
        // size. Before the first layout the width is 0, so only one is made.
        increaseCapacity(getWidth() / (gap + getItemSize()) + 1);
        checkAndLoad();
    }

    private void checkAndLoad() {
        // Loads only when no request is running and the width exceeds loaded times item size plus
        // gap. A width of 0 fails this test, so before layout the load starts from onSizeChanged.
        if ((subscription == null || subscription.isUnsubscribed()) && getWidth() > loaded * (gap + getItemSize())) {
            if (!allUsersLoaded) {
                Observable<PagedData<ChannelVO>> o = dataProvider.createPageObservable(lastLoadedPage, PAGE_SIZE);
                subscription = o.subscribe(new CoubServiceSubscriber<PagedData<ChannelVO>>() {
                    @Override
                    protected void onServiceException(CoubException.Service exception) {
                        App.showNetworkErrorToast();
                    }

                    @Override
                    public void onNext(PagedData<ChannelVO> data) {
                        // After the last page arrives, no more requests are made until
                        // setDataProvider clears the flag.
                        allUsersLoaded = data.isLastPage();
                        if (!allUsersLoaded) {
                            lastLoadedPage++;
                        }
                        addUsers(data.getData());
                        requestLayout();
                    }
                });
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
        // With no provider, onSizeChanged and onLayout do nothing until setDataProvider is called
        // again.
        dataProvider = null;
        super.onDetachedFromWindow();
    }

    private void increaseCapacity(int count) {
        count = Math.min(count, size - loaded);
        LayoutInflater li = LayoutInflater.from(getContext());
        for (int i = count; i > 0; --i) {
            RoundedImageView view = (RoundedImageView) li.inflate(R.layout.default_avatar, this, false);
            view.setImageResource(R.drawable.default_placeholder);
            // Each view is inserted before the last child, which is the more button, so the button
            // always stays last in child order.
            addView(view, getChildCount() - 1, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            userViews.add(view);
        }
    }

    private void addUsers(List<ChannelVO> data) {
        // Example: 7 placeholders, loaded 0, a page of 20: 13 more views are asked for, limited to
        // size minus loaded.
        if (data.size() + loaded > userViews.size()) {
            increaseCapacity(data.size() + loaded - userViews.size());
        }
        // The userViews.size bound skips channels beyond the views that exist, though loaded still
        // counts them.
        for (int i = loaded; i < loaded + data.size() && i < userViews.size(); ++i) {
            ChannelVO ch = data.get(i - loaded);
            RoundedImageView view = (RoundedImageView) userViews.get(i);
            view.setTag(ch);
            view.setImageUrl(ch.avatarVersions.getUrl(AvatarVersions.VersionsEnum.profile_pic));
            view.setOnClickListener(this);
        }
        loaded += data.size();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (dataProvider != null) {
            checkAndLoad();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (dataProvider != null) {
            int left = 0;
            // Example: width 300, height 40, gap 10 give itemsFit 6. Avatars 0 to 4 go at left 0,
            // 50, 100, 150 and 200, and any later avatar places the more button at 250, the last
            // slot.
            int itemsFit = getWidth() / (getItemSize() + gap);
            for (View v : userViews) {
                v.setVisibility(GONE);
            }
            moreUsersButton.setVisibility(GONE);

            for (int i = 0; i < userViews.size(); ++i) {
                View v = userViews.get(i);
                if (i < itemsFit - 1) {
                    v.setVisibility(VISIBLE);
                    layoutItem(getItemSize(), left, v);
                    left += getItemSize() + gap;
                } else {
                    moreUsersButton.setVisibility(VISIBLE);
                    layoutItem(getItemSize(), left, moreUsersButton);
                }
            }

            // With at least NUMBER_ITEMS_TO_SHOW_BUTTON_MORE avatar views, the button shows at the
            // next free position even when every avatar fits.
            if (userViews.size() >= NUMBER_ITEMS_TO_SHOW_BUTTON_MORE) {
                moreUsersButton.setVisibility(VISIBLE);
                layoutItem(getItemSize(), left, moreUsersButton);
            }
        }
    }

    private int getItemSize() {
        // Items are squares whose side equals the view's height.
        return getHeight();
    }


    private void layoutItem(final int itemSize, int left, View view) {
        // OR-ing the size with the EXACTLY mode bits builds the same spec as
        // MeasureSpec.makeMeasureSpec for a size that fits in the size bits.
        view.measure(itemSize | MeasureSpec.EXACTLY, itemSize | MeasureSpec.EXACTLY);
        view.layout(left, 0, left + itemSize, itemSize);
    }

    @Override
    public void onClick(View v) {
        if (mListener != null) {
            // Only filled avatars get this click listener and a ChannelVO tag, so an untagged view
            // reaching here is the more button.
            if (v.getTag() instanceof ChannelVO) {
                mListener.onChannelClicked((ChannelVO) v.getTag());
            } else {
                mListener.onMoreUsersClicked();
            }
        }
    }

    public interface MyListener {
        public void onChannelClicked(ChannelVO channel);

        public void onMoreUsersClicked();
    }


}
