/*
 * Fullscreen controls overlay for a coub card: title, recouber, tags, back button, and music and
 * full-info popups laid over the player, with auto-hide after inactivity. init inflates the
 * layout, binds views and hooks the tag, popup and touch listeners. setCoub resets popups and
 * marks their contents dirty so they are filled lazily on first opening, and updateControls fills
 * the visible widgets from coubVO. A single reusable Runnable is posted on this view to hide
 * controls; touches, tag scrolls, popup closes and button clicks re-arm it, and it is never posted
 * while a popup is open. isShown records the intended controls state, and the animation callbacks
 * read it to set visibility.
 */
package com.evnelor.android.ui.coubCard;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.evnelor.android.App;
import com.evnelor.android.R;
import com.evnelor.android.model.CoubLifecycleType;
import com.evnelor.android.model.CoubMediaSourcesVO;
import com.evnelor.android.model.CoubVO;
import com.evnelor.core.model.TagVO;
import com.evnelor.android.ui.common.ExpandableContainer;
import com.evnelor.android.ui.coubCard.overlays.OverlayType;
import com.evnelor.android.ui.widget.SuperPopup;
import com.evnelor.android.ui.widget.TagsLineView;
import com.evnelor.android.utils.Utils;

import timber.log.Timber;

/**
 * Controls view for CoubCardView
 */
@SuppressLint("ViewConstructor")
public class FullScreenOverlayView extends OverlayView
  implements Animator.AnimatorListener, TagsLineView.OnTagClickListener, TagsLineView.OnScrollSpecialListener, SuperPopup.OnClosedListener {

  /**
   * Created lazily once and reused, so removeCallbacks with this same instance can cancel a
   * pending hide.
   */
  private Runnable hideControlsScheduler;

  /**
   * Dirty flags are raised on every new coub and cleared once the popup has been filled, so
   * toggling a popup for the same coub does not rebuild its contents.
   */
  private boolean isFullInfoViewDirty;
  private boolean isMusicInfoViewDirty;
  @InjectView(R.id.paddingDummy) View paddingDummy;
  @InjectView(R.id.recoubedByTextView) TextView recoubedByTV;
  @InjectView(R.id.titleExpandContainer) ExpandableContainer expandContainer;
  @InjectView(R.id.tagsLineView) TagsLineView tagsLineView;
  @InjectView(R.id.musicButton) View musicSourceButton;
  @InjectView(R.id.fullInfoView) FullInfoView fullInfoView;
  @InjectView(R.id.musicSourceView) MediaSourceView mediaSourceView;
  @InjectView(R.id.fullInfoPopup) SuperPopup fullInfoPopup;
  @InjectView(R.id.musicSourcePopup) SuperPopup musicSourcePopup;
  @InjectView(R.id.controlsContainer) InterceptTouchLinearLayout controlsContainer;
  @InjectView(R.id.button_back) View buttonBack;
  @InjectView(R.id.controlsGradientBkg) View controlsBkgGradient;
  private boolean isTitleSingleLine;
  /**
   * Set before each fade starts, so onAnimationStart and onAnimationEnd know the direction; it
   * also gates the popup buttons.
   */
  public boolean isShown;
  /**
   * Distances in dp, converted through Utils.dpToPx in the constructor; updateControls picks which
   * popup gets which one.
   */
  private int firstPinDistance = 63;
  private int secondPinDistance = 103;

  public FullScreenOverlayView(Context context, CoubCardView parent) {
    super(context, parent);
    firstPinDistance = (int) Utils.dpToPx(getResources(), firstPinDistance);
    secondPinDistance = (int) Utils.dpToPx(getResources(), secondPinDistance);
  }

  @Override
  @SuppressLint("InflateParams")
  protected void init(LayoutInflater li) {
    // The layout is added before super.init and ButterKnife.inject, because the lookups need these
    // ids already in the hierarchy.
    addView(li.inflate(R.layout.coub_view_overlay_fullscreen, this, false));
    super.init(li);
    ButterKnife.inject(this);
    // The title starts collapsed to one line, and isTitleSingleLine must mirror titleTV's state
    // for onTitleExpandClicked to flip it correctly.
    isTitleSingleLine = true;
    header.titleTV.setSingleLine(true);
    tagsLineView.setOnTagClickListener(this);
    tagsLineView.setOnScrollSpecialListener(this);
    // The video source row stays hidden in this overlay, so the music popup shows only the audio
    // row.
    mediaSourceView.setVideoVisible(false);
    isFullInfoViewDirty = true;
    isMusicInfoViewDirty = true;
    fullInfoPopup.setOnClosdListener(this);
    musicSourcePopup.setOnClosdListener(this);
    buttonBack.setVisibility(GONE);
    isShown = true;
    // Any touch inside the controls cancels the pending hide and restarts the countdown at 3300
    // ms.
    controlsContainer.setTouchEventListener(new InterceptTouchLinearLayout.TouchEventListener() {
      @Override
      public void onTouchEvent() {
        removerCallbacks();
        requestDelayedHideControls(3300);
      }
    });
  }

  @Override
  public void injectPlayer() {
    super.injectPlayer();
    // In fullscreen the parent player's view count and pause button are hidden; this overlay
    // supplies its own controls.
    parent.get().playerView.viewsTextView.setVisibility(GONE);
    parent.get().playerView.pauseButton.setVisibility(GONE);
  }

  @Override
  public boolean setCoub(@NonNull CoubVO coubVO) {
    // Both popups are hidden instantly, and both dirty flags are raised, so the next opening
    // reloads data for the new coub.
    super.setCoub(coubVO);
    isFullInfoViewDirty = true;
    isMusicInfoViewDirty = true;
    fullInfoPopup.hide(true);
    musicSourcePopup.hide(true);
    // An expanded title from the previous coub is collapsed again through the toggle, which also
    // restarts the hide timer.
    if (!isTitleSingleLine) {
      onTitleExpandClicked();
    }
    header.iconMusic.setVisibility(coubVO.audioVersions != null && coubVO.audioVersions.template != null ? INVISIBLE : INVISIBLE);
    // Controls visibility and isShown both follow listener.showControls(), so the popup buttons
    // ignore clicks when controls start hidden. Always returns true.
    controlsContainer.setVisibility(listener.showControls() ? VISIBLE : GONE);
    isShown = listener.showControls();
    return true;
  }

  @OnClick(R.id.fullInfoButton)
  public void onFullInfoClicked() {
    // Ignored while controls are hidden or the card is gone. Logged-out users are sent to login
    // instead.
    if (!isShown || getCoubCardView() == null) {
      return;
    }
    if (App.getInstance().isUserLoggedIn()) {
      // Opening full info closes the music popup, so at most one popup is open.
      fullInfoPopup.toggle(false);
      musicSourcePopup.hide(false);
      if (fullInfoPopup.shown() && isFullInfoViewDirty) {
        fullInfoView.setCoub(getCoubCardView().getCoub());
        isFullInfoViewDirty = false;
      }
      // When the popup has just opened, this only cancels the pending hide, because
      // requestDelayedHideControls returns before posting while a popup is shown.
      requestDelayedHideControls(3000);
    }
    else {
      App.getInstance().startLoginActivity();
    }
  }

  @OnClick(R.id.musicButton)
  public void onMusicInfoClicked() {
    if (!isShown || getCoubCardView() == null) {
      return;
    }
    // Unlike full info, no login is needed here. The dirty check below fills mediaSourceView only
    // on the first opening after a coub change.
    scheduleLayoutAnimation();
    musicSourcePopup.toggle(false);
    fullInfoPopup.hide(false);
    if (musicSourcePopup.shown() && isMusicInfoViewDirty) {
      mediaSourceView.setCoub(getCoubCardView().getCoub());
      isMusicInfoViewDirty = false;
    }
    requestDelayedHideControls(3000);
  }

  @OnClick(R.id.titleExpandContainer)
  public void onTitleExpandClicked() {
    // Toggles between one line and at most 6 lines. The flag is flipped after setSingleLine, so
    // the call above uses the old state negated.
    header.titleTV.setSingleLine(!isTitleSingleLine);
    isTitleSingleLine = !isTitleSingleLine;
    if (!isTitleSingleLine) {
      header.titleTV.setMaxLines(6);
    }
    expandContainer.animateExpandOrCollapse();
    requestDelayedHideControls(3000);
  }

  @OnClick(R.id.recoubedByTextView)
  public void onRecoubedByTVClicked() {
    // Opens the recouber's profile by id through the listener. It does nothing when the coub has
    // no recouber.
    if (coubVO.getRecouber() != null) {
      listener.onUserClicked(coubVO.getRecouber().id);
    }
  }

  @OnClick(R.id.button_back)
  public void onBackToHomeClicked() {
    // Finishes the hosting screen, so getContext() must be an Activity or the cast fails.
    Timber.d("Activities in stack: " + App.getActivitiesInStack());
    if (App.getActivitiesInStack() == 1) {
      // Nothing left to return to, so open the main screen first
      App.getInstance().startMainActivity();
    }
    ((Activity) getContext()).finish();
  }

  /**
   * @return True if event is consumed
   * False otherwise
   */
  @Override
  public boolean handleBackPressed() {
    // Closes one popup per back press, full info first. Returns false when neither is open so the
    // caller handles back itself.
    if (fullInfoPopup.shown()) {
      fullInfoPopup.hide(false);
      return true;
    }

    if (musicSourcePopup.shown()) {
      musicSourcePopup.hide(false);
      return true;
    }
    return false;
  }

  public void requestDelayedHideControls(long delayMillis) {
    // Any pending hide is cancelled first, so calls replace each other instead of stacking.
    // Example: a tap at t=0 posts a hide for 3300 ms; a touch at 1000 ms cancels it and the hide
    // runs at 4300 ms.
    removeCallbacks(hideControlsScheduler);
    // While either popup is open nothing is posted; onPopupClosed re-arms the timer later.
    if (musicSourcePopup.shown() || fullInfoPopup.shown()){
      return;
    }
    if (hideControlsScheduler == null) {
      hideControlsScheduler = new Runnable() {
        @Override
        public void run() {
          hideControls(false);
        }
      };
    }
    postDelayed(hideControlsScheduler, delayMillis);
  }

  @Override
  public void showControls(boolean instant) {
    // A pending hide is cancelled so it cannot undo this show. On the animated path, views become
    // VISIBLE in onAnimationStart while alpha fades to 1.
    removeCallbacks(hideControlsScheduler);
    isShown = true;
    listener.setControls(true);
    if (!instant) {
      controlsContainer.animate().alpha(1).setListener(this);
      controlsBkgGradient.animate().alpha(1).setListener(this);
    }
    else {
      controlsContainer.setAlpha(1f);
      controlsContainer.setVisibility(VISIBLE);
      controlsBkgGradient.setVisibility(VISIBLE);
    }
  }

  @Override
  public void removerCallbacks() {
    // Cancels only the pending auto-hide; controls keep their current state.
    removeCallbacks(hideControlsScheduler);
  }

  @Override
  public void hideControls(boolean instant) {
    // isShown is cleared before the fade, so onAnimationEnd sets both views to GONE once alpha
    // reaches 0.
    isShown = false;
    listener.setControls(false);
    if (!instant){
      controlsContainer.animate().alpha(0).setListener(this);
      controlsBkgGradient.animate().alpha(0).setListener(this);
    }
    else {
      controlsContainer.setAlpha(1f);
      controlsContainer.setVisibility(GONE);
      controlsBkgGradient.setVisibility(GONE);
    }
  }

  @Override
  public void setSharingVisible(boolean b) {

  }

  @Override
  public OverlayType getOverlayType() {
    return OverlayType.FULLSCREEN;
  }

  @Override
  public void updateControls(boolean animateLikeRecoubIfNecessary) {
    // Runs after the base update, then fills the recoub label, the tags or spacer, the music
    // button and the popup pin distances from coubVO.
    super.updateControls(animateLikeRecoubIfNecessary);
    if (coubVO.isRecoub()) {
      recoubedByTV.setVisibility(VISIBLE);
      String text = String.format("%s", coubVO.getRecouber().title);
      recoubedByTV.setText(text);
    }
    else {
      recoubedByTV.setVisibility(GONE);
    }
    // With no tags, paddingDummy takes the tags row's place so the layout keeps its spacing.
    if (!coubVO.tags.isEmpty()) {
      tagsLineView.setVisibility(VISIBLE);
      tagsLineView.setTags(coubVO.tags);
      paddingDummy.setVisibility(GONE);
    }
    else {
      tagsLineView.setVisibility(GONE);
      paddingDummy.setVisibility(VISIBLE);
    }

    // Music button and pin distances change only for coubs in the DONE lifecycle state; otherwise
    // they keep earlier values.
    if (coubVO.getLifecycleType() == CoubLifecycleType.DONE) {
      CoubMediaSourcesVO sources = new CoubMediaSourcesVO(coubVO);
      musicSourceButton.setVisibility(sources.hasAudioSource() ? VISIBLE : GONE);

      // With audio, the music popup takes the first slot (63 dp) and full info the second (103
      // dp). Without audio the music button is gone, so full info moves to the first slot.
      if (sources.hasAudioSource()) {
        musicSourcePopup.setPinDistance(firstPinDistance);
        fullInfoPopup.setPinDistance(secondPinDistance);
      }
      else {
        fullInfoPopup.setPinDistance(firstPinDistance);
      }
    }
  }

  @Override
  public boolean isFullscreen() {
    return true;
  }

  /**
   * This listener is shared by both views and both fade directions, so isShown decides. Views are
   * made visible at the start so a fade-in can be seen.
   */
  @Override
  public void onAnimationStart(Animator animation) {
    if (isShown) {
      controlsContainer.setVisibility(VISIBLE);
      controlsBkgGradient.setVisibility(VISIBLE);
    }
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    // After a fade-out the views are set to GONE, which onTap checks to decide whether to show or
    // hide.
    if (!isShown) {
      controlsContainer.setVisibility(GONE);
      controlsBkgGradient.setVisibility(GONE);
    }
  }

  @Override
  public void onAnimationCancel(Animator animation) {

  }

  @Override
  public void onAnimationRepeat(Animator animation) {

  }

  @Override
  public void onTap() {
    // A tap with a popup open only closes popups. Otherwise it toggles controls based on
    // controlsContainer's visibility, not isShown, so a tap mid-fade-out, while the container is
    // still VISIBLE, hides again.
    if (fullInfoPopup.shown() || musicSourcePopup.shown()) {
      fullInfoPopup.hide(false);
      musicSourcePopup.hide(false);
    }
    else {
      if (controlsContainer.getVisibility() == GONE) {
        showControls(false);
        // Controls shown by a tap auto-hide after 3300 ms unless touched again.
        requestDelayedHideControls(3300);
      }
      else {
        hideControls(false);
      }
    }
  }

  @Override
  public void onTagClicked(TagVO tag) {
    // Opens the tag page by the tag's title.
    Intent i = App.getNav().intentToTagPage(getContext(), tag.title);
    getContext().startActivity(i);
  }

  @Override
  public void onTagsScrollBegin() {
    // The pending hide is paused while tags scroll, and onTagsScrollEnd re-arms it at 3000 ms.
    removeCallbacks(hideControlsScheduler);
  }

  @Override
  public void onTagsScrollEnd() {
    requestDelayedHideControls(3000);
  }

  @Override
  public void onPopupClosed(SuperPopup sender) {
    // The timer must be re-armed here, because it was not posted while the popup was open.
    requestDelayedHideControls(3300);
  }

  @Override
  public void showBackButton(boolean value) {
    // The back button starts GONE in init and appears only when the host asks for it.
    buttonBack.setVisibility(value ? VISIBLE : GONE);
  }

  @Override
  public void onShareClicked() {
    // Shares the current coub through the app-wide sharing manager.
    App.getSharingManager().share(getContext(), coubVO);
  }
}
