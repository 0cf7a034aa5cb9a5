/*
 * Shows one channel's profile: a header, a three-tab pager of the channel's coubs, and the editing
 * actions for the channel's own avatar, cover and settings. onCreate reads the channel id or
 * username from the intent, works out ownership from the last session, builds the pager and the
 * image picker, and asks the presenter to load the profile. Every change of the loaded channel
 * (from the presenter, a session update, the auth header or an upload) goes through setChannel,
 * which redraws the counters, the header and the settings fragment. Dialogs are kept in fields so
 * that the lifecycle callbacks can close them, and the avatar upload subscription is kept so that
 * onStop can cancel it.
 */
package com.evnelor.android.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.evnelor.android.App;
import com.evnelor.android.R;
import com.evnelor.android.ui.profile.ChannelProfileHeader;
import com.evnelor.android.ui.widget.PagerSlidingTabStrip;
import com.evnelor.core.io.CoubException;
import com.evnelor.core.model.ChannelVO;
import com.evnelor.core.model.SessionVO;
import com.evnelor.core.service.CoubService;
import com.evnelor.core.service.Status;
import com.evnelor.core.widget.LockingViewPager;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.GoogleApiClient;

import java.io.File;
import java.util.List;

import unnamed.AuthMode;
import unnamed.AuthRequest;
import unnamed.AvatarCropDialog;
import unnamed.BaseConfirmDialog;
import unnamed.ChannelAvatarDialog;
import unnamed.ChannelCacheStore;
import unnamed.ChannelDeleteDialog;
import unnamed.ChannelEvent;
import unnamed.ChannelInfoListener;
import unnamed.ChannelNavigationListener;
import unnamed.ChannelNavigator;
import unnamed.ChannelPagerAdapter;
import unnamed.ChannelProfilePresenter;
import unnamed.ChannelHeaderCallbacks;
import unnamed.ChannelServiceWrapper;
import unnamed.ChannelSettingsFragment;
import unnamed.ConfirmDialog;
import unnamed.CoverChooserDialog;
import unnamed.FollowDialog;
import unnamed.ImagePickerHelper;
import unnamed.ImageResult;
import unnamed.Maybe;
import unnamed.ProfileTabsListener;
import unnamed.PushNotificationHandler;
import unnamed.PushTagHandler;
import unnamed.ServiceSubscriber;
import unnamed.UploadProgressDialog;
import unnamed.UserListMapper;
import unnamed.Analytics;
import unnamed.AnalyticsEventBuilder;
import unnamed.bem;
import unnamed.bfn;
import unnamed.bpd;
import unnamed.cbb;
import unnamed.cbi;
import unnamed.cbq;
import unnamed.cgp;
import unnamed.fb;
import unnamed.fh;
import unnamed.fq;

public class ChannelProfileActivity extends CommonCoubViewActivity
    implements ChannelSettingsFragment.ChannelSettingsListener, ChannelInfoListener,
    ChannelAvatarDialog.ChannelAvatarListener, AvatarCropDialog.AvatarCropListener, ProfileTabsListener,
    ChannelNavigationListener, ChannelHeaderCallbacks, ChannelProfileHeader.Listener {

  /**
   * Tab names in pager order, used to build analytics names; a tab position must therefore be 0, 1
   * or 2.
   */
  private static final String[] TABS = new String[] { "All", "Coubs", "Recoubs" };

  private LockingViewPager viewPager;
  private View rootView;
  private PagerSlidingTabStrip tabStrip;
  private ChannelPagerAdapter pagerAdapter;
  private ChannelDeleteDialog deleteChannelDialog;
  private ConfirmDialog dialogOne, dialogTwo;
  private ChannelSettingsFragment settingsFragment;
  private ChannelProfileHeader profileHeader;
  private UploadProgressDialog uploadProgressDialog;
  private AvatarCropDialog avatarCropDialog;
  private ChannelProfilePresenter presenter;
  private cbi avatarUploadSubscription;
  private int channelId;
  private boolean isOwnChannel;
  private String channelUsername;
  private ChannelVO channel;
  /**
   * Size of the file being uploaded, set just before a background upload; onUploadProgress shows
   * nothing while it is 0.
   */
  private long totalUploadBytes = 0;
  /**
   * Index of the tab last settled on. trackTabSwipe reads it as the tab being left, so it must be
   * updated only after that call.
   */
  private int currentPage = 0;
  private ImagePickerHelper imagePicker;
  private AuthRequest headerRequest;
  private GoogleApiClient googleApiClient;
  private GoogleSignInOptions signInOptions;

  /**
   * Each onNext here makes the id and username observables emit again.
   */
  private final cgp<ChannelEvent> lifecycleSubject = cgp.p();
  private final cgp<Void> permissionSubject = cgp.p();
  /**
   * Carries the channels chosen in the follow dialog together with the channel being followed.
   */
  private cgp<bpd<List<ChannelVO>, ChannelVO>> followChangeSubject = cgp.p();

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_channel_profile);
    this.presenter = createPresenter();
    this.presenter.bindView(this);
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    this.signInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
        .requestEmail()
        .build();
    // Without an id extra the activity closes at once, and none of the views, the pager or the
    // picker are set up.
    if (!getIntent().hasExtra("extra_id")) {
      finish();
    } else {
      PushTagHandler pushTagHandler = new PushNotificationHandler();

      if (getIntent().hasExtra("com.evnelor.android.EXTRA_PUSH_TAG")) {
        pushTagHandler.handleTag(this, getIntent().getStringExtra("com.evnelor.android.EXTRA_PUSH_TAG"));
        Analytics.track("notification_opened",
            AnalyticsEventBuilder.create().put("type", getIntent().getStringExtra("key:push_open")).build());
      }

      ChannelCacheStore.init(getApplicationContext());
      // Falls back to Integer.MIN_VALUE when the extra is not an int.
      channelId = getIntent().getIntExtra("extra_id", Integer.MIN_VALUE);
      channelUsername = getIntent().getStringExtra("extra_id");
      profileHeader = (ChannelProfileHeader) findViewById(R.id.profileHeader);
      profileHeader.resetRefreshSignal();
      profileHeader.setListener(this);
      rootView = findViewById(R.id.rootCoordinator);
      // Ownership must be known before the pager adapter is built, because the adapter receives
      // isOwnChannel.
      updateOwnership(CoubService.getInstance().getLastSession());

      permissionSubject.a(bfn.a(this).a(new String[] { "android.permission.CAMERA" }))
          .c(permitted -> {
            // A granted result calls checkCameraPermission again, which now finds the permission
            // and opens the avatar picker.
            if (permitted) {
              checkCameraPermission();
            } else {
              showNoCameraPermissionDialog();
            }
          });

      viewPager = (LockingViewPager) findViewById(R.id.coubsPager);
      // A limit of 10 is larger than the three tabs, so every tab's page is kept alive while the
      // user swipes.
      viewPager.setOffscreenPageLimit(10);
      // A non-empty username takes priority; otherwise the adapter is keyed by the numeric channel
      // id.
      if (TextUtils.isEmpty(channelUsername)) {
        pagerAdapter = new ChannelPagerAdapter(this, getSupportFragmentManager(), channelId, isOwnChannel);
      } else {
        pagerAdapter = new ChannelPagerAdapter(this, getSupportFragmentManager(), channelUsername, isOwnChannel);
      }
      viewPager.setAdapter(pagerAdapter);
      bem.a(viewPager)
          .g(lifecycleProvider.untilEvent(event -> event == CoubActivity.LifecycleEvent.DESTROY))
          .b((cbq<Integer>) viewPager::setCurrentItem)
          .b((cbq<Integer>) this::trackTabSwipe)
          .b(pageNumber -> {
            pagerAdapter.setCurrentPage(pageNumber);
            pagerAdapter.showPage(pageNumber);
          })
          .c(number -> {
            currentPage = number;
          });

      tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
      tabStrip.setTypeface(null, Typeface.NORMAL);
      tabStrip.setTabBackground(0);
      tabStrip.setViewPager(viewPager);

      imagePicker = new ImagePickerHelper(this, new ImagePickerHelper.ImagePickerListener() {
        @Override public void onImagePicked(File imageFile, String tag) {
          // The header shows the new avatar file straight away, before the upload finishes. Tags
          // other than the two handled here are ignored.
          if (tag.equals("com.evnelor.android.AVATAR")) {
            profileHeader.setAvatarFile(imageFile);
            uploadChannelAvatar2(imageFile.getAbsolutePath());
          }

          if (tag.equals("com.evnelor.android.BACKGROUND")) {
            uploadChannelBackground(imageFile);
          }
        }

        @Override public void onImageResult(ImageResult result) {

        }
      });

      // The lifecycle event is emitted last, so anyone listening for the id or username reads the
      // values set above.
      presenter.loadProfile();
      emitLifecycleCreated();
    }
  }

  @Override
  public cbb<Integer> getChannelIdObservable() {
    // The lambda reads channelId each time an event arrives, not when subscribing, so later
    // changes (such as those made in onChannelSelected) show up on the next emission.
    return lifecycleSubject.d(event -> channelId);
  }

  @Override
  public cbb<String> getUsernameObservable() {
    return lifecycleSubject.d(event -> channelUsername);
  }

  @Override
  public cbb<bpd<List<ChannelVO>, ChannelVO>> getFollowChangeObservable() {
    return followChangeSubject;
  }

  private ChannelProfilePresenter createPresenter() {
    return new ChannelProfilePresenter(new ChannelServiceWrapper(CoubService.getInstance()));
  }

  /**
   * Tracks two names. For example, on your own channel, going from tab 0 to tab 1 gives
   * "myprofileCoubs" and "profileAllToCoubs_swiped"; on another user's channel the first name is
   * "profileCoubs".
   */
  public void trackTabSwipe(int tabPosition) {
    Analytics.track(Maybe.of(getSession())
                        .map(session -> session.isItMyChannel(channelId))
                        .filter(isOwn -> isOwn)
                        .map(isOwn -> "my")
                        .orElse("") +
                        getScreenName() + TABS[tabPosition]);
    Analytics.trackEvent(getScreenName()
                             + TABS[currentPage] + "To" + TABS[tabPosition]
                             + "_swiped");
  }

  private void showNoCameraPermissionDialog() {
    Analytics.trackEvent(getScreenName() + "_noCameraPermission_dialogShowed");
    new AlertDialog.Builder(this, R.style.CoubTheme_Dialog)
        .setMessage(R.string.no_camera_permission)
        .setPositiveButton(getString(R.string.btn_ok), (dialog, which) -> {

        })
        .show();
  }

  private void updateOwnership(SessionVO session) {
    if (session != null) {
      // Matches by either the id or the username, because the intent may supply only one of them
      // usable.
      isOwnChannel = session.isItMyChannel(channelId) || session.isItMyChannel(channelUsername);
    } else {
      isOwnChannel = false;
    }
  }

  @Override protected void onSessionUpdated(SessionVO session) {
    // The header result runs first because it may replace the channel. refreshAll below
    // dereferences channel, so it runs only once a channel is set.
    onHeaderResult(AuthRequest.builder(getHeaderRequest()).setSession(session).build());
    updateOwnership(session);
    dismissDialogs();
    // refreshCounters dereferences channel, so before the first channel arrives only the settings
    // fragment is refreshed.
    if (channel != null) {
      refreshAll();
    } else {
      refreshSettings();
    }
    if (settingsFragment != null) {
      settingsFragment.refresh();
    }
  }

  @Override protected void onSessionError(Throwable e) {
    finish();
  }

  @Override protected void onStart() {
    super.onStart();
    dismissDialogs();
    dismissAllDialogs();
    // Called again on each start; it does nothing until a channel has been loaded.
    trackScreenShown();
    // A new client is built on every start and released in onStop, so the two calls stay paired
    // across restarts.
    googleApiClient = new GoogleApiClient.Builder(this)
        .enableAutoManage(this, result -> {
        })
        .addApi(Auth.GOOGLE_SIGN_IN_API, signInOptions)
        .build();
  }

  @Override protected void onResume() {
    super.onResume();
    onPageVisible();
  }

  @Override
  public String getScreenName() {
    return "profile";
  }

  @Override public void onChannelSelected(SessionVO session, ChannelVO channelVO) {
    // A null channel clears the header. A non-null channel without a session is ignored.
    if (channelVO == null) {
      profileHeader.bindChannel(null, false);
    } else {
      if (session != null) {
        // channelId and isOwnChannel are set before setChannel, because refreshCounters binds the
        // header using isOwnChannel.
        channelId = channelVO.id;
        isOwnChannel = session.isItMyChannel(channelVO.id);
        applySession(session);
        setChannel(channelVO);
        // Retained here and released in onStop.
        ChannelCacheStore.retain(channel);
        trackScreenShown();
      }
    }
  }

  private void emitLifecycleCreated() {
    lifecycleSubject.onNext(null);
  }

  private void trackScreenShown() {
    if (channel != null) {
      Analytics.track(getScreenName() + "_screen_shown", AnalyticsEventBuilder.create()
          .put(getSession() != null && getSession().isItMyChannel(channelId) ? "own" : "foreign", "true")
          .put("coubsCount", channel.getSimpleCoubsCount())
          .put("recoubsCount", channel.getRecoubsCount())
          .put(TextUtils.isEmpty(channel.getBgImgUrl()) ? "noCover" : "hasCover", "true")
          .put(TextUtils.isEmpty(channel.avatarVersions.getTemplate()) ? "noUserpic" : "hasUserpic", "true")
          .build());
    }
  }

  @Override protected void onStop() {
    // Released before super.onStop while channel still refers to the channel that was retained.
    ChannelCacheStore.release(channel);
    super.onStop();
    dismissDialogs();
    // Cancels an avatar upload that is still running, so its callbacks do not run after the
    // activity stops.
    Maybe.of(avatarUploadSubscription).ifPresent(cbi::unsubscribe);
    googleApiClient.stopAutoManage(this);
    googleApiClient.disconnect();
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    presenter.setActive(false);
    if (profileHeader != null) {
      profileHeader.requestRefresh();
    }
    dismissDialogs();
    dismissAllDialogs();
  }

  // callbacks

  @Override public void onFollowClick(ChannelVO channelVO, ChannelProfileHeader profileHeader) {
    presenter.toggleFollow(channelVO, profileHeader);
  }

  @Override public void showFollowDialog(ChannelVO channelVO, ChannelProfileHeader profileHeader) {
    SessionVO session = getSession();
    if (session != null) {
      // The callback must return null to satisfy its function type; the chosen channels go out
      // through followChangeSubject.
      FollowDialog followDialog = new FollowDialog(this, getString(R.string.follow_to_label), session.getChannels(),
          UserListMapper.map(channelVO.followersByUsersChannels),
          "profile_followDialog",
          channels -> {
            followChangeSubject.onNext(new bpd<>(channels, channelVO));
            return null;
          });
      followDialog.show();
    }
  }

  @Override
  public void onFollowersClick() {
    // Followers and following lists open only when the count is above zero.
    if (channel != null && channel.followersCount > 0) {
      Analytics.trackEvent(getScreenName() + "_followers_touched");
      startActivity(ChannelNavigator.create().followers(ChannelProfileActivity.this, channelId));
    }
  }

  @Override
  public void onFollowingClick() {
    if (channel != null && channel.followingCount > 0) {
      Analytics.trackEvent(getScreenName() + "_following_touched");
      startActivity(ChannelNavigator.create().following(ChannelProfileActivity.this, channelId));
    }
  }

  @Override
  public void onSettingsClick() {
    Analytics.trackEvent(getScreenName() + "_accountSettings_touched");
    startActivity(ChannelNavigator.create().settings(this));
  }

  @Override
  public void onShareClick() {
    if (channel != null)
      App.share(this, channel, getScreenName());
  }

  @Override
  public void onEditChannelClick() {
    Analytics.trackEvent(getScreenName() + "_editChannel_touched");
    // Reuses the existing fragment so that its state survives repeated edits.
    settingsFragment = Maybe.of(settingsFragment).orElse(ChannelSettingsFragment.newInstance());
    // Adds the fragment only if no fragment with its tag is already attached, so repeated taps do
    // not stack copies. While the fragment is open, the pager is hidden and paused; onBackPressed
    // reverses this.
    if (getSupportFragmentManager().a(settingsFragment.getFragmentTag()) == null) {
      fq transaction1 = getSupportFragmentManager().a();
      transaction1.a(settingsFragment.getFragmentTag());
      transaction1.b(R.id.settings_fragment_container, settingsFragment, settingsFragment.getFragmentTag());
      transaction1.c();
      rootView.setVisibility(View.GONE);
      onPageHidden();
    }
  }

  @Override
  public void onCoverEdit(boolean coverIsSet) {
    // Only the owner can change the cover; on other channels the tap does nothing.
    if (isOwnChannel) {
      Analytics.trackEvent(getScreenName() + "_cover_touched");
      CoverChooserDialog chooserDialog = CoverChooserDialog.newInstance(coverIsSet);
      chooserDialog.setListener(new CoverChooserDialog.CoverChooserListener() {
        @Override
        public void onGalleryChosen() {
          imagePicker.pickImage();
        }

        @Override
        public void onRestoreChosen() {
          restorePreviousBackground2();
        }

        @Override
        public void onDeleteChosen() {
          deleteChannelBackground2();
        }
      });
      chooserDialog.show(getSupportFragmentManager(), chooserDialog.getTag());
    }
  }

  @Override
  public void onAvatarClick() {
    pickAvatar();
  }

  // callbacks end

  private void restorePreviousBackground2() {
    CoubService.getInstance().restorePreviousBackground(channelId).b(new ServiceSubscriber() {
      @Override public void onNext(Object o) {
        // A successful status only tells the profile to reload; a failure is tracked but not shown
        // to the user.
        onStatus((Status) o);
      }

      @Override protected void onServiceException(CoubException.Service e) {
        Analytics.track("restorePreviousBackground", e);
      }

      public void onStatus(Status status) {
        notifyProfileChanged();
      }
    });
  }

  private void deleteChannelBackground2() {
    CoubService.getInstance().deleteChannelBackground(channelId).b(new ServiceSubscriber() {
      @Override public void onNext(Object o) {
        onStatus((Status) o);
      }

      @Override protected void onServiceException(CoubException.Service e) {
        Analytics.track("deleteChannelBackground", e);
      }

      // The same reload-on-success pattern as restorePreviousBackground2.
      public void onStatus(Status status) {
        notifyProfileChanged();
      }
    });
  }

  private void refreshCounters() {
    // Needs a non-null channel. The tab strip is notified after the adapter counts change.
    pagerAdapter.setCoubsCount(channel.getSimpleCoubsCount());
    pagerAdapter.setRecoubsCount(channel.getRecoubsCount());
    tabStrip.notifyDataSetChanged();
    profileHeader.bindChannel(channel, isOwnChannel);
  }

  @Override public ChannelVO getChannel() {
    return channel;
  }

  @Override public SessionVO getSession() {
    return CoubService.getInstance().getLastSession();
  }

  @Override public void pickAvatar() {
    if (isOwnChannel) {
      imagePicker.pickImage("com.evnelor.android.AVATAR");
    }
  }

  @Override
  public void openAvatarCrop() {
    // Cropping works on the file prepared by the settings fragment, so it does nothing while that
    // fragment has not been created.
    if (settingsFragment != null) {
      settingsFragment.prepareAvatar();
      avatarCropDialog = AvatarCropDialog.newInstance(settingsFragment.getAvatarFile());
      avatarCropDialog.show(getSupportFragmentManager(), avatarCropDialog.getTag());
      onPageVisible();
    }
  }

  @Override public void showAvatarDialog(int type) {
    ChannelAvatarDialog channelAvatarDialog = ChannelAvatarDialog.newInstance();
    channelAvatarDialog.setListener(this);
    channelAvatarDialog.show(getSupportFragmentManager(), channelAvatarDialog.getTag());
  }

  private void refreshAll() {
    refreshSettings();
    refreshCounters();
  }

  private void refreshSettings() {
    Maybe.of(settingsFragment).ifPresent(ChannelSettingsFragment::refresh);
  }

  @Override public void onChannelUpdated(ChannelVO channel) {
    setChannel(channel);
    dismissDialogs();
  }

  @Override public void onDialogCancelled() {
    dismissDialogs();
  }

  @Override public void showDeleteChannelDialog(String message) {
    // Needs a loaded channel for its id.
    deleteChannelDialog = ChannelDeleteDialog.newInstance(channel.id, message);
    deleteChannelDialog.setListener(new BaseConfirmDialog.ConfirmListener() {
      @Override public void onConfirm() {
        dismissDialogs();
        // If other channels remain in the session only this screen closes; deleting the last
        // channel goes to onChannelDeleted instead.
        if (CoubService.getInstance().getLastSession().getChannels().size() > 1) {
          finish();
        } else {
          onChannelDeleted(getScreenName());
        }
      }

      @Override public void onCancel() {
        // Cancelling re-emits the lifecycle event, so id and username observers receive their
        // values again.
        emitLifecycleCreated();
      }
    });
    deleteChannelDialog.show(getSupportFragmentManager(), deleteChannelDialog.getTag());
  }

  private void uploadChannelAvatar2(String path) {
    showUploadProgress();
    // The subscription is kept so that onStop can cancel it. The progress dialog closes when the
    // upload completes or fails; failure also shows a toast.
    avatarUploadSubscription = CoubService.getInstance()
        .uploadChannelAvatar(path, channel.id, this)
        .b(new ServiceSubscriber() {
          @Override public void onNext(Object o) {
            onChannelReceived((ChannelVO) o);
          }

          @Override public void onCompleted() {
            dismissUploadProgress();
          }

          @Override protected void onServiceException(CoubException.Service e) {
            Analytics.track("uploadChannelAvatar", e);
            dismissUploadProgress();
            App.showToast(R.string.upload_failed, Gravity.CENTER);
          }

          public void onChannelReceived(ChannelVO channelVO) {
            setChannel(channelVO);
          }
        });
  }

  /**
   * Assigning the channel always triggers a full refresh, so channel must not be null here.
   */
  public void setChannel(ChannelVO channel) {
    this.channel = channel;
    refreshAll();
  }

  private void uploadChannelBackground(File imageFile) {
    Maybe.of(imageFile)
        .toObservable()
        .b(file -> {
          // The file length is recorded before the upload starts so that progress callbacks can
          // turn byte counts into a percentage.
          totalUploadBytes = file.length();
        })
        .c(file -> CoubService.getInstance().setChannelBackgroundImage(channelId, file.getAbsolutePath(), this))
        .a(
            status -> {
              notifyProfileChanged();
              // The progress dialog is closed on success here, or on failure in
              // onBackgroundUploadFailed.
              dismissUploadProgress();
            },
            throwable -> onBackgroundUploadFailed());
  }

  private void onBackgroundUploadFailed() {
    dismissUploadProgress();
    App.showToast(R.string.upload_failed, Gravity.CENTER);
  }

  private void dismissUploadProgress() {
    Maybe.of(uploadProgressDialog).ifPresent(Dialog::dismiss);
  }

  private void showUploadProgress() {
    uploadProgressDialog = new UploadProgressDialog(this);
    // Not cancelable, so only dismissUploadProgress closes it.
    uploadProgressDialog.setCancelable(false);
    uploadProgressDialog.show();
  }

  @Override public void onUploadProgress(long currentBytes) {
    // The check keeps the division below from dividing by zero. For example, 500000 of 2000000
    // bytes gives 100 * 500000 / 2000000 = 25. Multiplying by 100 as a long first keeps the
    // integer division from rounding small fractions down to 0.
    if (totalUploadBytes > 0) {
      // Progress may arrive off the main thread, and the dialog is updated on the UI thread.
      runOnUiThread(() -> {
        int progress = (int) (100L * currentBytes / totalUploadBytes);
        Maybe.of(uploadProgressDialog).ifPresent(d -> d.setProgress(progress));
      });
    }
  }

  private void checkCameraPermission() {
    if (fb.b(this, "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
      // Emitting here starts the permission chain set up in onCreate, which either comes back to
      // this method or shows the no-permission dialog.
      permissionSubject.onNext(null);
    } else {
      imagePicker.pickImage("com.evnelor.android.AVATAR");
    }
  }

  private void dismissDialogs() {
    Maybe.of(avatarCropDialog).ifPresent(AvatarCropDialog::close);
    // Fields are cleared after closing, so a repeated call does nothing.
    avatarCropDialog = null;

    Maybe.of(deleteChannelDialog).ifPresent(fh::dismiss);
    deleteChannelDialog = null;
  }

  private void dismissAllDialogs() {
    Maybe.of(dialogOne).ifPresent(fh::dismiss);
    dialogOne = null;

    Maybe.of(dialogTwo).ifPresent(fh::dismiss);
    dialogTwo = null;
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    super.onActivityResult(requestCode, resultCode, intent);
    // Results are forwarded to both the picker and the settings fragment, since either may have
    // started the request.
    if (imagePicker != null) {
      imagePicker.onActivityResult(requestCode, resultCode, intent);
    }
    if (settingsFragment != null) {
      settingsFragment.onActivityResult(requestCode, resultCode, intent);
    }
    // Request code 0 with RESULT_OK hands the returned "currentCoub" value to the page of the
    // current tab.
    if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
      onVideoProcessed(intent.getStringExtra("currentCoub"));
    }
  }

  private void onVideoProcessed(String url) {
    pagerAdapter.getPageFragment(currentPage).setCurrentCoub(url);
  }

  @Override protected void onPageVisible() {
    int currentItem = viewPager.getCurrentItem();
    pagerAdapter.notifyPageSelected(currentItem);
  }

  @Override protected void onPageHidden() {
    pagerAdapter.pause();
  }

  @Override protected void onPageShown() {
    pagerAdapter.resume();
  }

  @Override public void onBackPressed() {
    Analytics.trackEvent(getScreenName() + "_back_touched");
    // When the settings fragment is showing, the pager is restored before super handles the back
    // press.
    if (settingsFragment != null && settingsFragment.isVisible()) {
      onPageVisible();
      rootView.setVisibility(View.VISIBLE);
    }
    super.onBackPressed();
  }

  @Override public AuthRequest getHeaderRequest() {
    // Built lazily, once, with the session current at that moment; later sessions reach it through
    // onSessionUpdated and onHeaderResult.
    if (headerRequest == null) {
      headerRequest = AuthRequest.builder(AuthMode.ADD_AUTH)
          .setRequireLogin(false)
          .setSession(getSession())
          .setCloseOnSuccess(true)
          .build();
    }
    return headerRequest;
  }

  @Override public void onHeaderResult(AuthRequest request) {
    // The request is accepted only when it carries a token, a session and a current channel; that
    // channel then replaces the shown one.
    if (request != null && request.getAuthToken() != null && request.getSession() != null
        && request.getSession().getCurrentChannel() != null) {
      headerRequest = request;
      setChannel(request.getSession().getCurrentChannel());
    }
  }

  @Override
  public GoogleApiClient getGoogleApiClient() {
    // Null until the first onStart.
    return googleApiClient;
  }

  @Override public void onSignInCancelled() {

  }
}
