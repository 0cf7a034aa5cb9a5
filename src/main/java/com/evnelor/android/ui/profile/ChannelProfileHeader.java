/*
 * Builds a channel profile header: a pager over a background container, plus follower and
 * following counts, action buttons and a progress bar. The pager shows one page (name, avatar,
 * view count) or two (adding description, homepage and social buttons), chosen through headerMode.
 * bindChannel fills the header from a ChannelVO: bindHeaderInfo sets headerMode and the page
 * content, then notifies the adapter so the pager rebuilds its pages, and bindStats sets the
 * counts and buttons. The editable flag picks owner controls (edit, settings, tips) or visitor
 * controls (follow). Clicks go to a Listener that defaults to a shared no-op instance.
 */
package com.evnelor.android.ui.profile;

import android.content.Context;
import android.graphics.BitmapFactory;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evnelor.android.R;
import com.evnelor.android.ui.BkgCoubContainer;
import com.evnelor.core.model.ChannelDescription;
import com.evnelor.core.model.ChannelVO;
import com.evnelor.core.widget.RoundedImageView;

import java.io.File;

import unnamed.ChannelNavigator;
import unnamed.CountFormatter;
import unnamed.SocialLinks;
import unnamed.TextUtil;
import unnamed.TipsSettings;
import io.reactivex.subjects.BehaviorSubject;

/**
 * Acts as click listener for the avatar, the basic info page and the header itself; onClick treats
 * the avatar as one case and every other source as a cover click.
 */
public final class ChannelProfileHeader extends FrameLayout implements View.OnClickListener {
    /**
     * Both labels are read from string resources once in the constructor; setFollowing only swaps
     * between them.
     */
    private final String followingLabel;
    private final String followLabel;
    /**
     * Reads headerMode for its page count, so headerMode must be set before notifyDataSetChanged
     * is called.
     */
    private final HeaderPagerAdapter pagerAdapter;
    private final BkgCoubContainer bkgContainer;
    private final View basicInfoView;
    private final TextView userNameView;
    private final TextView coubsCountView;
    private final View addAvatarTip;
    private final RoundedImageView avatarView;
    private final View additionalInfoView;
    private final TextView mainTextView;
    private final TextView homepageView;
    private final View socButtonsView;
    private final View twitterButton;
    private final View googleButton;
    private final View vkontakteButton;
    private final View facebookButton;
    private final View tumblrButton;
    private final View youtubeButton;
    private final View vimeoButton;
    private final TextView followersView;
    private final TextView followingView;
    private final View settingsButton;
    private final View shareButton;
    private final TextView followButton;
    private final View editChannelButton;
    private final ProgressBar progressBar;
    private final View editBkgButton;
    private final View addCoverTip;

    /**
     * Holds the flag from the last bindHeaderInfo call; onClick reads it to decide whether tips
     * are dismissed and cover edits are reported.
     */
    private boolean editable;
    /**
     * Set only when bindChannel gets a non-null channel; the homepage and social click handlers
     * and updateSocialButtons read channel.meta from this field.
     */
    private ChannelVO channel;
    private Listener listener;
    // number of pages shown by the header pager
    private int headerMode;
    private BehaviorSubject<Boolean> refreshSignal;

    {
        // Instance initializers run before the constructor body, so listener is already non-null
        // when the constructor wires click handlers, and the pager starts with a single page.
        listener = Listener.NONE.getNoOpListener();
        headerMode = 1;
        refreshSignal = BehaviorSubject.p();
    }

    /**
     * Changes only the button text; bindStats decides whether the button is visible.
     */
    public void setFollowing(boolean following) {
        String label = following ? followingLabel : followLabel;
        followButton.setText(label);
    }

    @Override
    public void onClick(View v) {
        // The owner's first avatar tap turns off the avatar tip in TipsSettings and hides it. The
        // listener is called even when not editable, though bindHeaderInfo removes the avatar's
        // click listener in that case.
        if (v.getId() == R.id.avatar) {
            if (editable && TipsSettings.shouldShow(getContext(), TipsSettings.Tip.SET_AVATAR)) {
                TipsSettings.setShouldShow(getContext(), TipsSettings.Tip.SET_AVATAR, false);
                addAvatarTip.setVisibility(View.GONE);
            }
            listener.onAvatarClick();
        } else {
            // Any non-avatar source counts as a cover tap. It is reported only in editable mode,
            // and the flag passed tells whether the background currently holds a coub rather than
            // an image.
            if (editable && TipsSettings.shouldShow(getContext(), TipsSettings.Tip.SET_COVER)) {
                TipsSettings.setShouldShow(getContext(), TipsSettings.Tip.SET_COVER, false);
                addCoverTip.setVisibility(View.GONE);
            }
            if (editable) {
                listener.onCoverEdit(bkgContainer.hasCoub());
            }
        }
    }

    /**
     * Opens the URL through the navigator singleton, tagged with the fixed source values "link"
     * and "channelProfile".
     */
    private void openLink(String url) {
        ChannelNavigator.Companion.getInstance().openLink(getContext(), url, "link", "channelProfile");
    }

    /**
     * A null channel clears only the stats area; the header text, avatar, background and the
     * stored channel keep their previous values.
     */
    public void bindChannel(ChannelVO channel, boolean editable) {
        if (channel != null) {
            this.channel = channel;
            bindHeaderInfo(channel, editable);
            bindStats(channel, editable);
        } else {
            clearChannel();
        }
    }

    /**
     * Hides the progress bar. The owner gets edit and settings, a visitor gets the follow button,
     * and share is shown either way.
     */
    public void bindStats(ChannelVO channel, boolean editable) {
        progressBar.setVisibility(View.GONE);
        followersView.setText(CountFormatter.formatFollowers(channel.followersCount, getResources()));
        followingView.setText(CountFormatter.formatFollowing(channel.followingCount, getResources()));
        editChannelButton.setVisibility(editable ? View.VISIBLE : View.GONE);
        settingsButton.setVisibility(editable ? View.VISIBLE : View.GONE);
        shareButton.setVisibility(View.VISIBLE);
        followButton.setVisibility(!editable ? View.VISIBLE : View.GONE);
        setFollowing(channel.iFollowHim == true);
    }

    /**
     * Leaves the count fields blank and hides every owner and visitor button except share, which
     * stays visible.
     */
    public void clearChannel() {
        progressBar.setVisibility(View.GONE);
        followersView.setText("");
        followingView.setText("");
        editChannelButton.setVisibility(View.GONE);
        settingsButton.setVisibility(View.GONE);
        shareButton.setVisibility(View.VISIBLE);
        followButton.setVisibility(View.GONE);
    }

    /**
     * The main text is set to the no-info string first because resetDescription does not touch the
     * text, so a channel without meta would otherwise keep the previous description.
     */
    private void bindHeaderInfo(ChannelVO channel, final boolean editable) {
        this.editable = editable;
        mainTextView.setText(getResources().getString(R.string.no_info));

        // Without meta the pager falls back to one page; with meta, bindDescription decides
        // between one and two.
        if (channel.meta == null) {
            resetDescription();
        } else {
            bindDescription(channel.meta, editable);
        }

        // BACKGROUND
        if (channel.getBgCoub() != null) {
            // Background precedence is coub, then image URL, then empty cover, all with the same
            // placeholder drawable. The cover tip is considered only for the empty cover.
            bkgContainer.setCoub(channel.getBgCoub(), R.drawable.feed_header_bg);
        } else if (!TextUtil.isEmpty((CharSequence) channel.getBgImgUrl())) {
            bkgContainer.setImageUrl(channel.getBgImgUrl(), R.drawable.feed_header_bg);
        } else {
            bkgContainer.setEmptyCover(R.drawable.feed_header_bg);
            addCoverTip.setVisibility(editable && TipsSettings.shouldShow(getContext(), TipsSettings.Tip.SET_COVER) ? View.VISIBLE : View.GONE);
        }

        // AVATAR
        int avatarSize = (int) getResources().getDimension(R.dimen.channel_settings_avatar_size);
        // getDimension returns pixels as a float, and the cast truncates it; the same value is
        // used for width and height.
        String url = channel.avatarVersions.getUrl(avatarSize, avatarSize);
        avatarView.setImageUrl(url);

        // INFO
        userNameView.setText(channel.title);
        // A view count of zero or less leaves the field blank instead of showing a formatted zero.
        if (channel.getViewsCount() > 0) {
            coubsCountView.setText(CountFormatter.formatViews(channel.getViewsCount(), getResources()));
        } else {
            coubsCountView.setText("");
        }

        // In visitor mode the edit button is INVISIBLE, so it keeps its layout space, while both
        // tips are GONE and the avatar no longer handles clicks.
        if (editable) {
            editBkgButton.setVisibility(View.VISIBLE);
            avatarView.setOnClickListener(this);
            // Example: an owner whose avatar URL is not a valid URL and whose avatar tip is still
            // pending sees the tip; if the URL is valid or the tip was dismissed, it stays hidden.
            addAvatarTip.setVisibility(URLUtil.isValidUrl(url) || !TipsSettings.shouldShow(getContext(), TipsSettings.Tip.SET_AVATAR) ? View.GONE : View.VISIBLE);
        } else {
            editBkgButton.setVisibility(View.INVISIBLE);
            avatarView.setOnClickListener(null);
            addAvatarTip.setVisibility(View.GONE);
            addCoverTip.setVisibility(View.GONE);
        }
        // Called after headerMode is final. Because getItemPosition returns POSITION_NONE, the
        // pager drops its pages and asks again for one or two.
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * headerMode starts at 2 and drops to 1 only when there is no homepage, no social link, no
     * description and the viewer is not the owner. The owner still gets the second page showing
     * the no-info text.
     */
    private void bindDescription(ChannelDescription.Meta descr, boolean editable) {
        boolean noDescription = TextUtil.isEmpty((CharSequence) descr.description);
        boolean noHomepage = TextUtil.isEmpty((CharSequence) descr.homepage);
        // updateSocialButtons reads this.channel.meta, not descr; bindChannel stores the channel
        // before binding, so both refer to the same meta.
        boolean noSoc = updateSocialButtons();

        mainTextView.setText(noDescription ? getResources().getString(R.string.no_info) : descr.description);

        headerMode = 2;
        // Bottom alignment leaves room for the homepage and social rows below the text; the branch
        // below switches to centered text when both rows are hidden.
        mainTextView.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        if (noHomepage && noSoc) {
            mainTextView.setGravity(Gravity.CENTER);
            homepageView.setVisibility(View.GONE);
            socButtonsView.setVisibility(View.GONE);
            if (noDescription && !editable) {
                headerMode = 1;
            }
        } else {
            // When only social links exist, the homepage row stays visible with empty text.
            homepageView.setText(noHomepage ? "" : descr.homepage);
            homepageView.setVisibility(View.VISIBLE);
            socButtonsView.setVisibility(noSoc ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Used when the channel has no meta: a single page and hidden link rows. The main text is left
     * to the caller.
     */
    private void resetDescription() {
        mainTextView.setGravity(Gravity.CENTER);
        homepageView.setVisibility(View.GONE);
        socButtonsView.setVisibility(View.GONE);
        headerMode = 1;
    }

    /**
     * Each of the seven social buttons is shown when its meta field is non-empty and hidden
     * otherwise. Returns true only when all seven are empty. Needs channel and channel.meta to be
     * non-null.
     */
    public boolean updateSocialButtons() {
        boolean noSoc = true;
        if (TextUtil.isEmpty((CharSequence) channel.meta.facebook)) {
            facebookButton.setVisibility(View.GONE);
        } else {
            facebookButton.setVisibility(View.VISIBLE);
            noSoc = false;
        }
        if (TextUtil.isEmpty((CharSequence) channel.meta.vimeo)) {
            vimeoButton.setVisibility(View.GONE);
        } else {
            vimeoButton.setVisibility(View.VISIBLE);
            noSoc = false;
        }
        if (TextUtil.isEmpty((CharSequence) channel.meta.youtube)) {
            youtubeButton.setVisibility(View.GONE);
        } else {
            youtubeButton.setVisibility(View.VISIBLE);
            noSoc = false;
        }
        if (TextUtil.isEmpty((CharSequence) channel.meta.google)) {
            googleButton.setVisibility(View.GONE);
        } else {
            googleButton.setVisibility(View.VISIBLE);
            noSoc = false;
        }
        if (TextUtil.isEmpty((CharSequence) channel.meta.tumblr)) {
            tumblrButton.setVisibility(View.GONE);
        } else {
            tumblrButton.setVisibility(View.VISIBLE);
            noSoc = false;
        }
        if (TextUtil.isEmpty((CharSequence) channel.meta.vkontakte)) {
            vkontakteButton.setVisibility(View.GONE);
        } else {
            vkontakteButton.setVisibility(View.VISIBLE);
            noSoc = false;
        }
        if (TextUtil.isEmpty((CharSequence) channel.meta.twitter)) {
            twitterButton.setVisibility(View.GONE);
        } else {
            twitterButton.setVisibility(View.VISIBLE);
            noSoc = false;
        }
        return noSoc;
    }

    /**
     * Replaces the no-op default; every click handler reads this field at click time.
     */
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the field with the result of BehaviorSubject.p(); nothing in this class subscribes
     * to it.
     */
    public void resetRefreshSignal() {
        refreshSignal = BehaviorSubject.p();
    }

    /**
     * Emits true on whichever subject refreshSignal currently holds.
     */
    public void requestRefresh() {
        refreshSignal.onNext(true);
    }

    /**
     * Decodes the whole file on the calling thread and sets it directly, bypassing the URL loading
     * used by bindHeaderInfo.
     */
    public void setAvatarFile(File file) {
        avatarView.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
    }

    /**
     * Receives the header's user actions. onCoverEdit gets the result of bkgContainer.hasCoub(),
     * and onFollowClick gets the bound channel together with this header.
     */
    public interface Listener {
        /**
         * Gives access to one shared listener whose methods do nothing; the header uses it until
         * setListener is called.
         */
        NoOpListenerHolder NONE = NoOpListenerHolder.INSTANCE;

        void onFollowersClick();
        void onFollowingClick();
        void onSettingsClick();
        void onShareClick();
        void onEditChannelClick();
        void onFollowClick(ChannelVO channel, ChannelProfileHeader tab);
        void onAvatarClick();
        void onCoverEdit(boolean selectedFromVideo);

        /**
         * A singleton holder exposing the no-op listener through getNoOpListener.
         */
        public final class NoOpListenerHolder {
            static final NoOpListenerHolder INSTANCE = new NoOpListenerHolder();
            private static final Listener NO_OP_LISTENER = new Listener() {
                @Override
                public void onFollowersClick() {}

                @Override
                public void onFollowingClick() {}

                @Override
                public void onSettingsClick() {}

                @Override
                public void onShareClick() {}

                @Override
                public void onEditChannelClick() {}

                @Override
                public void onFollowClick(ChannelVO channel, ChannelProfileHeader tab) {}

                @Override
                public void onAvatarClick() {}

                @Override
                public void onCoverEdit(boolean selectedFromVideo) {}
            };

            private NoOpListenerHolder() {}

            public final Listener getNoOpListener() {
                return NO_OP_LISTENER;
            }
        }
    }

    /**
     * Pages are the two views built in the constructor, not views created per position; the page
     * count comes from headerMode.
     */
    final class HeaderPagerAdapter extends PagerAdapter {
        // pages are recreated on every notifyDataSetChanged
        @Override
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public int getCount() {
            return headerMode;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Position 0 is the basic info view and 1 the additional info view; with a count of at
            // most 2, no other position is requested.
            View view = null;
            switch (position) {
                case 0: view = basicInfoView; break;
                case 1: view = additionalInfoView; break;
            }
            if (view != null) {
                container.addView(view);
            }
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The same view instances are added again on every rebuild, so they must be removed
            // here first; addView on a view that already has a parent throws
            // IllegalStateException.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Compares identity because instantiateItem returns the page view itself as its key.
            return view == object;
        }
    }

    /**
     * Inflates the header layout into this view and attaches the adapter. It then inserts the
     * background container at index 0, so it is drawn beneath the inflated content.
     */
    public ChannelProfileHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater layoutInflater = LayoutInflater.from(context);

        followingLabel = context.getString(R.string.btn_state_following);
        followLabel = context.getString(R.string.btn_state_follow);

        layoutInflater.inflate(R.layout.activity_user_profile_header, this);

        ViewPager pager = (ViewPager) findViewById(R.id.upper_pager);
        pagerAdapter = new HeaderPagerAdapter();
        pager.setAdapter(pagerAdapter);

        bkgContainer = new BkgCoubContainer(getContext());
        bkgContainer.getVideoOverlay().setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(bkgContainer, 0);

        pager.a(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                switch (position) {
                    // Fades the video overlay as page 0 slides away. Offset 0 gives alpha 1,
                    // offset 0.5 gives 0.75, and nearing 1 approaches 0.5, the value held while
                    // page 1 is shown.
                    case 0: bkgContainer.getVideoOverlay().setAlpha(1f - positionOffset / 2); break;
                    case 1: bkgContainer.getVideoOverlay().setAlpha(0.5F); break;
                    default: break;
                }
            }
        });

        // The page views are inflated with attachToRoot false so that the adapter adds them to the
        // pager later.
        basicInfoView = layoutInflater.inflate(R.layout.activity_user_profile_basic_info, this, false);
        userNameView = (TextView) basicInfoView.findViewById(R.id.userNameTextView);
        coubsCountView = (TextView) basicInfoView.findViewById(R.id.coubsTextView);
        addAvatarTip = basicInfoView.findViewById(R.id.tip_add_avatar);
        avatarView = (RoundedImageView) basicInfoView.findViewById(R.id.avatar);
        avatarView.setOnClickListener(this);

        additionalInfoView = layoutInflater.inflate(R.layout.activity_user_profile_add_info, this, false);
        mainTextView = (TextView) additionalInfoView.findViewById(R.id.user_info_main_text);
        homepageView = (TextView) additionalInfoView.findViewById(R.id.homepage_text);
        // Link handlers read channel.meta when clicked, so they always follow the most recently
        // bound channel.
        homepageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openLink(channel.meta.homepage);
            }
        });
        socButtonsView = additionalInfoView.findViewById(R.id.socButtons);
        // Kept hidden until bindDescription finds at least one social link.
        socButtonsView.setVisibility(View.GONE);

        twitterButton = additionalInfoView.findViewById(R.id.btn_twitter);
        twitterButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openLink(SocialLinks.twitterUrl(channel.meta.twitter));
            }
        });
        googleButton = additionalInfoView.findViewById(R.id.btn_google);
        googleButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openLink(SocialLinks.googleUrl(channel.meta.google));
            }
        });
        vkontakteButton = additionalInfoView.findViewById(R.id.btn_vkontakte);
        vkontakteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openLink(SocialLinks.vkontakteUrl(channel.meta.vkontakte));
            }
        });
        facebookButton = additionalInfoView.findViewById(R.id.btn_facebook);
        facebookButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openLink(SocialLinks.facebookUrl(channel.meta.facebook));
            }
        });
        tumblrButton = additionalInfoView.findViewById(R.id.btn_tumblr);
        tumblrButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openLink(SocialLinks.tumblrUrl(channel.meta.tumblr));
            }
        });
        youtubeButton = additionalInfoView.findViewById(R.id.btn_youtube);
        youtubeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openLink(SocialLinks.youtubeUrl(channel.meta.youtube));
            }
        });
        vimeoButton = additionalInfoView.findViewById(R.id.btn_vimeo);
        vimeoButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openLink(SocialLinks.vimeoUrl(channel.meta.vimeo));
            }
        });

        // These views come from the header layout itself (findViewById on this), not from the page
        // views.
        followersView = (TextView) findViewById(R.id.followersButton);
        followersView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onFollowersClick();
            }
        });

        followingView = (TextView) findViewById(R.id.followingButton);
        followingView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onFollowingClick();
            }
        });

        settingsButton = findViewById(R.id.settingsButton);
        settingsButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onSettingsClick();
            }
        });
        // Settings, share, follow and edit start hidden and the progress bar visible, until
        // bindStats or clearChannel runs.
        settingsButton.setVisibility(View.GONE);

        shareButton = findViewById(R.id.share_profile);
        shareButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onShareClick();
            }
        });
        shareButton.setVisibility(View.GONE);

        followButton = (TextView) findViewById(R.id.followButton);
        followButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onFollowClick(channel, ChannelProfileHeader.this);
            }
        });
        followButton.setVisibility(View.GONE);

        editChannelButton = findViewById(R.id.editChannelButton);
        editChannelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onEditChannelClick();
            }
        });
        editChannelButton.setVisibility(View.GONE);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);

        editBkgButton = findViewById(R.id.edit_channel_bkg);
        addCoverTip = findViewById(R.id.tip_add_cover);

        // Both the basic info page and the header background route to onClick's cover branch.
        basicInfoView.setOnClickListener(this);
        setOnClickListener(this);
    }

    /**
     * Delegates with defStyleAttr 0.
     */
    public ChannelProfileHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Delegates with null attributes and defStyleAttr 0.
     */
    public ChannelProfileHeader(Context context) {
        this(context, null, 0);
    }
}
