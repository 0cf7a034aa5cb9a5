/*
 * Configures the standard card overlay for one coub, filling the shared header differently for
 * recoubs and for original coubs. setCoub picks a branch on isRecoub and shows either the recoub
 * or the coub source line, with the external video service name coloured blue and opening its URL
 * when clicked. updateControls shows the "recoubed by" row only for recoubs, and onCoubDataChanged
 * refreshes the follow icon from the inherited follow flag. showControls and hideControls fade the
 * social controls and pause button, and both share one delayed runnable so that a show can cancel
 * a pending hide.
 */
package com.evnelor.android.ui.coubCard;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evnelor.android.App;
import com.evnelor.android.R;
import com.evnelor.android.model.CoubVO;
import com.evnelor.android.ui.coubCard.overlays.OverlayType;

public class NormalOverlayView extends OverlayView {

    /**
     * One shared instance, so removeCallbacks in showControls can cancel the exact runnable that
     * hideControls posted.
     */
    private Runnable hideControlsRunnable = new HideControlsRunnable();

    private View recoubedByGroup;
    private TextView recoubedByTV;
    private View coubOfDayIcon;

    NormalOverlayView(Context context, CoubCardView parent) {
        super(context, parent);
    }

    @Override
    protected void init(LayoutInflater inflater) {
        // The overlay layout is attached before super.init runs, so its views are already children
        // of this view during the base initialisation.
        addView(inflater.inflate(R.layout.coub_view_overlay_normal, null));
        super.init(inflater);

        recoubedByGroup = findViewById(R.id.recoubedByGroup);
        recoubedByTV = (TextView) findViewById(R.id.recoubedByTextView);

        // Hidden until updateControls finds a recoub.
        recoubedByGroup.setVisibility(View.GONE);
        recoubedByGroup.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads coubVO when the click happens, so it follows the most recently set coub; a
                // recoub without a recouber ignores the click.
                if(coubVO.getRecouber() != null) {
                    listener.onUserClicked(coubVO.getRecouber().id);
                }
            }
        });

        // init header
        header.creationTimeTV.setVisibility(GONE);

        coubOfDayIcon = findViewById(R.id.coub_of_day_icon);
    }

    @Override
    public void injectPlayer() {
        super.injectPlayer();
        // The player's own views counter and pause button are hidden; this overlay shows its own
        // pauseButton through showControls and hideControls.
        parent.get().playerView.viewsTextView.setVisibility(View.GONE);
        parent.get().playerView.pauseButton.setVisibility(View.GONE);
    }

    @Override
    public boolean setCoub(@NonNull CoubVO coubVO) {
        super.setCoub(coubVO);

        coubOfDayIcon.setVisibility(coubVO.isCotd() ? VISIBLE : GONE);

        // Each branch hides the other branch's source line and music icon, so only one of each
        // pair is visible at a time.
        if (coubVO.isRecoub()) {
            // reflect recoub
            header.iconMusic.setVisibility(View.INVISIBLE);
            header.coubVideoSourceTV.setVisibility(GONE);

            // check whether the recoub also comes from an external video (e.g. youtube)
            header.recoubVideoSourceTV.setVisibility(GONE);

            // The service name comes from external_video.meta.service and the link from
            // external_video.url.
            if (coubVO.mediaBlocks != null && coubVO.mediaBlocks.has("external_video")) {
                String extService = coubVO.mediaBlocks.getAsJsonObject("external_video").getAsJsonObject("meta").getAsJsonPrimitive("service").getAsString();
                String extUrl = coubVO.mediaBlocks.getAsJsonObject("external_video").getAsJsonPrimitive("url").getAsString();
                if (extService != null && extUrl != null) {
                    header.recoubVideoSourceTV.setVisibility(VISIBLE);

                    // The trailing " • " separates the text from the music icon when a template
                    // exists. For service "youtube" this gives "• from youtube • ".
                    String text = "• from " + extService + (coubVO.audioVersions.template != null ? " • " : " ");
                    Spannable spanText = new SpannableString(text);
                    // Only the service name is coloured: "• from ".length() is 7, so for "youtube"
                    // the span covers characters 7 to 14.
                    spanText.setSpan(new ForegroundColorSpan(0xFF0000FF), "• from ".length(), "• from ".length() + extService.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    header.recoubVideoSourceTV.setText(spanText);
                    header.recoubVideoSourceTV.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            App.startExternalLink(getContext(), extUrl);
                        }
                    });
                } else if (coubVO.audioVersions.template != null) {
                    header.recoubVideoSourceTV.setVisibility(VISIBLE);
                    header.recoubVideoSourceTV.setText("• ");
                }
            } else if (coubVO.audioVersions.template != null) {
                header.recoubVideoSourceTV.setVisibility(VISIBLE);
                header.recoubVideoSourceTV.setText("• ");
            }

            // INVISIBLE, unlike GONE, keeps the icon's space in the header layout.
            header.iconRecoubMusic.setVisibility(coubVO.audioVersions.template != null ? VISIBLE : INVISIBLE);
            // Only recoubs refresh the follow icon here; the coub branch hides the follow button.
            setFollowIcon();
        } else {
            // reflect coub
            header.iconRecoubMusic.setVisibility(View.INVISIBLE);
            header.coubVideoSourceTV.setVisibility(GONE);

            if (coubVO.mediaBlocks != null && coubVO.mediaBlocks.has("external_video")) {
                String extService = coubVO.mediaBlocks.getAsJsonObject("external_video").getAsJsonObject("meta").getAsJsonPrimitive("service").getAsString();
                String extUrl = coubVO.mediaBlocks.getAsJsonObject("external_video").getAsJsonPrimitive("url").getAsString();
                if (extService != null && extUrl != null) {
                    header.coubVideoSourceTV.setVisibility(VISIBLE);

                    // Same text as the recoub line but without the leading bullet, so the span
                    // starts at "from ".length(), which is 5.
                    String text = "from " + extService + (coubVO.audioVersions.template != null ? " • " : " ");
                    Spannable spanText = new SpannableString(text);
                    spanText.setSpan(new ForegroundColorSpan(0xFF0000FF), "from ".length(), "from ".length() + extService.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    header.coubVideoSourceTV.setText(spanText);
                    header.coubVideoSourceTV.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            App.startExternalLink(getContext(), extUrl);
                        }
                    });
                }
            }

            // Keeps the recoub source line hidden for an original coub.
            header.recoubVideoSourceTV.setVisibility(GONE);
            header.iconMusic.setVisibility(coubVO.audioVersions != null && coubVO.audioVersions.template != null ? VISIBLE : INVISIBLE);

            // The follow button is hidden for original coubs.
            header.coubChannelFollowBtn.setVisibility(GONE);
        }

        // Every path returns true.
        return true;
    }

    @Override
    public void onCoubDataChanged() {
        super.onCoubDataChanged();
        setFollowIcon();
    }

    protected void setFollowIcon() {
        // findViewById gives null when the inflated header layout has no follow button, so the
        // image is set only when one exists.
        if (header.coubChannelFollowBtn != null) {
            header.coubChannelFollowBtn.setImageResource(follow ? R.drawable.ic_follow_channel_active : R.drawable.ic_follow_channel_inactive);
        }
    }

    @Override
    public void updateControls(boolean checkLikeRecoub) {
        super.updateControls(checkLikeRecoub);

        // Both branches hide the views counter and creation time; they differ only in the recouber
        // row. A null coubVO is handled like an original coub.
        if (coubVO != null && coubVO.isRecoub()) {
            viewsTV.setVisibility(View.GONE);
            header.creationTimeTV.setVisibility(GONE);

            recoubedByGroup.setVisibility(View.VISIBLE);
            // A recoub may have no recouber, as the click handler above allows; the text is then
            // cleared.
            recoubedByTV.setText(coubVO.getRecouber() != null ? coubVO.getRecouber().title : "");
        } else {
            viewsTV.setVisibility(View.GONE);
            header.creationTimeTV.setVisibility(GONE);

            recoubedByGroup.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isFullscreen() {
        return false;
    }

    @Override
    public boolean handleBackPressed() {
        return false;
    }

    @Override
    public void showControls(boolean immediately) {
        // Cancels any pending hide, so a hide started just before cannot make the controls
        // invisible after they are shown again.
        removeCallbacks(hideControlsRunnable);

        socialControls.setVisibility(VISIBLE);
        pauseButton.setVisibility(VISIBLE);

        // When not immediate, the controls fade in from alpha 0 with the default animation
        // duration.
        if (!immediately) {
            socialControls.setAlpha(0f);
            socialControls.animate().alpha(1f).start();

            pauseButton.setAlpha(0f);
            pauseButton.animate().alpha(1f).start();
        } else {
            socialControls.setAlpha(1f);
            pauseButton.setAlpha(1f);
        }
    }

    @Override
    public void hideControls(boolean immediately) {
        if (!immediately) {
            socialControls.setAlpha(1f);
            pauseButton.setAlpha(1f);

            // The 600 ms fade leaves the views VISIBLE at alpha 0. The runnable posted for 700 ms
            // then makes them INVISIBLE, 100 ms after the fade ends. The immediate path uses GONE
            // instead.
            socialControls.animate().alpha(0f).setDuration(600).start();
            pauseButton.animate().alpha(0f).setDuration(600).start();

            postDelayed(hideControlsRunnable, 700);
        } else {
            socialControls.setVisibility(GONE);
            pauseButton.setVisibility(GONE);
        }
    }

    @Override
    public void setSharingVisible(boolean visible) {
        socialControls.shareBtnVisible(visible);
    }

    @Override
    public OverlayType getOverlayType() {
        return OverlayType.NORMAL;
    }

    @Override
    public void onShareClicked() {
        App.getSharingManager().share(getContext(), coubVO);
    }

    private class HideControlsRunnable implements Runnable {
        @Override
        public void run() {
            socialControls.setVisibility(INVISIBLE);
            pauseButton.setVisibility(INVISIBLE);
        }
    }

}
